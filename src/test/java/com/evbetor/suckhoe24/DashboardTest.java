/*
 * Checks the counters, pie chart and short lists the main screen builds after login from the
 * Backend rule's store, and where each row, "see more" button and card leads. Before each test,
 * every store link from a patient with user id 107 or above gets today's creation time, so those
 * patients count as new. addReading appends readings to the store; the dashboard reads them only
 * when it loads, so readings go in before logIn or are followed by a pull. Helpers read text views
 * and row columns of the activity in front.
 */
package com.evbetor.suckhoe24;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.Fragments.PatientFragment;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.charting.charts.PieChart;
import com.evbetor.suckhoe24lib.charting.data.PieEntry;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import bpservice.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dashboard, computed by the backend's replacement from its data. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();

    @Before
    public void linkTwoPatientsToday() {
        linkTwoPatientsToday(backend.store);
    }

    /** Patients 107 and 108 were linked to the doctor today, the others long ago. */
    static void linkTwoPatientsToday(Store store) {
        for (Store.DoctorPatient link : store.DoctorPatients) {
            // Today's time uses the same "dd/MM/yyyy HH:mm:ss" pattern as the other times; every
            // other link gets one fixed past time.
            link.CrDateTime = link.PatientUserId >= 107 ? new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) : "01/01/2020 08:00:00";
        }
    }

    static void addReading(Store store, int patientUserId, int systolic, String time) {
        MeasurementResultStore reading = new MeasurementResultStore();
        // Each call takes the next id as the list grows: with 40 readings in the store, the new
        // one gets 5040.
        reading.setMeasurementResultId(5000 + store.MeasurementResults.size());
        reading.setUserPatientId(patientUserId);
        reading.setBPSystolic(systolic);
        // Diastolic and pulse are fixed so that a test varies only the systolic value.
        reading.setBPDiastolic(80);
        reading.setPulseRate(70);
        reading.setMeasureTime(time);
        store.MeasurementResults.add(reading);
    }

    private String text(int id) {
        // Looked up in the activity in front on every call, so it stays correct after screen
        // changes.
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return device.current().findViewById(id);
    }

    /** A column of a list's rows ("" for a row without that field, as the "see more" row). */
    private List<String> column(int list, int field) {
        List<String> texts = new ArrayList<>();
        // Counts laid-out child views, which are the rows on screen, not the adapter's items.
        for (int i = 0; i < list(list).getChildCount(); i++) {
            TextView text = list(list).getChildAt(i).findViewById(field);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    @Test
    public void theCountersThePieAndTheShortListsComeFromThePatientsReadings() throws Exception {
        MainScreenTest.logIn(device);
        // In order: all patients, new ones, abnormal blood pressure, and holter.
        assertEquals(Arrays.asList("8", "2", "4", "1"), Arrays.asList(text(R.id.tvNumberBN), text(R.id.tvNumberBNNew), text(R.id.tvNumberBNHA), text(R.id.tvNumberBNHolter)));

        // Last readings: three normal, three high, one low, one patient never measured.
        List<Float> slices = new ArrayList<>();
        // Y values of the first data set's slices, in the order the chart holds them.
        for (PieEntry slice : ((PieChart) device.find("chart1")).getData().getDataSetByIndex(0).getValues()) slices.add(slice.getY());
        assertEquals(Arrays.asList(3f, 3f, 1f, 1f), slices);
        // Each percentage is the count out of the 8 patients: 3 / 8 = 37.5 %, 1 / 8 = 12.5 %.
        assertEquals("Bình thường (3) 37.5 %", text(R.id.lbColorBinhThuong));
        assertEquals("Cao (3) 37.5 %", text(R.id.lbColorCao));
        assertEquals("Thấp (1) 12.5 %", text(R.id.lbColorThap));
        assertEquals("Chưa có số đo (1) 12.5 %", text(R.id.lbColorKhongDuLieu));

        assertEquals(Arrays.asList("Phạm Thị Dung", "Đỗ Văn Hùng", "Trần Thị Bình", "Hoàng Văn Em"), column(R.id.rvBNHABatThuong, R.id.tvUserFullname));
        assertEquals(Arrays.asList("Thấp", "Rất cao", "Tăng nhẹ", "Cao"), column(R.id.rvBNHABatThuong, R.id.tvUserWarning));
        assertEquals(4, list(R.id.rvHolter).getChildCount());
        assertEquals(Arrays.asList("Lê Văn Cường", "Vũ Thị Giang"), column(R.id.rvChatNew, R.id.tvUserFullname));
    }

    @Test
    public void pullingTheDashboardDownCountsAgain() throws Exception {
        MainScreenTest.logIn(device);
        // Patient 107 gets a reading only after login, so the numbers change only once the
        // dashboard is pulled: the normal slice goes from 3 to 4 (4 / 8 = 50 %) and the unmeasured
        // slice from 1 to 0.
        addReading(backend.store, 107, 118, "15/12/2026 07:00:00");
        device.pull("tvNumberBN");
        assertEquals("Bình thường (4) 50 %", text(R.id.lbColorBinhThuong));
        assertEquals("Chưa có số đo (0) 0 %", text(R.id.lbColorKhongDuLieu));
    }

    private void back(Class<?> screen) {
        // Checks the screen before going back, so each tap's destination is asserted.
        assertEquals(screen, device.current().getClass());
        device.back();
    }

    @Test
    public void eachRowSeeMoreAndCardLeadsToItsScreen() throws Exception {
        // Three more patients now high: seven abnormal, five shown, then "see more".
        for (int patient : new int[]{102, 105, 108}) addReading(backend.store, patient, 170, "15/12/2026 07:00:00");
        MainScreenTest.logIn(device);
        // Six children: five patient rows plus the "see more" row.
        assertEquals(6, list(R.id.rvBNHABatThuong).getChildCount());

        list(R.id.rvBNHABatThuong).getChildAt(0).performClick();
        device.settle();
        assertEquals("Lê Văn Cường", text(R.id.tvUserPatientFullname));
        back(PatientDetailActivity.class);

        // Index 5 is the "see more" row, whose btnMore opens the full list.
        list(R.id.rvBNHABatThuong).getChildAt(5).findViewById(R.id.btnMore).performClick();
        device.settle();
        assertEquals("HA_BATTHUONG", device.current().getIntent().getStringExtra("typeview"));
        back(PatientActivity.class);

        list(R.id.rvHolter).getChildAt(0).performClick();
        device.settle();
        // The holter row passes the patient as MyPatient JSON that carries holter 304.
        assertEquals(304, new Gson().fromJson(device.current().getIntent().getStringExtra("MyPatient"), MyPatient.class).getHolterId());
        back(SetupInforHolterPatientActivity.class);

        list(R.id.rvChatNew).getChildAt(0).performClick();
        device.settle();
        // A chat row opens the chat room with "From" set to the main screen.
        assertEquals("MainActivity", device.current().getIntent().getStringExtra("From"));
        back(RoomChatActivity.class);

        // Each card id is paired with the typeview extra the patient list is opened with.
        String[][] cards = {{"cvPatientNew", "BENHNHAN_MOI"}, {"cvPatientHABatThuong", "HA_BATTHUONG"}, {"cvPatientHolter", "BENHNHAN_HOLTER"}};
        for (String[] card : cards) {
            device.tap(card[0]);
            assertEquals(card[1], device.current().getIntent().getStringExtra("typeview"));
            back(PatientActivity.class);
        }
        device.tap("cvAllPatient");
        // This card opens no activity: it replaces the container's fragment with PatientFragment.
        assertTrue(((AppCompatActivity) device.current()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof PatientFragment);
    }
}
