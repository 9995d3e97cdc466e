/*
 * Runs the main screen for a signed-in doctor account. It swaps one of five tab fragments into a
 * container from a bottom navigation bar, and keeps a badge on the second tab showing the count of
 * new conversations. That count is refreshed on every resume and through EventBus messages. It
 * also keeps the account's stored FCM device token in step with the one on the device, retrying
 * while none exists yet. Finally it walks the user through the phone-state, microphone and camera
 * permissions and then the draw-over-apps permission. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.evbetor.suckhoe24;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.evbetor.suckhoe24.Fragments.AccountFragment;
import com.evbetor.suckhoe24.Fragments.HomeFragment;
import com.evbetor.suckhoe24.Fragments.NotificationFragment;
import com.evbetor.suckhoe24.Fragments.PatientFragment;
import com.evbetor.suckhoe24.Fragments.SettingFragment;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNewConversations;
import com.evbetor.suckhoe24lib.objects.apiobjects.NewConversation;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.tasks.GetNewConversationCountTask;
import com.evbetor.suckhoe24lib.tasks.UpdateFCMDeviceTokenTask;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.MessageEventBus;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.milatro.listener.StatusListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Request codes passed to startActivityForResult and requestPermissions and matched again in
     * the result callbacks. The literal codes 1007, 1024 and 1031 are used alongside them in the
     * same way.
     */
    public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 100;
    public static final int REQUEST_PERMISSION_CALL = 101;
    public static final int REQUEST_PERMISSION_CAMERA = 102;
    public static final int REQUEST_PERMISSION_CAMERA_WHEN_ANSWER = 103;

    /**
     * The process-wide default bus. onCreate registers this activity so onMessageEvent receives
     * posts, and onDestroy unregisters it.
     */
    private EventBus eventBus = EventBus.getDefault();
    private BottomNavigationView mBottomNav;
    /**
     * Holds the menu id of the tab now shown, so selectFragment can ignore a repeat selection. It
     * starts at 0, which matches no menu id, so the first selection always goes through.
     */
    private int mSelectedItem;
    private UserResponse mUserResponse;
    private UserService userService;
    /**
     * Set in the update task's pre-execute step and cleared in its post-execute step. While it is
     * set, updateFCMDeviceToken returns at once, so at most one token update request is in flight.
     */
    private boolean waitUpdateToken = false;
    /**
     * Counts the 5-second retries made by checkFCMToken while no FCM token is stored. onCreate
     * resets it to 0, and the "<= 5" test then allows six retries, with the counter running from 1
     * to 6.
     */
    private int numberLoopUpdate = 0;
    private boolean isFromPush;
    private String milatro_AccessToken = "YOUR_MILATRO_ACCESS_TOKEN";
    private String to;
    private final String PREF_NAME = "com.evbetor.suckhoe24";
    private final String IS_TOKEN_REGISTERED = "milatro_is_token_registered";
    private final String TOKEN = "milatro_token";
    private boolean isLoading = false;

    /**
     * Tab taps go through selectFragment first. The listener returns true for the five known ids
     * so the bar marks the item selected, and false for any other id.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            selectFragment(item);
            switch (item.getItemId()) {
                case R.id.nav_bottom_home:
                case R.id.nav_bottom_benhnhan:
                case R.id.nav_bottom_thongbao:
                case R.id.nav_bottom_canhan:
                case R.id.nav_bottom_caidai: {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Builds a new fragment instance on every real tab change and replaces the container's content
     * with it, so tab state is not kept between switches. A null item, or the tab already shown,
     * leaves everything unchanged.
     */
    private void selectFragment(MenuItem item) {
        Fragment frag = null;
        if (item == null || mSelectedItem == item.getItemId())
            return;
        // init corresponding fragment
        mBottomNav.getMenu().findItem(item.getItemId()).setChecked(true);

        switch (item.getItemId()) {
            case R.id.nav_bottom_home: {
                frag = new HomeFragment(getString(R.string.title_home));
                break;
            }
            case R.id.nav_bottom_benhnhan: {
                frag = new PatientFragment("BENHNHAN", "MainActivity");
                break;
            }
            case R.id.nav_bottom_thongbao: {
                frag = new NotificationFragment();
                break;
            }
            case R.id.nav_bottom_canhan: {
                frag = new AccountFragment();
                break;
            }
            case R.id.nav_bottom_caidai: {
                frag = new SettingFragment();
                break;
            }
        }

        // Recorded even when no fragment was built, so an unknown id still becomes the current
        // selection and blocks a repeat call with the same id.
        mSelectedItem = item.getItemId();

        if (frag != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replacing the frag container by new frag
            ft.replace(R.id.container, frag, frag.getTag());
            ft.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService = APIService.getUserService(MainActivity.this);
        // This cached doctor account is what refreshCountNotify and checkFCMToken read later. It
        // is loaded once here and not reloaded afterwards.
        mUserResponse = Utils.getAccountDoctorLogin(MainActivity.this);

        // With no cached doctor account, or no positive id, the cached account is cleared, any live
        // call connection is closed, and the splash screen opens in a fresh task. The clear-task
        // flag removes this activity from the back stack.
        if (mUserResponse == null || mUserResponse.getUserId() <= 0) {
            PreferenceUtility.writeString(MainActivity.this, "KEY_CACHE_BACSY24H_USER_DOCTOR", "");
            if (CommonMilatro.mMilatroClient != null) {
                if (CommonMilatro.mMilatroClient.isConnected()) {
                    CommonMilatro.mMilatroClient.disconnect();
                }
            }
            Intent mIntent = new Intent(MainActivity.this, SplashActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }

        // Set when the activity is started from a push notification. initAndConnectMilatro and the
        // check below both finish the activity in that case.
        isFromPush = getIntent().getBooleanExtra("PARAM_FROM_PUSH", false);

        // The call client is connected before the push check, so even a push launch opens the
        // connection before the activity finishes.
        initAndConnectMilatro();

        if (isFromPush) {
            finish();
        }

        setContentView(R.layout.activity_main);
        eventBus.register(this);
        mBottomNav = findViewById(R.id.navigation);

        // Labels show on every item, not only on the selected one.
        mBottomNav.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNav.getChildAt(0);
        // Adjusts each bar item by position. The item at index 2 gets a 42dp square icon; at a
        // display density of 2.0 that is 84 px, with the float truncated by the int cast. All
        // other items lose the padding on their large label. Index 1 also gets the badge layout
        // that refreshCounter later finds by its id.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            if (i == 2) {
                final View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
                final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
                iconView.setLayoutParams(layoutParams);
            } else {
                BottomNavigationItemView v = (BottomNavigationItemView) menuView.getChildAt(i);
                View activeLabel = v.findViewById(R.id.largeLabel);
                if (activeLabel instanceof TextView) {
                    activeLabel.setPadding(0, 0, 0, 0);
                }

                if (i == 1) {
                    View badge = LayoutInflater.from(this).inflate(R.layout.notification_badge, menuView, false);
                    v.addView(badge);
                }
            }
        }
        mBottomNav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Selecting home here fires the listener, which loads HomeFragment through selectFragment.
        // This works because mSelectedItem is still 0.
        mBottomNav.setSelectedItemId(R.id.nav_bottom_home);
        numberLoopUpdate = 0;
        checkFCMToken();
        showAlertPermissionCall();

        Intent intent = getIntent();
        if (intent.hasExtra("TAB_INDEX")) {
            int tabIndex = intent.getIntExtra("TAB_INDEX", 0);
            // TAB_INDEX is a position in the menu, not an item id. Index 0 is skipped because home
            // is already shown.
            if (tabIndex > 0) {
                MenuItem menuItem = mBottomNav.getMenu().getItem(tabIndex);
                selectFragment(menuItem);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the badge reflects conversations that arrived
        // while the screen was hidden.
        refreshCountNotify();
    }

    /**
     * Looks up the badge view added to item 1 in onCreate and shows the count capped for display.
     * For example, 12 shows "9+", 3 shows "3", and 0 or a negative number hides the badge.
     */
    private void refreshCounter(int pNewCounter) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNav.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            if (i == 1) {
                BottomNavigationItemView v = (BottomNavigationItemView) menuView.getChildAt(i);
                View notificationsbadge = v.findViewById(R.id.notificationsbadge);
                if (notificationsbadge instanceof TextView) {
                    if (pNewCounter > 0) {
                        notificationsbadge.setVisibility(View.VISIBLE);

                        if (pNewCounter > 9) {
                            ((TextView) notificationsbadge).setText("9+");
                        } else {
                            ((TextView) notificationsbadge).setText("" + pNewCounter);
                        }
                    } else {
                        notificationsbadge.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Only asks the server when the network is up and the cached account has a positive id.
     * Otherwise the badge keeps whatever it last showed.
     */
    private void refreshCountNotify() {
        try {
            if (Utils.checkNetworkEnable(this)) {
                if (mUserResponse != null && mUserResponse.getUserId() > 0) {
                    GetNewConversations getNewConversations = new GetNewConversations();
                    getNewConversations.setUserId(mUserResponse.getUserId());
                    getNewConversations.setUserTypeId(mUserResponse.getUserTypeId());
                    new GetNewConversationCountTask(MainActivity.this, getNewConversations) {
                        @Override
                        protected void taskPreExcute() {
                            super.taskPreExcute();
                        }

                        @Override
                        protected void taskPostExcute(APIResponse<List<NewConversation>> result) {
                            super.taskPostExcute(result);
                            // Any failed or empty response gives 0, which hides the badge. On
                            // status 1 the count is the sum of both row counters; for example, a
                            // next-rows counter of 4 and a rows counter of 2 give 6.
                            int counterNewMsg = 0;
                            if (result != null && result.getStatus() == 1) {
                                counterNewMsg = result.getNextRowsCounter() + result.getRowsCounter();
                            }
                            refreshCounter(counterNewMsg);
                        }
                    }.execute();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so it may touch the bar and fragments directly. A patient-tab
     * focus request switches tabs only when that tab is not already shown. A counter message
     * carries the new count in its object id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus<String> messageEventBus) {
        if (messageEventBus == null) return;
        try {
            switch (messageEventBus.getTypeMsgEventbus()) {
                case FOCUS_BOTTOM_NAV_ALL_PATIENT:
                    if (mSelectedItem != R.id.nav_bottom_benhnhan) {
                        MenuItem menuItemAllPatient = mBottomNav.getMenu().findItem(R.id.nav_bottom_benhnhan);
                        selectFragment(menuItemAllPatient);
                    }
                    break;
                case NOTIFI_BOTTOM_COUNTER: {
                    int counter = messageEventBus.getObjectId();
                    refreshCounter(counter);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the token saved on the device with the one in the cached account and pushes an
     * update only when they differ. When no token is saved yet, a 5-second timer calls this method
     * again; the 500 ms ticks do nothing.
     */
    private void checkFCMToken() {
        try {
            String tokenFCM = PreferenceUtility.readString(MainActivity.this, "FCM_DEVICE_TOKEN", "");
            if (tokenFCM != null && tokenFCM.length() != 0) {
                if (mUserResponse != null && !mUserResponse.getFCMDeviceToken().equals(tokenFCM)) {
                    //token moi=> update
                    Log.e(TAG, "checkFCMToken: .....");
                    updateFCMDeviceToken(tokenFCM);
                }
            } else {
                //co the chua tao duoc token => 5s sau check lai
                if (numberLoopUpdate <= 5) {
                    numberLoopUpdate = numberLoopUpdate + 1;
                    new CountDownTimer(5000, 500) {

                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            checkFCMToken();
                        }

                    }.start();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns early with an empty token, no network, or an update already in flight. If the call
     * client is connected, the token is also registered there and cached locally on success. The
     * account is then reloaded from the cache, given the new token and sent to the server.
     */
    private void updateFCMDeviceToken(final String tokenFCM) {
        try {
            if (tokenFCM == null || tokenFCM.length() <= 0)
                return;
            if (!Utils.checkNetworkEnable(MainActivity.this)) {
                return;
            }
            if (waitUpdateToken)
                return;

            //neu da login milatro => dang ky tokenfcm luon
            if (CommonMilatro.mMilatroClient != null && CommonMilatro.mMilatroClient.isConnected()) {
                CommonMilatro.mMilatroClient.registerPushToken(tokenFCM, new StatusListener() {
                    @Override
                    public void onSuccess() {
                        PreferenceUtility.writeString(MainActivity.this, "KEY_CACHE_MILATRO_FCM_TOCKEN", tokenFCM);
                    }
                });
            }

            UserResponse userResponse = Utils.getAccountDoctorLogin(MainActivity.this);
            userResponse.setFCMDeviceToken(tokenFCM);
            new UpdateFCMDeviceTokenTask(MainActivity.this, userResponse) {
                @Override
                protected void taskPreExcute() {
                    super.taskPreExcute();
                    // Set in the pre-execute step so that any call made while the request runs is
                    // rejected by the guard above.
                    waitUpdateToken = true;
                }

                @Override
                protected void taskPostExcute(APIResponse<UserResponse> result) {
                    super.taskPostExcute(result);
                    waitUpdateToken = false;
                    // On status 1 the three history fields are blanked before the account is
                    // written back to the cache as JSON, and the device subscribes to the system
                    // topic. mUserResponse still holds the old token until the next onCreate reads
                    // the cache.
                    if (result != null && result.getStatus() == 1) {
                        userResponse.setMedicineHistory("");
                        userResponse.setDiseasesHistory("");
                        userResponse.setAllergyHistory("");
                        subTopicSystemNotify();
                        PreferenceUtility.writeString(MainActivity.this,
                                "KEY_CACHE_BACSY24H_USER_DOCTOR",
                                new Gson().toJson(userResponse));
                        Log.e(TAG, "UpdateFCMDeviceTokenTask: Successfull");
                        return;
                    }
                    Log.e(TAG, "UpdateFCMDeviceTokenTask: Fail :(");
                }
            }.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Subscribes this device to the system notification topic. Both outcomes are only logged;
     * failure has no other effect.
     */
    private void subTopicSystemNotify() {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(Constant.topic_sys_noti)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void bVoid) {
                            Log.e("SUCKHOE", "fcm sub to system notification topic: " + Constant.topic_sys_noti + " >> success");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e("SUCKHOE", "fcm sub to system notification topic: " + Constant.topic_sys_noti + " >> failed");
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Continues the permission chain started by the dialog's next button. Phone state (code 1024)
     * leads to microphone, microphone leads to camera, and camera leads to the overlay popup. Each
     * step asks for the next missing permission whether or not the previous one was granted,
     * because grantResults is never read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1024) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_CALL);
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                    } else {
                        showAlertPermissionXHTC();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == MainActivity.REQUEST_PERMISSION_CALL) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                } else {
                    showAlertPermissionXHTC();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == MainActivity.REQUEST_PERMISSION_CAMERA) {
            try {
                showAlertPermissionXHTC();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result for code 1007 carries updated user info as JSON under "UserInfo". It is
        // parsed and posted as a profile-change event, but only when the result is OK and the
        // extra is present.
        if (requestCode == 1007) {
            Utils.hideKeyboard(MainActivity.this);
            if (resultCode == Activity.RESULT_OK) {
                MessageEventBus<UserResponse> messageEventBus = new MessageEventBus<>();
                messageEventBus.setTypeMsgEventbus(MessageEventBus.TYPE_MSG_EVENTBUS.CHANGE_USER_PROFILE);
                if (data.hasExtra("UserInfo")) {
                    try {
                        String json = data.getStringExtra("UserInfo");
                        UserResponse userResponse = new Gson().fromJson(json, UserResponse.class);
                        messageEventBus.setData(userResponse);
                        eventBus.post(messageEventBus);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // Code 100 is the return from the overlay settings screen. Below API 23 there is no
            // such setting, so the method returns first.
            Settings.canDrawOverlays(this);
        } else if (requestCode == 1031) {
            // Only when the explanatory popup is accepted is the system overlay settings screen
            // opened.
            if (resultCode == RESULT_OK) {
                requestOverDrawPermission();
            }
        }
    }

    /**
     * Opens the system draw-over-apps settings page for this package. It does so only on API 23
     * and later, and only while the permission is missing. The return arrives in onActivityResult
     * as ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE.
     */
    private void requestOverDrawPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent settingsIntent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(settingsIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Final step of the permission chain. It launches the explanatory popup for result code 1031,
     * and onActivityResult opens the settings page only if that popup returns OK.
     */
    private void showAlertPermissionXHTC() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent mIntent = new Intent(MainActivity.this, PopupPermissionOverlayActivity.class);
                    startActivityForResult(mIntent, 1031);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On API 23 and later, shows a dialog that cannot be cancelled whenever any call permission is
     * missing. The next button requests the first missing one, in the order phone state,
     * microphone, camera, using the request code that onRequestPermissionsResult continues from.
     * Close only dismisses, without the overlay step. With nothing missing, it goes straight to
     * the overlay popup.
     */
    private void showAlertPermissionCall() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> lstPermissions = getListPermissionCall();
                if (lstPermissions.size() > 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
                    builder.setTitle(getString(R.string.text_title_warning));
                    builder.setMessage(getString(R.string.msg_permission_call_desc));
                    builder.setCancelable(false);
                    builder.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    builder.setPositiveButton(getString(R.string.btn_next), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                                        1024);
                            } else {
                                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO},
                                            REQUEST_PERMISSION_CALL);
                                } else {
                                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA},
                                                REQUEST_PERMISSION_CAMERA);
                                    } else {
                                        showAlertPermissionXHTC();
                                    }
                                }
                            }
                        }
                    });

                    builder.show();
                } else {
                    showAlertPermissionXHTC();
                }
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception exx) {
                exx.printStackTrace();
            }

        }
    }

    /**
     * Lists the missing call permissions in a fixed order and returns an empty list when all are
     * granted. The caller only checks whether the list is empty.
     */
    private List<String> getListPermissionCall() {
        List<String> lstRes = new ArrayList<>();
        try {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                lstRes.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                lstRes.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                lstRes.add(Manifest.permission.CAMERA);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lstRes;
    }

    /**
     * Connects the shared call client held in CommonMilatro. It finishes the activity when it was
     * launched from a push, so a push launch only connects the client.
     */
    public void initAndConnectMilatro() {
        CommonMilatro.connect(this);
        if (isFromPush) {
            finish();
        }
    }

    /**
     * Unregisters from the bus so that posts after destruction are no longer delivered to this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }
}
