/*
 * Covers the splash screen's login: the card shown without a cached account, a successful login to
 * MainActivity, a login the server refuses, and a password the app rejects on its own. logIn
 * launches SplashActivity, types the mobile and password and taps the next button. Each test then
 * checks the activity in front and the account Utils has cached.
 */
package com.evbetor.suckhoe24;

import android.view.View;

import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();

    private void logIn(String mobile, String password) {
        device.launch(SplashActivity.class);
        device.type("tvRegistMobile", mobile);
        device.type("tvRegistPass", password);
        device.tap("btnNextLogin");
    }

    @Test
    public void withoutACachedAccountTheLoginCardShows() {
        device.launch(SplashActivity.class);
        assertEquals(View.VISIBLE, device.find("cvRegistLogin").getVisibility());
        device.current(SplashActivity.class);
    }

    @Test
    public void theDoctorLogsInAndTheMainScreenOpensOnItsHomeTab() throws Exception {
        logIn("0912345678", "123456");
        device.await(() -> device.current() instanceof MainActivity);
        // After login, the cached doctor account has user id 1.
        assertEquals(1, Utils.getAccountDoctorLogin(RuntimeEnvironment.getApplication()).getUserId());
        BottomNavigationView navigation = (BottomNavigationView) device.find("navigation");
        // The main screen opens with the home item selected in the bottom navigation.
        assertEquals(R.id.nav_bottom_home, navigation.getSelectedItemId());
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        logIn("0912345678", "654321");
        // The wrong password gets the server's message back as a toast. The splash stays, and the
        // cached account's id reads 0.
        device.await(() -> "Mật khẩu không đúng".equals(device.toast()));
        device.current(SplashActivity.class);
        assertEquals(0, Utils.getAccountDoctorLogin(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void aShortPasswordIsRefusedByTheAppItself() {
        // Five characters fail the app's own check, so the validation text shows. No toast
        // appears, unlike the refusal from the server.
        logIn("0912345678", "12345");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_err_pass_null_valid),
                ((android.widget.TextView) device.find("tvValidFieldRegist")).getText().toString());
        assertNull(device.toast());
        device.current(SplashActivity.class);
    }
}
