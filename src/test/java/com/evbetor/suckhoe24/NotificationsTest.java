/*
 * Checks the notifications tab and push handling against the test backend. It covers the unread
 * count in the tab title and badge, the list grouped under day header rows and loaded in pages,
 * and the screen each kind of notification opens. It also checks the status a notification moves
 * to once received (3) or read (5). openTab logs in through MainScreenTest.logIn and waits for
 * rows; row scrolls the list to a given text so that bold and tap can reach it. push wraps any
 * object as the JSON body of a push payload, and stored reads statuses back from backend.store,
 * which the app's requests change.
 */
package com.evbetor.suckhoe24;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.Activity.Common.MailSystemDetailActivity;
import com.evbetor.suckhoe24.Activity.Reminder.ReminderNotifyActivity;
import com.evbetor.suckhoe24.Apdaters.NotificationsAdapter;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();
    /**
     * The Robolectric application context, used here for string resources, preferences, the
     * connectivity service and lifecycle callbacks.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private NotificationsAdapter openTab() throws Exception {
        // The list is filled after a network load, so the method waits until an adapter is
        // attached and holds at least one row. The cast assumes the tab always uses
        // NotificationsAdapter.
        MainScreenTest.logIn(device);
        device.tap("nav_bottom_thongbao");
        RecyclerView list = (RecyclerView) device.find("rvNotify");
        device.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return (NotificationsAdapter) list.getAdapter();
    }

    private Notification stored(int userNotificationId) {
        // A linear search by user notification id. It throws an AssertionError instead of
        // returning null, so a wrong id fails the test at once.
        for (Notification notification : backend.store.Notifications) {
            if (notification.getUserNotificationId() == userNotificationId) return notification;
        }
        throw new AssertionError("no notification " + userNotificationId);
    }

    /** Scrolls the list from its top down to the notification of that text. */
    private String row(String text) {
        // First scrolls up, at most 30 times, until the list can't scroll further, so every search
        // starts from the top.
        for (int i = 0; i < 30 && ((RecyclerView) device.find("rvNotify")).canScrollVertically(-1); i++) device.scroll("rvNotify", true);
        // Then makes up to 30 tries. find throws AssertionError while the text is off screen, and
        // each miss scrolls one step down. If the text is never found it is still returned, and
        // the caller's own lookup then fails.
        for (int i = 0; i < 30; i++) {
            try {
                device.find(text);
                return text;
            } catch (AssertionError notYet) {
                device.scroll("rvNotify", false);
            }
        }
        return text;
    }

    private boolean bold(String text) {
        // Tests the BOLD bit of the row's typeface style. In these tests an unread row is bold and
        // a read one is not.
        return (((TextView) device.find(row(text))).getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private Map<String, String> push(Object body) {
        // Every payload carries the same title plus the object serialized by Gson as its body, so
        // both a stored Notification and a chat-shaped object can be sent.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Sức khỏe 24");
        data.put("body", new Gson().toJson(body));
        return data;
    }

    @Test
    public void theTabCountsTheUnreadAndListsTheNotificationsByDayInPages() throws Exception {
        NotificationsAdapter adapter = openTab();
        // The tab title shows the unread count, 20, in parentheses. The badge shows 9+ because
        // that count is above nine.
        device.await(() -> device.find("Thông báo(20)") != null);
        assertEquals("9+", ((TextView) device.find("notificationsbadge")).getText().toString());
        List<Notification> rows = adapter.getlNotifications();
        // Row 0 is a day header whose title is the date. The header text adds a prefix to it, and
        // the first real row after it is notification 96.
        assertEquals("14/12/2026", rows.get(0).getNotificationTitle());
        assertEquals("Ngày 14/12/2026", ((TextView) device.find("tvTitle")).getText().toString());
        assertEquals(96, rows.get(1).getUserNotificationId());
        // The first page holds 20 notifications plus 2 day header rows, 22 rows in all.
        assertEquals(20 + 2, rows.size());
        assertTrue(bold(rows.get(1).getNotificationTitle()));

        // Keeps scrolling down while the list still holds 22 rows, at most 20 times, to trigger
        // the load of the second page.
        for (int i = 0; i < 20 && adapter.getlNotifications().size() == 22; i++) device.scroll("rvNotify", false);
        device.await(() -> adapter.getlNotifications().size() > 22);
        // Header rows have type id -200. Leaving them out, two pages give 40 notifications.
        assertEquals(40, adapter.getlNotifications().stream().filter(row -> row.getNotificationTypeId() != -200).count());

        // Notification 76 is reached by scrolling into the second page, and its row is drawn
        // without bold.
        assertFalse(bold(stored(76).getNotificationTitle()));

        // A pull to refresh drops the second page and brings the list back to the 22 rows of the
        // first page.
        device.pull("srlNotify");
        device.await(() -> adapter.getlNotifications().size() == 22);
    }

    @Test
    public void offlineTheTabSaysSoAndLoadsNothing() throws Exception {
        MainScreenTest.logIn(device);
        // The network is cleared after login but before the tab opens. The tab must then show the
        // not-connected toast and create no row views.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        device.tap("nav_bottom_thongbao");
        assertEquals(context.getString(R.string.not_connect_internet), device.toast());
        assertEquals(0, ((RecyclerView) device.find("rvNotify")).getChildCount());
    }

    @Test
    public void eachKindOpensItsScreenAndIsMarkedRead() throws Exception {
        openTab();
        // A missed reminder opens ReminderNotifyActivity with the missed-reminder title and a
        // visible call button. Opening it moves notification 82 to status 5 on the server, and
        // back on the tab its row is no longer bold.
        device.tap(row("Đỗ Văn Hùng chưa thực hiện: uống thuốc lúc 07:30 ngày 13/12/2026"));
        device.current(ReminderNotifyActivity.class);
        assertEquals(context.getString(R.string.title_notify_remider_loss), ((TextView) device.find("toolbar_title")).getText().toString());
        assertEquals(View.VISIBLE, device.find("btnCallPatient").getVisibility());
        device.await(() -> stored(82).getNotificationStatusId() == 5);
        device.back();
        assertFalse(bold("Đỗ Văn Hùng chưa thực hiện: uống thuốc lúc 07:30 ngày 13/12/2026"));

        // A reminder that was carried out opens the same screen, but with the call button hidden.
        device.tap(row("Hoàng Văn Em đã thực hiện: đo huyết áp lúc 07:00 ngày 14/12/2026"));
        device.current(ReminderNotifyActivity.class);
        assertEquals(View.GONE, device.current().findViewById(R.id.btnCallPatient).getVisibility());
        device.back();

        // A system mail opens MailSystemDetailActivity showing its lead, link and body text. After
        // three notifications have been opened, the title count falls from 20 to 17.
        device.tap(row("Theo dõi huyết áp cho bệnh nhân mùa lạnh"));
        device.current(MailSystemDetailActivity.class);
        assertEquals("Thời tiết lạnh làm huyết áp tăng: hãy nhắc bệnh nhân đo đều đặn.", ((TextView) device.find("tvMailLead")).getText().toString());
        assertEquals("http://suckhoe24.example/tin-tuc/huyet-ap-mua-lanh", ((TextView) device.find("tvMailLink")).getText().toString());
        device.find("Bác sỹ nên tạo nhắc nhở đo huyết áp buổi sáng");
        device.await(() -> stored(95).getNotificationStatusId() == 5);
        device.back();
        assertFalse(bold("Theo dõi huyết áp cho bệnh nhân mùa lạnh"));
        device.await(() -> device.find("Thông báo(17)") != null);

        device.tap(row("Phạm Thị Dung: huyết áp thấp 88/58 mmHg, mạch 67 lúc 07:27 14/12"));
        // A blood-pressure warning opens MeasurementResultActivity, which receives measurement 81
        // as an int extra.
        assertEquals(81, device.current(MeasurementResultActivity.class).getIntent().getIntExtra("MeasurementResultId", 0));
        device.await(() -> stored(92).getNotificationStatusId() == 5);
    }

    @Test
    public void pushesRaiseNotificationsThatOpenTheirScreensAndAreMarkedReceived() throws Exception {
        MainScreenTest.logIn(device);
        // Four stored notifications and one chat message are pushed, and each raises one system
        // notification: 5 in all.
        device.push(push(stored(89)));
        device.push(push(stored(91)));
        device.push(push(stored(88)));
        device.push(push(stored(95)));
        String chat = "{\"UserChatMessageId\":7,\"UserId\":1,\"SendUserId\":104,\"SendUserName\":\"Hoàng Văn Em\",\"ReceiveUserId\":1,"
                + "\"DoctorPatientId\":204,\"MessageContent\":\"Chào bác sỹ\"}";
        device.push(push(new Gson().fromJson(chat, Object.class)));
        List<String> shown = device.notifications();
        assertEquals(5, shown.size());
        // A warning's text is the title_report_red string, a colon and the notification title. A
        // chat shows the sender's name, a colon and the message.
        assertTrue(shown.contains(context.getString(R.string.title_report_red) + ": " + stored(89).getNotificationTitle()));
        assertTrue(shown.contains("Hoàng Văn Em: Chào bác sỹ"));
        // Receiving a push must move notifications 89, 88 and 95 to status 3 on the server.
        device.await(() -> stored(89).getNotificationStatusId() == 3 && stored(88).getNotificationStatusId() == 3
                && stored(95).getNotificationStatusId() == 3);

        device.openNotification(stored(88).getNotificationTitle());
        // The reminder screen receives the whole Notification as JSON in the Notification extra,
        // and it is parsed back here to check its id.
        assertEquals(88, new Gson().fromJson(device.current(ReminderNotifyActivity.class).getIntent().getStringExtra("Notification"),
                Notification.class).getUserNotificationId());
        device.openNotification(stored(95).getNotificationTitle());
        device.current(MailSystemDetailActivity.class);
        device.back();
        device.current(MainActivity.class);
        // Opening the warning shows measurement 108 and moves notification 89 to status 5.
        device.openNotification(stored(89).getNotificationTitle());
        assertEquals(108, device.current(MeasurementResultActivity.class).getIntent().getIntExtra("MeasurementResultId", 0));
        device.await(() -> stored(89).getNotificationStatusId() == 5);
        device.back();
        device.openNotification("Chào bác sỹ");
        device.current(RoomChatActivity.class);
        // After four of the five are opened, only the warning for notification 91 stays raised.
        assertEquals(Collections.singletonList(context.getString(R.string.title_report_red) + ": " + stored(91).getNotificationTitle()), device.notifications());
    }

    @Test
    public void aNotificationTurnedOffInTheSettingsIsNotRaised() throws Exception {
        MainScreenTest.logIn(device);
        String account = PreferenceUtility.readString(context, "KEY_CACHE_BACSY24H_USER_DOCTOR", "");
        // The cached account JSON has its three receive flags switched from 1 to 0 by plain text
        // replacement. The mail preference is set to 0 too, all before the pushes arrive.
        PreferenceUtility.writeString(context, "KEY_CACHE_BACSY24H_USER_DOCTOR",
                account.replace("\"ReceiveBPWarning\":1", "\"ReceiveBPWarning\":0").replace("\"ReceiveRemiderWarning\":1", "\"ReceiveRemiderWarning\":0")
                        .replace("\"ReceiveNewMessageNotify\":1", "\"ReceiveNewMessageNotify\":0"));
        PreferenceUtility.writeInteger(context, "SK24H_MAIL_SYSTEM", 0);
        device.push(push(stored(89)));
        device.push(push(stored(88)));
        device.push(push(stored(95)));
        device.push(push(new Gson().fromJson("{\"UserChatMessageId\":7,\"SendUserId\":104,\"ReceiveUserId\":1}", Object.class)));
        // None of the four pushes raises a notification. Notification 88 stays at status 1, so a
        // suppressed push is not marked received either.
        assertTrue(device.notifications().isEmpty());
        assertEquals(1, stored(88).getNotificationStatusId());
    }

    @Test
    public void aCallPushOpensTheMainScreenSoThatTheCallClientConnects() throws Exception {
        MainScreenTest.logIn(device);
        List<Intent> opened = new ArrayList<>();
        ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { opened.add(activity.getIntent()); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        Map<String, String> call = new HashMap<>();
        // A call push carries the milatroPushNotification key, with its call data as a JSON string
        // under data.
        call.put("milatroPushNotification", "1");
        call.put("data", "{\"callId\":\"c1\",\"callStatus\":\"started\"}");
        device.push(call);
        // The first activity created must be MainActivity, with PARAM_FROM_PUSH set to true in its
        // intent.
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertTrue(opened.get(0).getBooleanExtra("PARAM_FROM_PUSH", false));
    }
}
