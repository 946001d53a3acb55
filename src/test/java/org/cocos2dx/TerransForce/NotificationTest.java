/*
 * Robolectric tests of the two notification paths. pushMessage schedules an RTC alarm; the test
 * fires the alarm's PendingIntent so TFBroadcastReceiver starts TFNotifitionService, then runs
 * that service by hand to get the notification. CCPushHelper posts and cancels notifications
 * directly, keyed by a millisecond time string and a title, and needs init with an activity first.
 * The helpers read posted notifications, the class a notification opens and the next scheduled
 * alarm from Robolectric's shadows.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private TerransForce game;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(TerransForce.class).setup().get();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Reads the class named by the intent saved inside the notification's content PendingIntent,
     * which is the activity a tap opens.
     */
    private static String openedBy(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void pushMessageAlarmPostsNotificationThatOpensGame() throws Exception {
        long before = System.currentTimeMillis();
        TerransForce.pushMessage("体力已回满", 5, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        // RTC rather than RTC_WAKEUP, so the alarm does not wake the device.
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger must lie between 5000 ms after the time taken before the call and 5000 ms
        // after now, so a mark of 5 means 5 seconds from scheduling.
        assertTrue(alarm.getTriggerAtMs() >= before + 5000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 5000);
        // With a third argument of 1 the alarm fires once (interval 0); the next test shows that a
        // larger value makes it repeat.
        assertEquals(0, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent by hand delivers its broadcast once the looper idles,
        // and the receiver then starts the service.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TFNotifitionService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the service is created
        // here and given the recorded intent.
        Robolectric.buildService(TFNotifitionService.class, started).create().startCommand(0, 1);

        // The notification text is the message passed to pushMessage, and tapping the notification
        // opens the game activity.
        Notification notification = posted().get(0);
        assertEquals("体力已回满", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(TerransForce.class.getName(), openedBy(notification));
    }

    @Test
    public void pushMessageRepeatsEveryMarkSecondsAboveIndexOne() {
        TerransForce.pushMessage("体力已回满", 3600, 1);
        TerransForce.pushMessage("每日奖励", 5, 3);
        // the second message keeps the first one's alarm
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        // The returned alarm is the 5-second one, and with a third argument of 3 it repeats every
        // 5 × 1000 = 5000 ms.
        assertEquals(5000, alarm.getIntervalMs());
    }

    @Test
    public void localTimersPostAndCancel() {
        // CCPushHelper keeps the activity given to init; without it every call below gives -1, as
        // the next test shows.
        CCPushHelper.init(game);
        // The time is epoch milliseconds written as a string, and a return of 0 means the
        // notification was posted.
        assertEquals(0, CCPushHelper.setLocalTimer("1700000000000", "A"));
        assertEquals(0, CCPushHelper.setLocalTimer("1700000000000", "B"));
        List<Notification> notifications = posted();
        assertEquals(2, notifications.size());
        // The parsed time becomes the notification's when field.
        assertEquals(1700000000000L, notifications.get(0).when);
        assertEquals(TerransForce.class.getName(), openedBy(notifications.get(0)));

        // Cancelling with the same time and title removes only A and leaves B posted.
        assertEquals(0, CCPushHelper.cancelLocalTimer("1700000000000", "A"));
        notifications = posted();
        assertEquals(1, notifications.size());
        assertEquals("B", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        assertEquals(0, CCPushHelper.cancelAllLocalTimer());
        assertTrue(posted().isEmpty());
    }

    @Test
    public void localTimersFailWithBadTimeOrBeforeInit() {
        CCPushHelper.init(game);
        // A time that does not parse as a number is refused with -1, and nothing is posted.
        assertEquals(-1, CCPushHelper.setLocalTimer("soon", "C"));
        assertTrue(posted().isEmpty());

        // The field is cleared directly to reach the uninitialized state, after which set, cancel
        // and cancelAll all give -1.
        CCPushHelper.mCocos2dxActivity = null;
        assertEquals(-1, CCPushHelper.setLocalTimer("1700000000000", "D"));
        assertEquals(-1, CCPushHelper.cancelLocalTimer("1700000000000", "D"));
        assertEquals(-1, CCPushHelper.cancelAllLocalTimer());
        assertTrue(posted().isEmpty());
    }
}
