/*
 * Checks the doctor's patient lists as the app builds them from the test backend. It covers the
 * full list from the patients tab, with each patient's band label and colour, keyword search,
 * paging of 20 rows with a loading row between pages, the lists behind the dashboard cards and the
 * notifications tab, and the offline panel. Before each test two patients are linked through
 * DashboardTest's helper. names reads the rows of whichever adapter is attached, so assertions
 * compare plain lists. The Config qualifiers fix a 360 by 640 dp xxhdpi screen for the scroll and
 * child-index steps.
 */
package com.evbetor.suckhoe24;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.Apdaters.MyPatientAdapter;
import com.evbetor.suckhoe24.Apdaters.MyPatientChatAdapter;
import com.evbetor.suckhoe24.Apdaters.MyPatientHolterAdapter;
import com.evbetor.suckhoe24.Fragments.NotificationFragment;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24.host.Device;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bpservice.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient lists: each from its endpoint, coloured by band, searched, paged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PatientListsTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public final Device device = new Device();

    @Before
    public void linkTwoPatientsToday() {
        // Runs before every test, so each count below already includes these two links, for
        // example the 8 patients of the full list.
        DashboardTest.linkTwoPatientsToday(backend.store);
    }

    private RecyclerView list() {
        // Reads rvPatient from whatever activity is current, so the same helper serves the
        // patients tab and the list screens the cards open.
        return device.current().findViewById(R.id.rvPatient);
    }

    /** The rows the list holds, by name (a placeholder row by its id). */
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Picks the row list by adapter type. Any other adapter is cast to MyPatientAdapter and
        // fails with a ClassCastException if it is not one.
        List<MyPatient> rows = adapter instanceof MyPatientHolterAdapter ? ((MyPatientHolterAdapter) adapter).getlMyPatients()
                : adapter instanceof MyPatientChatAdapter ? ((MyPatientChatAdapter) adapter).getlMyPatients()
                : ((MyPatientAdapter) adapter).getlMyPatients();
        List<String> names = new ArrayList<>();
        // Rows with a UserId of zero or less are placeholders and are listed by that id, so the
        // loading row appears as "-100".
        for (MyPatient row : rows) names.add(row.getUserId() > 0 ? row.getFullname() : "" + row.getUserId());
        return names;
    }

    private TextView field(String name, int id) {
        // Finds the view showing the name, then searches its parent for the field, so the two
        // views must share that parent.
        return (TextView) ((View) device.find(name).getParent()).findViewById(id);
    }

    /** Twenty-five more patients of the doctor, measured long ago: 33 in all. */
    private void addPatients() {
        // Adds users 301 to 325 with mobiles 0902000011 to 0902000035, linked to doctor 1 through
        // links 401 to 425, each with one reading of 120.
        for (int i = 1; i <= 25; i++) {
            UserResponse patient = new UserResponse();
            patient.setUserId(300 + i);
            patient.setUserTypeId(1);
            patient.setFullname("Bệnh nhân " + i);
            patient.setMobile("09020000" + (10 + i));
            backend.store.Users.add(patient);
            Store.DoctorPatient link = new Store.DoctorPatient();
            link.DoctorPatientId = 400 + i;
            link.DoctorUserId = 1;
            link.PatientUserId = 300 + i;
            link.CrDateTime = "01/01/2020 08:00:00";
            backend.store.DoctorPatients.add(link);
            DashboardTest.addReading(backend.store, 300 + i, 120, "01/01/2021 07:00:00");
        }
    }

    @Test
    public void eachPatientIsShownWithHisLastReadingInItsBand() throws Exception {
        MainScreenTest.logIn(device);
        device.tap("nav_bottom_benhnhan");
        assertEquals(Arrays.asList("Vũ Thị Giang", "Bùi Văn Minh", "Phạm Thị Dung", "Lê Văn Cường", "Đỗ Văn Hùng", "Trần Thị Bình",
                "Hoàng Văn Em", "Ngô Thị Lan"), names(list()));
        // Phạm Thị Dung's last systolic value, 88, puts her in the low band. Her label and her
        // value must share one colour.
        assertEquals("Thấp", field("Phạm Thị Dung", R.id.tvUserWarning).getText().toString());
        assertEquals(Color.parseColor("#1E88E5"), field("Phạm Thị Dung", R.id.tvUserWarning).getCurrentTextColor());
        assertEquals("C: 88", field("Phạm Thị Dung", R.id.tvResultSystolic).getText().toString());
        assertEquals(Color.parseColor("#1E88E5"), field("Phạm Thị Dung", R.id.tvResultSystolic).getCurrentTextColor());
        // Đỗ Văn Hùng is in the highest band, which has its own colour.
        assertEquals("Rất cao", field("Đỗ Văn Hùng", R.id.tvUserWarning).getText().toString());
        assertEquals(Color.parseColor("#C62828"), field("Đỗ Văn Hùng", R.id.tvUserWarning).getCurrentTextColor());
    }

    @Test
    public void aPatientNeverMeasuredShowsNoBandAndNoValues() throws Exception {
        // Only patient 107's readings are kept, so the searched patient has none. The band label
        // is then GONE and the systolic field shows only its prefix.
        backend.store.MeasurementResults.removeIf(reading -> reading.getUserPatientId() != 107);
        MainScreenTest.logIn(device);
        device.tap("nav_bottom_benhnhan");
        device.type("edSearchPatient", "lan").enter("edSearchPatient");
        assertEquals(View.GONE, field("Ngô Thị Lan", R.id.tvUserWarning).getVisibility());
        assertEquals("C:", field("Ngô Thị Lan", R.id.tvResultSystolic).getText().toString());
    }

    @Test
    public void aKeywordNarrowsTheListAndClearingItBringsAllBack() throws Exception {
        MainScreenTest.logIn(device);
        device.tap("nav_bottom_benhnhan");
        // Search matches a name typed without accents, so "binh" finds "Bình". It also matches a
        // mobile number.
        device.type("edSearchPatient", "binh").enter("edSearchPatient");
        assertEquals(Arrays.asList("Trần Thị Bình"), names(list()));
        device.type("edSearchPatient", "0901000003").enter("edSearchPatient");
        assertEquals(Arrays.asList("Phạm Thị Dung"), names(list()));
        // The clear button empties the field and brings all 8 patients back.
        device.tap("btnExistSearch");
        assertEquals(8, names(list()).size());
        assertEquals("", ((TextView) device.find("edSearchPatient")).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageBehindALoadingRow() throws Exception {
        addPatients();
        MainScreenTest.logIn(device);
        device.tap("nav_bottom_benhnhan");
        // Of the 33 patients, the first page shows 20.
        assertEquals(20, names(list()).size());
        // A page that fails is asked for again on the next scroll.
        backend.stop();
        list().scrollBy(0, 100000);
        device.settle();
        assertEquals(20, names(list()).size());
        backend.restart();
        list().scrollBy(0, -100);
        // The row that shows page 2 loading comes before the page.
        list().scrollBy(0, 100000);
        // This is read before settle, so page 2 has not arrived yet and the placeholder with id
        // -100 sits at index 20.
        assertEquals("-100", names(list()).get(20));
        device.settle();
        // Once page 2 arrives, the placeholder gives way to 13 rows: 20 plus 13 makes 33, with Ngô
        // Thị Lan last.
        assertEquals(33, names(list()).size());
        assertEquals("Ngô Thị Lan", names(list()).get(32));
        // A further scroll past the end adds nothing, because all 33 are loaded.
        list().scrollBy(0, 100000);
        device.settle();
        assertEquals(33, names(list()).size());

        // Pulled down, the list starts again from its first page.
        device.pull("rvPatient");
        assertEquals(20, names(list()).size());
    }

    @Test
    public void eachListLoadsFromItsOwnEndpointAndPagesThroughIt() throws Exception {
        // Adds holters 901 to 925, all for patient 104, with status 2 and a 30-minute interval.
        // Each starts one day after the previous one.
        for (int i = 1; i <= 25; i++) {
            Holter holter = new Holter();
            holter.setHolterId(900 + i);
            holter.setPatientUserId(104);
            holter.setHolterInterval(30);
            holter.setHolterStatusId(2);
            holter.setStartDateTime(String.format("%02d/10/2026 08:00:00", i));
            holter.setFinishDateTime(String.format("%02d/10/2026 08:00:00", i + 1));
            backend.store.Holters.add(holter);
        }
        MainScreenTest.logIn(device);
        device.tap("cvPatientNew");
        // Each dashboard card opens the same list screen, filled from its own endpoint.
        assertEquals(Arrays.asList("Bùi Văn Minh", "Ngô Thị Lan"), names(list()));
        device.back().tap("cvPatientHABatThuong");
        assertEquals(Arrays.asList("Phạm Thị Dung", "Đỗ Văn Hùng", "Trần Thị Bình", "Hoàng Văn Em"), names(list()));
        // Turned, the screen keeps its list and its back arrow.
        device.rotate();
        // After rotation the list keeps the same four rows in the same order.
        assertEquals(Arrays.asList("Phạm Thị Dung", "Đỗ Văn Hùng", "Trần Thị Bình", "Hoàng Văn Em"), names(list()));
        assertEquals(View.VISIBLE, device.find("back_title").getVisibility());
        device.back().tap("cvPatientHolter");
        // The holter card lists only Phạm Thị Dung, none of the added holters of patient 104. It
        // shows her interval, 15, not 30.
        assertEquals(Arrays.asList("Phạm Thị Dung"), names(list()));
        assertEquals("Chu kỳ đo: 15 phút", ((TextView) device.find("tvAboutInterval")).getText().toString());

        // The holter history, from the dashboard's "see more": 29 holters, 20 a page.
        device.back();
        RecyclerView holters = device.current().findViewById(R.id.rvHolter);
        // The btnMore of rvHolter's sixth child opens the holter history, whose intent carries
        // typeview HISTORY_HOLTER.
        holters.getChildAt(5).findViewById(R.id.btnMore).performClick();
        device.settle();
        assertEquals("HISTORY_HOLTER", device.current().getIntent().getStringExtra("typeview"));
        // 25 added holters and 4 already stored make 29, shown 20 to a page: 20 rows first, then
        // 29 after scrolling to the end.
        assertEquals(20, names(list()).size());
        list().scrollBy(0, 100000);
        device.settle();
        assertEquals(29, names(list()).size());
        // The 29th row is holter 901, the added holter with the earliest start.
        assertEquals(901, ((MyPatientHolterAdapter) list().getAdapter()).getlMyPatients().get(28).getHolterId());

        // The chat history is the notifications tab's second page.
        device.back().tap("nav_bottom_thongbao");
        // The chat list is the rvPatient inside the second child fragment of the first fragment,
        // which the next line checks is NotificationFragment.
        RecyclerView chats = ((AppCompatActivity) device.current()).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.rvPatient);
        assertTrue(((AppCompatActivity) device.current()).getSupportFragmentManager().getFragments().get(0) instanceof NotificationFragment);
        assertEquals(Arrays.asList("Trần Thị Bình", "Ngô Thị Lan"), names(chats).subList(0, 2));
    }

    @Test
    public void offlineTheListShowsItsPanelAndLoadsOnRetry() throws Exception {
        MainScreenTest.logIn(device);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the retry. With no network,
        // the tab shows llNotInternet and attaches no adapter.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        device.tap("nav_bottom_benhnhan");
        assertEquals(View.VISIBLE, device.find("llNotInternet").getVisibility());
        assertNull(list().getAdapter());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The retry button loads the list again, now with all 8 patients.
        device.tap("btnRefreshPatient");
        assertEquals(8, names(list()).size());
    }
}
