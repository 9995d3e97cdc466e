/*
 * The holter methods of the backend's stand-in (see BackendServer): a patient's holters, the
 * patient lists that come from holters, the ABPM report computed from a holter's readings, and the
 * chart page of a holter (GET /HolterResultChart/..., a plain HTML page with an inline SVG).
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMComment;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.AverageBPSDRow;
import com.evbetor.suckhoe24lib.objects.apiobjects.BPLoad;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetHoltersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.NightTimeDip;
import com.evbetor.suckhoe24lib.objects.apiobjects.Readings;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.WhiteCoatWindow;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.ToDoubleFunction;

class HolterMethods {
    static final String CHART = "/HolterResultChart/";
    static final int PAGE_SIZE = 20;
    static final String NO_HOLTER = "Không tìm thấy holter";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern(Store.DATE_TIME);
    static final ToDoubleFunction<MeasurementResultStore> SYS = MeasurementResultStore::getBPSystolic,
            DIA = MeasurementResultStore::getBPDiastolic, HR = MeasurementResultStore::getPulseRate,
            MAP = r -> r.getBPDiastolic() + (r.getBPSystolic() - r.getBPDiastolic()) / 3.0,
            PP = r -> r.getBPSystolic() - r.getBPDiastolic();

    static void register(BackendServer backend) {
        Store store = backend.store;
        // IsNewer 0: holters started up to the end of FromDateTime's day, newest first; 1: the later ones, oldest first.
        backend.on("getHoltersList", request -> {
            GetHoltersList query = request.data(GetHoltersList.class);
            String day = query.getFromDateTime();
            LocalDateTime end = day == null || day.isEmpty() ? null : LocalDate.parse(day, DateTimeFormatter.ofPattern("dd/MM/yyyy")).plusDays(1).atStartOfDay();
            List<Holter> found = new ArrayList<>();
            for (Holter holter : store.Holters) {
                if (holter.getPatientUserId() == query.getPatientUserId()
                        && (end == null || time(holter.getStartDateTime()).isBefore(end) == (query.getIsNewer() == 0))) found.add(holter);
            }
            Comparator<Holter> byStart = Comparator.comparing(holter -> time(holter.getStartDateTime()));
            found.sort(query.getIsNewer() == 1 ? byStart : byStart.reversed());
            // The holter tab reads a page with no holters as a null Data.
            APIResponse<List<Holter>> page = BackendServer.page(found, query.getPageIndex() * PAGE_SIZE, PAGE_SIZE);
            if (page.getData().isEmpty()) page.setData(null);
            return page;
        });
        backend.on("getHolterDetail", request -> {
            Holter holter = holter(store, request.data(Holter.class).getHolterId());
            return holter == null ? BackendServer.fail(NO_HOLTER) : BackendServer.ok(holter, "");
        });
        backend.on("getABPMReport", request -> report(store, request.data(ABPMReportRequest.class)));
        backend.on("getHolteringPatients", request -> patients(store, request.data(GetMyPatients.class), true));
        backend.on("getHolterOfAllPatients", request -> patients(store, request.data(GetMyPatients.class), false));
    }

    static Holter holter(Store store, int holterId) {
        for (Holter holter : store.Holters) {
            if (holter.getHolterId() == holterId) return holter;
        }
        return null;
    }

    /** The holter's readings with their bands, oldest first. */
    static List<MeasurementResultStore> readings(Store store, int holterId) {
        List<MeasurementResultStore> readings = new ArrayList<>();
        for (MeasurementResultStore reading : store.MeasurementResults) {
            if (reading.getHolterId() == holterId) readings.add(MeasurementMethods.withBand(store, reading));
        }
        readings.sort(Comparator.comparing(reading -> time(reading.getMeasureTime())));
        return readings;
    }

    static LocalDateTime time(String text) {
        return LocalDateTime.parse(text, TIME);
    }

    /**
     * One row per holter of the doctor's patients found by the keyword (only the running ones,
     * status 1, when activeOnly), newest first; 1-based pages.
     */
    static APIResponse<List<MyPatient>> patients(Store store, GetMyPatients query, boolean activeOnly) {
        List<MyPatient> rows = new ArrayList<>();
        for (MyPatient patient : PatientMethods.patients(store, query.getDoctorUserId(), query.getKeyword())) {
            for (Holter holter : store.Holters) {
                if (holter.getPatientUserId() == patient.getUserId() && (!activeOnly || holter.getHolterStatusId() == 1)) {
                    rows.add(PatientMethods.holterRow(patient, holter));
                }
            }
        }
        rows.sort(Comparator.comparing((MyPatient row) -> time(row.getStartDateTimeHolter())).reversed());
        return PatientMethods.page(rows, query.getPageIndex(), query.getPageSize());
    }

    /**
     * The ABPM report of a holter: its valid readings (sys > dia > 0, pulse > 0) split into day and
     * night by the request's hours, and into awake and asleep by its wake and sleep times; mean
     * and SD per period; the load over each period's threshold; the night dip; the white-coat
     * window (the hour after the meeting time on the holter's first day); the highest and lowest
     * readings; and the comments.
     */
    static APIResponse<ABPMReportResponse> report(Store store, ABPMReportRequest ask) {
        Holter holter = holter(store, ask.getHolterId());
        if (holter == null) return BackendServer.fail(NO_HOLTER);
        int[] dayThreshold = threshold(ask.getDayBPThreshold(), "/"), nightThreshold = threshold(ask.getNightBPThreshold(), "/");
        if (dayThreshold == null || nightThreshold == null) return BackendServer.fail("Ngưỡng huyết áp không hợp lệ");
        List<MeasurementResultStore> all = readings(store, holter.getHolterId());
        if (all.isEmpty()) return BackendServer.fail("Holter chưa có kết quả đo");

        ABPMReportResponse report = new ABPMReportResponse();
        report.setABPMReportRequest(ask);
        report.setHolter(holter);
        UserResponse patient = store.user(holter.getPatientUserId());
        if (patient != null) report.setPatientUserInfo(Store.view(patient));
        report.setTimeStartABPM(holter.getStartDateTime());
        report.setReportDate(holter.getStartDateTime().split(" ")[0]);
        report.setMeasurementResults(all);
        List<MeasurementResultStore> valid = new ArrayList<>();
        for (MeasurementResultStore reading : all) {
            if (valid(reading)) valid.add(reading);
        }
        Readings readings = report.getReadings();
        readings.setTotalReadings(all.size());
        readings.setSuccessful(valid.size());
        readings.setSuccessfulPercent(percent(valid.size(), all.size()));

        List<MeasurementResultStore> day = report.getDayMeasurementResults(), night = report.getNightMeasurementResults();
        int awakeFrom = ask.getAwakeTimeFrom() * 60 + ask.getAwakeMinuteFrom(), asleepFrom = ask.getAsleepTimeFrom() * 60 + ask.getAsleepMinuteFrom();
        for (MeasurementResultStore reading : valid) {
            (within(reading, ask.getDayTimeFrom() * 60, ask.getDayTimeTo() * 60) ? day : night).add(reading);
            (within(reading, awakeFrom, asleepFrom) ? report.getAwakeMeasurementResults() : report.getAsleepMeasurementResults()).add(reading);
        }
        List<AverageBPSDRow> rows = report.getAverageBloodPressureSD();
        rows.add(row("24 giờ", valid));
        rows.add(row("Ban ngày", day));
        rows.add(row("Ban đêm", night));
        rows.add(row("Thức", report.getAwakeMeasurementResults()));
        rows.add(row("Ngủ", report.getAsleepMeasurementResults()));

        BPLoad load = report.getBPLoad();
        load.setDayLargerThreshold(over(day, dayThreshold));
        load.setDayLargerThresholdPercent(percent(load.getDayLargerThreshold(), day.size()));
        load.setNightLargerThreshold(over(night, nightThreshold));
        load.setNightLargerThresholdPercent(percent(load.getNightLargerThreshold(), night.size()));

        NightTimeDip dip = report.getNightTimeDip();
        dip.setSys(dip(day, night, SYS));
        dip.setDia(dip(day, night, DIA));
        dip.setMAP(dip(day, night, MAP));

        List<MeasurementResultStore> window = new ArrayList<>();
        LocalDateTime meet = time(holter.getStartDateTime()).toLocalDate().atTime(ask.getMeetHour(), ask.getMeetMinute());
        for (MeasurementResultStore reading : valid) {
            LocalDateTime at = time(reading.getMeasureTime());
            if (ask.getCheckWhiteCoat() == 1 && !at.isBefore(meet) && at.isBefore(meet.plusHours(1))) window.add(reading);
        }
        WhiteCoatWindow whiteCoat = report.getWhiteCoatWindow();
        whiteCoat.setReadingsSys(mean(window, SYS));
        whiteCoat.setReadingsDia(mean(window, DIA));
        whiteCoat.setReadingsHR(mean(window, HR));
        whiteCoat.setMaxSys((int) window.stream().mapToDouble(SYS).max().orElse(0));
        whiteCoat.setMaxDia((int) window.stream().mapToDouble(DIA).max().orElse(0));
        whiteCoat.setMaxHR((int) window.stream().mapToDouble(HR).max().orElse(0));

        List<MeasurementResultStore> byDaySys = new ArrayList<>(day), byNightSys = new ArrayList<>(night);
        byDaySys.sort(Comparator.comparingDouble(SYS));
        byNightSys.sort(Comparator.comparingDouble(SYS));
        report.setDayMaxBP(nth(byDaySys, byDaySys.size() - 1));
        report.setDay2ndMaxBP(nth(byDaySys, byDaySys.size() - 2));
        report.setDayMinBP(nth(byDaySys, 0));
        report.setDay2ndMinBP(nth(byDaySys, 1));
        report.setNightMaxBP(nth(byNightSys, byNightSys.size() - 1));
        report.setNight2ndMaxBP(nth(byNightSys, byNightSys.size() - 2));
        report.setNightMinBP(nth(byNightSys, 0));
        report.setNight2ndMinBP(nth(byNightSys, 1));

        ABPMComment comment = report.getABPMComment();
        comment.setAvgBP(format("Huyết áp trung bình 24 giờ <b>%d/%d</b> mmHg.<br>Ban ngày <b>%d/%d</b> mmHg: %s (ngưỡng %d/%d).<br>Ban đêm <b>%d/%d</b> mmHg: %s (ngưỡng %d/%d).",
                mean(valid, SYS), mean(valid, DIA), mean(day, SYS), mean(day, DIA), verdict(day, dayThreshold), dayThreshold[0], dayThreshold[1],
                mean(night, SYS), mean(night, DIA), verdict(night, nightThreshold), nightThreshold[0], nightThreshold[1]));
        float dipSys = dip.getSys();
        comment.setDipBP(day.isEmpty() || night.isEmpty() ? "Không đủ số đo ban ngày và ban đêm để đánh giá." : format(
                "Huyết áp tâm thu ban đêm giảm <b>%.1f%%</b> so với ban ngày: <b>%s</b>.", dipSys,
                dipSys < 0 ? "đảo ngược (reverse dipper)" : dipSys < 10 ? "không trũng (non-dipper)" : dipSys <= 20 ? "trũng (dipper)" : "trũng quá mức (extreme dipper)"));
        if (ask.getCheckWhiteCoat() != 1) {
            comment.setWhiteCoat("Không đánh giá hiệu ứng áo choàng trắng.");
        } else if (window.isEmpty()) {
            comment.setWhiteCoat(format("Không có lần đo nào trong giờ đầu sau khi gặp bác sỹ (%02d:%02d).", ask.getMeetHour(), ask.getMeetMinute()));
        } else {
            // The effect: the first hour's mean at least 20/10 mmHg above the day's mean.
            boolean effect = whiteCoat.getReadingsSys() - mean(day, SYS) >= 20 || whiteCoat.getReadingsDia() - mean(day, DIA) >= 10;
            comment.setWhiteCoat(format("%s: huyết áp giờ đầu sau khi gặp bác sỹ <b>%d/%d</b> mmHg, trung bình ban ngày <b>%d/%d</b> mmHg.",
                    effect ? "Có hiệu ứng áo choàng trắng" : "Không có hiệu ứng áo choàng trắng",
                    whiteCoat.getReadingsSys(), whiteCoat.getReadingsDia(), mean(day, SYS), mean(day, DIA)));
        }
        int heartRate = mean(valid, HR);
        comment.setAvgHR(format("Nhịp tim trung bình 24 giờ <b>%d</b> nhịp/phút: %s.", heartRate,
                heartRate < 60 ? "nhịp tim chậm" : heartRate > 100 ? "nhịp tim nhanh" : "bình thường"));
        return BackendServer.ok(report, "Đã lập báo cáo ABPM");
    }

    static boolean valid(MeasurementResultStore reading) {
        return reading.getBPSystolic() > reading.getBPDiastolic() && reading.getBPDiastolic() > 0 && reading.getPulseRate() > 0;
    }

    /** "135/85" as {135, 85}; null when it is not two numbers. */
    static int[] threshold(String text, String separator) {
        String[] parts = text.split(separator);
        try {
            return parts.length == 2 ? new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())} : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** Whether the reading's time of day falls in [from, to), in minutes; the window may cross midnight. */
    static boolean within(MeasurementResultStore reading, int from, int to) {
        LocalDateTime at = time(reading.getMeasureTime());
        int minute = at.getHour() * 60 + at.getMinute();
        return from < to ? minute >= from && minute < to : minute >= from || minute < to;
    }

    static double average(List<MeasurementResultStore> readings, ToDoubleFunction<MeasurementResultStore> value) {
        return readings.stream().mapToDouble(value).average().orElse(0);
    }

    static int mean(List<MeasurementResultStore> readings, ToDoubleFunction<MeasurementResultStore> value) {
        return (int) Math.round(average(readings, value));
    }

    static int sd(List<MeasurementResultStore> readings, ToDoubleFunction<MeasurementResultStore> value) {
        double mean = average(readings, value);
        return (int) Math.round(Math.sqrt(readings.stream().mapToDouble(r -> Math.pow(value.applyAsDouble(r) - mean, 2)).average().orElse(0)));
    }

    static AverageBPSDRow row(String title, List<MeasurementResultStore> readings) {
        AverageBPSDRow row = new AverageBPSDRow();
        row.setTitle(title);
        row.getSys().setAverage(mean(readings, SYS));
        row.getSys().setSD(sd(readings, SYS));
        row.getDia().setAverage(mean(readings, DIA));
        row.getDia().setSD(sd(readings, DIA));
        row.getHR().setAverage(mean(readings, HR));
        row.getHR().setSD(sd(readings, HR));
        row.setMAP(mean(readings, MAP));
        row.setMAP_SD(sd(readings, MAP));
        row.setPP(mean(readings, PP));
        row.setPP_SD(sd(readings, PP));
        return row;
    }

    /** The readings over the threshold: systolic or diastolic above it. */
    static int over(List<MeasurementResultStore> readings, int[] threshold) {
        return (int) readings.stream().filter(r -> r.getBPSystolic() > threshold[0] || r.getBPDiastolic() > threshold[1]).count();
    }

    static String verdict(List<MeasurementResultStore> readings, int[] threshold) {
        if (readings.isEmpty()) return "không có số đo";
        return mean(readings, SYS) >= threshold[0] || mean(readings, DIA) >= threshold[1] ? "<b>tăng huyết áp</b>" : "trong giới hạn";
    }

    /** (day mean - night mean) / day mean, in percent to one decimal. */
    static float dip(List<MeasurementResultStore> day, List<MeasurementResultStore> night, ToDoubleFunction<MeasurementResultStore> value) {
        if (day.isEmpty() || night.isEmpty()) return 0;
        double dayMean = average(day, value);
        return Math.round((dayMean - average(night, value)) / dayMean * 1000) / 10f;
    }

    static float percent(int count, int total) {
        return total == 0 ? 0 : Math.round(count * 1000f / total) / 10f;
    }

    static MeasurementResultStore nth(List<MeasurementResultStore> readings, int index) {
        return index >= 0 && index < readings.size() ? readings.get(index) : null;
    }

    /**
     * The chart page: /HolterResultChart/{UserId}/{PatientUserId}/{HolterId}/{DayInterval}/{AwakeTimeFrom}/
     * {AsleepTimeFrom}/{DayTimeFrom}/{DayBPThreshold}/{NightInterval}/{NightTimeFrom}/{NightBPThreshold},
     * thresholds as "135-85". Systolic, diastolic and pulse over the holter's time, night hours shaded,
     * each period's threshold dashed.
     */
    static void chart(Store store, HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(CHART.length()).split("/");
        String page = null;
        synchronized (store) {
            try {
                Holter holter = holter(store, Integer.parseInt(path[2]));
                if (holter != null) {
                    page = chartPage(store, holter, Integer.parseInt(path[3]), Integer.parseInt(path[6]), threshold(path[7], "-"),
                            Integer.parseInt(path[8]), Integer.parseInt(path[9]), threshold(path[10], "-"));
                }
            } catch (RuntimeException ex) {
                page = null;
            }
        }
        byte[] out = (page == null ? "<!DOCTYPE html><html><meta charset=\"utf-8\"><body><p>" + NO_HOLTER + "</p></body></html>" : page).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    static String chartPage(Store store, Holter holter, int dayInterval, int dayFrom, int[] dayThreshold, int nightInterval, int nightFrom, int[] nightThreshold) {
        LocalDateTime start = time(holter.getStartDateTime()), finish = time(holter.getFinishDateTime());
        double minutes = Math.max(1, ChronoUnit.MINUTES.between(start, finish));
        StringBuilder svg = new StringBuilder(), sys = new StringBuilder(), dia = new StringBuilder(), hr = new StringBuilder(),
                sysLimit = new StringBuilder(), diaLimit = new StringBuilder();
        for (int mmHg = 60; mmHg <= 210; mmHg += 30) {
            svg.append(format("<line x1=\"40\" y1=\"%.1f\" x2=\"960\" y2=\"%.1f\" stroke=\"#ddd\"/><text x=\"4\" y=\"%.1f\" font-size=\"11\">%d</text>", y(mmHg), y(mmHg), y(mmHg) + 4, mmHg));
        }
        for (LocalDateTime hour = start.truncatedTo(ChronoUnit.HOURS); hour.isBefore(finish); hour = hour.plusHours(1)) {
            double x1 = 40 + Math.max(0, ChronoUnit.MINUTES.between(start, hour)) * 920 / minutes;
            double x2 = 40 + Math.min(minutes, ChronoUnit.MINUTES.between(start, hour.plusHours(1))) * 920 / minutes;
            int h = hour.getHour();
            boolean isDay = dayFrom < nightFrom ? h >= dayFrom && h < nightFrom : h >= dayFrom || h < nightFrom;
            int[] limit = isDay ? dayThreshold : nightThreshold;
            if (!isDay) svg.append(format("<rect x=\"%.1f\" y=\"10\" width=\"%.1f\" height=\"360\" fill=\"#e8eaf6\"/>", x1, x2 - x1));
            if (h % 2 == 0) svg.append(format("<text x=\"%.1f\" y=\"388\" font-size=\"11\">%02dh</text>", x1, h));
            sysLimit.append(format("%.1f,%.1f %.1f,%.1f ", x1, y(limit[0]), x2, y(limit[0])));
            diaLimit.append(format("%.1f,%.1f %.1f,%.1f ", x1, y(limit[1]), x2, y(limit[1])));
        }
        for (MeasurementResultStore reading : readings(store, holter.getHolterId())) {
            if (!valid(reading)) continue;
            double x = 40 + ChronoUnit.MINUTES.between(start, time(reading.getMeasureTime())) * 920 / minutes;
            sys.append(format("%.1f,%.1f ", x, y(reading.getBPSystolic())));
            dia.append(format("%.1f,%.1f ", x, y(reading.getBPDiastolic())));
            hr.append(format("%.1f,%.1f ", x, y(reading.getPulseRate())));
        }
        UserResponse patient = store.user(holter.getPatientUserId());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>Holter " + holter.getHolterId()
                + "</title></head><body style=\"font-family:sans-serif;margin:4px\"><p>" + (patient == null ? "" : patient.getFullname() + " &middot; ")
                + holter.getStartDateTime() + " &ndash; " + holter.getFinishDateTime() + "<br>Chu kỳ đo: ngày " + dayInterval + " phút, đêm " + nightInterval
                + " phút &middot; Ngưỡng ngày " + dayThreshold[0] + "/" + dayThreshold[1] + ", đêm " + nightThreshold[0] + "/" + nightThreshold[1]
                + "<br><span style=\"color:#c62828\">&#9632; Tâm thu</span> <span style=\"color:#1565c0\">&#9632; Tâm trương</span> <span style=\"color:#2e7d32\">&#9632; Nhịp tim</span>"
                + " <span style=\"background:#e8eaf6\">&nbsp;Ban đêm&nbsp;</span></p><svg viewBox=\"0 0 960 400\" width=\"100%\">" + svg
                + "<polyline points=\"" + sysLimit + "\" fill=\"none\" stroke=\"#c62828\" stroke-dasharray=\"6 4\"/><polyline points=\"" + diaLimit
                + "\" fill=\"none\" stroke=\"#1565c0\" stroke-dasharray=\"6 4\"/><polyline points=\"" + sys + "\" fill=\"none\" stroke=\"#c62828\" stroke-width=\"2\"/><polyline points=\""
                + dia + "\" fill=\"none\" stroke=\"#1565c0\" stroke-width=\"2\"/><polyline points=\"" + hr + "\" fill=\"none\" stroke=\"#2e7d32\" stroke-width=\"1.5\"/></svg></body></html>";
    }

    /** The chart's height for a value: 40 mmHg at the bottom (370), 220 at the top (10). */
    static double y(double mmHg) {
        return 370 - (mmHg - 40) * 2;
    }

    static String format(String format, Object... values) {
        return String.format(Locale.ROOT, format, values);
    }
}
