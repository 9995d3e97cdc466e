/*
 * Exercises a patient's reminders tab in the doctor app under Robolectric: listing, switching on
 * and off, deleting, adding and editing through the reminder form, and one reminder's history.
 * openReminders logs in, finds the patient in the patients list, scrolling when needed, opens the
 * tab and returns its RecyclerView. row() scrolls that list and reads a view from a bound row.
 * Assertions check both the screen and backend.store, so every change is confirmed in the stored
 * reminders as well as in the list.
 */
package com.evbetor.suckhoe24;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.Activity.Common.PopupEditTextSingleActivity;
import com.evbetor.suckhoe24.Activity.Reminder.RemiderDetailActivity;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RemindersTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();
    private final Context context = RuntimeEnvironment.getApplication();

    /** From the app's start to a patient's reminders tab. */
    private RecyclerView openReminders(String patient) throws Exception {
        MainScreenTest.logIn(device);
        device.tap("nav_bottom_benhnhan");
        device.await(() -> device.find("tvUserFullname") != null);
        // The patient may be below the visible rows. A failed tap is caught and the list scrolled
        // before the next try, for up to ten tries.
        for (int i = 0; i < 10; i++) {
            try {
                device.tap(patient);
                break;
            } catch (AssertionError notYet) {
                device.scroll("tvUserFullname", false);
            }
        }
        // The tab is tapped by its title. pass(800) and the adapter wait let it load before the
        // list is returned.
        device.tap("Chỉ định");
        device.pass(800);
        RecyclerView list = (RecyclerView) device.find("rvRemider");
        device.await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Linear search by id. Null means the reminder is no longer stored, which the delete checks
     * rely on.
     */
    private Remider stored(int remiderId) {
        for (Remider remider : backend.store.Remiders) {
            if (remider.getRemiderId() == remiderId) return remider;
        }
        return null;
    }

    private View row(RecyclerView list, int position, int id) {
        // Scrolling and settling first makes the RecyclerView bind the row.
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        list.scrollToPosition(position);
        device.settle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theListShowsEachReminderAndSwitchesAndDeletesThem() throws Exception {
        openReminders("Trần Thị Bình");
        // Turned, the screen still shows this patient's reminders.
        device.rotate();
        // After rotation the list is looked up again and its adapter awaited anew, instead of
        // reusing the earlier reference.
        RecyclerView list = (RecyclerView) device.find("rvRemider");
        device.await(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("19:30", text(row(list, 0, R.id.remind_time)));
        assertEquals("Nhắc đo huyết áp", text(row(list, 0, R.id.remind_title)));
        // The leading space is part of the text the row shows.
        assertEquals(" 2 ngày 1 lần", text(row(list, 0, R.id.remind_repeat_desc)));
        assertEquals("Bắt đầu từ ngày 01/12/2026", text(row(list, 0, R.id.remind_repeat_desc1)));
        assertEquals("Chủ nhật hàng tuần", text(row(list, 1, R.id.remind_repeat_desc)));
        assertEquals("Tạo bởi: Trần Thị Bình", text(row(list, 1, R.id.remind_user_create)));
        assertEquals("Hàng ngày", text(row(list, 2, R.id.remind_repeat_desc)));

        // The switch on row 1 is stored reminder 3. Turning it on sets status 1 in the store, and
        // a toast confirms the update.
        row(list, 1, R.id.on_off).performClick();
        device.await(() -> stored(3).getStatusId() == 1);
        assertEquals("Đã cập nhật nhắc nhở", device.toast());
        // Offline, a switch goes back to what is stored.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept, then removed from the shadow connectivity manager so the
        // app sees no active network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(list, 1, R.id.on_off).performClick();
        device.settle();
        // Offline, the switch ends checked again and the stored status stays 1.
        assertTrue(((CompoundButton) row(list, 1, R.id.on_off)).isChecked());
        assertEquals(1, stored(3).getStatusId());
        // Restoring the saved network lets the delete steps below reach the backend.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Cancelling the confirm dialog must leave reminder 4, the top row, in the store.
        row(list, 0, R.id.btnDeleteRemider).performClick();
        device.settle();
        device.tap(context.getString(R.string.btn_r_confirm_cancel));
        assertTrue(stored(4) != null);
        row(list, 0, R.id.btnDeleteRemider).performClick();
        device.settle();
        device.tap(context.getString(R.string.btn_r_confirm_ok));
        // Confirming deletes it: the list drops from 4 to 3, id 4 leaves the store and the 20:00
        // reminder moves to the top.
        device.await(() -> list.getAdapter().getItemCount() == 3);
        assertNull(stored(4));
        assertEquals("20:00", text(row(list, 0, R.id.remind_time)));
    }

    @Test
    public void aReminderIsAddedEditedAndDeletedFromItsForm() throws Exception {
        RecyclerView list = openReminders("Lê Văn Cường");
        // This patient starts with two reminders, so the one added below makes three.
        assertEquals(2, list.getAdapter().getItemCount());
        device.tap("btnAddRemider");
        assertEquals(context.getString(R.string.add_remider_title), text(device.find("toolbar_title")));
        // A new reminder's form has no delete button.
        assertEquals(View.GONE, device.current().findViewById(R.id.btnDelete).getVisibility());
        // Content and repeat are chosen from lists by their visible option text.
        device.tap("remind_value");
        device.tap("Nhắc đo huyết áp");
        device.tap("repeat_value");
        device.tap("Hàng tuần");
        TimePicker time = (TimePicker) device.find("tpTimeRemider");
        // Set to 06:05, which must come back as the time part of Tick_Date and as the row's time.
        time.setHour(6);
        time.setMinute(5);

        device.tap("llRemiderDesc");
        device.current(PopupEditTextSingleActivity.class);
        // Confirming an empty note shows the error instead of closing the popup.
        device.tap("btnActionRight");
        assertEquals(context.getString(R.string.chua_nhap_ghichu), text(device.find("tvError")));
        device.type("txtEditText", "Đo 2 lần, cách nhau 1 phút");
        device.tap("btnActionRight");
        assertEquals("Đo 2 lần, cách nhau 1 phút", text(device.find("tvContentNoteRemider")));
        device.tap("btnSaveRe");
        device.await(() -> list.getAdapter().getItemCount() == 3);
        // 16 is the id the store gives the new reminder. It belongs to user 102 and was created by
        // user 1, with content type 1 and repeat type 3 for the options picked.
        Remider added = stored(16);
        assertEquals(102, added.getUserId());
        assertEquals(1, added.getCrUserId());
        assertEquals(1, added.getRemiderContentTypeId());
        assertEquals(3, added.getRepeatRemiderTypeId());
        assertTrue(added.getTick_Date().endsWith(" 06:05:00"));
        assertEquals("Đo 2 lần, cách nhau 1 phút", added.getRemiderDesc());
        assertEquals("06:05", text(row(list, 0, R.id.remind_time)));

        // Tapping the row's time opens the form in update mode, with the stored repeat option
        // shown.
        device.tap("06:05");
        assertEquals(context.getString(R.string.update_remider_title), text(device.find("toolbar_title")));
        assertEquals("Hàng tuần", text(device.find("Hàng tuần")));
        device.tap("repeat_value");
        device.tap("Một lần");
        // Saving the update form stores the one-time option as repeat type 7 and returns to the
        // patient screen.
        device.tap("btnSaveRemider");
        device.await(() -> stored(16).getRepeatRemiderTypeId() == 7);
        device.current(PatientDetailActivity.class);
        // A one-time reminder's row shows its date, so only the prefix is checked.
        device.await(() -> text(row(list, 0, R.id.remind_repeat_desc)).startsWith("Ngày "));

        device.tap("06:05");
        // The delete button sits below the save button, so the form is scrolled first.
        device.scroll("btnSaveRe", false);
        device.tap("btnDelete");
        device.tap(context.getString(R.string.btn_r_confirm_ok));
        // Deleting removes id 16 from the store, returns to the patient screen and brings the list
        // back to two.
        device.await(() -> stored(16) == null);
        device.current(PatientDetailActivity.class);
        device.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aRemindersHistoryListsItsOccurrencesWithTheirStatuses() throws Exception {
        RecyclerView list = openReminders("Hoàng Văn Em");
        // Opens the history of the last reminder in the list.
        row(list, list.getAdapter().getItemCount() - 1, R.id.btnViewHistoryConfirm).performClick();
        device.settle();
        device.current(RemiderDetailActivity.class);
        assertEquals("Nhắc đo huyết áp", text(device.find("rmdContentType")));
        assertEquals("07:00", text(device.find("rmdTime")));
        assertEquals("Hàng ngày", text(device.find("rmdRepeat")));
        assertEquals("Nguyễn Văn An", text(device.find("rmdUserCr")));
        RecyclerView works = (RecyclerView) device.find("rvRemiderWorks");
        device.await(() -> works.getAdapter() != null);
        assertEquals(7, works.getAdapter().getItemCount());
        // The first of the seven occurrence rows carries the date checked here.
        assertEquals("14/12/2026", text(row(works, 0, R.id.tvTime)));
        List<String> statuses = new ArrayList<>();
        // Statuses are gathered from all seven rows and checked as a set, so only the presence of
        // all four kinds matters, not their order.
        for (int i = 0; i < 7; i++) statuses.add(text(row(works, i, R.id.tvStatus)));
        assertTrue(statuses.contains("Chưa thực hiện") && statuses.contains("Đã thực hiện") && statuses.contains("Đã nhắc lại")
                && statuses.contains("Đã thực hiện sau khi được nhắc"));
    }
}
