/*
 * Robolectric tests that drive the account screens end to end: registering with an SMS code,
 * resetting a password, editing the profile, logging out and changing notification settings. The
 * Device rule finds views by resource name, types, taps and waits for conditions. The Backend rule
 * holds the users that the tests inspect alongside the doctor cached by
 * Utils.getAccountDoctorLogin and the preferences. JUnit creates a new test instance, and so new
 * rule objects, for each test.
 */
package com.evbetor.suckhoe24;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evbetor.suckhoe24.Activity.Account.AcceptMobileAccountActivity;
import com.evbetor.suckhoe24.Activity.Account.AccountPasswordActivity;
import com.evbetor.suckhoe24.Activity.Account.PopupSelectCallActivity;
import com.evbetor.suckhoe24.Activity.Account.RegisterActivity;
import com.evbetor.suckhoe24.Activity.Account.RegisterSuccessActivity;
import com.evbetor.suckhoe24.Activity.Common.PopupDatePickerActivity;
import com.evbetor.suckhoe24.Activity.Common.PopupEditTextSingleActivity;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed 360 by 640 dp screen at xxhdpi keeps layouts and tap targets the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AccountTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Finds the backend user of type 2 with this mobile; null if none.
     */
    private UserResponse doctor(String mobile) {
        for (UserResponse user : backend.store.Users) {
            if (user.getUserTypeId() == 2 && user.getMobile().equals(mobile)) return user;
        }
        return null;
    }

    /**
     * Fills the login form and submits it; the caller waits for the outcome.
     */
    private void logIn(String mobile, String password) throws Exception {
        device.type("tvRegistMobile", mobile);
        device.type("tvRegistPass", password);
        device.tap("btnNextLogin");
    }

    /**
     * Logs in through MainScreenTest's helper, then taps the bottom navigation item by its
     * resource entry name; R.id.nav_bottom_canhan becomes "nav_bottom_canhan".
     */
    private void openTab(int item) throws Exception {
        MainScreenTest.logIn(device);
        device.tap(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(item));
    }

    /**
     * Puts one character into each of the boxes etOTP1 to etOTP6, so code needs at least six
     * characters; "000000" puts "0" in every box.
     */
    private void enterCode(String code) {
        for (int i = 0; i < 6; i++) device.type("etOTP" + (i + 1), code.substring(i, i + 1));
        device.tap("btnNextAccept");
    }

    @Test
    public void aNewDoctorRegistersWithAPhoneCodeAndCanLogInAgain() throws Exception {
        device.launch(SplashActivity.class).tap("btnNextRegist");
        // Waits until the sector list has loaded, with "Hà Nội" shown first.
        device.await(() -> ((TextView) device.find("text1")).getText().toString().equals("Hà Nội"));
        device.type("etFullname", "Trần Văn Minh");
        device.type("etMobile", "0987654321");
        device.tap("btnNextRegister").tap("btnAccept");
        device.await(() -> device.current() instanceof AcceptMobileAccountActivity);
        assertEquals("Trần Văn Minh", text("tvFullname"));
        // The code arrives by a simulated SMS instead of being typed.
        device.receiveSms().tap("btnNextAccept");
        device.await(() -> device.current() instanceof AccountPasswordActivity);
        assertEquals("SĐT: 0987654321", text("tvMobile"));

        // "abc12" fails the password rule, while "abc123" passes it, so the next error comes from
        // the mismatched confirmation.
        device.type("etPassword", "abc12").tap("btnSetPass");
        assertEquals(string(R.string.msg_err_pass_null_valid), ((TextView) device.find("etPassword")).getError().toString());
        device.type("etPassword", "abc123").type("etConfirmPassword", "abc124").tap("btnSetPass");
        assertEquals(string(R.string.msg_err_pass_error), ((TextView) device.find("etConfirmPassword")).getError().toString());
        device.type("etConfirmPassword", "abc123").tap("btnSetPass");
        device.await(() -> device.current() instanceof RegisterSuccessActivity);
        UserResponse registered = doctor("0987654321");
        assertEquals("Trần Văn Minh", registered.getFullname());
        // The sector picker was left untouched, so its first entry, id 1, is saved.
        assertEquals(1, registered.getSectorId());
        // Registering also caches the new doctor as the logged-in account.
        assertEquals(registered.getUserId(), Utils.getAccountDoctorLogin(RuntimeEnvironment.getApplication()).getUserId());

        device.tap("btnStartApp");
        device.await(() -> device.current() instanceof MainActivity);
        device.tap("nav_bottom_canhan");
        // Logging out and back in with the new password shows that the account was stored on the
        // backend.
        device.await(() -> text("tvAccountFullname").equals("Trần Văn Minh")).tap("btnLogout");
        device.current(SplashActivity.class);
        logIn("0987654321", "abc123");
        device.await(() -> device.current() instanceof MainActivity);
    }

    @Test
    public void aWrongCodeIsRefusedAndAResentOneAccepted() throws Exception {
        device.launch(SplashActivity.class).tap("btnNextRegist");
        device.type("etFullname", "Trần Văn Minh");
        device.type("etMobile", "0987654321");
        device.tap("btnNextRegister").tap("btnAccept");
        device.await(() -> device.current() instanceof AcceptMobileAccountActivity);
        // A wrong code shows a toast and keeps the user on the code screen; a resent code is then
        // accepted.
        enterCode("000000");
        device.await(() -> "Mã xác thực không đúng".equals(device.toast()));
        device.current(AcceptMobileAccountActivity.class);
        device.tap("btnResentOTP").receiveSms().tap("btnNextAccept");
        device.await(() -> device.current() instanceof AccountPasswordActivity);
    }

    @Test
    public void theRegisterFormChecksItsFieldsAndARegisteredMobileIsRefused() throws Exception {
        device.launch(SplashActivity.class).tap("btnNextRegist");
        device.type("etMobile", "0987654321").tap("btnNextRegister");
        // With the name empty, its error is shown even though the mobile is valid.
        assertEquals(string(R.string.msg_err_fullname_null), ((TextView) device.find("etFullname")).getError().toString());
        // Six digits fail the mobile check, and the form stays open.
        device.type("etFullname", "Trần Văn Minh").type("etMobile", "098765").tap("btnNextRegister");
        assertEquals(string(R.string.msg_err_mobile_valid), ((TextView) device.find("etMobile")).getError().toString());
        device.current(RegisterActivity.class);

        // 0912345678 already belongs to the backend's doctor, so registering it is refused after
        // the confirm dialog.
        device.type("etMobile", "0912345678").tap("btnNextRegister").tap("btnAccept");
        device.await(() -> "Số điện thoại đã được đăng ký".equals(device.toast()));
        device.current(RegisterActivity.class);
    }

    @Test
    public void aForgottenPasswordIsResetWithAPhoneCodeOrTheHotlineCalled() throws Exception {
        device.launch(SplashActivity.class).tap("btnForgotPass");
        device.find("btnCallHotline").performClick();
        // The hotline button starts an ACTION_CALL intent whose number comes from the
        // mobile_hotline string, checked here without leaving the screen.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + string(R.string.mobile_hotline), call.getDataString());
        // An unregistered number is refused for a reset.
        device.type("etMobile", "0987654321").tap("btnNext").tap("btnAccept");
        device.await(() -> "Số điện thoại chưa được đăng ký".equals(device.toast()));

        device.type("etMobile", "0912345678").tap("btnNext").tap("btnAccept");
        device.await(() -> device.current() instanceof AcceptMobileAccountActivity);
        device.receiveSms().tap("btnNextAccept");
        device.await(() -> device.current() instanceof AccountPasswordActivity);
        device.type("etPassword", "654321").type("etConfirmPassword", "654321").tap("btnSetPass");
        // After the new password is set, a popup opens; closing it returns to the splash screen.
        device.await(() -> device.current() instanceof PopupSelectCallActivity);
        device.tap("btnClose");
        device.current(SplashActivity.class);

        // The old password 123456 no longer works, and 654321 does.
        logIn("0912345678", "123456");
        device.await(() -> "Mật khẩu không đúng".equals(device.toast()));
        logIn("0912345678", "654321");
        device.await(() -> device.current() instanceof MainActivity);
    }

    @Test
    public void eachProfileFieldIsSavedInItsPopupAndShownOnReturn() throws Exception {
        openTab(R.id.nav_bottom_canhan);
        // The doctor logged in by MainScreenTest is "Nguyễn Văn An" in Hà Nội, with mobile
        // 0912345678, which the doctor() lookups below use.
        device.await(() -> text("tvFullname").equals("Nguyễn Văn An"));
        assertEquals("Hà Nội", text("tvSector"));
        device.tap("tvFullname").type("txtEditText", "Nguyễn Văn Bình").tap("btnActionRight");
        device.await(() -> text("tvAccountFullname").equals("Nguyễn Văn Bình"));

        // Nine digits fail the mobile check inside the popup, which stays open; back discards it,
        // so the saved mobile is still 0912345678 at the end.
        device.tap("tvMobile").type("txtEditText", "091234567").tap("btnActionRight");
        assertEquals(string(R.string.mobile_require), text("tvError"));
        device.current(PopupEditTextSingleActivity.class);
        device.back();

        device.tap("tvGender").tap("rdFemale").tap("btnActionRight");
        // Choosing the female option shows "Nữ" and is saved as GenderId 0.
        device.await(() -> text("tvGender").equals("Nữ"));
        device.tap("tvSector").tap("Đà Nẵng").tap("btnActionRight");
        // Choosing Đà Nẵng saves sector id 3 on the backend before the screen shows it.
        device.await(() -> doctor("0912345678").getSectorId() == 3);
        device.await(() -> text("tvSector").equals("Đà Nẵng"));
        device.tap("tvDateOfBirth");
        device.current(PopupDatePickerActivity.class);
        ((DatePicker) device.find("dpDate")).updateDate(1976, 9, 20);
        // DatePicker months count from 0, so the month 9 passed to updateDate above is October,
        // shown as 20/10/1976.
        device.tap("btnActionRight");
        device.await(() -> text("tvDateOfBirth").equals("20/10/1976"));

        UserResponse saved = doctor("0912345678");
        assertEquals("Nguyễn Văn Bình", saved.getFullname());
        assertEquals(0, saved.getGenderId());
        assertEquals("20/10/1976", saved.getBirthday());
        assertEquals("0912345678", saved.getMobile());
        // Saving a field also updates the cached account, not only the backend.
        assertEquals("20/10/1976", Utils.getAccountDoctorLogin(RuntimeEnvironment.getApplication()).getBirthday());
    }

    @Test
    public void loggingOutClearsTheAccountAndOpensTheSplashScreen() throws Exception {
        openTab(R.id.nav_bottom_canhan);
        device.tap("btnLogout");
        device.current(SplashActivity.class);
        device.find("cvRegistLogin");
        // Logging out removes the cached doctor, so getAccountDoctorLogin falls back to an empty
        // account with UserId 0.
        assertEquals(0, Utils.getAccountDoctorLogin(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void eachNotificationSwitchIsSavedOnTheAccountAndTheMailSwitchInPreferences() throws Exception {
        openTab(R.id.nav_bottom_caidai);
        // The switch starts on, matching the account's flag.
        device.await(() -> ((CompoundButton) device.find("switchNotifyNew")).isChecked());
        device.tap("switchNotifyNew");
        // Turning it off saves 0 on both the backend and the cached account, while the vibrate
        // setting stays 1.
        device.await(() -> doctor("0912345678").getReceiveNewMessageNotify() == 0);
        device.await(() -> Utils.getAccountDoctorLogin(RuntimeEnvironment.getApplication()).getReceiveNewMessageNotify() == 0);
        assertEquals(1, doctor("0912345678").getNotificationVibrate());

        device.tap("switchSystemNotify");
        // The system-mail switch is stored only locally: SK24H_MAIL_SYSTEM becomes 0 (the read
        // defaults to 1 when unset), and the backend's system-message flag stays 1.
        assertEquals(0, PreferenceUtility.readInteger(RuntimeEnvironment.getApplication(), "SK24H_MAIL_SYSTEM", 1));
        assertEquals(1, doctor("0912345678").getReceiveSysMessageNotify());
    }
}
