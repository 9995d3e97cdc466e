/*
 * Receives Firebase Cloud Messaging messages and tokens for the doctor app. onNewToken stores the
 * token under FCM_DEVICE_TOKEN, where CommonMilatro picks it up on its next connection, and
 * announces it by local broadcast. onMessageReceived sends call pushes, marked by a
 * milatroPushNotification key, toward MainActivity; other data payloads are parsed into a chat
 * message or a notification, shown as a system notification when the account's settings allow, and
 * posted on the default EventBus for the rest of the app. The service registers on that bus in
 * onCreate and unregisters in onDestroy.
 */
package com.evbetor.suckhoe24.Services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24.Activity.Common.MailSystemDetailActivity;
import com.evbetor.suckhoe24.Activity.Reminder.ReminderNotifyActivity;
import com.evbetor.suckhoe24.Fragments.NotifyFragment;
import com.evbetor.suckhoe24.MainActivity;
import com.evbetor.suckhoe24.MeasurementResultActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.RoomChatActivity;
import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24.Utils.NotificationUtils;
import com.evbetor.suckhoe24.receivers.IncomingCall;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.objects.milatro.NotificationData;
import com.evbetor.suckhoe24lib.utils.MessageEventBus;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.milatro.call.MilatroCall;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private EventBus eventBus= EventBus.getDefault();
    /**
     * Loaded in onCreate; sendMsg and sendMsgNoti reload it for each message, so changed
     * notification settings apply without restarting the service.
     */
    private UserResponse mUserResponse;
    @Override
    public void onCreate() {
        super.onCreate();
        eventBus.register(this);
        mUserResponse = Utils.getAccountDoctorLogin(getApplicationContext());
    }

    @Override
    public void onNewToken(String s) {
        // The token is read from FirebaseInstanceId and saved before the broadcast, so receivers
        // of registrationComplete find it already stored.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("Refresh FCM Token", "refreshedToken");
        storeRegIdInPref(refreshedToken);
        sendRegistrationToServer(refreshedToken);
        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
    private void sendRegistrationToServer(String refreshedToken) {
        Log.e(TAG, "sendRegistrationToServer");
    }

    private void storeRegIdInPref(String refreshedToken) {
        Log.e(TAG, "FCM_DEVICE_TOKEN stored");
        PreferenceUtility.writeString(getApplicationContext(), "FCM_DEVICE_TOKEN", refreshedToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null)
            return;

        // The notification part and the data part are handled independently, so a message carrying
        // both goes through both paths.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The map's toString text, in the {key=value, ...} form, is what the non-call path
                // later rewrites and parses.
                String data_ = remoteMessage.getData().toString();
                if(data_ != null && data_.length() > 0){
                    // Call pushes are marked by the milatroPushNotification key and carry their
                    // fields as JSON under "data".
                    String pushFromMilatro = remoteMessage.getData().get("milatroPushNotification");
                    // The call push's "data" value is JSON for NotificationData; a missing value
                    // or missing status makes the lines below throw, and the outer catch only logs
                    // it.
                    if(pushFromMilatro != null){
                        Type type = new TypeToken<NotificationData>() {}.getType();
                        String dataMilatroPush = remoteMessage.getData().get("data");
                        NotificationData dataPush = new Gson().fromJson(dataMilatroPush,type);
                        String callStatus = dataPush.getCallStatus();
                        boolean appSate = SucKhoe24BacSyApp.inBackground;
                        Log.e(TAG, "appstate: " + appSate);
                        Log.e(TAG, "callStatus: " + callStatus);
                        // Only a "started" status, compared case-insensitively, is acted on, and
                        // only while SucKhoe24BacSyApp.inBackground is false; other statuses and
                        // background pushes end here.
                        if(callStatus.toLowerCase().equals("started") && !SucKhoe24BacSyApp.inBackground){
                            Log.e(TAG, "FCM Milatro Started");
                            // While a call is already active, the push is dropped after logging,
                            // so no second call screen is opened.
                            if( (CommonMilatro.isInCall) || (IncomingCall.inCalling) ) {
                                Log.e(TAG, "FCM Milatro InCalling");
                                if(CommonMilatro.mMilatroClient.isConnected()){
                                    String callId = dataPush.getCallId();
                                    MilatroCall mMilatroCall = CommonMilatro.mMilatroCallMap.get(callId);
                                }
                                return;
                            } else {
                                Log.e(TAG, "FCM Milatro Open calling");
                                Intent intent = new Intent(this, MainActivity.class);
                                intent.putExtra("PARAM_FROM_PUSH",true);
                                // NEW_TASK is required because the activity is started from a
                                // service context, which has no task of its own.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Rewrites the body and title entries of the map text into quoted JSON
                        // pairs before parsing, e.g. {body={...}, ...} becomes {"body":{...},
                        // ...}.
                        if(data_.contains("body={")){
                            data_ = data_.replace("body={", "\"body\":{");
                        }
                        String strtitle = "title=S\u1ee9c kh\u1ecfe 24";
                        if(data_.contains(strtitle)){
                            data_ = data_.replace(strtitle, "\"title\":\"S\u1ee9c kh\u1ecfe 24\"");
                        }
                        // A payload with no body key makes getString throw a JSONException, which
                        // the outer catch logs, dropping the message.
                        JSONObject jsonObject = new JSONObject(data_);
                        String body= jsonObject.getString("body");
                        if(body != null && body.length() > 0) {
                            // The kind of body is chosen by which id field its JSON text contains:
                            // UserChatMessageId gives a chat message, UserNotificationId a
                            // notification, and anything else is ignored.
                            if (body.contains("UserChatMessageId")) {
                                UserChatMessage userChatMessage = new Gson().fromJson(body, UserChatMessage.class);
                                sendMsg(userChatMessage);
                            } else if(body.contains("UserNotificationId")){
                                final Notification notification= new Gson().fromJson(body, Notification.class);
                                sendMsgNoti(notification);

                            }
                        }
                    }

                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }
    /**
     * Scans every running service and matches on the fully qualified class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus<UserChatMessage> msgUserChatMessage) {

    }
    /**
     * Only the foreground case is handled: the body goes out as a local "pushNotification"
     * broadcast, and in the background nothing is done with it.
     */
    private void handleNotification(String message) {
        if (!Utils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        }
    } 
    private void unlockScreen() {
        try {
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // Requests a wake lock that also turns the screen on; the 3000 ms timeout bounds how
            // long it can be held.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wl.acquire(3000);
            wl.release();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * A system notification is shown only when the account's ReceiveNewMessageNotify is 1, but the
     * EventBus event is posted for every non-null message.
     */
    private void sendMsg( UserChatMessage userChatMessage) {
        if (userChatMessage != null) {
            mUserResponse = Utils.getAccountDoctorLogin(getApplicationContext());
            // Send the new message notification
            if (mUserResponse.getReceiveNewMessageNotify()==1) { 
                Intent intent = new Intent(getApplicationContext(), RoomChatActivity.class);
                MyPatient myPatient = new MyPatient();
                // When the message's user id equals its receiver, the conversation partner is the
                // sender, otherwise the receiver; the intent carries that partner as MyPatient
                // JSON.
                if (userChatMessage.getUserId() == userChatMessage.getReceiveUserId()) {
                    myPatient.setUserId(userChatMessage.getSendUserId());
                    myPatient.setFullname(userChatMessage.getSendUserName());
                } else {
                    myPatient.setUserId(userChatMessage.getReceiveUserId());
                    myPatient.setFullname(userChatMessage.getReceiveUserName());
                }
                intent.putExtra("MyPatient", new Gson().toJson(myPatient));
                intent.putExtra("From", "Notification");
                intent.putExtra("UserChatMessage"
                        , new Gson().toJson(userChatMessage));
                // One id per sender, e.g. sender 42 gives 10042, so every message from that sender
                // uses the same notification id.
                int notifyId = 10000 + userChatMessage.getSendUserId();
                int userId_chating = PreferenceUtility.readInteger(getApplicationContext(), "SK24_DOCTOR_KEY_CACHE_MYPATIENT_CHATING", 0);
                // Skipped when the sender matches the patient cached as currently chatting, e.g. a
                // cached 42 with sender 42 shows nothing.
                if (userId_chating != userChatMessage.getSendUserId()) {
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.showNotificationMessage(notifyId, userChatMessage.getSendUserName() , userChatMessage.getMessageContent(), intent,2001);
                }
            }      
            
            MessageEventBus<UserChatMessage> messageEventBus = new MessageEventBus<>(MessageEventBus.TYPE_MSG_EVENTBUS.NOTIFI_FCM_USERCHATMESSAGE, 1, "", userChatMessage.getUserChatMessageId());
            messageEventBus.setData(userChatMessage);
            eventBus.post(messageEventBus);
        }
    }
    /**
     * Picks one of three branches by notification type and account settings; each uses id
     * UserNotificationId + 10000 (57 gives 10057) and then marks the notification received through
     * NotifyFragment.
     */
    private void sendMsgNoti(Notification notification) {
        if (notification != null && notification.getUserNotificationId()>0) {
            Context mContext=getApplicationContext(); 
            mUserResponse = Utils.getAccountDoctorLogin(mContext);           
            // The checks run in order, so a type 2 notification with warnings turned off falls
            // through to the later branches, matches neither, and shows nothing.
            if (mUserResponse.getReceiveBPWarning() == 1 && notification.getNotificationTypeId() == 2) { //2 = Warning
                NotificationUtils notificationUtils = new NotificationUtils(mContext);
                int notifyId = notification.getUserNotificationId() + 10000;
                Intent intent = new Intent(mContext, MeasurementResultActivity.class);
                intent.putExtra("MeasurementResultId", notification.getObjectId());
                intent.putExtra("UserIdResultView", notification.getSubjectId());
                intent.putExtra("Form", "Notification");
                // The UserNotificationId extra is left out when the status id is 5.
                if (notification.getNotificationStatusId() != 5) {
                    intent.putExtra("UserNotificationId", notification.getUserNotificationId());
                }
                notificationUtils.showNotificationMessage(notifyId, getApplicationContext().getResources().getString(R.string.title_report_red), notification.getNotificationTitle(), intent, 2000);
                NotifyFragment.changeNotificationStatus2Received(mContext, notification);
            } else if ((notification.getNotificationTypeId() == 7 || notification.getNotificationTypeId() == 8 || notification.getNotificationTypeId() == 9) && mUserResponse.getReceiveRemiderWarning() == 1) {
                String notifyCate = notification.getNotificationCategory();
                int notifyId = 0;
                // A category sent with the notification is kept; only a null or empty one is
                // replaced by the title string for its type.
                if (notifyCate == null || notifyCate.isEmpty()) {
                    switch (notification.getNotificationTypeId()) {
                        case 7: {
                            notifyCate = mContext.getResources().getString(R.string.title_notify_remider_loss);
                        }
                        break;
                        case 8: {
                            notifyCate = mContext.getResources().getString(R.string.title_notify_remider_perform);
                        }
                        break;
                        case 9: {
                            notifyCate = mContext.getResources().getString(R.string.title_notify_remider_perform_after_alert);
                        }
                        break;
                    }
                }
                NotificationUtils notificationUtils = new NotificationUtils(mContext);
                notifyId = notification.getUserNotificationId() + 10000;
                Intent intent = new Intent(mContext, ReminderNotifyActivity.class);
                intent.putExtra("Notification", new Gson().toJson(notification));
                intent.putExtra("Title", notifyCate);
                notificationUtils.showNotificationMessage(notifyId, notifyCate, notification.getNotificationTitle(), intent, 2002);
                NotifyFragment.changeNotificationStatus2Received(mContext, notification);
            } else if (notification.getNotificationTypeId() == 3) { //3 = system mail
                // System mail is shown only while the SK24H_MAIL_SYSTEM preference is 1, which is
                // also its value when unset; unlike the other branches, no account field is
                // checked.
                int mail_system_val = PreferenceUtility.readInteger(mContext, "SK24H_MAIL_SYSTEM", 1);
                if (mail_system_val == 1) {
                    int notifyId = 0;
                    notifyId = notification.getUserNotificationId() + 10000;
                    String notifyCate = notification.getNotificationCategory();
                    Intent intent = new Intent(mContext, MailSystemDetailActivity.class);
                    intent.putExtra("From", "Notification");
                    intent.putExtra("SystemNotificationId", notification.getTargetId());
                    intent.putExtra("UserNotificationId", notification.getUserNotificationId());
                    if (notifyCate == null || notifyCate.isEmpty()) {
                        notifyCate = "H\u1ec7 th\u1ed1ng";
                    }
                    NotificationUtils notificationUtils = new NotificationUtils(mContext);
                    notificationUtils.showNotificationMessage(notifyId, notifyCate, notification.getNotificationTitle(), intent, 2002);
                    NotifyFragment.changeNotificationStatus2Received(mContext, notification);
                }
            }

        }
        // Posted after the branches whether or not a notification was shown, with the
        // UserNotificationId passed alongside the data.
        MessageEventBus<Notification> messageEventBus= new MessageEventBus<>(MessageEventBus.TYPE_MSG_EVENTBUS.NOTIFI_FCM_NOTIFICATION, 1, "", notification.getUserNotificationId());
        messageEventBus.setData(notification);
        eventBus.post(messageEventBus);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus drops its reference to the destroyed
        // service.
        eventBus.unregister(this); 
    }
}
