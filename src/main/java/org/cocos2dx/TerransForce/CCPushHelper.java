/*
 * Gives the game a static Android notification bridge: init(activity) stores the activity, and
 * setLocalTimer, cancelLocalTimer and cancelAllLocalTimer use it to reach the NotificationManager.
 * Each of those three returns 0 on success and -1 when any exception is caught, including when
 * init(activity) was never called and the activity is still null. A notification's id is the hash
 * of its message text, so posting and cancelling pair up through equal messages. The other methods
 * do nothing or return -1, an empty string or null.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.iqiyi.cdxx.mhjhd.R;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class CCPushHelper {

    /**
     * Ignores its arguments; only the single-argument overload stores the activity.
     */
    public static void init(Cocos2dxActivity activity,boolean isNotifyForeground) {
    }

    protected static Context gContext = null;

    public static void init(Cocos2dxActivity activity) {
        CCPushHelper.mCocos2dxActivity = activity;
    }

    public static void init(Cocos2dxActivity activity, String accessId, String accessKey) {
    }

    public static void init(Cocos2dxActivity activity, String accessId, String accessKey, boolean isNotifyForeground) {
    }

    public static void setPushSwitchState(boolean isOpen) {
    }

    public static void setTags(String strTags) {
    }

    public static void delTags(String strTags) {
    }

    /**
     * Set only by init(activity); the notification methods dereference it, so calling them before
     * that throws inside their try and yields -1.
     */
    protected static Cocos2dxActivity mCocos2dxActivity = null;

    public static void setAccount(String account) {
    }

    public static void delAccount() {
    }

    /**
     * when is parsed as a long and only becomes the timestamp shown on the notification, because
     * nm.notify posts it at once. A non-numeric when such as "abc" throws NumberFormatException,
     * which is caught, so the result is -1.
     */
    public static int setLocalTimer(String when, String message) {
        int result = -1;
        try {
            NotificationManager nm = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(mCocos2dxActivity, TerransForce.class);
            PendingIntent contentIntent = PendingIntent.getActivity(mCocos2dxActivity, 0, notificationIntent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mCocos2dxActivity);
            builder.setContentTitle(message)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.icon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setWhen(Long.parseLong(when));
            Notification notification = builder.build();
            // Equal message strings give the same id, so posting the same text twice replaces the
            // first notification, and cancelLocalTimer finds it by the text alone.
            int id = message.hashCode();
            nm.notify(id, notification);
            result = 0;
        } catch (Exception ex) {
            Log.d("CCPush", ex.getMessage());
        }

        return result;
    }

    /**
     * when is not read; only the message hash picks the notification to cancel.
     */
    public static int cancelLocalTimer(String when, String message) {
        int result = -1;
        try {
            NotificationManager nm = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            int id = message.hashCode();
            nm.cancel(id);
            result = 0;
        } catch (Exception ex) {
            Log.d("CCPush", ex.getMessage());
        }

        return result;
    }

    /**
     * Clears every notification this app has posted, not only those from setLocalTimer.
     */
    public static int cancelAllLocalTimer() {
        int result = -1;
        try {
            NotificationManager nm = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            result = 0;
        } catch (Exception ex) {
            Log.d("CCPush", ex.getMessage());
        }

        return result;
    }

    public static int setSilentTime(int startHour, int startMinute, int endHour, int endMinute) {
        return -1;
    }

    public static int delSilentTime() {
        return -1;
    }

    public static void setDebugMode(boolean enabled) {
    }

    public static String getSDKVersion() {
        return "";
    }

    public static JSONObject getParams(final Intent intent) {
        return null;
    }

    public static int sendImMessage(final String senderAccount, final String receiverAccount, final String content,
                                    final String msgId) {
        return -1;
    }

    public static void setDebugModeForAnalytics(boolean isDebugMode) {
    }

    public static void executeAnalytics(String eventId) {
    }

    public static void executeAnalytics(String eventId, HashMap<String, Object> params) {
    }

    /**
     * Mutable pair of an event id and a parameter map; the constructor and setter store the map
     * reference as passed.
     */
    static class AnalyticsBean {
        private String eventId;
        private HashMap<String, Object> params;

        public AnalyticsBean(String eventId, HashMap<String, Object> params) {
            this.eventId = eventId;
            this.params = params;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public void setParams(HashMap<String, Object> params) {
            this.params = params;
        }
    }
}
