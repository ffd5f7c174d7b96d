/*
 * A table of debris kinds. Each holds an atlas region name, a texture rectangle, its world size,
 * whether it can be attacked, its health, walkable and random-spawn flags, a localization key and
 * a loot class name. Every entry uses a 16x16 region at 0,0, a 1x1 size, 15 health, attackable
 * true and walkable false; only CHEST is excluded from random spawning. getLoot turns the stored
 * class name into a loot object through reflection.
 */
package com.solnotix.ciernypetrzlen.engine.component.level;

import com.solnotix.ciernypetrzlen.engine.component.entity.loot.EmptyLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.Loot;

public enum DebrisType {

        /**
         * Arguments follow the constructor order: texture name, texture x, y, width and height,
         * world width and height, attackable, health, walkable, random-spawnable, localization key
         * and loot class simple name.
         */
        TABLE("debris-table",0,0,16,16,1,1,true, 15,false,true, "debris-table","DebrisLoot"),
        TABLE_BOOKS("debris-table-books",0,0,16,16,1,1,true, 15,false, true,"debris-table","DebrisLoot"),
        TABLE_LETTER("debris-table-letter",0,0,16,16,1,1,true, 15,false,true, "debris-table","DebrisLoot"),
        CHAIR_RIGHT("debris-chair-right",0,0,16,16,1,1,true, 15,false,true,"debris-chair","DebrisLoot"),
        CHAIR_LEFT("debris-chair-left",0,0,16,16,1,1,true, 15,false,true, "debris-chair","DebrisLoot"),
        BOX("debris-box",0,0,16,16,1,1,true, 15,false,true,"debris-wooden-box","DebrisLoot"),
        /**
         * The only entry that is not random-spawnable, and the only one with ChestLoot.
         */
        CHEST("debris-chest",0,0,16,16,1,1,true, 15,false,false,"debris-chest","ChestLoot"),
        LIBRARY("debris-library",0,0,16,16,1,1,true, 15,false,true, "debris-bookcase","DebrisLoot"),
        VASE("debris-vase",0,0,16,16,1,1,true, 15,false,true,"debris-vase","DebrisLoot"),
        WEAPON_RACK("debris-weapon-rack",0,0,16,16,1,1,true, 15,false,true, "debris-weapon-rack","WeaponRackLoot"),
        ARMOR_RACK("debris-armor-rack",0,0,16,16,1,1,true, 15,false,true, "debris-armor-rack","ArmorRackLoot"),
        BUCKET_WATER("debris-bucketwater",0,0,16,16,1,1,true, 15,false,true, "debris-bucket-of-water","DebrisLoot"),
        KETTLE("debris-kettle",0,0,16,16,1,1, true, 15,false,true, "debris-kettle","DebrisLoot"),
        FLOWERPOT_1("debris-flowerpot-1",0,0,16,16,1,1,true, 15,false, true,"debris-flowerpot","DebrisLoot"),
        FLOWERPOT_2("debris-flowerpot-2",0,0,16,16,1,1,true, 15,false,true,"debris-flowerpot","DebrisLoot"),
        FLOWERPOT_3("debris-flowerpot-3",0,0,16,16,1,1,true, 15,false, true,"debris-flowerpot","DebrisLoot"),
        FLOWERPOT_4("debris-flowerpot-4",0,0,16,16,1,1,true, 15,false, true,"debris-flowerpot","DebrisLoot"),
        SKULLS("debris-skulls",0,0,16,16,1,1,true,15,false,true,"debris-pile-of-skulls","DebrisLoot"),
        BED("debris-bed",0,0,16,16,1,1,true,15,false,true,"debris-bed","DebrisLoot"),
        CHESS_TABLE("debris-chess",0,0,16,16,1,1,true,15,false,true,"debris-chess-table","DebrisLoot"),
        WARDROBE("debris-wardrobe",0,0,16,16,1,1,true,15,false,true,"debris-wardrobe","DebrisLoot");

        public String textureName;
        public int texBeginX;
        public int texBeginY;
        public int texSizeX;
        public int texSizeY;
        public float sizeX;
        public float sizeY;
        public boolean attackable;
        public int health;
        public boolean walkable;
        public boolean randomSpawnable;
        public String debrisName;

        /**
         * Only a simple class name; getLoot prepends the loot package to resolve it.
         */
        private String lootClassName;

        DebrisType(String textureName, int texBeginX, int texBeginY, int texSizeX, int texSizeY, float sizeX, float sizeY, boolean attackable, int health, boolean walkable, boolean randomSpawnable, String debrisName, String lootClassName) {
            this.textureName = textureName;
            this.texBeginX = texBeginX;
            this.texBeginY = texBeginY;
            this.texSizeX = texSizeX;
            this.texSizeY = texSizeY;
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.attackable = attackable;
            this.health = health;
            this.walkable = walkable;
            this.randomSpawnable = randomSpawnable;
            this.debrisName = debrisName;
            this.lootClassName = lootClassName;
        }

        /**
         * Builds a new loot instance on every call, so debris objects never share loot state. For
         * example, "DebrisLoot" resolves to the DebrisLoot class in the entity.loot package. Any
         * failure, such as a misspelled name or a class with no accessible no-argument
         * constructor, prints the stack trace and returns EmptyLoot, so the debris still works but
         * drops nothing.
         */
        public Loot getLoot() {
            try {
                return (Loot) (Class.forName("com.solnotix.ciernypetrzlen.engine.component.entity.loot." + lootClassName).newInstance());
            } catch (Exception e) {
                e.printStackTrace(System.err);
                return new EmptyLoot();
            }
        }


}
