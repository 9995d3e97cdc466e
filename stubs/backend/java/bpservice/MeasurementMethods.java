/*
 * The measurement methods of the backend's stand-in (see BackendServer): one result, and a
 * patient's results paged around a time.
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMeasurementResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetResultsListPagingByDate;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MeasurementMethods {
    /** Rows in one page of getNextOrPrevResults; a page around a time takes half on each side. */
    static final int PAGE = 30;

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.on("getMeasurementResult", request -> {
            int id = request.data(GetMeasurementResult.class).getMeasurementResultId();
            for (MeasurementResultStore reading : store.MeasurementResults) {
                if (reading.getMeasurementResultId() == id) return BackendServer.ok(withBand(store, reading), "");
            }
            return BackendServer.fail("Không tìm thấy kết quả đo");
        });
        backend.on("getNextOrPrevResults", request -> {
            GetResultsListPagingByDate paging = request.data(GetResultsListPagingByDate.class);
            long anchor = time(paging.getMeasureTime());
            // Older rows newest first, newer rows oldest first; a page around a time (Position 0)
            // counts the anchor's own second as older.
            List<MeasurementResultStore> older = new ArrayList<>();
            List<MeasurementResultStore> newer = new ArrayList<>();
            List<MeasurementResultStore> diary = diary(store, paging.getUserPatientId());
            for (MeasurementResultStore reading : diary) {
                long at = time(reading.getMeasureTime());
                if (at < anchor || at == anchor && paging.getPosition() == 0) older.add(0, reading);
                else if (at > anchor) newer.add(reading);
            }
            List<MeasurementResultStore> page = new ArrayList<>();
            if (paging.getPosition() < 0) {
                page.addAll(older.subList(0, Math.min(PAGE, older.size())));
            } else if (paging.getPosition() > 0) {
                page.addAll(newer.subList(0, Math.min(PAGE, newer.size())));
            } else {
                // Half a page each side; a side with fewer rows leaves the rest to the other.
                int takeNewer = Math.min(newer.size(), Math.max(PAGE / 2, PAGE - older.size()));
                page.addAll(newer.subList(0, takeNewer));
                Collections.reverse(page);
                page.addAll(older.subList(0, Math.min(older.size(), PAGE - takeNewer)));
            }
            long oldest = Long.MAX_VALUE, newest = Long.MIN_VALUE;
            for (MeasurementResultStore reading : page) {
                withBand(store, reading);
                oldest = Math.min(oldest, time(reading.getMeasureTime()));
                newest = Math.max(newest, time(reading.getMeasureTime()));
            }
            APIResponse<List<MeasurementResultStore>> reply = BackendServer.ok(page, "");
            for (MeasurementResultStore reading : page.isEmpty() ? page : diary) {
                long at = time(reading.getMeasureTime());
                if (at < oldest) reply.setPrevRowsCounter(reply.getPrevRowsCounter() + 1);
                if (at > newest) reply.setNextRowsCounter(reply.getNextRowsCounter() + 1);
            }
            return reply;
        });
    }

    /** A patient's own readings, oldest first: those a holter took automatically are the holter's. */
    static List<MeasurementResultStore> diary(Store store, int patientUserId) {
        List<MeasurementResultStore> readings = new ArrayList<>();
        for (MeasurementResultStore reading : store.MeasurementResults) {
            if (reading.getUserPatientId() == patientUserId && reading.getIsAutoMeasure() == 0) readings.add(reading);
        }
        readings.sort(Comparator.comparingLong(reading -> time(reading.getMeasureTime())));
        return readings;
    }

    /**
     * A reading with its band: the one with the highest systolic lower bound not above it; a
     * failed reading (see HolterMethods.valid) has none.
     */
    static MeasurementResultStore withBand(Store store, MeasurementResultStore reading) {
        PressureResult band = null;
        for (PressureResult candidate : store.Dictionaries.getPressureResults()) {
            if (candidate.getBPSystolicFrom() <= reading.getBPSystolic()
                    && (band == null || candidate.getBPSystolicFrom() > band.getBPSystolicFrom())) band = candidate;
        }
        reading.setPressureResultId(band == null || !HolterMethods.valid(reading) ? 0 : band.getPressureResultId());
        return reading;
    }

    /** The band's type: 1 low, 2 normal, 3 high; 0 for no band. */
    static int bandType(Store store, MeasurementResultStore reading) {
        for (PressureResult band : store.Dictionaries.getPressureResults()) {
            if (band.getPressureResultId() == withBand(store, reading).getPressureResultId()) return band.getPressureResultTypeId();
        }
        return 0;
    }

    /** A "dd/MM/yyyy HH:mm:ss" time in milliseconds, 0 when it can't be read. */
    static long time(String dateTime) {
        try {
            return new SimpleDateFormat(Store.DATE_TIME).parse(dateTime).getTime();
        } catch (ParseException | RuntimeException ex) {
            return 0;
        }
    }
}
