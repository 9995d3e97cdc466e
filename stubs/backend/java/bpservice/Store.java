/*
 * The data of the backend's stand-in (see BackendServer): loaded from its JSON data file, kept in
 * memory, changed by what the app sends.
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.SystemNotification;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Store {
    static final int DOCTOR = 2;
    static final String DATE_TIME = "dd/MM/yyyy HH:mm:ss";

    /** Doctors (UserTypeId 2) and patients (1), with their passwords. */
    public List<UserResponse> Users = new ArrayList<>();
    public List<DoctorPatient> DoctorPatients = new ArrayList<>();
    public Dictionaries Dictionaries = new Dictionaries();
    public List<MeasurementResultStore> MeasurementResults = new ArrayList<>();
    public List<Holter> Holters = new ArrayList<>();
    public List<Remider> Remiders = new ArrayList<>();
    public List<RemiderDetail> RemiderDetails = new ArrayList<>();
    public List<Notification> Notifications = new ArrayList<>();
    public List<SystemNotification> SystemNotifications = new ArrayList<>();
    /** One row per message, its UserChatMessageStatusId the receiver's: 1 unread, 3 read. */
    public List<UserChatMessage> ChatMessages = new ArrayList<>();

    /** The link of a doctor and a patient; chat and the patient lists key on its id. */
    public static class DoctorPatient {
        public int DoctorPatientId;
        public int DoctorUserId;
        public int PatientUserId;
        public int DoctorPatientRoleId;
        public int DoctorPatientStatusId;
        public int CallRoleId;
        public String CrDateTime = "";
    }

    public static Store load(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return BackendServer.gson.fromJson(reader, Store.class);
        }
    }

    UserResponse user(int userId) {
        for (UserResponse user : Users) {
            if (user.getUserId() == userId) return user;
        }
        return null;
    }

    UserResponse userByMobile(String mobile, int userTypeId) {
        for (UserResponse user : Users) {
            if (user.getUserTypeId() == userTypeId && user.getMobile().equals(mobile)) return user;
        }
        return null;
    }

    /** A user as the app sees it: a copy without the password. */
    static UserResponse view(UserResponse user) {
        UserResponse copy = BackendServer.gson.fromJson(BackendServer.gson.toJson(user), UserResponse.class);
        copy.setPassword("");
        return copy;
    }

    static String now() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }
}
