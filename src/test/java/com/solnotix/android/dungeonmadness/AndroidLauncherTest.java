/*
 * Launches AndroidLauncher under Robolectric and checks what it hands the game: the platform
 * controls and analytics clients, the consent dialog, the info dialog, the fan page intent,
 * analytics events, and the alarms and notifications behind crafting and the return reward.
 * start() binds ScheduleService and builds each activity, recording its controller so endGlThreads
 * can tear every one down after the test. Tests reach the launcher through the static handler
 * clients, as the game would, and read results back from Robolectric's shadows of the system
 * services.
 */
package com.solnotix.android.dungeonmadness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnotix.android.dungeonmadness.notifications.NotifyService;
import com.solnotix.android.dungeonmadness.notifications.ScheduleService;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControls;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts AndroidLauncher as the host does. Robolectric gives the GL thread no surface, so the
 * game's create() and render() never run; the game's calls are made here instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    /** Robolectric has no EGL to ask for GL ES 2.0. */
    @Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
    public static class ShadowAndroidGraphics {
        /**
         * Returning true lets the launcher go on creating its graphics as if GL ES 2.0 were
         * supported.
         */
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    /**
     * Holds every activity a test starts, since one test may start several; endGlThreads walks
     * this list.
     */
    private final List<ActivityController<AndroidLauncher>> launchers = new ArrayList<>();

    private AndroidLauncher start() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this Robolectric hands ScheduleClient.onServiceConnected a null binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        // setup() runs the activity through create, start, resume and becoming visible, and by
        // then the consent dialog is shown and the clients are set.
        launchers.add(Robolectric.buildActivity(AndroidLauncher.class).setup());
        return launchers.get(launchers.size() - 1).get();
    }

    @After
    public void endGlThreads() {
        for (ActivityController<AndroidLauncher> launcher : launchers) {
            // Each controller is driven to destroyed, so the launcher's GL thread ends before the
            // next test instead of running on.
            launcher.pause().stop().destroy();
        }
    }

    /**
     * A mock recipe that answers only its name and its crafting time in milliseconds; its other
     * getters return Mockito defaults.
     */
    private static Recipe recipe(String name, long craftMillis) {
        Recipe recipe = mock(Recipe.class);
        when(recipe.getName()).thenReturn(name);
        when(recipe.getCraftMillisTime()).thenReturn(craftMillis);
        return recipe;
    }

    @Test
    public void handsTheGameItsAndroidControlsAndAnalytics() {
        // Clearing both static clients first means the checks below can only pass if this launch
        // set them, and not an earlier test.
        PlatformSpecificControlsHandler.disposeClient();
        GoogleAnalyticsHandler.disposeClient();
        start();
        assertTrue(PlatformSpecificControlsHandler.getClient() instanceof PlatformControls);
        assertTrue(GoogleAnalyticsHandler.getClient() instanceof AnalyticsClient);
    }

    @Test
    public void asksForConsentUntilAgreed() {
        AndroidLauncher launcher = start();
        // Declining on the first launch opens the privacy policy page as a view intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent privacy = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.google.com/intl/en/policies/privacy/partners/", privacy.getDataString());

        start();
        // Dialogs are counted over the whole test: the first launch showed one, and this second
        // launch, still without consent, showed another.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Agreeing stores the consent flag in the app's shared preferences.
        assertTrue(launcher.getSharedPreferences("DM_SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("HAS_COOKIE_CONSENT", false));

        start();
        // Still two: with consent stored, the third launch shows no dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void moreInfoDialogShowsTheLayoutsText() {
        AndroidLauncher launcher = start();
        PlatformSpecificControlsHandler.getClient().showMoreInfoDialog();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        // The dialog's view is a TextView holding exactly the more_info_text string resource.
        assertEquals(launcher.getString(R.string.more_info_text), ((TextView) shadowOf(info).getView()).getText().toString());
    }

    @Test
    public void fanPageOpensInTheBrowserWithoutTheFacebookApp() {
        AndroidLauncher launcher = start();
        PlatformSpecificControlsHandler.getClient().requestShowFacebookFanPage();
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page goes out as a view intent of its web address.
        assertEquals("https://www.facebook.com/examplegamepage", page.getDataString());
    }

    @Test
    public void finishedLevelLogsLevelEnd() {
        AndroidLauncher launcher = start();
        GoogleAnalyticsHandler.getClient().trackLevelFinished("level-2");
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(launcher);
        // Exactly one event is logged, named level_end, with the level name as its level_name
        // parameter.
        assertEquals(List.of("level_end"), firebase.getLoggedEventNames());
        assertEquals("level-2", firebase.getLoggedEventParameters().get(0).getString("level_name"));
    }

    @Test
    public void craftingAndReturnRewardSetAlarms() {
        ShadowAlarmManager alarms = shadowOf(start().getSystemService(AlarmManager.class));
        PlatformSpecificControls controls = PlatformSpecificControlsHandler.getClient();
        controls.startCrafting(recipe("Iron Helmet", 90_000));
        ScheduledAlarm crafting = alarms.peekNextScheduledAlarm();
        // The crafting alarm fires 90 000 ms from now; the 1000 ms tolerance covers the time spent
        // between scheduling and this check.
        assertEquals(System.currentTimeMillis() + 90_000, crafting.getTriggerAtMs(), 1000);
        Intent notify = shadowOf(crafting.operation).getSavedIntent();
        // The alarm's pending intent starts NotifyService and carries the recipe name, so the
        // notification can say what finished.
        assertEquals(NotifyService.class.getName(), notify.getComponent().getClassName());
        assertEquals("Iron Helmet", notify.getStringExtra(NotifyService.INTENT_EXTRA_RECIPE_NAME));

        controls.cancelCrafting();
        // Cancelling crafting leaves no alarm scheduled.
        assertNull(alarms.peekNextScheduledAlarm());

        controls.resetReturnRewardNotification();
        // A day ahead by the calendar, which is 23 or 25 hours across a daylight saving change.
        assertEquals(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), alarms.peekNextScheduledAlarm().getTriggerAtMs(), TimeUnit.HOURS.toMillis(1) + 1000);
    }

    @Test
    public void notifyServicePostsWhatTheAlarmsAskFor() {
        AndroidLauncher launcher = start();
        PlatformSpecificControlsHandler.getClient().startCrafting(recipe("Iron Helmet", 90_000));
        PlatformSpecificControlsHandler.getClient().resetReturnRewardNotification();
        for (ScheduledAlarm alarm : shadowOf(launcher.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Each alarm's saved intent is delivered to a fresh NotifyService as a start command,
            // as the alarm going off would do.
            Robolectric.buildService(NotifyService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        }
        ShadowNotificationManager notifications = shadowOf(launcher.getSystemService(NotificationManager.class));
        // Two alarms give two notifications, one under each id, and the crafting one names the
        // recipe.
        assertEquals(2, notifications.size());
        assertTrue(shadowOf(notifications.getNotification(NotifyService.CRAFTING_NOTIFICATION_ID)).getContentText().toString().contains("Iron Helmet"));
        assertNotNull(notifications.getNotification(NotifyService.RETURN_REWARD_NOTIFICATION_ID));
    }
}
