/*
 * Keeps the game's audio in static registries: loadData fills one name-to-Sound map and one
 * name-to-Music map a single time, and dispose frees them so a later loadData builds them again.
 * Every playback method looks its clip up by key, so loadData must run first; before that the maps
 * are null. The menu and game themes exclude each other: starting one pauses the other, and two
 * flags stop a theme that is already running from being started again. SOUND_IS_ON gates only
 * playSound and playMusicAsSound; playMusic and the theme methods ignore it.
 */
package com.solnotix.ciernypetrzlen.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import java.util.HashMap;
import java.util.Map;

public class SoundData {

    /**
     * Global switch read by playSound and playMusicAsSound, and so by playRandomSound; the music
     * methods play whatever its value.
     */
    public static boolean SOUND_IS_ON = true;

    /**
     * Guards loadData against loading twice and dispose against freeing twice.
     */
    private static boolean isLoaded = false;
    /**
     * Keyed by the names passed to playSound; a name not put here by loadData gives null and a
     * NullPointerException when played.
     */
    public static Map<String, Sound> sounds;
    public static Map<String, Music> musics;

    /**
     * Set when playMenuMusic or playEngineMusic starts a theme, cleared by the matching stop
     * method; a set flag stops the theme from being played again.
     */
    private static boolean isMenuThemePlaying = false;
    private static boolean isGameThemePlaying = false;

    /**
     * A second call while loaded does nothing and keeps the existing objects.
     */
    public static void loadData(){
        if (!isLoaded) {
            sounds = new HashMap<String, Sound>();
            musics = new HashMap<String, Music>();

            // iOS reads mp3 music from its own folder; every other platform reads the ogg files.
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                musics.put("menu-theme", Gdx.audio.newMusic(Gdx.files.internal("data-ios/sound/intro-loop.mp3")));
                musics.put("game-theme", Gdx.audio.newMusic(Gdx.files.internal("data-ios/sound/main-loop.mp3")));
            } else {
                musics.put("menu-theme", Gdx.audio.newMusic(Gdx.files.internal("data-android/sound/intro-loop.ogg")));
                musics.put("game-theme", Gdx.audio.newMusic(Gdx.files.internal("data-android/sound/main-loop.ogg")));
            }

            // Both themes play at 30% volume and loop until they are paused.
            musics.get("menu-theme").setVolume(0.3f);
            musics.get("game-theme").setVolume(0.3f);

            musics.get("menu-theme").setLooping(true);
            musics.get("game-theme").setLooping(true);


            // Short effects come from the same mp3 files on every platform.
            sounds.put("eat", Gdx.audio.newSound(Gdx.files.internal("data/sound/eat.mp3")));
            sounds.put("bones", Gdx.audio.newSound(Gdx.files.internal("data/sound/bones.mp3")));
            sounds.put("bow", Gdx.audio.newSound(Gdx.files.internal("data/sound/bow.mp3")));
            sounds.put("debris-smash", Gdx.audio.newSound(Gdx.files.internal("data/sound/debris-smash.mp3")));
            sounds.put("item-inventory", Gdx.audio.newSound(Gdx.files.internal("data/sound/item-inventory.mp3")));
            sounds.put("potion", Gdx.audio.newSound(Gdx.files.internal("data/sound/potion.mp3")));
            sounds.put("spell", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell.mp3")));
            sounds.put("sword", Gdx.audio.newSound(Gdx.files.internal("data/sound/sword.mp3")));
            sounds.put("door", Gdx.audio.newSound(Gdx.files.internal("data/sound/door.mp3")));
            sounds.put("explosion", Gdx.audio.newSound(Gdx.files.internal("data/sound/explosion.mp3")));
            sounds.put("roar", Gdx.audio.newSound(Gdx.files.internal("data/sound/roar.mp3")));
            sounds.put("stomp", Gdx.audio.newSound(Gdx.files.internal("data/sound/stomp.mp3")));
            sounds.put("throw-axe", Gdx.audio.newSound(Gdx.files.internal("data/sound/throw-axe.mp3")));
            sounds.put("level-up", Gdx.audio.newSound(Gdx.files.internal("data/sound/level-up.mp3")));
            sounds.put("transmute", Gdx.audio.newSound(Gdx.files.internal("data/sound/transmute.mp3")));
            sounds.put("equip", Gdx.audio.newSound(Gdx.files.internal("data/sound/equip.mp3")));
            sounds.put("click", Gdx.audio.newSound(Gdx.files.internal("data/sound/click.mp3")));
            sounds.put("golem-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/golem-destroy.mp3")));
            sounds.put("brain-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/brain-destroy.mp3")));
            sounds.put("throw", Gdx.audio.newSound(Gdx.files.internal("data/sound/throw.mp3")));
            sounds.put("arena-begin", Gdx.audio.newSound(Gdx.files.internal("data/sound/arena-begin.mp3")));
            sounds.put("arena-spawn", Gdx.audio.newSound(Gdx.files.internal("data/sound/arena-spawn.mp3")));
            sounds.put("rock-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/rock-destroy.mp3")));
            sounds.put("minigolem-attack", Gdx.audio.newSound(Gdx.files.internal("data/sound/minigolem-attack.mp3")));
            sounds.put("troll-attack", Gdx.audio.newSound(Gdx.files.internal("data/sound/troll-attack.mp3")));
            sounds.put("boss-golem-death", Gdx.audio.newSound(Gdx.files.internal("data/sound/boss-golem-death.mp3")));
            sounds.put("splash", Gdx.audio.newSound(Gdx.files.internal("data/sound/splash.mp3")));

            isLoaded = true;
        }
    }

    /**
     * Frees every Sound and Music and clears isLoaded, so the next loadData creates new maps and
     * objects.
     */
    public static void dispose(){
        if (isLoaded) {
            for(Map.Entry<String, Sound> entry : sounds.entrySet())
                entry.getValue().dispose();

            for(Map.Entry<String, Music> entry : musics.entrySet())
                entry.getValue().dispose();

            isLoaded = false;
        }
    }

    /**
     * The volume goes straight to Sound.play, which in libGDX takes 0 to 1.
     */
    public static void playSound(String name, float volume){
        if (SOUND_IS_ON)
            sounds.get(name).play(volume);
    }

    /**
     * For music used as a one-shot effect: a clip that is already playing is left alone, so
     * repeated triggers do not restart it.
     */
    public static void playMusicAsSound(String name){
        if (SOUND_IS_ON && !musics.get(name).isPlaying())
            musics.get(name).play();
    }

    /**
     * MathUtils.random(int) includes its bound, so random(length-1) picks from 0 to length-1; with
     * three names the index is 0, 1 or 2.
     */
    public static void playRandomSound(float volume, String... names){
        int index = MathUtils.random(names.length-1);
        playSound(names[index], volume);
    }

    /**
     * Plays without checking SOUND_IS_ON.
     */
    public static void playMusic(String name){
        musics.get(name).play();
    }

    /**
     * Pauses the game theme first. The menu theme is played only when its flag is clear, so
     * calling this again while it runs does not restart it.
     */
    public static void playMenuMusic(){
        stopEngineMusic();
        if (!isMenuThemePlaying)
            playMusic("menu-theme");
        isMenuThemePlaying = true;
    }

    /**
     * pause rather than stop, so the next play resumes where the theme left off.
     */
    public static void stopMenuMusic(){
        musics.get("menu-theme").pause();
        isMenuThemePlaying = false;
    }

    /**
     * Mirror of playMenuMusic: pauses the menu theme, then plays the game theme unless its flag is
     * already set.
     */
    public static void playEngineMusic(){
        stopMenuMusic();
        if (!isGameThemePlaying)
            playMusic("game-theme");
        isGameThemePlaying = true;
    }

    /**
     * Pauses the game theme and clears its flag so the next playEngineMusic resumes it.
     */
    public static void stopEngineMusic(){
        musics.get("game-theme").pause();
        isGameThemePlaying = false;
    }

}
