/*
 * Equipment whose slot, three stat bonuses, icon, worn texture, name colour, name, text and
 * transmute value are held as instance data rather than fixed in code, so one class can stand for
 * many generated pieces. An instance is filled either by the full constructor or by load(). load()
 * reads back the same string keys that save() writes. Name and text are returned exactly as
 * stored, without passing through Localization.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;

import java.util.Map;

public class DynamicEquipment extends Equipment {

    private int attackModifier;
    private int defenseModifier;
    private int vitalityModifier;

    private String equipTextureName;
    private String iconTextureName;
    private Color rarityColor;
    private String name;
    private String text;
    private int value;

    private transient Attribute[] attributes = null;

    /**
     * Used when an instance must exist before its data is known. HEAD is only a placeholder until
     * load() replaces the slot along with every other field.
     */
    public DynamicEquipment() {
        super(Slot.HEAD);
    }

    /**
     * Callers pass the stats as flat numbers. For example, attackModifier 5 makes
     * getStatModifier(ATTACK) return 5.
     */
    public DynamicEquipment(Slot slot, int attackModifier, int defenseModifier, int vitalityModifier, String equipTextureName, String iconTextureName, Color rarityColor, int value, String name, String text) {
        super(slot);
        this.attackModifier = attackModifier;
        this.defenseModifier = defenseModifier;
        this.vitalityModifier = vitalityModifier;
        this.equipTextureName = equipTextureName;
        this.iconTextureName = iconTextureName;
        this.rarityColor = rarityColor;
        this.value = value;
        this.name = name;
        this.text = text;
    }

    @Override
    public int getStatModifier(StatType s) {
        // Each of the three StatType constants maps to its own field. The default branch is not
        // reached with the current enum.
        switch (s) {
            case ATTACK:
                return attackModifier;
            case VITALITY:
                return vitalityModifier;
            case DEFENSE:
                return defenseModifier;
            default:
                return 0;
        }
    }

    @Override
    public String getEquipTextureName() {
        return equipTextureName;
    }

    @Override
    public TextureRegion getTexture() {
        // The atlas lookup runs on every call. libGDX's findRegion returns null when no region has
        // that name.
        return DrawableData.textureAtlas.findRegion(iconTextureName);
    }

    @Override
    public Color getNameColor() {
        return rarityColor;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getTransmuteValue() {
        return value;
    }

    @Override
    public boolean isStackable() {
        return false;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public boolean save(Map<String,String> m) {
        // Equipment's keys, including any enchant class, are written first. This class's keys are
        // then added to the same map.
        super.save(m);
        m.put("iconTextureName", iconTextureName);
        // The colour is split into four float strings. For example, opaque white becomes "1.0"
        // under each of the r, g, b and a keys.
        m.put("rarityColor.r", ""+rarityColor.r);
        m.put("rarityColor.g", ""+rarityColor.g);
        m.put("rarityColor.b", ""+rarityColor.b);
        m.put("rarityColor.a", ""+rarityColor.a);
        m.put("name", name);
        m.put("text", text);
        m.put("value", ""+value);
        // The slot is stored by its enum name so that load() can rebuild it with Slot.valueOf.
        m.put("slot", slot.name());
        m.put("equipTextureName", equipTextureName);
        m.put("attackModifier", ""+attackModifier);
        m.put("defenseModifier", ""+defenseModifier);
        m.put("vitalityModifier", ""+vitalityModifier);
        // Always reports true, since this class writes its own keys whether or not the superclass
        // saved anything.
        return true;
    }

    @Override
    public void load(Map<String,String> m) {
        // Every key written by save() must be present. A missing numeric key makes the parse calls
        // throw, and an unknown slot name makes Slot.valueOf throw.
        super.load(m);
        iconTextureName = m.get("iconTextureName");
        // A new Color object is built from the four saved components instead of reusing a shared
        // constant.
        rarityColor = new Color(Float.parseFloat(m.get("rarityColor.r")), Float.parseFloat(m.get("rarityColor.g")), Float.parseFloat(m.get("rarityColor.b")), Float.parseFloat(m.get("rarityColor.a")));
        name = m.get("name");
        text = m.get("text");
        value = Integer.parseInt(m.get("value"));
        slot = Slot.valueOf(m.get("slot"));
        equipTextureName = m.get("equipTextureName");
        attackModifier = Integer.parseInt(m.get("attackModifier"));
        defenseModifier = Integer.parseInt(m.get("defenseModifier"));
        vitalityModifier = Integer.parseInt(m.get("vitalityModifier"));
    }
}
