/*
 * Keeps one lazily loaded copy of the game's progress and settings, along with nested inventory,
 * action bar, stats and crafting state, stored as JSON in the local file saves/save.dat. get loads
 * it on first use, save writes the current copy, and loadNew resets it to defaults and saves at
 * once. Premium status is mirrored in a static volatile flag so that hasPremium can be read as a
 * static call.
 */
package com.solnotix.ciernypetrzlen.engine.persistence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.gui.ActionBar;
import com.solnotix.ciernypetrzlen.gui.InventoryUnifiedWindow;

import java.io.PrintWriter;
import java.io.Reader;

public class PersistentData {

    public static final String DEFAULT_LEVEL = "tutorial.txt";

    private static PersistentData singleton;
    /**
     * Static, so it is not part of the JSON; it stays false until the singleton loads or
     * setPremium runs.
     */
    private static volatile boolean HAS_PREMIUM;

    public String currentLevel = DEFAULT_LEVEL;
    public float currentZoom = -1;
    public int monsterBaseLevel = 0;

    public float actionBarScale = 1;
    public float textEffectsScale = 1;
    public int premiumCurrencyBought = 0;
    private boolean hasPremium = false;

    public long completeGameTime = 0;
    public long totalTimePlayedInMillis = 0;

    public InventoryUnifiedWindow.PersistenceData invetoryData;
    public InventoryUnifiedWindow.PersistenceDataExtended inventoryDataExtended;
    public ActionBar.PersistenceData actionBarData;
    public StatsPack statsPack;
    public CraftingPersistence.Data craftingData;

    public int indexOfLastUnlockedLevel = 0;
    public int indexOfCurrentPart = 0;
    public int levelCompleted = 0;

    public int returningUserRewardCollectedTimes = 0;
    public long returningUserRewardedUpTo = -1;

    public static FileHandle getFileHandle() {
        return Gdx.files.local("saves/save.dat");
    }

    public static FileHandle getTemporaryFileHandle() {
        return Gdx.files.local("saves/save.tmp");
    }

    public static void save() {
        PersistentData persistentData = PersistentData.get();
        FileHandle temporaryFileHandle = getTemporaryFileHandle();

        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String jsonOutput;
        // Desktop saves are pretty printed; other platforms write compact JSON.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            jsonOutput = json.prettyPrint(persistentData);
        } else {
            jsonOutput = json.toJson(persistentData);
        }
        // writer(false) overwrites any earlier temporary file. PrintWriter swallows IO errors, so
        // checkError is the only sign that a write failed, and the throw leaves save.dat
        // untouched.
        PrintWriter pw = new PrintWriter(temporaryFileHandle.writer(false));
        pw.println(jsonOutput);
        pw.close();
        if (pw.checkError()) {
            throw new IllegalStateException("Writing the temporary save file failed!");
        }

        // The real save is replaced only after the full temporary write has succeeded.
        temporaryFileHandle.moveTo(PersistentData.getFileHandle());
    }

    public static PersistentData get() {
        // A failed load leaves singleton null, so the next get tries loading again.
        if (singleton == null) {
            try {
                singleton = load();
            } catch (Exception e) {
                throw new IllegalStateException("Singleton loading failed!", e);
            }
        }
        return singleton;
    }

    public static PersistentData loadNew() {
        singleton = new PersistentData();
        save();
        return get();
    }

    private static PersistentData load() throws Exception {
        PersistentData loadedSingleton = new PersistentData();
        FileHandle fileHandle = getFileHandle();
        if (fileHandle.exists()) {
            Json json = new Json();
            // JSON keys with no matching field are skipped instead of failing the load.
            json.setIgnoreUnknownFields(true);
            Reader reader = fileHandle.reader();
            loadedSingleton = json.fromJson(PersistentData.class, reader);
            reader.close();
        }
        // A save with monsterBaseLevel above 0 but no unlocked level index gets index 1; a null
        // result from fromJson falls back to defaults below.
        if (loadedSingleton != null && loadedSingleton.monsterBaseLevel > 0 && loadedSingleton.indexOfLastUnlockedLevel == 0) {
            loadedSingleton.indexOfLastUnlockedLevel = 1;
        }
        if (loadedSingleton == null) {
            loadedSingleton = new PersistentData();
        }
        loadedSingleton.refreshPremium();
        return loadedSingleton;
    }

    public void setPremium(boolean premium) {
        hasPremium = premium;
        HAS_PREMIUM = premium;
    }

    public void refreshPremium() {
        // Premium holds if it was granted or any premium currency was bought, so
        // premiumCurrencyBought of 5 turns it on even with hasPremium false.
        HAS_PREMIUM = hasPremium || premiumCurrencyBought > 0;
    }

    public static boolean hasPremium() {
        return HAS_PREMIUM;
    }
}
