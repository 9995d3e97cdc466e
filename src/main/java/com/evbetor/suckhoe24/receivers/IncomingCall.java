package com.evbetor.suckhoe24.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Follows the phone's own calls, so that an app call is refused while the phone rings or talks.
 */
public class IncomingCall extends BroadcastReceiver {
    public static boolean inCalling = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state != null) {
            inCalling = !TelephonyManager.EXTRA_STATE_IDLE.equals(state);
        }
    }
}
