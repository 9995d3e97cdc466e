/*
 * The patient lists, dashboard and patient detail methods of the backend's stand-in (see
 * BackendServer), and the device token of an account.
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.DoctorDashboard_Home;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class PatientMethods {
    /** Rows in each of the dashboard's short lists. */
    static final int SHORT_LIST = 5;
    /** A patient linked to the doctor within this many days is new. */
    static final long NEW_DAYS = 7;
    static final int LOW = 1, NORMAL = 2, HIGH = 3;

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.on("getMyPatients", request -> {
            GetMyPatients query = request.data(GetMyPatients.class);
            List<MyPatient> rows = new ArrayList<>();
            for (MyPatient row : patients(store, query.getDoctorUserId(), query.getKeyword())) {
                // LastPressureStatus 1: only patients whose last reading is low or high.
                if (query.getLastPressureStatus() != 1 || type(store, row) == LOW || type(store, row) == HIGH) rows.add(row);
            }
            return page(rows, query.getPageIndex(), query.getPageSize());
        });
        backend.on("getNewPatients", request -> {
            GetMyPatients query = request.data(GetMyPatients.class);
            List<MyPatient> rows = newPatients(store, patients(store, query.getDoctorUserId(), query.getKeyword()));
            rows.sort(Comparator.comparingLong((MyPatient row) -> MeasurementMethods.time(row.getStartTime())).reversed());
            return page(rows, query.getPageIndex(), query.getPageSize());
        });
        backend.on("DoctorDashboardHomeMobile", request -> {
            int doctorUserId = request.data(GetMyPatients.class).getDoctorUserId();
            return BackendServer.ok(dashboard(store, doctorUserId, patients(store, doctorUserId, "")), "");
        });
        backend.on("getMyPatientDetail", request -> {
            GetMyPatientDetail query = request.data(GetMyPatientDetail.class);
            for (MyPatient row : patients(store, query.getDoctorUserId(), "")) {
                if (row.getUserId() == query.getPatientUserId()) return BackendServer.ok(row, "");
            }
            return BackendServer.fail("Không tìm thấy bệnh nhân");
        });
        backend.on("updateFCMDeviceToken", request -> {
            UserResponse sent = request.data(UserResponse.class);
            UserResponse user = store.user(sent.getUserId());
            if (user == null) return BackendServer.fail("Tài khoản không tồn tại");
            user.setFCMDeviceToken(sent.getFCMDeviceToken());
            return BackendServer.ok(Store.view(user), "Cập nhật thành công");
        });
    }

    /**
     * The doctor's patients matching the keyword (in the name without accents, or the mobile),
     * those measured last first, then the unmeasured.
     */
    static List<MyPatient> patients(Store store, int doctorUserId, String keyword) {
        List<MyPatient> rows = new ArrayList<>();
        String word = plain(keyword == null ? "" : keyword.trim());
        for (Store.DoctorPatient link : store.DoctorPatients) {
            UserResponse user = store.user(link.PatientUserId);
            if (link.DoctorUserId != doctorUserId || user == null) continue;
            if (plain(user.getFullname()).contains(word) || user.getMobile().contains(word)) rows.add(row(store, link, user));
        }
        rows.sort(Comparator.comparingLong(PatientMethods::lastMeasured).reversed());
        return rows;
    }

    /** A patient as the doctor's lists show him: his link, his last reading, his last message. */
    static MyPatient row(Store store, Store.DoctorPatient link, UserResponse user) {
        MyPatient row = new MyPatient();
        row.setUserId(user.getUserId());
        row.setFullname(user.getFullname());
        row.setGenderId(user.getGenderId());
        row.setMobile(user.getMobile());
        row.setBirthday(user.getBirthday());
        row.setAddress(user.getAddress());
        row.setEmail(user.getEmail());
        row.setDoctorPatient(link.DoctorPatientId);
        row.setDoctorPatientRoleId(link.DoctorPatientRoleId);
        row.setDoctorPatientStatusId(link.DoctorPatientStatusId);
        row.setCallRoleId(link.CallRoleId);
        row.setStartTime(link.CrDateTime);
        List<MeasurementResultStore> readings = MeasurementMethods.diary(store, user.getUserId());
        // No reading: null, which the lists show as a row without values.
        row.setLastMeasureResult(readings.isEmpty() ? null : MeasurementMethods.withBand(store, readings.get(readings.size() - 1)));
        List<UserChatMessage> messages = ChatMethods.messages(store, link.DoctorPatientId);
        if (!messages.isEmpty()) row.setLastChatMessage(messages.get(messages.size() - 1));
        row.setNewChatMessageCounter(ChatMethods.unread(store, link.DoctorPatientId, user.getUserId(), link.DoctorUserId));
        return row;
    }

    static DoctorDashboard_Home dashboard(Store store, int doctorUserId, List<MyPatient> patients) {
        DoctorDashboard_Home home = new DoctorDashboard_Home();
        home.setTongSoBenhNhan(patients.size());
        List<MyPatient> abnormal = new ArrayList<>(), answered = new ArrayList<>();
        for (MyPatient patient : patients) {
            int type = type(store, patient);
            if (type == LOW) home.setSoBenhNhanHAThap(home.getSoBenhNhanHAThap() + 1);
            if (type == NORMAL) home.setSoBenhNhanHABinhThuong(home.getSoBenhNhanHABinhThuong() + 1);
            if (type == HIGH) home.setSoBenhNhanHACao(home.getSoBenhNhanHACao() + 1);
            if (type == 0) home.setSoBenhNhanChuaCoLanDoHA(home.getSoBenhNhanChuaCoLanDoHA() + 1);
            if (type == LOW || type == HIGH) abnormal.add(patient);
            // Answered: the conversation's last message is the doctor's.
            if (patient.getLastChatMessage().getChatMessageId() > 0 && patient.getLastChatMessage().getSendUserId() == doctorUserId) {
                answered.add(patient);
            }
        }
        home.setSoBenhNhanHABatThuong(abnormal.size());
        home.setBenhNhanCoHABatThuong(first(abnormal));
        home.setSoBenhNhanMoi(newPatients(store, patients).size());
        home.setSoBenhNhaCoCuocTroChuyenDaTraLoi(answered.size());
        answered.sort(Comparator.comparingInt((MyPatient row) -> row.getLastChatMessage().getChatMessageId()).reversed());
        home.setBenhNhanCoTroChuyenDaTraLoi(first(answered));
        // The holter lists' rows: all the doctor's holters, newest first, and the active ones.
        GetMyPatients query = new GetMyPatients();
        query.setDoctorUserId(doctorUserId);
        query.setPageIndex(1);
        query.setPageSize(SHORT_LIST);
        APIResponse<List<MyPatient>> holters = HolterMethods.patients(store, query, false);
        home.setLichSuDoHolter(holters.getData());
        home.setSoLanDoHolter(holters.getRowsCounter());
        query.setPageSize(Integer.MAX_VALUE);
        Set<Integer> onHolter = new HashSet<>();
        for (MyPatient row : HolterMethods.patients(store, query, true).getData()) onHolter.add(row.getUserId());
        home.setSoBenhNhanDangDoHolter(onHolter.size());
        return home;
    }

    /** A row of a holter: its patient with the holter's times and settings. */
    static MyPatient holterRow(MyPatient patient, Holter holter) {
        MyPatient row = BackendServer.gson.fromJson(BackendServer.gson.toJson(patient), MyPatient.class);
        row.setHolterId(holter.getHolterId());
        row.setStartDateTimeHolter(holter.getStartDateTime());
        row.setFinishDateTimeHolter(holter.getFinishDateTime());
        row.setHolterInterval(holter.getHolterInterval());
        row.setAwakeStart(holter.getAwakeStart());
        row.setAsleepStart(holter.getAsleepStart());
        return row;
    }

    /** The patients linked within the last NEW_DAYS days. */
    static List<MyPatient> newPatients(Store store, List<MyPatient> patients) {
        List<MyPatient> rows = new ArrayList<>();
        long since = MeasurementMethods.time(Store.now()) - NEW_DAYS * 24 * 3600 * 1000;
        for (MyPatient patient : patients) {
            if (MeasurementMethods.time(patient.getStartTime()) >= since) rows.add(patient);
        }
        return rows;
    }

    /** The type of the patient's last reading's band: LOW, NORMAL, HIGH, or 0 without a reading. */
    static int type(Store store, MyPatient patient) {
        return patient.getLastMeasureResult() == null ? 0 : MeasurementMethods.bandType(store, patient.getLastMeasureResult());
    }

    static long lastMeasured(MyPatient patient) {
        return patient.getLastMeasureResult() == null ? 0 : MeasurementMethods.time(patient.getLastMeasureResult().getMeasureTime());
    }

    /** One page (1-based) of the rows, with the count of all of them. */
    static APIResponse<List<MyPatient>> page(List<MyPatient> rows, int pageIndex, int pageSize) {
        int size = pageSize > 0 ? pageSize : 20;
        return BackendServer.page(rows, (pageIndex - 1) * size, size);
    }

    static List<MyPatient> first(List<MyPatient> rows) {
        return new ArrayList<>(rows.subList(0, Math.min(SHORT_LIST, rows.size())));
    }

    /** Lower case without Vietnamese accents, so that "binh" finds "Bình". */
    static String plain(String text) {
        return Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd');
    }
}
