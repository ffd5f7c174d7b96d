/*
 * Holds the player's saved progress and settings as one lazily loaded shared instance, serialized
 * to JSON in the local saves folder. get() loads the instance on first use and load() falls back
 * to defaults when no file exists or parsing yields null. save() always writes the current shared
 * instance, first to a temporary file that is then moved over the real save. loadNew() replaces
 * the shared instance with defaults and saves it at once.
 */
package com.solnotix.ciernypetrzlen.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.gui.ActionBar;
import com.solnotix.ciernypetrzlen.gui.CraftWindow;
import com.solnotix.ciernypetrzlen.gui.InventoryWindow;

import java.io.PrintWriter;
import java.io.Reader;

public class PersistentData {

    public static final String DEFAULT_LEVEL = "tutorial.txt";

    public String currentLevel = DEFAULT_LEVEL;

    public float currentZoom = -1;

    public StatsPack statsPack;

    public InventoryWindow.PersistenceData invetoryData;
    public InventoryWindow.PersistenceDataExtended inventoryDataExtended;
    public CraftWindow.PersistenceData craftingData;
    public ActionBar.PersistenceData actionBarData;

    public int monsterBaseLevel = 0;
    public float actionBarScale = 1f;
    public float textEffectsScale = 1f;
    public int premiumCurrencyBought = 0;
    public long completeGameTime = 0L;
    public long totalTimePlayedInMillis = 0L;
    public int indexOfLastUnlockedLevel = 0;
    public int indexOfCurrentPart = 0;
    public int levelCompleted = 0;
    public int returningUserRewardCollectedTimes = 0;
    public long returningUserRewardedUpTo = -1;

    private static PersistentData singleton;

    public static FileHandle getFileHandle() {
        return Gdx.files.local("saves/save.dat");
    }

    public static FileHandle getTemporaryFileHandle() {
        return Gdx.files.local("saves/save.tmp");
    }

    /**
     * Serializes whatever get() returns, so calling it before anything is loaded triggers a load
     * first.
     */
    public static void save() {
        PersistentData data = get();
        FileHandle fileOutput = PersistentData.getTemporaryFileHandle();
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String serializedProfile;
        // Desktop builds get indented JSON; other platforms get the compact form.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            serializedProfile = json.prettyPrint(data);
        } else {
            serializedProfile = json.toJson(data);
        }
        PrintWriter writer = new PrintWriter(fileOutput.writer(false));
        writer.println(serializedProfile);
        writer.close();
        // PrintWriter swallows IOExceptions, so checkError() is the only way a failed write shows
        // up; throwing here leaves the existing save file untouched.
        if (writer.checkError()) {
            throw new IllegalStateException("Writing the temporary save file failed!");
        }

        // The real save is replaced only after the temporary file was written without error.
        fileOutput.moveTo(getFileHandle());
    }

    public static PersistentData get() {
        if (singleton == null) {
            try {
                singleton = load();
            } catch (Exception e) {
                // The assignment above never completes on failure, so singleton stays null and the
                // next call tries to load again.
                throw new IllegalStateException("Singleton loading failed!", e);
            }
        }

        return singleton;
    }

    public static PersistentData loadNew() {
        // Discards the current data and overwrites the save file with default values.
        singleton = new PersistentData();
        save();

        return PersistentData.get();
    }

    private static PersistentData load() throws Exception {

        PersistentData persistentData = new PersistentData();
        FileHandle dataFile = getFileHandle();
        if (dataFile.exists()) {
            Json json = new Json();
            // Keys in the file with no matching field are skipped instead of failing the parse.
            json.setIgnoreUnknownFields(true);
            Reader reader = dataFile.reader();
            persistentData = json.fromJson(PersistentData.class, reader);
            reader.close();
        }

        // Saves with a monster base level but no unlocked level get the first level unlocked
        if (persistentData != null && persistentData.monsterBaseLevel > 0
                && persistentData.indexOfLastUnlockedLevel == 0) {
            persistentData.indexOfLastUnlockedLevel = 1;
        }

        // If parsing produced null, defaults are used so callers never receive null.
        if (persistentData == null) {
            persistentData = new PersistentData();
        }
        return persistentData;
    }

}
