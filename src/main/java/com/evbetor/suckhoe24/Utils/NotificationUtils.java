/*
 * Posts high-priority notifications along two paths: a warning path sounded with the device's
 * default ringtone, and a chat path sounded with the default notification tone.
 * showNotificationMessage wraps the caller's Intent in a PendingIntent and uses typeNotify to hand
 * a builder to one of the two show methods. Each show method reads the logged-in doctor account's
 * ringtone and vibrate settings and applies them to the builder. On Android O and later it also
 * registers the eight fixed channels and picks the one that matches those two settings. It then
 * wakes the screen briefly and posts under the caller's id, so a later post with the same id
 * replaces the earlier one.
 */
package com.evbetor.suckhoe24.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class NotificationUtils {
    /**
     * Context used for system services, string resources and the account lookup; it is held for
     * the object's lifetime.
     */
    private Context mContext;
    private Timer mTimer;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The timeout form of acquire lets the platform release the lock by itself after
     * timeOutMillisecond, so no release call is needed. ACQUIRE_CAUSES_WAKEUP turns the screen on
     * at once rather than only keeping an already lit screen on. Any failure is printed and
     * swallowed, so posting the notification still goes ahead.
     */
    private void unlockScreen(int timeOutMillisecond) {
        try {
            // Briefly acquire a full wake lock that turns the screen on
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "NotificationUtils");
            wl.acquire(timeOutMillisecond);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds one channel from the account's current ringtone and vibrate flags. The platform
     * keeps an existing channel's sound and vibration once created, so the old channel is deleted
     * first; a failed delete is only logged and creation goes on. Returns false below Android O,
     * where channels do not exist, and true otherwise.
     */
    private boolean initChannels(NotificationManager notificationManager, String channelID, String channelName, Uri notificationSound) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        UserResponse userResponse = Utils.getAccountDoctorLogin(mContext);
        String channelId = channelID;
        try {
            notificationManager.deleteNotificationChannel(channelId);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        NotificationChannel chan = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setDescription(channelName);
        chan.enableLights(true);
        // A flag counts as on only when it is above zero, so 0 or any negative value turns the
        // feature off.
        if(userResponse.getNotificationVibrate() > 0) {
            chan.enableVibration(true);
        } else {
            chan.enableVibration(false);
        }
        if(userResponse.getNotificationRingtone() > 0) {
            AudioAttributes soundAttributes =
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build();
            // The attributes give the sound ringtone usage, which decides which audio stream and
            // volume it plays on.
            chan.setSound(notificationSound, soundAttributes);
        } else {
            // Null for both the sound and its attributes removes sound from the channel entirely.
            chan.setSound(null, null);
        }
        notificationManager.createNotificationChannel(chan);
        return true;
    }

    /**
     * Registers the eight channels the show methods choose from: four warning channels with the
     * default ringtone and four chat channels with the default notification tone, one for each
     * ring and vibrate combination. A channel is created only when getNotificationChannel finds
     * none with that id, so settings a user changed in system settings are left alone and repeat
     * calls cost only the lookups. Returns false below Android O and true otherwise; the callers
     * use that result to decide whether to set a channel id.
     */
    private boolean initAllChannels(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        Uri notificationSound;
        String channelId, channelName;

        // ALERT CHANEL
        notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        // 1. ALERT - CHANNEL RING AND VIBRATE
        channelId = mContext.getResources().getString(R.string.notify_chanel_warnning_rc_id);
        // Each block follows the same steps: read the id, skip it if that channel already exists,
        // otherwise build it with high importance and use its name as the description.
        if(notificationManager.getNotificationChannel(channelId) == null) {
            channelName = mContext.getResources().getString(R.string.notify_chanel_warnning_rc_name);
            NotificationChannel warnRCChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            warnRCChannel.setDescription(channelName);
            warnRCChannel.enableLights(true);
            warnRCChannel.enableVibration(true);
            AudioAttributes soundAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            warnRCChannel.setSound(notificationSound, soundAttributes);
            notificationManager.createNotificationChannel(warnRCChannel);
        }
        // 2. ALERT - CHANNEL RING, NO VIBRATE
        channelId = mContext.getResources().getString(R.string.notify_chanel_warnning_c_id);
        if(notificationManager.getNotificationChannel(channelId) == null) {
            channelName = mContext.getResources().getString(R.string.notify_chanel_warnning_c_name);
            NotificationChannel warnCChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            warnCChannel.setDescription(channelName);
            // This is the only one of the eight channels with lights turned off.
            warnCChannel.enableLights(false);
            warnCChannel.enableVibration(false);
            AudioAttributes soundAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            warnCChannel.setSound(notificationSound, soundAttributes);
            notificationManager.createNotificationChannel(warnCChannel);
        }

        // 3. ALERT - CHANNEL NO RING, VIBRATE
        channelId = mContext.getResources().getString(R.string.notify_chanel_warnning_r_id);
        if(notificationManager.getNotificationChannel(channelId) == null) {
            channelName = mContext.getResources().getString(R.string.notify_chanel_warnning_r_name);
            NotificationChannel warnRChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            warnRChannel.setDescription(channelName);
            warnRChannel.enableLights(true);
            warnRChannel.enableVibration(true);
            // Null sound and attributes leave this channel silent while it still vibrates.
            warnRChannel.setSound(null, null);
            notificationManager.createNotificationChannel(warnRChannel);
        }
        // 4. ALERT - NO RING, NO VIBRATE
        channelId = mContext.getResources().getString(R.string.notify_chanel_warnning_s_id);
        if(notificationManager.getNotificationChannel(channelId) == null) {
            channelName = mContext.getResources().getString(R.string.notify_chanel_warnning_s_name);
            NotificationChannel warnSChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            warnSChannel.setDescription(channelName);
            warnSChannel.enableLights(true);
            warnSChannel.enableVibration(false);
            warnSChannel.setSound(null, null);
            notificationManager.createNotificationChannel(warnSChannel);
        }

        // CHAT CHANEL
        notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // 1. CHAT - CHANNEL RING AND VIBRATE
        channelId = mContext.getResources().getString(R.string.notify_chanel_chat_rc_id);
        // From here on, the default notification tone fetched above replaces the ringtone as the
        // sound for the chat channels.
        if(notificationManager.getNotificationChannel(channelId) == null) {
            channelName = mContext.getResources().getString(R.string.notify_chanel_chat_rc_name);
            NotificationChannel chatRCChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            chatRCChannel.setDescription(channelName);
            chatRCChannel.enableLights(true);
            chatRCChannel.enableVibration(true);
            AudioAttributes soundAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            chatRCChannel.setSound(notificationSound, soundAttributes);
            notificationManager.createNotificationChannel(chatRCChannel);
        }
        // 2. CHAT - CHANNEL RING, NO VIBRATE
        channelId = mContext.getResources().getString(R.string.notify_chanel_chat_c_id);
        if(notificationManager.getNotificationChannel(channelId) == null) {
            channelName = mContext.getResources().getString(R.string.notify_chanel_chat_c_name);
            NotificationChannel chatCChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            chatCChannel.setDescription(channelName);
            chatCChannel.enableLights(true);
            chatCChannel.enableVibration(false);

            AudioAttributes soundAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            chatCChannel.setSound(notificationSound, soundAttributes);
            notificationManager.createNotificationChannel(chatCChannel);
        }
        // 3. CHAT - CHANNEL NO RING, VIBRATE
        channelId = mContext.getResources().getString(R.string.notify_chanel_chat_r_id);
        if(notificationManager.getNotificationChannel(channelId) == null) {
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            channelName = mContext.getResources().getString(R.string.notify_chanel_chat_r_name);
            NotificationChannel chatRChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            chatRChannel.setDescription(channelName);
            chatRChannel.enableLights(true);
            chatRChannel.enableVibration(true);
            chatRChannel.setSound(null, null);
            notificationManager.createNotificationChannel(chatRChannel);
        }
        // 4. CHAT - NO RING, NO VIBRATE
        channelId = mContext.getResources().getString(R.string.notify_chanel_chat_s_id);
        if(notificationManager.getNotificationChannel(channelId) == null) {
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            channelName = mContext.getResources().getString(R.string.notify_chanel_chat_s_name);
            NotificationChannel chatSChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            chatSChannel.setDescription(channelName);
            chatSChannel.enableLights(true);
            chatSChannel.enableVibration(false);
            chatSChannel.setSound(null, null);
            notificationManager.createNotificationChannel(chatSChannel);
        }
        return true;
    }


    /**
     * nid serves both as the notification id and as the PendingIntent request code. typeNotify
     * 2000 goes to the warning path, while 2001 and 2002 both go to the chat path with different
     * starting channels. Any other value posts nothing, although the PendingIntent has already
     * been created. The channel given to each builder here is always replaced on Android O and
     * later by the show methods, and channel ids have no effect on earlier versions.
     */
    public void showNotificationMessage(int nid, String title, String message, Intent intent, int typeNotify) {
        // Integer division drops the milliseconds, so a time 1699 ms past a whole second gives the
        // same value as one 0 ms past it. The result is passed on as the decimal timeStamp string.
        Long tsLong = System.currentTimeMillis()/1000;
        // The notification id as request code with FLAG_CANCEL_CURRENT: an earlier PendingIntent of
        // the same notification is cancelled before this one is created.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, nid, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(typeNotify == 2000) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, mContext.getResources().getString(R.string.notify_chanel_id));
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            showSmallNotification(mBuilder, nid, R.mipmap.app_bacsy_logo, title, message, tsLong.toString(), resultPendingIntent, alarmSound);
        } else if(typeNotify == 2001) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, mContext.getResources().getString(R.string.notify_chanel_id_tuvan));
            showSmallNotificationChat(mBuilder, nid, R.mipmap.app_bacsy_logo, title, message, tsLong.toString(), resultPendingIntent);

        } else if(typeNotify == 2002) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, mContext.getResources().getString(R.string.notify_chanel_id_common));
            showSmallNotificationChat(mBuilder, nid, R.mipmap.app_bacsy_logo, title, message, tsLong.toString(), resultPendingIntent);
        }
    }

    /**
     * Chat path: the builder setup matches showSmallNotification, but this path uses the default
     * notification tone, the chat channels and a 3-second wake lock in place of 15 seconds.
     */
    private void showSmallNotificationChat(NotificationCompat.Builder mBuilder, int nId, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent) {
        UserResponse userResponse = Utils.getAccountDoctorLogin(mContext);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        Notification notification;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Priority, sound, vibration and lights set on the builder take effect only below Android
        // O; from O on, the channel chosen further down governs them. setLights asks for the LED
        // to stay on for 1000 ms and off for 2000 ms.
        mBuilder.setSmallIcon(R.mipmap.app_bacsy_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_CALL)
                .setLights(0xFFB71C1C, 1000, 2000)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setStyle(bigTextStyle)
                .setDefaults(Notification.DEFAULT_LIGHTS);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Sound is set only if the account enables it and the device has a default notification
        // tone; otherwise null leaves the post silent on versions before O.
        if(userResponse.getNotificationRingtone() > 0 && alarmSound != null) {
            mBuilder.setSound(alarmSound);
        } else {
            mBuilder.setSound(null);
        }
        if(userResponse.getNotificationVibrate() > 0) {
            // Durations in milliseconds alternate between off and on: wait 100, vibrate 250, pause
            // 100, vibrate 500.
            mBuilder.setVibrate(new long[]{100, 250, 100, 500});
        } else {
            mBuilder.setVibrate(null);
        }
        // The channel choice mirrors the two flags: ring and vibrate first, then ring only, then
        // vibrate only, else silent. For example, ringtone 1 with vibrate 0 fails the first test
        // and passes the second, which selects the chat_c channel.
        if(initAllChannels(notificationManager)) {
            if (userResponse.getNotificationRingtone() > 0 && userResponse.getNotificationVibrate() > 0)
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notify_chanel_chat_rc_id));
            else if(userResponse.getNotificationRingtone() > 0)
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notify_chanel_chat_c_id));
            else if(userResponse.getNotificationVibrate() > 0)
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notify_chanel_chat_r_id));
            else
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notify_chanel_chat_s_id));
        }

        notification = mBuilder.build();
        // The screen is woken just before posting, so the notification arrives on a lit screen.
        unlockScreen(3000);
        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(nId , notification);
    }

    /**
     * Warning path: the builder setup matches the chat path, but this path uses the default
     * ringtone, routes to the warning channels and holds the screen on for 15 seconds.
     */
    private void showSmallNotification(NotificationCompat.Builder mBuilder, int notifyId, int icon, String title, String message,
                                       String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        UserResponse userResponse = Utils.getAccountDoctorLogin(mContext);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        NotificationManager notificationManager;
        Notification notification;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        mBuilder.setSmallIcon(R.mipmap.app_bacsy_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_CALL)
                .setLights(0xFFB71C1C, 1000, 2000)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setStyle(bigTextStyle)
                .setDefaults(Notification.DEFAULT_LIGHTS);

        // The ringtone is looked up on every call, so a change to the device's default ringtone
        // applies to the next post.
        Uri alarmSound1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if(userResponse.getNotificationRingtone() > 0 && alarmSound1 != null)
            mBuilder.setSound(alarmSound1);
        else
            mBuilder.setSound(null);

        if(userResponse.getNotificationVibrate() > 0) {
            mBuilder.setVibrate(new long[]{100, 250, 100, 500});
        } else {
            mBuilder.setVibrate(null);
        }

        // Uses the same selection order as the chat path, but over the four warning channel ids.
        if(initAllChannels(notificationManager)) {
            if (userResponse.getNotificationRingtone() > 0 && userResponse.getNotificationVibrate() > 0)
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notify_chanel_warnning_rc_id));
            else if(userResponse.getNotificationRingtone() > 0)
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notify_chanel_warnning_c_id));
            else if(userResponse.getNotificationVibrate() > 0)
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notify_chanel_warnning_r_id));
            else
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notify_chanel_warnning_s_id));
        }
        notification = mBuilder.build();


        // Keeps the screen on for 15000 ms, against 3000 ms on the chat path.
        unlockScreen(15000);

        notificationManager.notify(notifyId , notification);
    }

    /**
     * Plays the device's default ringtone once through a Ringtone object created for this call.
     * Any exception, including one from a ringtone that cannot be loaded, is printed and
     * swallowed.
     */
    public void playRingtone() {
        try {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            Ringtone r = RingtoneManager.getRingtone(mContext, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts text of the form yyyy-MM-dd HH:mm:ss, read in the device's default time zone, to
     * epoch milliseconds. A new SimpleDateFormat on each call keeps calls independent, since that
     * class is not thread-safe. Unparseable text yields 0 after the stack trace is printed.
     * Default lenient parsing rolls out-of-range fields over, so hour 25 becomes 01 on the next
     * day, and parse ignores any text after the seconds.
     */
    public static long getTimeMilliSec(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
