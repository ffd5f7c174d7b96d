/*
 * Holds the game's shared drawing resources as static state: a sprite batch, a shape renderer, a
 * single-texture atlas and two generated bitmap fonts. loadData builds them all, disposing any
 * earlier set first, and must run before any font method, since those use the fonts directly.
 * English gets fixed small fonts; other languages get fonts rendered larger in step with the
 * window scale and shrunk back through fontCoef and midFontCoef. The scale setters choose the
 * current font and set its scale, and callers then draw with getCurrentFont.
 */
package com.solnotix.ciernypetrzlen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.ciernypetrzlen.gui.EngineUIWindow;
import com.solnotix.ciernypetrzlen.gui.UnifiedWindow;

public final class DrawableData {

	/**
	 * These four are created by loadData and shared by all drawing code; dispose releases and
	 * nulls the first three.
	 */
	public static ShapeRenderer shapeRenderer;
	public static SpriteBatch spriteBatch;
	public static TextureAtlas textureAtlas;
	/**
	 * The atlas's only page, since loadData rejects atlases with more than one texture.
	 */
	public static Texture atlasTexture;

	/**
	 * Multiplier that maps a font rendered at the larger size back to base units; it is 1 in
	 * English and 1/coef in the other branch.
	 */
	public static float fontCoef;
	/**
	 * Set only in the non-English branch of loadData, to 1/(coef + 1).
	 */
	public static float midFontCoef;
	private static BitmapFont fontNormal;
	/**
	 * Points at fontNormal or fontMid, whichever setFontNormal or setFontMid chose last.
	 */
	private static BitmapFont fontCurrent;
	private static BitmapFont fontMid;

	/**
	 * Glyph set for the non-English font: the LATIN_NORMAL characters plus the escaped extra
	 * letters.
	 */
	public static final String CHARACTERS_EXTENDED = "abcdefghijklmnoprstquvwxyzABCDEFGHIJKLMNOPRSTQUVWXYZ1234567890+-*/()\\\"':;,.?![]{}_|<>@#$%^&~=\u00c1\u00c9\u00cd\u00d4\u00da\u00dd\u00e1\u00e4\u00e9\u00ed\u00f3\u00f4\u00fa\u00fd\u010c\u010d\u010e\u010f\u013d\u013e\u0147\u0148\u0155\u0160\u0161\u0164\u0165\u017d\u017e\u00c1\u00c3\u00c9\u00cd\u00d3\u00d5\u00da\u00e0\u00e1\u00e2\u00e3\u00e7\u00e9\u00ea\u00ed\u00f3\u00f5\u00fa"
		+ "\u0401\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042b\u042c\u042d\u042e\u042f\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f\u0451";

	public static final String LATIN_NORMAL = "abcdefghijklmnoprstquvwxyzABCDEFGHIJKLMNOPRSTQUVWXYZ1234567890+-*/()\\\"':;,.?![]{}_|<>@#$%^&~=";

	public static float getDensity() {
		float density = Gdx.graphics.getDensity();
		// Clamped so density is never below 1, even on screens that report less.
		if (density < 1) density = 1;
		return density;
	}

	public static float getRoundedDensity() {
		float c = getDensity();
		// Floors to a multiple of 0.5, e.g. 1.7 / 0.5 = 3.4, cast to 3, times 0.5 gives 1.5.
		c = (int) (c / 0.5f) * 0.5f;
		return c;
	}

	public static void loadData() {
		// Frees any earlier resources, so loadData can be called again without leaking them.
		dispose();

		spriteBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();

		textureAtlas = new TextureAtlas(Gdx.files.internal("data/drawable/packed/textures.atlas"));

		if (textureAtlas.getTextures().size > 1) throw new IllegalStateException("TextureAtlas can't have more than 1 texture otherwise ManagedRegion will not work properly!");
		atlasTexture = textureAtlas.getTextures().iterator().next();

		if (Localization.isEnglish()) {
			fontCoef = 1;
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/drawable/font/font.ttf"));
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			parameter.size = 8;
			parameter.characters = LATIN_NORMAL;
			// Flip makes the glyphs suit a y-down coordinate system.
			parameter.flip = true;
			fontNormal = generator.generateFont(parameter);
			fontNormal.setColor(Color.WHITE);

			FreeTypeFontParameter parameterMid = new FreeTypeFontParameter();
			parameterMid.size = 12;
			parameterMid.characters = LATIN_NORMAL;
			parameterMid.flip = true;
			fontMid = generator.generateFont(parameterMid);
			fontMid.setColor(Color.WHITE);
			generator.dispose();

		} else {
			// One less than the window scale, kept at 1 or more so fontSize and fontCoef stay
			// usable at a scale of 1.
			float coef = EngineUIWindow.findScale(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), UnifiedWindow.WINDOW_WIDTH, UnifiedWindow.WINDOW_HEIGHT) - 1;
			if (coef < 1) coef = 1;

			// Example at window scale 4: coef 3, srcFontSize 24 and fontSize 30, srcFontSizeMid 16
			// and fontSizeMid 20, fontCoef 1/3, midFontCoef 1/4.
			float srcFontSize = 8 * coef;
			int fontSize = (int) (srcFontSize * 1.25f);

			float srcFontSizeMid = 4 * (coef + 1);
			int fontSizeMid = (int) (srcFontSizeMid * 1.25f);

			fontCoef = 1f / coef;
			midFontCoef = 1f / (coef + 1);

			// Russian uses the unenlarged font sizes
			if (Localization.defaultLocaleLanguage().equals("ru")) {
				fontSize = (int) srcFontSize;
				fontSizeMid = (int) srcFontSizeMid;
			}

			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/drawable/font/OpenSans-Semibold.ttf"));
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			parameter.size = fontSize;
			parameter.characters = CHARACTERS_EXTENDED;
			parameter.flip = true;
			fontNormal = generator.generateFont(parameter);
			fontNormal.setColor(Color.WHITE);

			FreeTypeFontParameter parameterMid = new FreeTypeFontParameter();
			parameterMid.size = fontSizeMid;
			parameterMid.characters = CHARACTERS_EXTENDED;
			parameterMid.flip = true;
			fontMid = generator.generateFont(parameterMid);
			fontMid.setColor(Color.WHITE);
			generator.dispose();
		}

		// Points the current font at the new normal font; markup lets drawn text carry colour
		// tags.
		setFontNormal();
		fontNormal.getData().markupEnabled = true;
		fontMid.getData().markupEnabled = true;
	}

	public static void dispose() {
		if (spriteBatch != null) {
			spriteBatch.dispose();
			spriteBatch = null;
		}
		if (shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
		if (textureAtlas != null) {
			textureAtlas.dispose();
			textureAtlas = null;
		}
		if (fontNormal != null) {
			fontNormal.dispose();
			fontNormal = null;
		}
		if (fontMid != null) {
			fontMid.dispose();
			fontMid = null;
		}
	}

	public static BitmapFont getCurrentFont() {
		return fontCurrent;
	}

	public static void setFontNormal() {
		fontCurrent = fontNormal;
	}

	public static void setFontMid() {
		fontCurrent = fontMid;
	}

	public static void setFontColor(Color color) {
		// Both fonts take the colour, so it stays when the current font changes. This needs
		// loadData to have run first.
		fontNormal.setColor(color);
		fontMid.setColor(color);
	}

	public static void setFontColor(float r, float g, float b, float a) {
		fontNormal.setColor(r, g, b, a);
		fontMid.setColor(r, g, b, a);
	}

	public static void setBigFontScale(int size) {
		setFontNormal();

		if (size < 1) size = 1;
		// Changes the shared font data, so the scale also applies to later drawing with
		// fontNormal.
		getCurrentFont().getData().setScale(size * fontCoef);
	}

	public static void setFontScale(int size) {
		if (Localization.isEnglish()) {
			// Only sizes 1 and 3 pass this test. Size 3 gives multi 1, and size 1 gives 1/3, which
			// is raised to the 0.666666 floor.
			if (size % 2 == 1 && size <= 3) {
				setFontMid();

				float multi = 1;
				if (size == 3) {
					multi = 1;
				} else if (size == 5) {
					multi = 2 * 0.83f;
				} else {
					multi = size / 3f;
				}

				if (multi < 0.666666f) multi = 0.666666f;
				getCurrentFont().getData().setScale(multi * DrawableData.fontCoef);
			} else {
				setFontNormal();
				// Compound assignment truncates to int: 4 becomes 2, 5 becomes 2, 1 becomes 0, and
				// 0 is then raised to 1.
				size *= 0.5f;
				if (size < 1) size = 1;
				getCurrentFont().getData().setScale(size * DrawableData.fontCoef);
			}
		} else {
			setFontMid();
			if (size < 1) size = 1;
			getCurrentFont().getData().setScale(size * midFontCoef);
		}
	}

	public static void setSmallFontScale(int size) {
		setFontNormal();
		// Quarter steps with a floor of 0.5: size 1 gives 0.5 and size 4 gives 1.
		float multi = size * 0.25f;
		if (multi < 0.5f) multi = 0.5f;
		getCurrentFont().getData().setScale(multi * fontCoef);
	}
}
