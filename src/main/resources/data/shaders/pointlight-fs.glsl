#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_texture;
uniform float u_lightIntensity;
uniform vec3 u_lightPos;
uniform vec4 u_lightColor;

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_texCoord;

void main() {
    vec3 toLight = u_lightPos - v_position;
    float dist2 = max(dot(toLight, toLight), 0.0001);
    // Point light: brighter with u_lightIntensity, falling off with the squared distance.
    // At the normal 0.04 everything within about 5.7 units is fully lit.
    float brightness = clamp(u_lightIntensity * 800.0 / dist2, 0.0, 1.0);
    float facing = 0.6 + 0.4 * max(dot(normalize(v_normal), normalize(toLight)), 0.0);
    vec4 texel = texture2D(u_texture, v_texCoord);
    gl_FragColor = vec4(texel.rgb * u_lightColor.rgb * (brightness * facing), texel.a * u_lightColor.a);
}
