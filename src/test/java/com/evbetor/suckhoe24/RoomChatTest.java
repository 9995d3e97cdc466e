/*
 * Tests the doctor's chat with one patient, using the Backend store, a Broker rule for the live
 * topic and the Device rule. openLiveChat logs in, opens the patient once the chat badge reads 2
 * and enters the room. It then waits until messages have loaded and the activity's subscrip flag
 * is true, and most tests start from there. The chat field holds the RoomChatActivity found on
 * entry, and messages() reads the list straight from its adapter. The tests cover paging, opening
 * from a push, the offline panel, sending, and live typing and incoming messages.
 */
package com.evbetor.suckhoe24;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.Apdaters.UserChatMessageAdapter;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Broker;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.AddChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RoomChatTest {
    /**
     * Topic for doctor-patient link 201. The tests publish on it as the patient and subscribe to
     * it to see what the app sends.
     */
    private static final String TOPIC = "$client/suckhoe24_doctorpatient_201";
    @Rule
    public Backend backend = new Backend();
    @Rule
    public Broker broker = new Broker();
    @Rule
    public final Device device = new Device();
    /**
     * Set by openChat or by the push test. messages() and the waits read it, so it must be set
     * before they run.
     */
    private RoomChatActivity chat;

    /** Opens a patient from the patients tab: his screen's chat button shows his unread messages. */
    private void openPatient(String fullname) throws Exception {
        device.tap("nav_bottom_benhnhan");
        // Waits until the name appears on screen before tapping it, since the list may fill after
        // the tab opens.
        device.await(() -> device.describe().contains(fullname));
        device.tap(fullname);
        device.current(PatientDetailActivity.class);
    }

    private void openChat() {
        device.tap("btnNumberUserChatNew");
        chat = device.current(RoomChatActivity.class);
    }

    private void openLiveChat() throws Exception {
        MainScreenTest.logIn(device);
        openPatient("Trần Thị Bình");
        // The badge reaching 2 shows the unread count has loaded. It matches unreadFromBinh at the
        // start of the live test.
        device.await(() -> ((TextView) device.find("tvNumberUserChatNew")).getText().toString().equals("2"));
        openChat();
        // The room counts as ready only when the list is non-empty and the activity's subscrip
        // flag is set.
        device.await(() -> messages().size() > 0 && chat.subscrip);
    }

    private List<UserChatMessage> messages() {
        UserChatMessageAdapter adapter = (UserChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.rvUserChatMessage)).getAdapter();
        // A missing adapter or list reads as empty, so size checks inside await don't throw before
        // loading.
        return adapter == null || adapter.getlUserChatMessage() == null ? java.util.Collections.emptyList() : adapter.getlUserChatMessage();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private UserChatMessage last() {
        // Fails on an empty list, so callers use it only once messages are known to exist.
        return messages().get(messages().size() - 1);
    }

    private int unreadFromBinh() {
        // Counts every stored message from user 101 still at status 1, whatever its receiver.
        int unread = 0;
        for (UserChatMessage message : backend.store.ChatMessages) {
            if (message.getSendUserId() == 101 && message.getUserChatMessageStatusId() == 1) unread++;
        }
        return unread;
    }

    @Test
    public void theHistoryOpensOnItsNewestPageAndPullingDownLoadsOlderOnes() throws Exception {
        openLiveChat();
        assertEquals("Trần Thị Bình", ((TextView) device.find("toolbar_title")).getText().toString());
        // The room opens on its newest page of 20, ending with the latest message.
        assertEquals(20, messages().size());
        assertEquals("Tôi có thể đến vào sáng thứ Hai.", last().getMessageContent());
        // While the room is open, the app keeps the patient's user id 101 under this preference
        // key.
        assertEquals(101, PreferenceUtility.readInteger(RuntimeEnvironment.getApplication(), "SK24_DOCTOR_KEY_CACHE_MYPATIENT_CHATING", 0));

        device.pull("swipeRefreshListUserChatMessage");
        // Pulling down prepends six older messages: 26 in all, oldest first, with the newest still
        // last.
        device.await(() -> messages().size() == 26);
        assertEquals("Chào bác sỹ, sáng nay tôi đo huyết áp được 150/95.", messages().get(0).getMessageContent());
        assertEquals("Tôi có thể đến vào sáng thứ Hai.", last().getMessageContent());

        device.back();
        device.current(PatientDetailActivity.class);
        // The -1 default shows the key was written as 0 on leaving, not just removed.
        assertEquals(0, PreferenceUtility.readInteger(RuntimeEnvironment.getApplication(), "SK24_DOCTOR_KEY_CACHE_MYPATIENT_CHATING", -1));
    }

    @Test
    public void aChatPushOpensTheChatWhichLoadsItsLink() throws Exception {
        MainScreenTest.logIn(device);
        // The push body is JSON for a message from user 101 to user 1 on link 201. Its
        // notification is then opened by its text.
        device.push(java.util.Collections.singletonMap("body", "{\"UserChatMessageId\":100,\"ChatMessageId\":100,\"UserId\":1,\"SendUserId\":101,"
                + "\"SendUserName\":\"Trần Thị Bình\",\"ReceiveUserId\":1,\"DoctorPatientId\":201,\"MessageContent\":\"Chào bác sỹ\"}"));
        device.openNotification("Chào bác sỹ");
        chat = device.current(RoomChatActivity.class);
        // The room loads its 20-message page from the link in the push, without passing through
        // the patient screen.
        device.await(() -> messages().size() == 20 && chat.subscrip);
        assertEquals("Trần Thị Bình", ((TextView) device.find("toolbar_title")).getText().toString());
    }

    @Test
    public void offlineThePanelSaysSoUntilTheChatReconnects() throws Exception {
        MainScreenTest.logIn(device);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        openPatient("Trần Thị Bình");
        // The network is dropped after the patient screen loads but before the room opens, so the
        // room starts offline with its panel message and no messages.
        network.setActiveNetworkInfo(null);
        openChat();
        assertEquals(string(R.string.not_connect_internet), ((TextView) device.find("tvMsgNotifyActivity")).getText().toString());
        assertEquals(0, messages().size());

        // Restoring the network must let the room subscribe, after which the panel shows the
        // connected text.
        network.setActiveNetworkInfo(online);
        device.await(() -> chat.subscrip);
        assertEquals("Đã kết nối", ((TextView) device.find("tvMsgNotifyActivity")).getText().toString());
    }

    @Test
    public void aSentMessageIsShownStoredAndGoesToThePatientLive() throws Exception {
        openLiveChat();
        List<UserChatMessage> live = new CopyOnWriteArrayList<>();
        // Every payload on the topic is parsed as a UserChatMessage. A CopyOnWriteArrayList is
        // used because the callback adds while the test's waits read.
        broker.client.subscribe(TOPIC, (topic, message) -> live.add(new Gson().fromJson(message.toString(), UserChatMessage.class)));

        device.type("etMessageEditor", "Thứ Hai bà đến lúc 8 giờ nhé.").tap("btnSendMessage");
        device.await(() -> last().getMessageContent().equals("Thứ Hai bà đến lúc 8 giờ nhé."));
        // Sending clears the editor.
        assertEquals("", ((TextView) device.find("etMessageEditor")).getText().toString());
        UserChatMessage stored = backend.store.ChatMessages.get(backend.store.ChatMessages.size() - 1);
        assertEquals("Thứ Hai bà đến lúc 8 giờ nhé.", stored.getMessageContent());
        // The stored copy of the sent message goes to user 101.
        assertEquals(101, stored.getReceiveUserId());

        // Two payloads arrive: first one of type 1, the kind that shows the typing icon, then the
        // sent message itself. The second has the stored id and the doctor's name as sender.
        device.await(() -> live.size() == 2);
        assertEquals(1, live.get(0).getChatMessageType());
        assertEquals(stored.getChatMessageId(), live.get(1).getChatMessageId());
        assertEquals("Nguyễn Văn An", live.get(1).getSendUserName());
    }

    @Test
    public void thePatientsTypingAndMessagesArriveLiveAreMarkedReadAndShownOnce() throws Exception {
        openLiveChat();
        assertEquals(2, unreadFromBinh());
        // A type 1 payload from the patient with id Integer.MAX_VALUE. The app appends it and
        // shows the typing icon.
        broker.publish(TOPIC, "{\"ChatMessageId\":2147483647,\"ChatMessageType\":1,\"DoctorPatientId\":201,\"SendUserId\":101,\"SendUserName\":\"Trần Thị Bình\"}");
        device.await(() -> last().getChatMessageType() == 1);
        device.await(() -> device.find("imTyping").getVisibility() == View.VISIBLE);

        AddChatMessage message = new AddChatMessage();  // sent by the patient's app
        message.setSendUserId(101);
        message.setReceiveUserId(1);
        message.setDoctorPatientId(201);
        message.setMessageContent("Vâng, tôi sẽ đến.");
        APIRequest<AddChatMessage> request = new APIRequest<>();
        request.setData(message);
        // Executed synchronously through the app's chat service, so the message is stored before
        // the wait starts.
        APIService.getChatService(RuntimeEnvironment.getApplication()).addChatMessage(request).execute();
        device.await(() -> last().getMessageContent().equals("Vâng, tôi sẽ đến."));
        // The typing entry doesn't stay in the count: with the real message last, the list holds
        // 21, one more than the 20 loaded.
        assertEquals(21, messages().size());
        // Receiving the message live marks the patient's stored messages read, taking the count
        // from 2 to 0.
        device.await(() -> unreadFromBinh() == 0);

        device.pull("swipeRefreshListUserChatMessage");
        // The pull adds the six older messages, 21 + 6 = 27, and the distinct-id count shows no
        // message listed twice.
        device.await(() -> messages().size() == 27);
        assertEquals(27, messages().stream().mapToInt(UserChatMessage::getChatMessageId).distinct().count());
    }
}
