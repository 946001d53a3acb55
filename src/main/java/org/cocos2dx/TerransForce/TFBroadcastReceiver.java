/*
 * Turns an alarm broadcast into a service start by copying the serialized message under SER_KEY,
 * unchanged, into an explicit intent for TFNotifitionService.
 */
package org.cocos2dx.TerransForce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by TerransForce.scheduleMessage and hands its message on to
 * TFNotifitionService, which posts the notification.
 */
public class TFBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, TFNotifitionService.class);
        // If the broadcast carried no message, getSerializableExtra gives null, and the service
        // receives null under the key.
        service.putExtra(TerransForce.SER_KEY, intent.getSerializableExtra(TerransForce.SER_KEY));
        context.startService(service);
    }
}
