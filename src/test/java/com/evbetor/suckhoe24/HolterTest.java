/*
 * Drives the holter features on a fixed 360x640 dp xxhdpi screen: a patient's holter tab with its
 * paged list, date filter, pull-to-refresh and rotation; the set-up screen that checks thresholds
 * and builds an ABPMReportRequest; and HolterResultActivity's four pages, including the chart
 * WebView, whose URL is also fetched over HTTP from the backend host. openHolterTab and
 * openSetUpOfTheRunningHolter log in and reach their screens by taps, as a user does, and select
 * turns the ViewPager without animation. Holters built by holter() and added to the store before
 * the tab opens, or before a pull, are what the list shows.
 */
package com.evbetor.suckhoe24;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.suckhoe24.Apdaters.PatientHolterAdapter;
import com.evbetor.suckhoe24.Fragments.UserPatientHolterFragment;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A patient's holter tab, the report set-up and the ABPM report, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HolterTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();

    /** Opens a patient from the patients tab, and his holter tab. */
    private void openHolterTab(String fullname) throws Exception {
        MainScreenTest.logIn(device);
        device.tap("nav_bottom_benhnhan");
        // The patients list loads asynchronously, so this waits for the name before tapping it.
        device.await(() -> device.describe().contains(fullname));
        device.tap(fullname);
        device.current(PatientDetailActivity.class);
        // The holter tab is the pager's third page.
        select(2);
    }

    /** Turns to a tab's page (at once: Robolectric draws no frames for the smooth scroll of a tapped tab). */
    private void select(int tab) {
        ((ViewPager) device.find("viewpager")).setCurrentItem(tab, false);
        // Settling after the page change lets the page's fragment build its views before the next
        // find.
        device.settle();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private RecyclerView holters() {
        return (RecyclerView) device.find("rvHolters");
    }

    private String row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // reads only rows on screen.
        return ((TextView) holters().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.timeStart)).getText().toString();
    }

    private void pickDate(int year, int month, int day) {
        device.tap("btnSelectDate");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar, so 10 selects the eleventh month.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
    }

    private static Holter holter(int id, int patient, String start) {
        Holter holter = new Holter();
        holter.setHolterId(id);
        holter.setPatientUserId(patient);
        holter.setStartDateTime(start);
        // The finish time equals the start time; the rows show only the start.
        holter.setFinishDateTime(start);
        return holter;
    }

    @Test
    public void theHolterTabListsThePatientsHoltersAndARowOpensTheSetUp() throws Exception {
        openHolterTab("Trần Thị Bình");
        assertEquals(2, holters().getAdapter().getItemCount());
        // Turned, the tab still lists this patient's holters.
        device.rotate();
        // Rotation rebuilds the tab, which loads again, so this waits for the two items to return.
        device.await(() -> holters().getAdapter().getItemCount() == 2);
        // Rows are newest first, and each stored start time is shown as "HH:mm, dd/MM/yyyy".
        assertEquals("08:30, 10/12/2026", row(0));
        assertEquals("08:00, 03/12/2026", row(1));

        // Pulled down, the list is asked for again.
        backend.store.Holters.add(holter(399, 101, "12/12/2026 09:00:00"));
        device.pull("srlPatientHolter");
        device.await(() -> holters().getAdapter().getItemCount() == 3);
        assertEquals("09:00, 12/12/2026", row(0));

        device.tap("08:30, 10/12/2026");
        SetupInforHolterPatientActivity setUp = device.current(SetupInforHolterPatientActivity.class);
        // The name and user id are joined by " - ".
        assertEquals("Trần Thị Bình - 101", text("tvFullname"));
        assertEquals("20 phút", text("tvIntervalHolter"));
        // Spinner positions equal the values they stand for: wake at 6, sleep at 22, meeting at
        // 8:30. The request below bears this out, where position 6 yields DayTimeFrom 6.
        assertEquals(6, ((Spinner) setUp.findViewById(R.id.timeWakeup)).getSelectedItemPosition());
        assertEquals(22, ((Spinner) setUp.findViewById(R.id.timeSleep)).getSelectedItemPosition());
        assertEquals(8, ((Spinner) setUp.findViewById(R.id.timeMeetHour)).getSelectedItemPosition());
        assertEquals(30, ((Spinner) setUp.findViewById(R.id.timeMeetMinute)).getSelectedItemPosition());
    }

    @Test
    public void theHolterListFiltersByDateAndLoadsTheNextPageAsItScrolls() throws Exception {
        // Twenty-five holters for patient 104, ids 401 to 425, one per day; %02d keeps days
        // two-digit, as the stored format needs.
        for (int day = 1; day <= 25; day++) backend.store.Holters.add(holter(400 + day, 104, String.format("%02d/11/2026 08:00:00", day)));
        openHolterTab("Hoàng Văn Em");
        // The first page holds 20; scrolling far down loads the next 5, for 25 in total.
        assertEquals(20, holters().getAdapter().getItemCount());
        holters().scrollBy(0, 100000);
        device.settle();
        assertEquals(25, holters().getAdapter().getItemCount());
        // The last item is day 1, the oldest, so the order stays newest first across pages.
        assertEquals("01/11/2026 08:00:00", ((PatientHolterAdapter) holters().getAdapter()).getlHolters().get(24).getStartDateTime());

        pickDate(2026, 10, 3);
        assertEquals("03/11/2026", text("tvTimeSelectDate"));
        // The filter keeps holters up to the chosen day: choosing day 3 leaves days 1, 2 and 3,
        // with day 3 first.
        assertEquals(3, holters().getAdapter().getItemCount());
        assertEquals("08:00, 03/11/2026", row(0));
        pickDate(2026, 9, 31);
        assertEquals(0, holters().getAdapter().getItemCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_holter), text("msgHolter"));
        // An empty result shows the no_holter message in place of the list.
        assertTrue(device.find("msgHolter").isShown());
        device.tap("btnClearSelectDate");
        // Clearing the filter returns to the first page of 20.
        assertEquals(20, holters().getAdapter().getItemCount());
        // The holter fragment's own view is kept so the date label and clear button can be checked
        // on it below.
        View tab = ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof UserPatientHolterFragment).findFirst().get().getView();
        assertEquals("", ((TextView) tab.findViewById(R.id.tvTimeSelectDate)).getText().toString());

        // Today is no filter: no date shown, nothing to clear.
        java.util.Calendar today = java.util.Calendar.getInstance();
        pickDate(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals("", ((TextView) tab.findViewById(R.id.tvTimeSelectDate)).getText().toString());
        assertFalse(tab.findViewById(R.id.btnClearSelectDate).isShown());
    }

    /** From the dashboard's card of patients on holter to the set-up of the running holter. */
    private SetupInforHolterPatientActivity openSetUpOfTheRunningHolter() throws Exception {
        MainScreenTest.logIn(device);
        device.tap("cvPatientHolter");
        // Waits for the list screen and its loaded patient before tapping the patient.
        device.await(() -> device.current() instanceof PatientActivity && device.describe().contains("Phạm Thị Dung"));
        device.tap("Phạm Thị Dung");
        return device.current(SetupInforHolterPatientActivity.class);
    }

    @Test
    public void theSetUpChecksTheThresholdsAndAsksForTheReportWithTheChosenTimes() throws Exception {
        SetupInforHolterPatientActivity setUp = openSetUpOfTheRunningHolter();
        device.type("edBPDayThap", "140");
        device.tap("btnDone");
        // 140 as the day low threshold is refused with this toast, while 85 below is accepted.
        assertEquals(setUp.getString(R.string.bpthreshold_not_number), device.toast());
        device.type("edBPDayThap", "85");
        device.type("edBPNightCao", "301");
        device.tap("btnDone");
        // A night high of 301 is refused too: the screen stays open instead of moving on to the
        // report.
        device.current(SetupInforHolterPatientActivity.class);

        device.type("edBPNightCao", "125");
        ((Spinner) setUp.findViewById(R.id.timeWakeup)).setSelection(6);
        ((Spinner) setUp.findViewById(R.id.timeWakeupMinute)).setSelection(30);
        ((Spinner) setUp.findViewById(R.id.timeSleep)).setSelection(21);
        ((Spinner) setUp.findViewById(R.id.timeSleepMinute)).setSelection(45);
        ((Spinner) setUp.findViewById(R.id.timeMeetHour)).setSelection(20);
        ((CheckBox) setUp.findViewById(R.id.ckCheckWhiteCoat)).setChecked(true);
        device.tap("btnDone");
        HolterResultActivity result = device.current(HolterResultActivity.class);
        // The set-up passes its request to the report screen as JSON in an intent extra.
        ABPMReportRequest ask = new Gson().fromJson(result.getIntent().getStringExtra("ABPMReportRequest"), ABPMReportRequest.class);
        assertEquals(304, ask.getHolterId());
        assertEquals(103, ask.getPatientUserId());
        assertEquals(6, ask.getDayTimeFrom());
        assertEquals(21, ask.getDayTimeTo());
        assertEquals(30, ask.getAwakeMinuteFrom());
        assertEquals(45, ask.getAsleepMinuteFrom());
        // Each threshold joins high and low values with "/": the typed 85 is the day low, the
        // typed 125 is the night high, and the other halves keep the values the form was opened
        // with.
        assertEquals("135/85", ask.getDayBPThreshold());
        assertEquals("125/70", ask.getNightBPThreshold());
        // The checked white-coat box is sent as 1.
        assertEquals(1, ask.getCheckWhiteCoat());
        assertEquals(20, ask.getMeetHour());
        // The interval is not set in the form, so it comes with the holter.
        assertEquals(15, ask.getDayInterval());
    }

    @Test
    public void theReportShowsItsFourTabsTheChartPageAndTheReadings() throws Exception {
        openSetUpOfTheRunningHolter();
        device.tap("btnDone");
        // The report fills in asynchronously; tvStudyDate appearing marks it as loaded.
        device.await(() -> device.current() instanceof HolterResultActivity && device.describe().contains("tvStudyDate"));
        assertEquals("Đã lập báo cáo ABPM", device.toast());
        assertEquals("Phạm Thị Dung", text("tvName"));
        assertEquals("15/12/2026", text("tvStudyDate"));
        assertEquals("06 - 22", text("tvDayWakeSleep"));
        assertEquals("120/70", text("tvBPThresholdNight"));

        select(1);
        WebView chart = device.current().findViewById(R.id.viewChartHolter);
        String url = shadowOf(chart).getLastLoadedUrl();
        // The URL carries patient 103, holter 304, the times and the thresholds, with each "/"
        // written as "-" (135/85 becomes 135-85) so the value stays one path segment.
        assertEquals("http://" + System.getProperty("suckhoe24.host") + "/HolterResultChart/1/103/304/15/6/22/6/135-85/15/22/120-70", url);
        // The same URL is fetched to check that the backend serves the chart for this report, with
        // the patient's name in it.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Phạm Thị Dung &middot; 15/12/2026 20:00:00"));
        }
        device.tap("btnChartFit");
        HolterChartFullscreenActivity fullscreen = device.current(HolterChartFullscreenActivity.class);
        // The full-screen chart loads the very URL the page showed.
        assertEquals(url, shadowOf((WebView) fullscreen.findViewById(R.id.viewChartHolterFull)).getLastLoadedUrl());
        device.back();

        // tvTypeView switches the chart page to the list of the 36 readings.
        device.tap("tvTypeView");
        RecyclerView readings = (RecyclerView) device.find("rvMeasureResult");
        assertEquals(36, readings.getAdapter().getItemCount());
        device.tap("08:45:00");
        Intent opened = device.current(MeasurementResultActivity.class).getIntent();
        // Tapping a reading's time opens that reading, 433, for patient 103.
        assertEquals(433, opened.getIntExtra("MeasurementResultId", 0));
        assertEquals(103, opened.getIntExtra("UserIdResultView", 0));
        device.back();

        select(2);
        assertEquals("36", text("tvReadTotalSuccess"));
        // 36 of 36 readings succeeded, shown as 100.0%.
        assertEquals("36 (100.0%)", text("tvReadTotalSuccessPer"));
        assertEquals("85.0%", text("tvBPTDayPer"));
        assertEquals("-1.3", text("tvDipSys"));
        // Reads the title of the row at adapter position 1 of the averages list.
        assertEquals("24 giờ", ((TextView) ((RecyclerView) device.find("rvAverageBP")).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTitle)).getText().toString());

        select(3);
        assertTrue(text("tvDipBP").contains("đảo ngược (reverse dipper)"));
        assertEquals("16/12/2026 06:16:00", text("tvTimeDayBottom1"));
        assertEquals("C:118 T:86 NT:70", text("tvResultDayBottom1"));

        // Turned, each page keeps the report.
        device.rotate();
        assertEquals("16/12/2026 06:16:00", text("tvTimeDayBottom1"));
        select(2);
        assertEquals("36", text("tvReadTotalSuccess"));
        select(1);
        // Rotating on the chart page loads the same URL again.
        device.rotate();
        assertEquals(url, shadowOf((WebView) device.current().findViewById(R.id.viewChartHolter)).getLastLoadedUrl());
        select(0);
        assertEquals("Phạm Thị Dung", text("tvName"));
    }

    @Test
    public void theHolterGoesToTheReportAndARefusedPatientClosesItWithoutAskingAgain() throws Exception {
        openHolterTab("Trần Thị Bình");
        // Opens the set-up for the older holter of patient 101, id 301.
        device.tap("08:00, 03/12/2026");
        device.tap("btnDone");
        device.await(() -> device.describe().contains("tvStudyDate"));
        HolterResultActivity result = device.current(HolterResultActivity.class);
        // Opened from a holter, the report carries it as the "Holter" extra.
        assertEquals(301, new Gson().fromJson(result.getIntent().getStringExtra("Holter"), Holter.class).getHolterId());
        assertEquals("03/12/2026", text("tvStudyDate"));
        device.back();

        // Asked with no patient, the detail is refused: the screen closes.
        ABPMReportRequest ask = new ABPMReportRequest();
        // The request names a holter but no patient user id.
        ask.setHolterId(301);
        ask.setDayBPThreshold("135/85");
        ask.setNightBPThreshold("120/70");
        Intent intent = new Intent(device.current(), HolterResultActivity.class);
        intent.putExtra("ABPMReportRequest", new Gson().toJson(ask));
        device.current().startActivity(intent);
        // After the report screen closes itself, the toast explains that there is no holter.
        device.settle().await(() -> !(device.current() instanceof HolterResultActivity));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_holter), device.toast());
    }
}
