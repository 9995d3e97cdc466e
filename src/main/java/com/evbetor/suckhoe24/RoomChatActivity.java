/*
 * Runs a doctor's chat room with one patient. It loads the patient from a JSON intent extra or
 * from the server, pages message history into a RecyclerView, sends new messages through a
 * Retrofit chat call, and receives live messages and typing signals over MQTT. onResume starts a
 * delayed 10-second timer that connects the MQTT client and then subscribes; a successful
 * subscribe stops the timer, and a lost connection restarts it. The flags connecting, subscriping
 * and subscrip keep those async steps from overlapping. Incoming and sent messages go through
 * bindUserMessage, and history pages go through bindViewByData, both of which dedupe by chat
 * message id, sort and hand the list to the adapter.
 */
package com.evbetor.suckhoe24;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Milatro.OutgoingCallActivity;
import com.evbetor.suckhoe24.Apdaters.EndlessRecyclerOnScrollListener;
import com.evbetor.suckhoe24.Apdaters.UserChatMessageAdapter;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.AddChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatMessageByDoctorPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UpdateChatMessageStatus;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.ChatService;
import com.evbetor.suckhoe24lib.tasks.GetChatMessagesByDoctorPatientTask;
import com.evbetor.suckhoe24lib.tasks.GetMyPatientDetailTask;
import com.evbetor.suckhoe24lib.tasks.UpdateChatMessageStatusTask;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.MessageEventBus;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.evbetor.suckhoe24lib.utils.milatro.MilatroUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both the adapter's item click handler and View.OnClickListener, so the two onClick
 * overloads below split item taps from button taps.
 */
public class RoomChatActivity extends AppCompatActivity implements UserChatMessageAdapter.UserChatMessageAdapterOnClickHandler, View.OnClickListener {
    private ImageButton back_title, btnSendMessage, btnCall;
    private TextView toolbar_title;
    private LinearLayout llMsgNotifyActivity;
    private TextView tvMsgNotifyActivity;
    private Button btnRefreshNotifyActivity;
    private RelativeLayout rlAreaEditorNewMsg;
    private SwipeRefreshLayout swipeRefreshListUserChatMessage;

    private RecyclerView rvUserChatMessage;
    private UserChatMessageAdapter userChatMessageAdapter;

    private EditText etMessageEditor;

    private UserResponse mUserResponse;
    private MyPatient mMyPatient;

    private ChatService chatService;

    /**
     * Appended to the MQTT client id in mqttConnect, so two devices chatting in the same
     * doctor-patient pair connect to the broker with different client ids.
     */
    private String deviceId;
    final String serverUri = Constant.onHost("tcp://mqtt.example:1883");
    /**
     * Placeholder values; mqttConnect appends the doctor-patient id, so for id 42 the topic
     * becomes "$client/suckhoe24_doctorpatient_42". pushMessage publishes to that same topic form,
     * so both sides of a pair share one topic.
     */
    String clientId = "suckhoe24_doctorpatient_";
    String subscriptionTopic = "$client/" + clientId;
    MqttAndroidClient mqttAndroidClient;

    /**
     * connecting guards an in-flight connect, subscriping an in-flight subscribe, and subscrip
     * marks a finished subscribe. typing limits how often the typing signal is published.
     */
    boolean connecting = false;
    boolean subscriping = false;
    boolean subscrip = false;
    boolean typing = false;

    /**
     * Set when a check finds no network. When the link comes back, the connect and subscribe steps
     * use it to show the "connecting" and "connected" notices.
     */
    private boolean noInternet = false;
    /**
     * UserIdFocusChat holds the logged-in doctor's id. It is the sender id of outgoing messages
     * and tells the doctor's own messages from the patient's. userId is only copied from it in
     * mqttConnect.
     */
    private int userId, UserIdFocusChat = 0;
    /**
     * rowsCounterMsg is the total row count the server reports for the history. A swipe loads the
     * next page only while the adapter shows fewer items than this.
     */
    private int pageIndexCurr = 1;
    private int rowsCounterMsg = 0;
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Replaced by the intent's "From" extra. The value "Notification" makes the back button
     * restart MainActivity instead of going back.
     */
    private String FromExtra = "NotifyActivity";
    /**
     * True while an addChatMessage request is in flight, so repeated taps or IME actions don't
     * send the same text twice.
     */
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_chat);
        // Registration needs the @Subscribe method below and is undone in onDestroy.
        eventBus.register(this);

        this.deviceId = Utils.getDeviceId(this);
        // If no device id is available, a random UUID is used, which differs on every creation of
        // the activity.
        if (this.deviceId.isEmpty()) {
            this.deviceId = UUID.randomUUID().toString();
        }

        Intent intent = getIntent();
        // The patient arrives as Gson JSON. If it is absent or empty, mMyPatient stays null and
        // loadPatient in onResume asks the server for it.
        if (intent.hasExtra("MyPatient")) {
            String myPatientJson = intent.getStringExtra("MyPatient");
            if (myPatientJson != null && myPatientJson.length() > 0) {
                mMyPatient = new Gson().fromJson(myPatientJson, MyPatient.class);
            }
        }

        if (intent.hasExtra("From")) {
            FromExtra = intent.getStringExtra("From");
        }

        chatService = APIService.getChatService(this);
        this.mUserResponse = Utils.getAccountDoctorLogin(this);
        // The doctor's own id, read once here and used by the send, status update and history
        // requests.
        UserIdFocusChat = mUserResponse.getUserId();

        // initUI must run first, because initOnListenView attaches listeners to the views it looks
        // up.
        this.initUI();
        this.initOnListenView();
    }

    private void refreshView() {
        // The chat is shown when the patient has a user id or a doctor-patient link. Otherwise a
        // notice bar replaces the editor and the message list.
        if (this.mMyPatient != null && (this.mMyPatient.getUserId() > 0 || this.mMyPatient.getDoctorPatient() > 0)) {
            // Update UI
            toolbar_title.setText(this.mMyPatient.getFullname());
            this.rlAreaEditorNewMsg.setVisibility(View.VISIBLE);
            this.swipeRefreshListUserChatMessage.setVisibility(View.VISIBLE);

            // Resets paging so the history reloads from the first page, replacing what the adapter
            // held.
            this.pageIndexCurr = 1;
            this.refreshMessage(1);

            // Remember which patient is currently being chatted with
            if (this.mMyPatient != null) {
                // Records the patient's user id under this preference key while the room is open.
                // onPause and onDestroy write 0 back.
                PreferenceUtility.writeInteger(this, "SK24_DOCTOR_KEY_CACHE_MYPATIENT_CHATING", this.mMyPatient.getUserId());
            } else {
                PreferenceUtility.writeInteger(this, "SK24_DOCTOR_KEY_CACHE_MYPATIENT_CHATING", 0);
            }
        } else {
            this.llMsgNotifyActivity.setVisibility(View.VISIBLE);
            this.tvMsgNotifyActivity.setText("Không tìm thấy thông tin");
            this.rlAreaEditorNewMsg.setVisibility(View.GONE);
            this.swipeRefreshListUserChatMessage.setVisibility(View.GONE);
        }

    }

    /**
     * Created when the activity is constructed, so it runs posted work on the UI thread. The
     * Timer's background thread posts its checks here so they can touch views.
     */
    final Handler handler = new Handler();
    TimerTask mTimerTask;
    Timer timer;

    /**
     * Asks the server for the detail of this doctor-patient pair. A reply with status 1 and data
     * replaces mMyPatient. Either way refreshView runs, and it runs at once on the existing data
     * when offline.
     */
    private void getMyPatientDetail() {
        try {
            if (Utils.checkNetworkEnable(this)) {
                GetMyPatientDetail getMyPatientDetail = new GetMyPatientDetail();
                getMyPatientDetail.setDoctorUserId(this.mUserResponse.getUserId());
                getMyPatientDetail.setPatientUserId(this.mMyPatient.getUserId());

                new GetMyPatientDetailTask(this, getMyPatientDetail) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<MyPatient> result) {
                        super.taskPostExcute(result);

                        if (result != null && result.getStatus() == 1 && result.getData() != null) {
                            mMyPatient = result.getData();
                        }

                        refreshView();
                    }
                }.execute();
            } else {
                this.refreshView();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set when onStop or back disconnects MQTT, so a pending delayed start in doTimerTask doesn't
     * schedule the reconnect timer. onResume clears it.
     */
    boolean disconnect_onstop = false;
    CountDownTimer startDelay;

    /**
     * Waits 1.5 s (the ticks do nothing), then starts a Timer that fires at once and then every 10
     * s until stopTask. Each run posts to the UI thread: it connects when there is no connected
     * client, otherwise it subscribes; offline it shows the notice bar.
     */
    public void doTimerTask() {
        Log.e("doTimerTask", "NotifyDetailActivity..................");

        startDelay = new CountDownTimer(1500L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The null check stops a second timer when doTimerTask is called again, for
                // example from connectionLost while the onResume timer still runs. stopTask clears
                // the field so a later call can schedule again.
                if ((mTimerTask == null) && !disconnect_onstop) {
                    Log.e("doTimerTask", "NotifyDetailActivity.......RUN...........");
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Check the MQTT connection on the main thread
                            handler.post(new Runnable() {
                                public void run() {
                                    try {
                                        Log.e("doTimerTask", "doTimerTask............................");
                                        if (Utils.checkNetworkEnable(RoomChatActivity.this)) {
                                            Log.e("MQTT", "1: ");

                                            // An existing but disconnected client is rebuilt by
                                            // mqttConnect rather than reconnected.
                                            if(mqttAndroidClient == null || mqttAndroidClient.getClientId().isEmpty() || !mqttAndroidClient.isConnected()){
                                                Log.e("MQTT", "2: ");

                                                mqttConnect();
                                            } else{
                                                Log.e("MQTT", "3: ");

                                                subscribeToTopic();
                                            }


                                        } else {
                                            // The offline bar is set up only when not already
                                            // visible, so repeated ticks don't redo it.
                                            noInternet = true;
                                            if (llMsgNotifyActivity.getVisibility() != View.VISIBLE) {
                                                llMsgNotifyActivity.setVisibility(View.VISIBLE);
                                                tvMsgNotifyActivity.setText("Không có kết nối Internet");
                                                tvMsgNotifyActivity.setTextColor(Color.parseColor("#FFFFFF"));
                                                tvMsgNotifyActivity.setBackgroundColor(Color.parseColor("#EC6E44"));
                                                btnRefreshNotifyActivity.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    };

                    timer = new Timer();
                    // Delay 0 and period 10000 ms: the first check runs right after the 1.5 s
                    // start delay.
                    timer.schedule(mTimerTask, 0, 10000);
                }
            }
        }.start();
    }

    /**
     * Cancels the pending start delay, the timer and its task. It nulls both references so the
     * mTimerTask check in doTimerTask lets a new timer start later.
     */
    public void stopTask() {
        Log.e("stopTask", "NotifyDetailActivity..................");

        try {
            if (startDelay != null) {
                startDelay.cancel();
            }

            if (timer != null) {
                timer.cancel();
                timer.purge();
            }

            if (mTimerTask != null) {
                mTimerTask.cancel();
            }

            timer = null;
            mTimerTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only with network, when no connect is in flight, and when the patient has a
     * doctor-patient id. The topic and client id are rebuilt from that id before a new client is
     * made. Automatic reconnect is off, so the 10-second timer is what retries.
     */
    public void mqttConnect() {
        try {
            if (Utils.checkNetworkEnable(this) && !connecting) {
                this.userId = this.UserIdFocusChat;

                if (this.mMyPatient != null && this.mMyPatient.getDoctorPatient() > 0) {
                    if (mqttAndroidClient == null || mqttAndroidClient.getClientId().isEmpty() || !mqttAndroidClient.isConnected()) {
                        this.connecting = true;

                        this.clientId = "suckhoe24_doctorpatient_" + this.mMyPatient.getDoctorPatient();
                        subscriptionTopic = "$client/" + clientId;

                        // The old client's resources are released before the field is replaced, so
                        // its callback and service binding don't outlive it.
                        if (mqttAndroidClient != null) {
                            mqttAndroidClient.unregisterResources();
                            mqttAndroidClient.close();
                        }

                        mqttAndroidClient = new MqttAndroidClient(this.getApplicationContext(), this.serverUri, clientId + "/" + deviceId, new MemoryPersistence());

                        mqttAndroidClient.setCallback(null);
                        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
                            @Override
                            public void connectComplete(boolean reconnect, String serverURI) {
                                Log.e("MQTT", "reconnect: " + reconnect);
                                Log.e("MQTT", "connectComplete: " + clientId);
                                // connecting is cleared here and in onSuccess, onFailure and
                                // connectionLost, so each way a connect attempt ends lets the
                                // timer try again.
                                connecting = false;
                            }

                            @Override
                            public void connectionLost(Throwable cause) {
                                Log.e("MQTT", "connectionLost");
                                // Restarts the reconnect timer and clears subscrip, so the next
                                // tick after reconnecting subscribes again.
                                doTimerTask();
                                connecting = false;
                                subscrip = false;
                            }

                            @Override
                            public void messageArrived(String topic, MqttMessage message) throws Exception {
                                Log.e("MQTT messageArrived", message.toString());
                                messageArrivedMQTT(topic, message);
                            }

                            @Override
                            public void deliveryComplete(IMqttDeliveryToken token) {
                                Log.e("MQTT", "deliveryComplete");
                            }
                        });

                        // Connection options
                        MqttConnectOptions options = new MqttConnectOptions();
                        options.setAutomaticReconnect(false);
                        // With a clean session the broker keeps no subscription between
                        // connections, which is why a successful connect calls subscribeToTopic.
                        options.setCleanSession(true);
                        options.setKeepAliveInterval(60);
                        options.setConnectionTimeout(30);

                        try {
                            // Only after an offline period does the bar switch to the "connecting"
                            // notice.
                            if (noInternet) {
                                llMsgNotifyActivity.setVisibility(View.VISIBLE);
                                tvMsgNotifyActivity.setText("Đang kết nối");
                                tvMsgNotifyActivity.setTextColor(Color.parseColor("#FFFFFF"));
                                tvMsgNotifyActivity.setBackgroundColor(Color.parseColor("#37B34A"));
                                btnRefreshNotifyActivity.setVisibility(View.GONE);
                            }

                            mqttAndroidClient.connect(options, null, new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken asyncActionToken) {
                                    connecting = false;
                                    Log.e("MQTT", "Connection onSuccess");

                                    // While disconnected, up to 100 publishes are buffered in
                                    // memory only, and the oldest are not dropped when the buffer
                                    // is full.
                                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                                    disconnectedBufferOptions.setBufferEnabled(true);
                                    disconnectedBufferOptions.setBufferSize(100);
                                    disconnectedBufferOptions.setPersistBuffer(false);
                                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                                    mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                                    subscribeToTopic();
                                }

                                @Override
                                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                    Log.e("MQTT", "Connection onFailure");
                                    subscrip = false;
                                    connecting = false;
                                }
                            });
                        } catch (MqttException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The payload is parsed as UserChatMessage JSON. A parse failure leaves an empty object whose
     * id is not above 0, so the check below drops it.
     */
    private void messageArrivedMQTT(String topic, MqttMessage message) {
        Log.e("MQTT", "messageArrivedMQTT--------------" + topic + "--------------------");
        UserChatMessage userChatMessage = new UserChatMessage();
        try {
            if (message != null) {
                userChatMessage = new Gson().fromJson(message.toString(), UserChatMessage.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only messages for the open doctor-patient pair are bound. The doctor's own echo uses
        // type 1, which clears the editor; anything from the other side uses type 3. For example,
        // a patient message with id 57 on this pair triggers the status update in bindUserMessage.
        if (userChatMessage != null && userChatMessage.getChatMessageId() > 0 && userChatMessage.getDoctorPatientId() == mMyPatient.getDoctorPatient()) {
            this.bindUserMessage(userChatMessage, (userChatMessage.getSendUserId() == this.UserIdFocusChat) ? 1 : 3);
        }
    }

    /**
     * Subscribes at QoS 0 only when no subscribe is in flight and none has succeeded. Success
     * marks subscrip and stops the reconnect timer; failure clears both flags so the next tick
     * retries.
     */
    public void subscribeToTopic() {
        try {
            if ((!this.subscriping) && !this.subscrip) {
                this.subscriping = true;
                mqttAndroidClient.subscribe(this.subscriptionTopic, 0, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.e("MQTT", "Subscribe onSuccess");
                        subscriping = false;
                        subscrip = true;

                        // After an offline period, the "connected" notice shows for 3 s, then the
                        // bar is hidden and its colours restored.
                        if (noInternet) {
                            llMsgNotifyActivity.setVisibility(View.VISIBLE);
                            tvMsgNotifyActivity.setText("Đã kết nối");
                            tvMsgNotifyActivity.setTextColor(Color.parseColor("#FFFFFF"));
                            tvMsgNotifyActivity.setBackgroundColor(Color.parseColor("#37B34A"));

                            CountDownTimer countDownTimer = new CountDownTimer(3000L, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    noInternet = false;
                                    llMsgNotifyActivity.setVisibility(View.GONE);
                                    tvMsgNotifyActivity.setTextColor(Color.parseColor("#000000"));
                                    tvMsgNotifyActivity.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }.start();


                            btnRefreshNotifyActivity.setVisibility(View.GONE);
                        }

                        // With a live subscription the 10-second check timer is no longer needed;
                        // connectionLost starts it again.
                        stopTask();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.e("MQTT", "Subscribe onFailure");
                        subscriping = false;
                        subscrip = false;
                    }
                });
            }

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
        }
    }

    /**
     * Drops messages without an id above 0, and the doctor's own typing signal, which comes back
     * on the shared topic. Otherwise it adds the message unless its id is already listed, sorts by
     * UserChatMessage's natural order and scrolls to the end.
     */
    private void bindUserMessage(UserChatMessage userChatMessage, int type) {
        try {
            if (userChatMessage != null && userChatMessage.getChatMessageId() > 0 && (userChatMessage.getSendUserId() != this.UserIdFocusChat || userChatMessage.getChatMessageType() != 1)) {

                // The adapter may not exist yet if a live message or send reply arrives before the
                // first history page is bound.
                if (userChatMessageAdapter == null) {
                    userChatMessageAdapter = new UserChatMessageAdapter(this, this.mMyPatient, this.mUserResponse.getUserId(), this);
                    rvUserChatMessage.setAdapter(userChatMessageAdapter);
                }

                if (userChatMessageAdapter != null) {
                    List<UserChatMessage> userChatMessageList = userChatMessageAdapter.getlUserChatMessage();
                    if (userChatMessageList == null) {
                        userChatMessageList = new ArrayList<>();
                    }

                    // Before a new message is added, every entry of chat message type 1 (the
                    // typing entries) is removed. Only the newest typing signal can stay, and a
                    // real message replaces it.
                    if (!this.containsChatMessageId(userChatMessageList, userChatMessage.getChatMessageId())) {
                        userChatMessageList = this.removeUserChatMessageTyping(userChatMessageList);
                        userChatMessageList.add(userChatMessage);
                    }

                    // The list is sorted and reset even when the id was already present.
                    Collections.sort(userChatMessageList);
                    userChatMessageAdapter.setlUserChatMessage(userChatMessageList);
                    rvUserChatMessage.scrollToPosition(userChatMessageList.size() - 1);
                    userChatMessageAdapter.notifyDataSetChanged();

                    try {
                        // A typing entry is removed again after 15 s, matching the 15 s the sender
                        // waits before it signals again.
                        if (userChatMessage.getChatMessageType() == 1) {
                            // Remove the typing indicator after a while
                            CountDownTimer countDownTimer = new CountDownTimer(15000L, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    List<UserChatMessage> lUserChatMessage = new ArrayList<>();
                                    lUserChatMessage = userChatMessageAdapter.getlUserChatMessage();
                                    if (lUserChatMessage != null && lUserChatMessage.size() > 0) {
                                        lUserChatMessage = removeUserChatMessageTyping(lUserChatMessage);
                                        // If removing the typing entries empties the list, the
                                        // adapter is not refreshed here.
                                        if (lUserChatMessage.size() > 0) {
                                            Collections.sort(lUserChatMessage);
                                            userChatMessageAdapter.setlUserChatMessage(lUserChatMessage);
                                            rvUserChatMessage.scrollToPosition(lUserChatMessage.size() - 1);
                                            userChatMessageAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                            }.start();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // Type 1 means the doctor's own message was accepted, so the editor is
                    // cleared. Type 3 asks the server to move this pair's messages for the doctor
                    // from status id 1 to 3; the reply is ignored.
                    if (type == 1) {
                        etMessageEditor.setText("");
                    } else if (type == 3) {
                        if (Utils.checkNetworkEnable(this)) {
                            UpdateChatMessageStatus updateChatMessageStatus = new UpdateChatMessageStatus();
                            updateChatMessageStatus.setDoctorPatientId(this.mMyPatient.getDoctorPatient());
                            updateChatMessageStatus.setUserId(UserIdFocusChat);
                            updateChatMessageStatus.setFromUserChatMessageStatusId(1);
                            updateChatMessageStatus.setToUserChatMessageStatusId(3);

                            new UpdateChatMessageStatusTask(this, updateChatMessageStatus) {

                                @Override
                                protected void taskPreExcute() {

                                }

                                @Override
                                protected void taskPostExcute(APIResponse<String> result) {
                                    super.taskPostExcute(result);

                                }
                            }.execute();
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every type 1 entry in place through the iterator, which avoids a
     * ConcurrentModificationException. The same list object is returned, so callers and the
     * adapter share it.
     */
    public List<UserChatMessage> removeUserChatMessageTyping(List<UserChatMessage> userChatMessageList) {
        try {
            for (Iterator<UserChatMessage> iterator = userChatMessageList.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getChatMessageType() == 1) {
                    iterator.remove();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return userChatMessageList;
    }

    /**
     * UI
     */
    private void initUI() {
        this.back_title = (ImageButton) findViewById(R.id.back_title);
        this.toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        this.llMsgNotifyActivity = (LinearLayout) findViewById(R.id.llMsgNotifyActivity);
        this.tvMsgNotifyActivity = (TextView) findViewById(R.id.tvMsgNotifyActivity);
        this.btnRefreshNotifyActivity = (Button) findViewById(R.id.btnRefreshNotifyActivity);
        this.rlAreaEditorNewMsg = (RelativeLayout) findViewById(R.id.rlAreaEditorNewMsg);
        this.swipeRefreshListUserChatMessage = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshListUserChatMessage);
        this.rvUserChatMessage = (RecyclerView) findViewById(R.id.rvUserChatMessage);
        this.etMessageEditor = (EditText) findViewById(R.id.etMessageEditor);
        this.btnSendMessage = (ImageButton) findViewById(R.id.btnSendMessage);
        this.btnCall = (ImageButton) findViewById(R.id.btnCall);

        // Vertical, not reversed: the newest message is the last position, which is why the scroll
        // calls here use size - 1.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.rvUserChatMessage.setLayoutManager(linearLayoutManager);
        this.rvUserChatMessage.setHasFixedSize(true);

        // onLoadMore only resets the loading flag. Older pages are loaded through the swipe
        // refresh below, not by scrolling.
        mScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                mScrollListener.setLoading(false);
            }
        };
        this.rvUserChatMessage.addOnScrollListener(mScrollListener);

        this.rvUserChatMessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom, as when the soft keyboard opens, scrolls to the last message
                // after 100 ms, once the new layout has settled.
                if (bottom < oldBottom) {
                    rvUserChatMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (userChatMessageAdapter != null) {
                                List<UserChatMessage> lUserChatMessage = userChatMessageAdapter.getlUserChatMessage();
                                if (lUserChatMessage != null && lUserChatMessage.size() > 0) {
                                    rvUserChatMessage.scrollToPosition(lUserChatMessage.size() - 1);
                                }
                            }
                        }
                    }, 100);
                }
            }
        });


        this.swipeRefreshListUserChatMessage.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // With server total 45 and 20 items shown, page 2 is requested. With the
                        // total still 0, page 1 is reloaded. The spinner stops at once instead of
                        // waiting for the request.
                        if (swipeRefreshListUserChatMessage != null && swipeRefreshListUserChatMessage.isRefreshing()) {
                            if (userChatMessageAdapter != null && userChatMessageAdapter.getItemCount() < rowsCounterMsg) {
                                pageIndexCurr = pageIndexCurr + 1;
                                refreshMessage(pageIndexCurr);
                            } else if (rowsCounterMsg == 0) {
                                pageIndexCurr = 1;
                                refreshMessage(pageIndexCurr);
                            }

                            swipeRefreshListUserChatMessage.setRefreshing(false);
                        }
                    }
                }
        );

    }

    private void initOnListenView() {
        this.back_title.setOnClickListener(this);
        this.btnRefreshNotifyActivity.setOnClickListener(this);
        this.etMessageEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
                // A typing signal is published on the first non-blank keystroke. The typing flag
                // then blocks more signals for 15 s, or until sentMessage clears it.
                String msg = etMessageEditor.getText().toString().trim();
                if (!msg.isEmpty() && !typing) {
                    typing = true;

                    UserChatMessage userChatMessage_typing = new UserChatMessage();
                    // The placeholder id Integer.MAX_VALUE passes the id check in the receiver's
                    // bindUserMessage. Chat message type 1 marks the entry as a typing signal.
                    userChatMessage_typing.setChatMessageId(Integer.MAX_VALUE);
                    userChatMessage_typing.setDoctorPatientId(mMyPatient.getDoctorPatient());
                    userChatMessage_typing.setReceiveUserId(mMyPatient.getUserId());
                    userChatMessage_typing.setReceiveUserName(mMyPatient.getFullname());
                    userChatMessage_typing.setSendUserId(mUserResponse.getUserId());
                    userChatMessage_typing.setSendUserName(mUserResponse.getFullname());
                    userChatMessage_typing.setChatMessageType(1);
                    userChatMessage_typing.setUserId(mUserResponse.getUserId());

                    String msgSent = new Gson().toJson(userChatMessage_typing);
                    Log.e("onTextChanged 1", "TextView: " + msgSent + "\n\n" + typing);
                    // The doctor-patient id is used as the topic suffix. pushMessage drops the
                    // signal while no subscription is active.
                    pushMessage(mMyPatient.getDoctorPatient(), msgSent);


                    CountDownTimer countDownTimer = new CountDownTimer(15000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            Log.e("onTextChanged 2", "TextView: " + msgSent + "\n\n" + typing);
                            typing = false;
                        }

                    }.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // IME_ACTION_DONE sends the trimmed text if there is any, and returns true even for blank
        // text, which consumes the action. Other actions are left to the system.
        this.etMessageEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                String msg = v.getText().toString();
                if (msg != null && msg.length() > 0) {
                    msg = msg.trim();
                }

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (msg.length() > 0) {
                        sentMessage(msg);
                    }
                    handled = true;
                }

                return handled;
            }
        });

        this.etMessageEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus, scrolls to the last item so the newest message stays in view above the
                // keyboard.
                if (hasFocus) {
                    RecyclerView.Adapter adapter = rvUserChatMessage.getAdapter();
                    if (adapter != null && adapter.getItemCount() > 0) {
                        rvUserChatMessage.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        });

        this.btnSendMessage.setOnClickListener(this);
        this.btnCall.setOnClickListener(this);
    }

    /**
     * Ignores blank text and calls made while a send is in flight. Clearing typing lets the next
     * keystroke signal again. A reply with status 1 goes to bindUserMessage as type 1, which
     * clears the editor; other replies, HTTP errors and failures show a toast.
     */
    private void sentMessage(String msg) {
        try {
            if (msg != null && msg.length() > 0 && !this.sending) {
                typing = false;
                if (Utils.checkNetworkEnable(this)) {
                    this.sending = true;
                    AddChatMessage mAddChatMessage = new AddChatMessage();
                    mAddChatMessage.setSendUserId(UserIdFocusChat);
                    mAddChatMessage.setReceiveUserId(this.mMyPatient.getUserId());
                    mAddChatMessage.setDoctorPatientId(this.mMyPatient.getDoctorPatient());
                    mAddChatMessage.setMessageContent(msg);

                    APIRequest<AddChatMessage> apiRequest = new APIRequest<>(this);
                    apiRequest.setData(mAddChatMessage);

                    // enqueue runs the request in the background. Retrofit on Android delivers the
                    // callbacks on the main thread, so they may touch views.
                    Call<APIResponse<UserChatMessage>> callback = chatService.addChatMessage(apiRequest);
                    callback.enqueue(new Callback<APIResponse<UserChatMessage>>() {
                        @Override
                        public void onResponse(Call<APIResponse<UserChatMessage>> call, Response<APIResponse<UserChatMessage>> response) {
                            try {
                                if (response.isSuccessful()) {
                                    APIResponse<UserChatMessage> result = response.body();
                                    if (result != null && result.getStatus() == 1) {
                                        bindUserMessage(result.getData(), 1);
                                    } else {
                                        Toast.makeText(RoomChatActivity.this,
                                                RoomChatActivity.this.getString(R.string.not_sent_smg),
                                                Toast.LENGTH_SHORT).
                                                show();
                                    }
                                } else {
                                    Toast.makeText(RoomChatActivity.this,
                                            RoomChatActivity.this.getString(R.string.not_sent_smg),
                                            Toast.LENGTH_SHORT).
                                            show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // The finally block resets sending after every response, including
                                // ones that throw during binding.
                                sending = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<UserChatMessage>> call, Throwable t) {
                            sending = false;
                            Toast.makeText(RoomChatActivity.this,
                                    RoomChatActivity.this.getString(R.string.not_sent_smg),
                                    Toast.LENGTH_SHORT).
                                    show();
                        }
                    });
                } else {
                    // Offline, only a toast is shown; sending was never set.
                    Toast.makeText(this,
                            this.getString(R.string.not_connect_internet),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes at QoS 0, not retained, and only after a subscribe has succeeded. The topic uses
     * the same form as subscriptionTopic, so the sender also receives its own publish, which
     * bindUserMessage filters for typing signals.
     */
    public void pushMessage(int receiveUserId, String msg) {
        try {
            if (!msg.isEmpty() && receiveUserId > 0 && mqttAndroidClient != null && subscrip) {
                String topic_receive = "$client/suckhoe24_doctorpatient_" + receiveUserId;
                byte[] encodedPayload;
                // String.getBytes uses the platform default charset, which is UTF-8 on Android.
                encodedPayload = msg.getBytes();

                Log.e("pushMessage", "pushMessage \n" + "Topic: " + topic_receive + "\nPayload: " + msg);
                mqttAndroidClient.publish(topic_receive, encodedPayload, 0, false);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // Load data
    private void refreshMessage(int pageIndex) {
        // Online, it requests one page of history for the doctor and pair, with pair id 0 when no
        // patient is loaded, and passes the page number to bindViewByData. Offline, it shows the
        // notice bar and adds a toast only for older pages.
        try {
            if (Utils.checkNetworkEnable(this)) {
                noInternet = false;
                if (UserIdFocusChat > 0 && pageIndex >= 1) {
                    llMsgNotifyActivity.setVisibility(View.GONE);

                    GetChatMessageByDoctorPatient getChatMessageByDoctorPatient = new GetChatMessageByDoctorPatient();
                    getChatMessageByDoctorPatient.setUserId(UserIdFocusChat);
                    getChatMessageByDoctorPatient.setDoctorPatientId(0);
                    if (this.mMyPatient != null) {
                        getChatMessageByDoctorPatient.setDoctorPatientId(this.mMyPatient.getDoctorPatient());
                    }

                    getChatMessageByDoctorPatient.setPageIndex(pageIndex);
                    new GetChatMessagesByDoctorPatientTask(this, getChatMessageByDoctorPatient) {

                        @Override
                        protected void taskPreExcute() {
                        }

                        @Override
                        protected void taskPostExcute(APIResponse<List<UserChatMessage>> result) {
                            super.taskPostExcute(result);
                            bindViewByData(result, pageIndex);
                        }
                    }.execute();
                }
            } else {
                noInternet = true;
                llMsgNotifyActivity.setVisibility(View.VISIBLE);
                tvMsgNotifyActivity.setText(getString(R.string.not_connect_internet));
                tvMsgNotifyActivity.setTextColor(Color.parseColor("#FFFFFF"));
                tvMsgNotifyActivity.setBackgroundColor(Color.parseColor("#EC6E44"));
                btnRefreshNotifyActivity.setVisibility(View.GONE);

                if (pageIndex != 1) {
                    Toast.makeText(this, getString(R.string.not_connect_internet), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Update UI by data
    private void bindViewByData(APIResponse<List<UserChatMessage>> result, int pageIndex) {
        // Page 1 starts from an empty list, replacing what was shown. Later pages start from the
        // adapter's current list. Server items are read from last to first, skipping ids not above
        // 0 and ids already shown, then merged and sorted.
        try {
            if (userChatMessageAdapter == null) {
                userChatMessageAdapter = new UserChatMessageAdapter(this, this.mMyPatient, this.mUserResponse.getUserId(), this);
                rvUserChatMessage.setAdapter(userChatMessageAdapter);
            }

            if (result != null && result.getStatus() == 1) {
                // rowsCounterMsg is updated only from a status 1 reply; the swipe handler compares
                // the adapter count with it.
                this.rowsCounterMsg = result.getRowsCounter();
                List<UserChatMessage> userChatMessageList = new ArrayList<>();
                if (pageIndex > 1) {
                    userChatMessageList = userChatMessageAdapter.getlUserChatMessage();
                }

                List<UserChatMessage> userChatMessageListResult = new ArrayList<>();
                List<UserChatMessage> userChatMessageList_ = result.getData();
                if (userChatMessageList_ != null && userChatMessageList_.size() > 0) {
                    for (int index = userChatMessageList_.size() - 1; index > -1; index--) {
                        if (userChatMessageList_.get(index).getChatMessageId() > 0) {
                            if (!this.containsChatMessageId(userChatMessageList, userChatMessageList_.get(index).getChatMessageId())) {
                                userChatMessageListResult.add(userChatMessageList_.get(index));
                            }
                        }
                    }
                }

                userChatMessageList = this.mergerUserChatMessageList(userChatMessageList, userChatMessageListResult);
                Collections.sort(userChatMessageList);
                userChatMessageAdapter.setlUserChatMessage(userChatMessageList);
                // Only the first page scrolls to the newest message. Older pages keep the current
                // position.
                if (pageIndex == 1) {
                    rvUserChatMessage.scrollToPosition(userChatMessageListResult.size() - 1);
                }
                userChatMessageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A linear scan by chat message id, used by both binders to skip duplicates.
     */
    private boolean containsChatMessageId(List<UserChatMessage> lUserChatMessages, int chatMessageId) {
        boolean containsUserId = false;
        for (UserChatMessage userChatMessage : lUserChatMessages) {
            if (userChatMessage.getChatMessageId() == chatMessageId) {
                containsUserId = true;
                break;
            }
        }

        return containsUserId;
    }

    /**
     * An empty current list returns the new list itself. A non-empty one returns a fresh list with
     * the new items first. The callers sort afterwards, so this order does not set the display
     * order.
     */
    private List<UserChatMessage> mergerUserChatMessageList(List<UserChatMessage> currUserChatMessageList, List<UserChatMessage> newUserChatMessageList) {
        try {
            if (currUserChatMessageList != null && currUserChatMessageList.size() == 0) return newUserChatMessageList;
            else if (currUserChatMessageList != null && currUserChatMessageList.size() > 0) {
                List<UserChatMessage> mgUserChatMessageList = new ArrayList<>();
                mgUserChatMessageList.addAll(newUserChatMessageList);
                mgUserChatMessageList.addAll(currUserChatMessageList);

                return mgUserChatMessageList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currUserChatMessageList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus<UserChatMessage> msgUserChatMessage) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the flag set by onStop or back, so the delayed timer start may schedule the
        // reconnect checks again.
        this.disconnect_onstop = false;
        this.doTimerTask();
        this.loadPatient();
    }

    /**
     * A patient with a doctor-patient link is shown at once. Otherwise the detail is fetched
     * first, and refreshView runs when it returns.
     */
    private void loadPatient() {
        if (this.mMyPatient != null && this.mMyPatient.getDoctorPatient() > 0) {
            this.refreshView();
        } else {
            getMyPatientDetail();
        }
    }

    /**
     * Assigned in initUI; its onLoadMore reads this field to reset the loading flag.
     */
    private EndlessRecyclerOnScrollListener mScrollListener = null;

    @Override
    protected void onPause() {
        super.onPause();
        // Only the timer stops here. The MQTT connection stays until onStop or back disconnects
        // it.
        stopTask();
        PreferenceUtility.writeInteger(this, "SK24_DOCTOR_KEY_CACHE_MYPATIENT_CHATING", 0);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registration, clears the chatting-patient key, stops the timer and
        // releases the MQTT client's resources.
        super.onDestroy();
        if (this.eventBus != null)
            this.eventBus.unregister(this);
        PreferenceUtility.writeInteger(this, "SK24_DOCTOR_KEY_CACHE_MYPATIENT_CHATING", 0);
        stopTask();
        try {
            if (mqttAndroidClient != null) {
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On Listenner Adapter
     */
    @Override
    public void onClick(UserChatMessage userChatMessage, int position) {
        try {
            if (this.rvUserChatMessage != null) {
                RecyclerView.Adapter adapter = this.rvUserChatMessage.getAdapter();
                // Only a tap on the last item scrolls, bringing it fully into view.
                if (adapter != null && adapter.getItemCount() > 0 && adapter.getItemCount() - 1 == position) {
                    Log.d("onClick - MSG", "End User Message Chat");
                    this.rvUserChatMessage.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // Disconnects before leaving and sets disconnect_onstop, so a pending delayed start
            // does not schedule reconnect checks.
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect();
                this.disconnect_onstop = true;
                Log.d("onStopNotifyDetail", "-----------------------disconnect-----------------------------------");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_title:
                    // When opened from a notification, the activity finishes and MainActivity
                    // starts in a cleared task, so back leads to the main screen instead of out of
                    // the app.
                    if (this.FromExtra.equals("Notification")) {
                        this.finish();

                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        onBackPressed();
                    }

                    break;
                case R.id.btnRefreshNotifyActivity:
                    // The retry button reruns the same load as onResume.
                    loadPatient();
                    break;
                case R.id.btnSendMessage:
                    // Only text that is still non-empty after trimming is sent.
                    String msg = this.etMessageEditor.getText().toString();
                    if (msg != null && msg.length() > 0) {
                        msg = msg.trim();
                        if (msg.length() > 0) {
                            this.sentMessage(msg);
                        }
                    }
                    break;
                case R.id.btnCall:
                    callMilatroPatient();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void callMilatroPatient() {
        try {
            // Starts a voice call (is_video_call false) to the patient's user id, passed as a
            // string, only while CommonMilatro.mMilatroClient is connected; otherwise it reports
            // that the session is not connected.
            if (CommonMilatro.mMilatroClient.isConnected()) {
                if (this.mMyPatient != null && this.mMyPatient.getUserId() > 0) {
                    Intent intent = new Intent(this, OutgoingCallActivity.class);
                    intent.putExtra("from", CommonMilatro.mMilatroClient.getUserId());
                    intent.putExtra("to", this.mMyPatient.getUserId() + "");
                    intent.putExtra("name", this.mMyPatient.getFullname() + "");
                    intent.putExtra("is_video_call", false);
                    startActivity(intent);
                }
            } else {
                MilatroUtils.reportMessage(this,  "Milatro session not connected");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Disconnects MQTT whenever the activity leaves the screen, and sets the flag that
            // keeps a pending delayed start from scheduling reconnect checks until onResume.
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect();
                this.disconnect_onstop = true;
                Log.d("onStopNotifyDetail", "-----------------------disconnect-----------------------------------");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
