package com.evbetor.suckhoe24lib;

import android.content.Context;

import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24lib.impobjects.MeasurementResultStoreImp;
import com.evbetor.suckhoe24lib.impobjects.MyPatientImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMeasurementResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetResultsListPagingByDate;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules of a patient's results: the window around a time and its counters, and the misses. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementPagingTest {
    @Rule
    public Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();

    private APIResponse<List<MeasurementResultStore>> window(int patient, String time, int position) {
        GetResultsListPagingByDate paging = new GetResultsListPagingByDate();
        paging.setUserPatientId(patient);
        paging.setMeasureTime(time);
        paging.setPosition(position);
        return new MeasurementResultStoreImp(context).apiGetNextOrPrevResults(paging);
    }

    @Test
    public void aWindowAroundATimeTakesHalfEachSideAndCountsTheRest() {
        // Patient 105 has 67 readings: 29 up to 25/11/2026 noon, 38 after it.
        APIResponse<List<MeasurementResultStore>> around = window(105, "25/11/2026 12:00:00", 0);
        assertEquals(30, around.getData().size());
        assertEquals("02/12/2026 19:15:00", around.getData().get(0).getMeasureTime());
        assertEquals("18/11/2026 07:28:00", around.getData().get(29).getMeasureTime());
        assertEquals(14, around.getPrevRowsCounter());
        assertEquals(23, around.getNextRowsCounter());

        APIResponse<List<MeasurementResultStore>> older = window(105, "18/11/2026 07:28:00", -1);
        assertEquals(14, older.getData().size());
        assertEquals("17/11/2026 19:24:00", older.getData().get(0).getMeasureTime());
        assertEquals(0, older.getPrevRowsCounter());

        APIResponse<List<MeasurementResultStore>> newer = window(105, "02/12/2026 19:15:00", 1);
        assertEquals(23, newer.getData().size());
        assertEquals("03/12/2026 07:56:00", newer.getData().get(0).getMeasureTime());
        assertEquals(0, newer.getNextRowsCounter());
        assertEquals(4, newer.getData().get(0).getPressureResultId());
    }

    @Test
    public void aSideWithFewRowsLeavesTheRestToTheOther() {
        // Two readings after 13/12/2026 noon: the page takes them and 28 before.
        APIResponse<List<MeasurementResultStore>> nearTheEnd = window(105, "13/12/2026 12:00:00", 0);
        assertEquals(30, nearTheEnd.getData().size());
        assertEquals("14/12/2026 07:58:00", nearTheEnd.getData().get(0).getMeasureTime());
        assertEquals(37, nearTheEnd.getPrevRowsCounter());
        assertEquals(0, nearTheEnd.getNextRowsCounter());
    }

    @Test
    public void aPatientOrDateWithoutResultsGivesAnEmptyPage() {
        APIResponse<List<MeasurementResultStore>> none = window(107, "10/12/2026 12:00:00", 0);
        assertEquals(1, none.getStatus());
        assertEquals(0, none.getData().size());
        assertEquals(0, none.getPrevRowsCounter() + none.getNextRowsCounter());
        assertEquals(0, window(105, "11/11/2026 07:00:00", -1).getData().size());
    }

    @Test
    public void anUnknownResultOrAnotherDoctorsPatientIsRefused() {
        GetMeasurementResult result = new GetMeasurementResult();
        result.setMeasurementResultId(9999);
        APIResponse<MeasurementResultStore> missing = new MeasurementResultStoreImp(context).apiGetMeasurementResult(result);
        assertEquals(0, missing.getStatus());
        assertEquals("Không tìm thấy kết quả đo", missing.getMessage());

        GetMyPatientDetail detail = new GetMyPatientDetail();
        detail.setDoctorUserId(2);
        detail.setPatientUserId(105);
        assertEquals(0, new MyPatientImp(context).apiGetMyPatientDetail(detail).getStatus());
    }
}
