/*
 * Drives the doctor app through one patient's detail screen on a simulated 360×640 dp device. The
 * Backend rule supplies seeded data through its store, and the Device rule does the taps, drags,
 * pulls and waits. Each test logs in through MainScreenTest.logIn and opens a patient from the
 * patients tab. It then checks the header, the four tabs, the results list and its chart mode, the
 * date picker or a single result screen. Data is changed by writing into backend.store, and the
 * app sees a change only when it reloads. The tapped-row test adds its reading before opening the
 * tab, while the pull test adds it afterwards and pulls to refresh.
 */
package com.evbetor.suckhoe24;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.charting.charts.LineChart;
import com.evbetor.suckhoe24lib.charting.components.LimitLine;
import com.evbetor.suckhoe24lib.charting.data.Entry;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A patient's screen: header and tabs, medical record, results as list and chart, one result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PatientScreenTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();

    /**
     * Leaves the device on PatientDetailActivity. device.current(Class) is used throughout to
     * check which activity is in front.
     */
    private void openPatient(String name) throws Exception {
        MainScreenTest.logIn(device);
        device.tap("nav_bottom_benhnhan").tap(name);
        device.current(PatientDetailActivity.class);
    }

    /** Vũ Thị Giang's results tab: 67 readings, from 11/11/2026 to 14/12/2026. */
    private void openResults() throws Exception {
        openPatient("Vũ Thị Giang");
        // The results tab is tapped by its localized title. pass(600) then gives it time to load
        // before callers count rows or draw the chart.
        device.tap(RuntimeEnvironment.getApplication().getString(R.string.title_menu_ketquado)).pass(600);
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private LineChart chart() {
        // Looked up anew on each call rather than kept in a field, so it always reads from
        // whichever activity is current.
        return device.current().findViewById(R.id.chart1);
    }

    /** The measure times the chart holds, left to right (its padding slots left out). */
    private List<Float> charted() {
        List<Float> systolic = new ArrayList<>();
        // A chart with no data yet counts as empty instead of throwing.
        if (chart().getData() == null) return systolic;
        // Only the first data set is read, and its Y values are collected. Entries with Y of zero
        // or below are dropped, so the list's size is the number of real points.
        for (Entry entry : chart().getData().getDataSetByIndex(0).getValues()) if (entry.getY() > 0) systolic.add(entry.getY());
        return systolic;
    }

    private int listed() {
        // Counts adapter items, which include day header rows as well as reading rows, so 30
        // readings over 16 days count as 46.
        return ((RecyclerView) device.current().findViewById(R.id.rvMeasureResult)).getAdapter().getItemCount();
    }

    private void pickDate(int year, int month, int day) {
        device.tap("btnSelectDate");
        // The picker is taken as the latest dialog shown, so the tap that opens it must come
        // first.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from zero, so callers pass calendar months and 11 becomes 10 here.
        picker.updateDate(year, month - 1, day);
        // Confirming with the positive button applies the date, and settle lets the screen reload
        // before callers read it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
    }

    @Test
    public void aPatientsScreenShowsHimAndHisFourTabs() throws Exception {
        openPatient("Trần Thị Bình");
        assertEquals("Trần Thị Bình", text("tvUserPatientFullname"));
        assertEquals("0901000001", text("tvUserPatientInforOther"));
        // The gender icon is checked by the drawable resource it was created from, read through
        // Robolectric's shadow.
        assertEquals(R.mipmap.ic_female_blue, shadowOf(((android.widget.ImageView) device.find("ivUserPatientImage")).getDrawable()).getCreatedFromResId());
        TabLayout tabs = (TabLayout) device.find("tabLayout");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Bệnh án", "Kết quả đo", "Holter", "Chỉ định"), titles);

        // The medical record, with the unread messages from him on the chat button.
        int unread = 0;
        // Counts stored messages from user 101 to user 1 still at status 1, the same figure the
        // badge must show.
        for (UserChatMessage message : backend.store.ChatMessages) {
            if (message.getSendUserId() == 101 && message.getReceiveUserId() == 1 && message.getUserChatMessageStatusId() == 1) unread++;
        }
        // Guards against a seed with no unread messages, where an empty badge and a zero count
        // could agree by accident.
        assertTrue(unread > 0);
        // The badge holds text, so "" + unread turns the count into its decimal string.
        assertEquals("" + unread, text("tvNumberUserChatNew"));
        assertEquals("150 cm", text("tvHeight"));
        assertEquals("50 kg", text("tvWeight"));
        // The illness history shows its entries one per line, joined by a newline.
        assertEquals("Tăng huyết áp\nTiểu đường type 2", text("tvTienSuBenh"));
        assertEquals("Nữ", text("tvGender"));
        // Tapping the badge must lead to the chat room for this patient.
        device.tap("btnNumberUserChatNew");
        device.current(RoomChatActivity.class);
    }

    @Test
    public void aTurnedScreenKeepsThePatientInItsTabs() throws Exception {
        openPatient("Trần Thị Bình");
        // Rotation recreates the screen. The height check shows the record refilled, and the
        // results tab must still load rows afterwards.
        device.rotate();
        assertEquals("150 cm", text("tvHeight"));
        device.tap(RuntimeEnvironment.getApplication().getString(R.string.title_menu_ketquado)).pass(600);
        assertTrue(listed() > 0);
    }

    @Test
    public void theResultsAreListedByDayAndToggleToAChartWithItsLimits() throws Exception {
        openResults();
        // The 30 latest readings under their 16 days, the newest first.
        assertEquals(46, listed());
        // The list runs newest first, so the top header is the newest day and the first row under
        // it is the newest reading.
        assertEquals("Ngày 14/12/2026, Thứ 2", text("section_header"));
        assertEquals("07:58:00", text("time_tv"));
        assertEquals("Bình thường", text("tv_item_PS_Title"));

        // The same button toggles between list and chart. The three taps in this test go chart,
        // list, chart.
        device.tap("btnChangeViewMRS");
        assertEquals(View.VISIBLE, device.find("chart1").getVisibility());
        // Three data sets are drawn, while charted() reads only the first.
        assertEquals(3, chart().getData().getDataSetCount());
        assertEquals(30, charted().size());
        List<Float> limits = new ArrayList<>();
        for (LimitLine line : chart().getAxisLeft().getLimitLines()) limits.add(line.getLimit());
        // The left axis carries exactly two limit lines, at 90 and 140, in that order.
        assertEquals(Arrays.asList(90f, 140f), limits);
        device.tap("btnChangeViewMRS");
        assertEquals(View.VISIBLE, device.find("rvMeasureResult").getVisibility());

        // This third toggle shows the chart again. A tap near its right edge at half height hits
        // the newest point, which switches back to the list.
        device.tap("btnChangeViewMRS").tap("chart1", chart().getWidth() - 5, chart().getHeight() / 2f);  // the newest point
        assertEquals(View.VISIBLE, device.find("rvMeasureResult").getVisibility());
    }

    @Test
    public void draggingTheChartLoadsOlderThenNewerResults() throws Exception {
        openResults();
        device.tap("btnChangeViewMRS");
        // A positive 900-pixel drag loads an older page: the first one takes 30 points to 60.
        device.drag("chart1", 900);
        assertEquals(60, charted().size());
        device.drag("chart1", 900).drag("chart1", 900);
        // Two more drags reach all 67 readings, since no older ones are left.
        assertEquals(67, charted().size());
        // With everything loaded, the leftmost point is the oldest reading, whose value is 142.
        assertEquals(142f, charted().get(0), 0);

        // A date picked after dragging shows that date's window alone, and so does the next one.
        pickDate(2026, 11, 20);
        // Picking a date replaces all loaded pages with one 30-point window around it, dropping
        // the 67 dragged in.
        assertEquals(30, charted().size());
        pickDate(2026, 12, 5);
        assertEquals(30, charted().size());
        // The picked date shows in the label as day/month/year.
        assertEquals("05/12/2026", text("tvTimeSelectDate"));
        // Newer ones load when dragged the other way: three were left after that window.
        device.drag("chart1", -900).drag("chart1", -900);
        // Negative drags add only the three readings left past the window: 30 + 3 = 33, and the
        // second drag finds nothing more.
        assertEquals(33, charted().size());
        device.tap("btnChangeViewMRS");
        // Back in list mode, the top header is the newest day again rather than the picked window.
        assertEquals("Ngày 14/12/2026, Thứ 2", text("section_header"));
    }

    @Test
    public void aDateShowsTheResultsAroundItUntilCleared() throws Exception {
        openResults();
        pickDate(2026, 11, 20);
        assertEquals("20/11/2026", text("tvTimeSelectDate"));
        // 15 readings after that noon and 15 before: 27/11 down to 13/11, two a day.
        assertEquals(30 + 15, listed());
        // The window's list also runs newest first, so its top header is the latest day inside the
        // window, not the picked day.
        assertEquals("Ngày 27/11/2026, Thứ 6", text("section_header"));
        device.tap("btnClearSelectDate");
        // Clearing restores the default 46 rows under the newest day and hides the clear button.
        assertEquals(46, listed());
        assertEquals("Ngày 14/12/2026, Thứ 2", text("section_header"));
        assertEquals(View.GONE, device.current().findViewById(R.id.btnClearSelectDate).getVisibility());
    }

    @Test
    public void pullingTheListDownShowsANewReading() throws Exception {
        openResults();
        // The reading is added after the tab has loaded, so only the pull to refresh can bring it
        // in. It becomes the new top day and is rated Cao.
        DashboardTest.addReading(backend.store, 105, 175, "15/12/2026 07:30:00");
        device.pull("rvMeasureResult");
        assertEquals("Ngày 15/12/2026, Thứ 3", text("section_header"));
        assertEquals("Cao", text("tv_item_PS_Title"));
    }

    @Test
    public void aTappedRowOpensThatResultWithItsBand() throws Exception {
        // Added before the tab opens, so the list shows it on first load. The row tapped first is
        // the older 07:58:00 reading.
        DashboardTest.addReading(backend.store, 105, 175, "15/12/2026 07:30:00");
        openResults();
        device.tap("07:58:00");
        device.current(MeasurementResultActivity.class);
        assertEquals("Thời gian đo: 14/12/2026 07:58:00", text("measure_time"));
        // The four values are read by id in a fixed order and compared as one list.
        assertEquals(Arrays.asList("132", "85", "101", "79"), Arrays.asList(text("tam_thu_number"), text("tam_truong_number"), text("dpb_number"), text("nhip_tim_number")));
        assertEquals("Huyết áp bình thường", text("tv_result"));
        // A normal reading shows its own band marker and only hides the next one (INVISIBLE, not
        // GONE). The warning box is fully GONE.
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.normal_img).getVisibility());
        assertEquals(View.INVISIBLE, device.current().findViewById(R.id.slightly_highl_img).getVisibility());
        assertEquals(View.GONE, device.current().findViewById(R.id.boxWarningBS).getVisibility());

        device.back().tap("07:30:00");  // a high reading shows the warning box
        // current(Class) returns the activity, so the new result screen's warning box is read from
        // it directly.
        assertEquals(View.VISIBLE, device.current(MeasurementResultActivity.class).findViewById(R.id.boxWarningBS).getVisibility());
    }

    /**
     * Returns the first stored notification of type 2 about subject 106, after resetting its
     * status to 1. A seed without one fails the test here.
     */
    private Notification warning() {
        for (Notification notification : backend.store.Notifications) {
            if (notification.getNotificationTypeId() == 2 && notification.getSubjectId() == 106) {
                notification.setNotificationStatusId(1);
                return notification;
            }
        }
        throw new AssertionError("no warning");
    }

    @Test
    public void anUnreadWarningOpensItsResultAndIsMarkedRead() throws Exception {
        Notification warning = warning();
        // The notification is edited in the store before logIn, so the notifications tab loads it
        // with these changes.
        warning.setCrDateTime("31/12/2030 00:00:00");
        MainScreenTest.logIn(device);
        // Notifications are listed by title, which is what the tap matches.
        device.tap("nav_bottom_thongbao").tap(warning.getNotificationTitle());
        device.current(MeasurementResultActivity.class);
        assertEquals("Huyết áp rất cao", text("tv_result"));
        assertEquals(View.VISIBLE, device.find("iconReport").getVisibility());
        // endsWith leaves room for a label in front of the family member's name.
        assertTrue(text("nameUserFamily").endsWith("Đỗ Văn Hùng"));
        assertEquals("0901000006", text("mobileUserFamily"));
        // Opening the result must move the stored status from 1 to 5. await polls for that rather
        // than asserting at once.
        device.await(() -> warning.getNotificationStatusId() == 5);
    }
}
