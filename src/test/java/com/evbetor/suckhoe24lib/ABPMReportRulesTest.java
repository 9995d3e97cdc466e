/*
 * Tests how the holter service builds a blood-pressure report from a holter and readings that each
 * test puts into the Backend rule's store. holter() adds holter 900 for patient 101 before every
 * test, reading() appends auto-measured readings to it, and report() sends a request through
 * APIService's holter service and returns the reply body. The expected counts, means, dips, loads
 * and comment texts are worked out from the readings each test adds, so adding a reading or moving
 * a wake or sleep hour changes them.
 */
package com.evbetor.suckhoe24lib;

import android.content.Context;

import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.AverageBPSDRow;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ABPM report's rules, on a holter and readings made for each test. */
@RunWith(RobolectricTestRunner.class)
public class ABPMReportRulesTest {
    /**
     * Holds the store that holter() and reading() fill and that the report requests are answered
     * from.
     */
    @Rule
    public Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Readings get ids 9000, 9001 and on in the order added, so no two readings in a test share an
     * id.
     */
    private int nextId = 9000;

    @Before
    public void holter() {
        // Holter 900 runs from 06:00 on the first day to 06:00 on the next, covering every reading
        // time used below; report(999, ...) depends on no holter 999 being added.
        Holter holter = new Holter();
        holter.setHolterId(900);
        holter.setPatientUserId(101);
        holter.setStartDateTime("01/01/2027 06:00:00");
        holter.setFinishDateTime("02/01/2027 06:00:00");
        backend.store.Holters.add(holter);
    }

    /**
     * time is the date and hours:minutes form used in the tests, with ":00" seconds appended;
     * patient 101 and holter 900 match holter(). A reading with a zero pulse or zero pressures is
     * counted as unsuccessful, as the first test shows.
     */
    private void reading(String time, int sys, int dia, int pulse) {
        MeasurementResultStore reading = new MeasurementResultStore();
        reading.setMeasurementResultId(nextId++);
        reading.setUserPatientId(101);
        reading.setHolterId(900);
        reading.setIsAutoMeasure(1);
        reading.setMeasureTime(time + ":00");
        reading.setBPSystolic(sys);
        reading.setBPDiastolic(dia);
        reading.setPulseRate(pulse);
        backend.store.MeasurementResults.add(reading);
    }

    /** The request as the set-up screen builds it: day from wake to sleep, night from sleep to wake. */
    private APIResponse<ABPMReportResponse> report(int holterId, int wake, int wakeMinute, int sleep, int sleepMinute, String day, String night,
                                                   int checkWhiteCoat) throws Exception {
        ABPMReportRequest ask = new ABPMReportRequest();
        ask.setHolterId(holterId);
        ask.setPatientUserId(101);
        ask.setDayTimeFrom(wake);
        ask.setDayTimeTo(sleep);
        ask.setNightTimeFrom(sleep);
        ask.setNightTimeTo(wake);
        ask.setAwakeTimeFrom(wake);
        ask.setAwakeMinuteFrom(wakeMinute);
        ask.setAwakeTimeTo(sleep);
        ask.setAsleepTimeFrom(sleep);
        ask.setAsleepMinuteFrom(sleepMinute);
        ask.setAsleepTimeTo(wake);
        ask.setDayBPThreshold(day);
        ask.setNightBPThreshold(night);
        ask.setCheckWhiteCoat(checkWhiteCoat);
        // The meeting hour is always 7, the hour the white-coat test counts from.
        ask.setMeetHour(7);
        APIRequest<ABPMReportRequest> request = new APIRequest<>(context);
        request.setData(ask);
        // execute() makes the call synchronously, and body() is the whole reply, whose status and
        // message the last test checks.
        return APIService.getHolterService(context).getABPMReport(request).execute().body();
    }

    /**
     * Characters 11 to 15 of "dd/MM/yyyy HH:mm:ss" are HH:mm; the list keeps the report's order,
     * so the comparisons also check ordering.
     */
    private static List<String> times(List<MeasurementResultStore> readings) {
        List<String> times = new ArrayList<>();
        for (MeasurementResultStore reading : readings) times.add(reading.getMeasureTime().substring(11, 16));
        return times;
    }

    @Test
    public void validReadingsAreSplitByTheWakeAndSleepTimes() throws Exception {
        // The 03:00 reading has pulse 0 and the 04:00 one is all zero, so 4 of 6 readings succeed
        // (66.7 %), yet all 6 are returned in getMeasurementResults.
        reading("01/01/2027 06:20", 150, 90, 70);
        reading("01/01/2027 12:00", 130, 80, 80);
        reading("01/01/2027 21:30", 120, 80, 70);
        reading("01/01/2027 23:00", 110, 70, 60);
        reading("02/01/2027 03:00", 100, 60, 0);
        reading("02/01/2027 04:00", 0, 0, 0);

        ABPMReportResponse report = report(900, 6, 45, 21, 45, "135/85", "120/70", 0).getData();
        assertEquals(6, report.getReadings().getTotalReadings());
        assertEquals(4, report.getReadings().getSuccessful());
        assertEquals(66.7f, report.getReadings().getSuccessfulPercent(), 0.001f);
        assertEquals(6, report.getMeasurementResults().size());
        // Day and night by the hours (06:00-21:00), awake and asleep by the minutes too (06:45-21:45).
        assertEquals(List.of("06:20", "12:00"), times(report.getDayMeasurementResults()));
        // So 06:20 is day but asleep (before 06:45), 21:30 is night (hour 21) but awake (before
        // 21:45), and 23:00 is night and asleep.
        assertEquals(List.of("21:30", "23:00"), times(report.getNightMeasurementResults()));
        assertEquals(List.of("12:00", "21:30"), times(report.getAwakeMeasurementResults()));
        assertEquals(List.of("06:20", "23:00"), times(report.getAsleepMeasurementResults()));

        // Row 0 covers all four valid readings, row 1 the day and row 2 the night, as the systolic
        // means below show.
        List<AverageBPSDRow> rows = report.getAverageBloodPressureSD();
        assertEquals(5, rows.size());
        // The day readings are 150/90/70 and 130/80/80: systolic mean 140 and SD 10 (each reading
        // is 10 from the mean), diastolic 85, HR 75, PP 140 - 85 = 55, and a MAP of 103 that
        // matches (2 × 85 + 140) / 3 = 103.3.
        AverageBPSDRow day = rows.get(1);
        assertEquals(140, day.getSys().getAverage());
        assertEquals(10, day.getSys().getSD());
        assertEquals(85, day.getDia().getAverage());
        assertEquals(75, day.getHR().getAverage());
        assertEquals(103, day.getMAP());
        assertEquals(55, day.getPP());
        // 128 is 510 / 4 = 127.5 rounded up; 115 is (120 + 110) / 2.
        assertEquals(128, rows.get(0).getSys().getAverage());
        assertEquals(115, rows.get(2).getSys().getAverage());
    }

    @Test
    public void loadCountsReadingsOverEachPeriodsThresholdAndTheDipComparesTheMeans() throws Exception {
        // With day 07-22, the four daytime readings are day and the three after 22:00 are night.
        // Against 135/85, 140/80 is over on systolic and 130/90 on diastolic, but 135/85 itself is
        // not over: 2 of 4. At night only 125/65 exceeds 120/70: 1 of 3.
        reading("01/01/2027 08:00", 140, 80, 70);
        reading("01/01/2027 10:00", 130, 90, 70);
        reading("01/01/2027 12:00", 135, 85, 70);
        reading("01/01/2027 14:00", 120, 80, 70);
        reading("01/01/2027 23:00", 125, 65, 60);
        reading("02/01/2027 01:00", 110, 60, 60);
        reading("02/01/2027 03:00", 100, 60, 60);

        ABPMReportResponse report = report(900, 7, 0, 22, 0, "135/85", "120/70", 0).getData();
        assertEquals(2, report.getBPLoad().getDayLargerThreshold());
        assertEquals(50f, report.getBPLoad().getDayLargerThresholdPercent(), 0.001f);
        assertEquals(1, report.getBPLoad().getNightLargerThreshold());
        assertEquals(33.3f, report.getBPLoad().getNightLargerThresholdPercent(), 0.001f);
        // The day means are 131.25/83.75 (shown as 131/84) and the night means 111.67/61.67, so
        // the dip is (131.25 - 111.67) / 131.25 = 14.9 % systolic and (83.75 - 61.67) / 83.75 =
        // 26.4 % diastolic.
        assertEquals(14.9f, report.getNightTimeDip().getSys(), 0.001f);
        assertEquals(26.4f, report.getNightTimeDip().getDia(), 0.001f);
        assertTrue(report.getABPMComment().getDipBP().contains("trũng (dipper)"));
        assertTrue(report.getABPMComment().getAvgBP().contains("Ban ngày <b>131/84</b> mmHg: trong giới hạn"));
        // Extremes are ranked by systolic within each period: day 140, then 135; lowest 120, then
        // 130.
        assertEquals(140, report.getDayMaxBP().getBPSystolic());
        assertEquals(135, report.getDay2ndMaxBP().getBPSystolic());
        assertEquals(120, report.getDayMinBP().getBPSystolic());
        assertEquals(130, report.getDay2ndMinBP().getBPSystolic());
        assertEquals(125, report.getNightMaxBP().getBPSystolic());
        assertEquals(100, report.getNightMinBP().getBPSystolic());

        // A 130/80 day threshold puts 135/85 over as well (3 of 4 = 75 %) and puts the 131/84 mean
        // above the limit, which changes the comment.
        report = report(900, 7, 0, 22, 0, "130/80", "120/70", 0).getData();
        assertEquals(75f, report.getBPLoad().getDayLargerThresholdPercent(), 0.001f);
        assertTrue(report.getABPMComment().getAvgBP().contains("Ban ngày <b>131/84</b> mmHg: <b>tăng huyết áp</b>"));

        // The same readings with day and night swapped: the night is higher, a reverse dip.
        report = report(900, 22, 0, 7, 0, "135/85", "120/70", 0).getData();
        // (111.67 - 131.25) / 111.67 gives -17.5 %, a negative dip.
        assertEquals(-17.5f, report.getNightTimeDip().getSys(), 0.001f);
        assertTrue(report.getABPMComment().getDipBP().contains("đảo ngược"));
    }

    @Test
    public void theWhiteCoatWindowIsTheHourAfterTheMeetingWhenAskedFor() throws Exception {
        // 07:10 and 07:50 fall in the hour after the 07:00 meeting. 08:00 is left out, as the
        // maxima of 170/100/90 rather than 180/110/95 show.
        reading("01/01/2027 07:10", 170, 100, 90);
        reading("01/01/2027 07:50", 161, 95, 85);
        reading("01/01/2027 08:00", 180, 110, 95);
        for (int hour = 10; hour < 16; hour++) reading("01/01/2027 " + hour + ":00", 130, 80, 70);
        reading("01/01/2027 23:00", 110, 70, 60);

        ABPMReportResponse report = report(900, 7, 0, 22, 0, "135/85", "120/70", 1).getData();
        // Means round half up: (170 + 161) / 2 = 165.5 gives 166, 97.5 gives 98 and 87.5 gives 88.
        assertEquals(166, report.getWhiteCoatWindow().getReadingsSys());
        assertEquals(98, report.getWhiteCoatWindow().getReadingsDia());
        assertEquals(88, report.getWhiteCoatWindow().getReadingsHR());
        assertEquals(170, report.getWhiteCoatWindow().getMaxSys());
        assertEquals(100, report.getWhiteCoatWindow().getMaxDia());
        assertEquals(90, report.getWhiteCoatWindow().getMaxHR());
        assertTrue(report.getABPMComment().getWhiteCoat().startsWith("Có hiệu ứng áo choàng trắng"));

        // With checkWhiteCoat 0, every window figure is zero and the white-coat comment is the
        // fixed not-assessed text, while the heart-rate comment is still written.
        report = report(900, 7, 0, 22, 0, "135/85", "120/70", 0).getData();
        assertEquals(0, report.getWhiteCoatWindow().getReadingsSys());
        assertEquals(0, report.getWhiteCoatWindow().getMaxSys());
        assertEquals("Không đánh giá hiệu ứng áo choàng trắng.", report.getABPMComment().getWhiteCoat());
        assertTrue(report.getABPMComment().getAvgHR().contains("bình thường"));
    }

    @Test
    public void aReportNeedsAKnownHolterWithReadingsAndThresholdsOfTwoNumbers() throws Exception {
        // Status 0 with a message marks a refused request: first for an unknown holter id, then
        // for holter 900 before it has any reading, where data is also null.
        APIResponse<ABPMReportResponse> reply = report(999, 7, 0, 22, 0, "135/85", "120/70", 0);
        assertEquals(0, reply.getStatus());
        assertEquals("Không tìm thấy holter", reply.getMessage());
        reply = report(900, 7, 0, 22, 0, "135/85", "120/70", 0);
        assertEquals(0, reply.getStatus());
        assertEquals("Holter chưa có kết quả đo", reply.getMessage());
        assertNull(reply.getData());

        reading("01/01/2027 08:00", 140, 80, 70);
        // Once a reading exists, a day threshold with no diastolic part is refused, and the same
        // request with "135/85" gets status 1.
        assertEquals(0, report(900, 7, 0, 22, 0, "135", "120/70", 0).getStatus());
        assertEquals(1, report(900, 7, 0, 22, 0, "135/85", "120/70", 0).getStatus());
    }
}
