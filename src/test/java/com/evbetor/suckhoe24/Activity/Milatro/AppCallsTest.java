/*
 * Runs the doctor's app under Robolectric against a call server started on the host and port the
 * app's Connector connects to, with the Backend and Device rules serving the backend and driving
 * the screens. Each test logs in through MainScreenTest.logIn, waits for the shared CommonMilatro
 * client to connect, and uses a Phone, a second call-SDK client holding a CallMethods token for a
 * patient user id, to place, answer, reject or drop calls. Assertions read the call screens' text
 * views, toasts, the activity in front and CommonMilatro's static flags. Those flags are reset
 * before each test because static fields outlive a single test.
 */
package com.evbetor.suckhoe24.Activity.Milatro;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import bpservice.CallMethods;
import callserver.CallServer;
import com.evbetor.suckhoe24.MainActivity;
import com.evbetor.suckhoe24.MainScreenTest;
import com.evbetor.suckhoe24.PatientDetailActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24.receivers.IncomingCall;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.google.gson.Gson;
import com.milatro.CallsTest.Phone;
import com.milatro.call.MilatroCall;
import internal.client.net.socket.Connector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Calls from and to the app, from its start, with a patient on another client of the call SDK,
 * through the call server's and the backend's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCallsTest {
    @Rule
    public Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A plain field, not a rule: it is started in startCallServer and stopped in stopCallServer,
     * so each test gets its own server.
     */
    private final CallServer callServer = new CallServer();
    @Rule
    public final Device device = new Device();

    @Before
    public void startCallServer() throws Exception {
        // The host and port come from the URL the app itself connects to, so the app and every
        // Phone reach this one server.
        URI url = URI.create(Connector.SERVER_URL);
        callServer.start(url.getHost(), url.getPort());
        // A fresh process: no token request under way, no call, the phone idle.
        CommonMilatro.isLoading = false;
        CommonMilatro.isInCall = false;
        IncomingCall.inCalling = false;
    }

    @After
    public void stopCallServer() throws Exception {
        callServer.stop();
    }

    private void logIn() throws Exception {
        MainScreenTest.logIn(device);
        // The connect is asynchronous, so this waits until the shared client exists and reports
        // connected; later steps use CommonMilatro.mMilatroClient directly and would fail on a
        // null or unconnected client.
        device.await(() -> CommonMilatro.mMilatroClient != null && CommonMilatro.mMilatroClient.isConnected());
    }

    private Phone patient(int userId) throws Exception {
        // The token expires 3,600,000 ms (one hour) from now, long enough for any test. Waiting
        // for "connected" before returning keeps a test from calling a patient that is not yet
        // registered.
        Phone patient = new Phone(context, CallMethods.token(userId, System.currentTimeMillis() + 3600000));
        patient.await("connected");
        return patient;
    }

    /** The patient's screen, opened as a patient row opens it. */
    private void openPatient(int userId, String name) {
        // The MyPatient extra is JSON carrying only UserId and Fullname, the two fields the call
        // flow reads here.
        device.current().startActivity(new Intent(context, PatientDetailActivity.class)
                .putExtra("MyPatient", "{\"UserId\":" + userId + ",\"Fullname\":\"" + name + "\"}"));
        // device.current with a class is used throughout these tests as the check that this screen
        // is in front.
        device.settle().current(PatientDetailActivity.class);
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private MilatroCall call() {
        // The call in progress is the one held by the CallActivity in front; this fails if another
        // screen is showing.
        return device.current(CallActivity.class).mMilatroCall;
    }

    private void awaitToast(int message) throws Exception {
        device.await(() -> context.getString(message).equals(device.toast()));
    }

    @Test
    public void theCallClientConnectsWhenTheMainScreenOpensAndRegistersThePushToken() throws Exception {
        // The push token is set before logging in so the connecting client has it to hand to the
        // call server.
        device.pushToken("fcm-doctor-1");
        logIn();
        // The doctor's call id is "1", the address every Phone below calls.
        assertEquals("1", CommonMilatro.mMilatroClient.getUserId());
        // Kept once the call server has taken the device's token.
        device.await(() -> "fcm-doctor-1".equals(PreferenceUtility.readString(context, "KEY_CACHE_MILATRO_FCM_TOCKEN", "")));
    }

    /** Rewrites the cached account's call token and its age, and connects again as the app does. */
    private String reconnect(String token, long ageInMinutes) throws Exception {
        // Ages the cached token by writing an update time of now minus ageInMinutes * 60000 ms;
        // for 45 * 60 = 2700 minutes that is 162,000,000 ms, or 45 hours.
        UserResponse account = Utils.getAccountDoctorLogin(context);
        account.setMilatroAccessToken(token);
        account.setMilatroAccessTokenUpdateTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - ageInMinutes * 60000)));
        // Written back under the key the cached doctor is read from, so CommonMilatro.connect sees
        // the edited token and age.
        PreferenceUtility.writeString(context, "KEY_CACHE_BACSY24H_USER_DOCTOR", new Gson().toJson(account));
        // Waiting for the disconnect first makes the later wait for isConnected observe the new
        // connection, not the old one.
        CommonMilatro.mMilatroClient.disconnect();
        device.await(() -> !CommonMilatro.mMilatroClient.isConnected());
        CommonMilatro.connect(context);
        device.await(() -> CommonMilatro.mMilatroClient.isConnected());
        // Read again after connecting: the same token means it was reused, a different one means
        // the app fetched a new one.
        return Utils.getAccountDoctorLogin(context).getMilatroAccessToken();
    }

    @Test
    public void theCallTokenIsReusedUnder45HoursAndFetchedAgainWhenOlderOrExpired() throws Exception {
        logIn();
        // The call token is kept on the doctor's cached account.
        String token = Utils.getAccountDoctorLogin(context).getMilatroAccessToken();
        assertEquals(CommonMilatro.milatroAccessToken, token);
        // 44 * 60 + 59 = 2699 minutes, one minute under 45 hours, keeps the token; 2700 minutes
        // replaces it.
        assertEquals(token, reconnect(token, 44 * 60 + 59));
        assertNotEquals(token, reconnect(token, 45 * 60));
        // Young in the app's cache, but refused by the call server as expired.
        String expired = CallMethods.token(1, System.currentTimeMillis() - 1000);
        // The age is 0, but the token expired a second ago, so the server's refusal makes the app
        // fetch another.
        assertNotEquals(expired, reconnect(expired, 0));
    }

    @Test
    public void theDoctorCallsAPatientFromThePatientScreen() throws Exception {
        // The patient connects before the doctor logs in, so the callee is reachable when btnCall
        // is tapped.
        Phone patient = patient(101);
        logIn();
        openPatient(101, "Trần Thị Bình");
        device.tap("btnCall");
        assertEquals("Trần Thị Bình", text("tvCallName"));
        assertEquals(context.getString(R.string.call_calling), text("tvCallStatus"));
        MilatroCall incoming = patient.awaitIncoming();
        assertEquals("1", incoming.getFrom());
        incoming.initAnswer(context, patient.client);
        // The status moves from calling to ringing only after the patient's initAnswer, and to the
        // "00:00" timer only after the answer.
        device.await(() -> context.getString(R.string.call_ringing).equals(text("tvCallStatus")));

        incoming.answer();
        device.await(() -> "00:00".equals(text("tvCallStatus")));
        patient.await("media CONNECTED");
        MilatroCall call = call();
        device.tap("btnMute");
        // Mute is checked on the media handler's audio track, which is disabled once the tap takes
        // effect.
        device.await(() -> !call.getMediaHandler().audioTrack.enabled());
        device.tap("btnSpeaker");
        assertTrue(MilatroCall.audioSession.audioManager.isSpeakerphoneOn());
        assertTrue(device.describe().contains("btnSpeaker: " + context.getString(R.string.call_speaker) + " [on]"));

        // Hanging up ends the patient's side with 487, returns to the patient screen and clears
        // isInCall.
        device.tap("btnHangup");
        patient.await("state ENDED 487");
        device.current(PatientDetailActivity.class);
        assertFalse(CommonMilatro.isInCall);
    }

    @Test
    public void aCallThePatientRejectsOrDoesNotTakeEndsTheScreen() throws Exception {
        Phone patient = patient(101);
        logIn();
        openPatient(101, "Trần Thị Bình");

        device.tap("btnCall");
        // Kept before the reject so its media handler can still be checked after the screen has
        // closed.
        MilatroCall rejected = call();
        patient.awaitIncoming().reject();
        awaitToast(R.string.call_busy);
        device.current(PatientDetailActivity.class);
        // The screen let the call go: its media is closed.
        device.await(() -> rejected.getMediaHandler() == null);

        device.tap("btnCall");
        patient.awaitIncoming().initAnswer(context, patient.client);
        device.await(() -> context.getString(R.string.call_ringing).equals(text("tvCallStatus")));
        // The time to answer runs out.
        MilatroCall.timeoutTaskOf(call()).run();
        awaitToast(R.string.call_no_answer);
        patient.await("state ENDED 487");
        device.current(PatientDetailActivity.class);

        // With the patient gone from the server, a new call fails at once with call_failed and the
        // patient screen stays.
        patient.client.disconnect();
        patient.await("disconnected");
        device.tap("btnCall");
        awaitToast(R.string.call_failed);
        device.current(PatientDetailActivity.class);
    }

    @Test
    public void aPatientCallsTheDoctorWhoAnswersAndHangsUp() throws Exception {
        logIn();
        Phone patient = patient(101);
        patient.call(context, "1");
        device.await(() -> device.current() instanceof IncomingCallActivity);
        // The incoming screen shows the caller's id, 101, as the name.
        assertEquals("101", text("tvCallName"));
        assertEquals(context.getString(R.string.call_incoming), text("tvCallStatus"));
        patient.await("state RINGING 180");

        device.tap("btnAnswer");
        patient.await("state ANSWERED 200");
        patient.await("media CONNECTED");
        // After answering, the screen swaps btnAnswer for btnHangup.
        assertTrue(device.describe().contains("btnHangup"));
        assertFalse(device.describe().contains("btnAnswer"));

        device.tap("btnHangup");
        patient.await("state ENDED 487");
        // A call taken on the incoming screen ends on MainActivity, where it arrived.
        device.current(MainActivity.class);
        assertFalse(CommonMilatro.isInCall);
    }

    @Test
    public void aSecondCallOrOneDuringThePhonesOwnCallIsRefusedAndARejectedOneIsBusy() throws Exception {
        logIn();
        Phone first = patient(101);
        Phone second = patient(102);

        // While the phone's own line is off-hook, an app call is refused with BUSY 486 and no
        // incoming screen opens.
        device.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        first.call(context, "1");
        first.await("state BUSY 486");
        device.current(MainActivity.class);

        device.phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        first.call(context, "1");
        device.await(() -> device.current() instanceof IncomingCallActivity);
        device.tap("btnAnswer");
        first.await("state ANSWERED 200");
        // A second call during an answered one is refused with 486, and the screen still shows the
        // first caller, 101.
        second.call(context, "1");
        second.await("state BUSY 486");
        assertEquals("101", text("tvCallName"));

        device.tap("btnHangup");
        second.call(context, "1");
        device.await(() -> device.current() instanceof IncomingCallActivity);
        // Rejecting a ringing call also reaches the caller as BUSY 486.
        device.tap("btnReject");
        second.await("state BUSY 486");
        device.current(MainActivity.class);
    }
}
