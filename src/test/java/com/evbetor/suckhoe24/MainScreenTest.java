/*
 * Drives the app under Robolectric from the splash login to the main screen. It checks the bottom
 * tabs, the unread badge, the push token sent after login, the redirect when the cached account
 * has UserId 0, and the chain of runtime permission requests that ends at the overlay settings
 * screen. Each test edits backend.store before launching, so the app loads the edited data. Device
 * launches activities, types, taps and waits. logIn is static because other test classes reuse it
 * as their way in.
 */
package com.evbetor.suckhoe24;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evbetor.suckhoe24.Fragments.AccountFragment;
import com.evbetor.suckhoe24.Fragments.HomeFragment;
import com.evbetor.suckhoe24.Fragments.NotificationFragment;
import com.evbetor.suckhoe24.Fragments.PatientFragment;
import com.evbetor.suckhoe24.Fragments.SettingFragment;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the badge, the device token, the permission chain. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit rules give every test its own Backend and Device, so store edits made in one test
     * never reach another.
     */
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();

    /** Starts the app and logs in as the data file's doctor, up to the main screen. */
    public static void logIn(Device device) throws Exception {
        // Typing into both login fields and tapping the button leads to MainActivity. await holds
        // until that activity is current, so callers can look up main-screen views as soon as
        // logIn returns.
        device.launch(SplashActivity.class);
        device.type("tvRegistMobile", "0912345678");
        device.type("tvRegistPass", "123456");
        device.tap("btnNextLogin");
        device.await(() -> device.current() instanceof MainActivity);
    }

    private Fragment shown() {
        // The cast to AppCompatActivity holds only while the main screen is current. The fragment
        // sitting in R.id.container is the one the selected tab put there.
        return ((AppCompatActivity) device.current()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View badge() {
        // Looked up again on every call, so after leaving and returning to the main screen it
        // finds the badge of the activity now shown.
        return device.current().findViewById(R.id.notificationsbadge);
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        // Home is the first fragment after login. Cycling through the other four tabs and tapping
        // home again must bring HomeFragment back.
        logIn(device);
        assertTrue(shown() instanceof HomeFragment);
        device.tap("nav_bottom_thongbao");
        assertTrue(shown() instanceof NotificationFragment);
        device.tap("nav_bottom_benhnhan");
        assertTrue(shown() instanceof PatientFragment);
        device.tap("nav_bottom_canhan");
        assertTrue(shown() instanceof AccountFragment);
        device.tap("nav_bottom_caidai");
        assertTrue(shown() instanceof SettingFragment);
        device.tap("nav_bottom_home");
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void theSecondTabsBadgeCountsUnreadChatsAndNotifications() throws Exception {
        // One conversation with an unread message to the doctor, and three unread notifications.
        UserChatMessage incoming = null;
        // Every message is first set to status 3, so that only the one chosen below counts as
        // unread. The last message whose receiver is user 1 is kept.
        for (UserChatMessage message : backend.store.ChatMessages) {
            message.setUserChatMessageStatusId(3);
            if (message.getReceiveUserId() == 1) incoming = message;
        }
        // Status 1 marks this one message unread. If no stored message was received by user 1,
        // incoming is still null and this line throws.
        incoming.setUserChatMessageStatusId(1);
        // All notifications go to status 5 and the first three back to 1, so the badge should read
        // 1 chat plus 3 notifications, which is 4.
        for (Notification notification : backend.store.Notifications) notification.setNotificationStatusId(5);
        for (int i = 0; i < 3; i++) backend.store.Notifications.get(i).setNotificationStatusId(1);
        logIn(device);
        // The count arrives only after the main screen loads its data, so the test waits for the
        // badge to appear before reading its text.
        device.await(() -> badge().getVisibility() == View.VISIBLE);
        assertEquals("4", ((TextView) badge()).getText().toString());

        // Coming back to the main screen counts again: above nine reads 9+, none hides the badge.
        for (Notification notification : backend.store.Notifications) notification.setNotificationStatusId(1);
        // tap returns the Device, so back chains onto it. Leaving for the cvPatientNew screen and
        // returning makes the main screen count again with every notification now at status 1.
        device.tap("cvPatientNew").back();
        assertEquals("9+", ((TextView) badge()).getText().toString());
        for (Notification notification : backend.store.Notifications) notification.setNotificationStatusId(5);
        // With the chat back at status 3 and every notification at 5, nothing is unread. The badge
        // is then hidden with GONE rather than showing 0.
        incoming.setUserChatMessageStatusId(3);
        device.tap("cvPatientNew").back();
        assertEquals(View.GONE, badge().getVisibility());
    }

    @Test
    public void aNewDeviceTokenIsSentToTheServer() throws Exception {
        // The token is pushed right after launch, before the login steps. The test passes only
        // once the first stored user holds exactly this token.
        device.launch(SplashActivity.class).pushToken("token-of-this-phone");
        device.type("tvRegistMobile", "0912345678");
        device.type("tvRegistPass", "123456");
        device.tap("btnNextLogin");
        device.await(() -> "token-of-this-phone".equals(backend.store.Users.get(0).getFCMDeviceToken()));
    }

    @Test
    public void anAccountWithoutAPositiveIdIsSentToTheSplashScreen() {
        // A cached doctor account whose UserId is 0 is written before MainActivity starts. The app
        // must move to SplashActivity, and the cached value must then read back as an empty
        // string.
        PreferenceUtility.writeString(RuntimeEnvironment.getApplication(), "KEY_CACHE_BACSY24H_USER_DOCTOR", "{\"UserId\":0}");
        device.launch(MainActivity.class);
        device.current(SplashActivity.class);
        assertEquals("", PreferenceUtility.readString(RuntimeEnvironment.getApplication(), "KEY_CACHE_BACSY24H_USER_DOCTOR", "-"));
    }

    /** The system's permission screen, answered by a user who allows: its result reaches the activity as on a device. */
    private void allow(Activity activity, int requestCode, String permission) throws Exception {
        // Granting in the shadow application first makes later permission checks report the
        // permission as held, just as after a real grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // The two extras hold parallel arrays: the requested names and, at the same index, their
        // grant results.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        // dispatchRequestPermissionsResult is not public, so reflection with setAccessible reaches
        // it. The framework method passes the result on to onRequestPermissionsResult with the
        // given request code.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, requestCode, answer);
        // Lets whatever the activity starts in response to the grant run before the caller checks
        // the next request.
        device.settle();
    }

    @Test
    public void thePermissionsAreAskedInTurnThenDrawingOverOtherApps() throws Exception {
        device.launch(SplashActivity.class);
        // asked and codes are read in parallel. Index i's permission must be requested with index
        // i's code, and the phone-state request uses code 1.
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        int[] codes = {1, MainActivity.REQUEST_PERMISSION_CALL, MainActivity.REQUEST_PERMISSION_CAMERA};
        // All three permissions start denied and overlay drawing starts off, so every step of the
        // chain has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        ShadowSettings.setCanDrawOverlays(false);
        device.type("tvRegistMobile", "0912345678");
        device.type("tvRegistPass", "123456");
        device.tap("btnNextLogin");
        // The user allows each permission as it is asked for: the phone's state to log in, then
        // on the main screen, after its explanation, the microphone and the camera.
        for (int i = 0; i < asked.length; i++) {
            // Only the first grant lets login finish. The main screen then shows an explanation
            // whose next button, found by its string text, must be tapped before the microphone
            // request.
            if (i == 1) {
                device.await(() -> device.current() instanceof MainActivity);
                device.tap(RuntimeEnvironment.getApplication().getString(R.string.btn_next));
            }
            Activity activity = device.current();
            // Only the first permission of the latest request and its request code are compared,
            // so the order of requests is checked one by one.
            assertEquals(asked[i], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(codes[i], shadowOf(activity).getLastRequestedPermission().requestCode);
            allow(activity, codes[i], asked[i]);
        }
        // After the third grant the overlay popup must be the current screen, and its next button
        // returns to MainActivity.
        device.current(PopupPermissionOverlayActivity.class);
        device.tap("btnNext");
        device.current(MainActivity.class);
        Intent settings;
        // Started intents are drained in order until one asks for overlay settings. If none does,
        // settings ends up null and the assertion below throws.
        do {
            settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (settings != null && !Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(settings.getAction()));
        // The overlay settings intent must point at this app through a package: URI built from its
        // own package name.
        assertEquals("package:" + device.current().getPackageName(), settings.getData().toString());
    }
}
