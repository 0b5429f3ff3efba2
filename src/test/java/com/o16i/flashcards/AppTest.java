/*
 * Robolectric tests of app start, the daily reminder and push messages. Robolectric runs
 * App.onCreate before each test, so the managers exist and one reminder alarm is pending before
 * the first assertion. reminder() checks that exactly one alarm is scheduled and returns it; the
 * reminder test fires that alarm and runs the main looper until its notification appears, and the
 * push test feeds hand-built messages straight to the messaging service.
 */
package com.o16i.flashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.google.firebase.messaging.RemoteMessage;
import com.o16i.flashcards.managers.FCBroadcastReceiver;
import com.o16i.flashcards.models.FCCard;
import com.o16i.flashcards.models.FCSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final App app = App.getInstance();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Asserting a count of 1 makes every caller also check that no second alarm was added.
     */
    private ScheduledAlarm reminder() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        return shadowOf(alarms).getNextScheduledAlarm();
    }

    @Test
    public void startCreatesTheManagersCountsTheOpenAndSchedulesTheReminderOnce() {
        assertNotNull(app.cardsManager);
        assertNotNull(app.favManager);
        assertNotNull(App.adsManager);
        assertNotNull(App.analyticsManager);
        assertNotNull(App.simultaneAppsManager);
        assertEquals("fr", app.cardsManager.lang1);
        assertEquals("Arabic", app.cardsManager.langName2);
        assertEquals(1, App.reviewManager.numberOfAppOpens);

        ScheduledAlarm alarm = reminder();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The reminder fires one day after start; the one-minute window allows for time passing
        // between scheduling and this check.
        long untilAlarm = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(untilAlarm > AlarmManager.INTERVAL_DAY - 60_000 && untilAlarm <= AlarmManager.INTERVAL_DAY);
        // The alarm's pending intent targets the broadcast receiver, which is what posts the card
        // notification.
        assertEquals(FCBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The next start counts a second open and moves the reminder instead of adding one.
        app.onCreate();
        assertEquals(2, App.reviewManager.numberOfAppOpens);
        reminder();
    }

    @Test
    public void theRemindersBroadcastPostsARandomCardWithItsAnswer() throws Exception {
        // send() delivers the stored broadcast; the notification only appears once the main looper
        // runs, hence the wait.
        reminder().operation.send();
        Host.idleUntil(() -> notifications.getActiveNotifications().length == 1);

        // The notification id is the card's id, which the loop below uses to find the card shown.
        int cardId = notifications.getActiveNotifications()[0].getId();
        Notification notification = shadowOf(notifications).getNotification(cardId);
        FCCard card = null;
        for (FCSection section : app.cardsManager.sections) {
            for (FCCard each : section.cards) {
                if (each.cardId == cardId) card = each;
            }
        }
        // The big text is the front and back joined by " = ".
        assertEquals(card.getFrontText() + " = " + card.getBackText(), notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Got 5 Minutes? Learn new words now!", notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("notify_001", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("notify_001").getImportance());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Builds a message in the key layout that RemoteMessage reads, with title and body as
     * notification fields and the optional url as a data field.
     */
    private static RemoteMessage message(String title, String body, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        if (url != null) bundle.putString("url", url);
        return new RemoteMessage(bundle);
    }

    @Test
    public void aPushMessageInFrontBecomesANotificationThatOpensTheAppOrItsLink() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onMessageReceived(message("New words", "Ten new cards are waiting", null));
        // Each push is posted under id 0, so the second one below replaces the first, as the count
        // of 1 confirms.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("New words", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ten new cards are waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // CLEAR_TOP makes a tap return to an existing MainActivity instead of stacking a new one.
        assertTrue((opens.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A link opens on tap, not at once.
        service.onMessageReceived(message("Reading", "A new book", "https://example.org/book"));
        // The link is not opened when the message arrives; it waits in the notification's content
        // intent.
        assertNull(shadowOf(app).getNextStartedActivity());
        notification = shadowOf(notifications).getNotification(0);
        assertEquals("A new book", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent link = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/book", link.getDataString());
        assertEquals(1, notifications.getActiveNotifications().length);

        // In the background the system shows the message itself.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED makes the process look backgrounded, in which case the service posts
        // nothing itself.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        // Cleared first so a count of 0 can only come from this last message.
        notifications.cancelAll();
        service.onMessageReceived(message("Later", "Not shown here", null));
        assertEquals(0, notifications.getActiveNotifications().length);
    }
}
