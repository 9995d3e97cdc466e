/*
 * Passes each six-digit code found in received SMS messages to one static listener, set with
 * bindListener; with no listener bound, messages are ignored.
 */
package com.evbetor.suckhoe24.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands the six-digit code of a received SMS to the bound listener (the code screen fills its
 * boxes with it).
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * The word boundaries keep a code from being six digits cut out of a longer number: "1234567"
     * has no match.
     */
    private static final Pattern CODE = Pattern.compile("\\b\\d{6}\\b");
    private static SmsListener mListener;

    public interface SmsListener {
        void messageReceived(String messageText);
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null) return;
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = CODE.matcher(message.getMessageBody());
            // Only the first code of each message part is passed on.
            if (matcher.find()) {
                mListener.messageReceived(matcher.group());
            }
        }
    }
}
