/*
 * Holds a user profile as plain mutable fields, read and written through getters and setters, and
 * can restore a stored profile from preferences. Most String fields start as "" and their setters
 * turn null into "", so callers can usually skip null checks; the exceptions are noted at their
 * setters. The static getUserId(Context) reads a JSON profile string through PreferenceUtility,
 * falling back from one key to a second. It then maps that string onto this class with Gson and
 * keeps only the user id.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

import android.content.Context;

import com.google.gson.Gson;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Field names must stay exactly as written, because Gson's default mapping in getUserId(Context)
 * matches JSON keys to field names; renaming a field changes which key it reads.
 */
public class UserResponse implements Serializable {
    /**
     * String fields start as "" rather than null. When Gson builds an instance through the
     * implicit no-arg constructor these initializers run, so a key missing from the JSON leaves ""
     * in place.
     */
    private String CollaborateHistory = "";
    private String Degree = "";
    private String AutoMeasurementSetupTime = "";
    private String FCMDeviceToken = "";
    private String AllergyHistory = "";
    private String MedicineHistory = "";
    private String DiseasesHistory = "";
    private String Weight = "";
    private String Height = "";
    private String DeviceId = "";
    private String Token = "";
    private String Birthday = "";
    private String Comments = "";
    private String Mobile = "";
    private String Email = "";
    private String Address = "";
    private String Fullname = "";
    private String Password = "";
    private String Username = "";
    private String DeviceModel = "";
    private String HolterSaler = "";
    private String SoftSaler = "";
    /**
     * Int fields default to 0, which is also what getUserId(Context) returns when no profile can
     * be read, so a UserId of 0 cannot be told apart from a failed lookup.
     */
    private int SectorId;
    private int UserId;
    private int GenderId;
    private int UserStatusId;
    private int UserTypeId;
    private int IsPrimary;
    private int RankId;
    private int AutoMeasurePeriod;
    private int ProfileCompleteStatus;
    private int NewConversationCounter;
    private int NewNotificationsCount;
    private int NewConversationsCount;
    private boolean IsDoctorAdmin;
    /**
     * Both doctor references start as fresh empty MyDoctor objects, so a new instance returns null
     * from getMainDoctor or getContactDoctor only after a setter has stored null.
     */
    private MyDoctor MainDoctor = new MyDoctor();
    private MyDoctor ContactDoctor = new MyDoctor();

    /**
     * Notification and warning preferences are kept as ints, not booleans; this class gives their
     * values no meaning and stores whatever the setters or JSON provide.
     */
    private int ReceiveBPWarning;
    private int ReceiveEventChangeNotify;
    private int ReceiveNewMessageNotify;
    private int ReceiveSysMessageNotify;
    private int NotificationRingtone;
    private int NotificationVibrate;
    private int ReceiveRemiderWarning;

    /**
     * MilatroAccessToken and its update time have no default and unguarded setters, so both may
     * be null.
     */
    private String MilatroAccessToken;

    private String MilatroAccessTokenUpdateTime;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        // Null becomes "", keeping the non-null rule set by the field initializer. The other
        // String setters repeat this pattern, except the two saler setters and the two
        // access-token setters.
        Username = username == null ? "" : username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password == null ? "" : password;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        Fullname = fullname == null ? "" : fullname;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address == null ? "" : address;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email == null ? "" : email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile == null ? "" : mobile;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments == null ? "" : comments;
    }

    public int getUserStatusId() {
        return UserStatusId;
    }

    public void setUserStatusId(int userStatusId) {
        UserStatusId = userStatusId;
    }

    public int getGenderId() {
        return GenderId;
    }

    public void setGenderId(int genderId) {
        GenderId = genderId;
    }

    public int getRankId() {
        return RankId;
    }

    public void setRankId(int rankId) {
        RankId = rankId;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday == null ? "" : birthday;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token == null ? "" : token;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId == null ? "" : deviceId;
    }

    public int getIsPrimary() {
        return IsPrimary;
    }

    public void setIsPrimary(int isPrimary) {
        IsPrimary = isPrimary;
    }

    public int getUserTypeId() {
        return UserTypeId;
    }

    public void setUserTypeId(int userTypeId) {
        UserTypeId = userTypeId;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height == null ? "" : height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight == null ? "" : weight;
    }

    public String getDiseasesHistory() {
        return DiseasesHistory;
    }

    public void setDiseasesHistory(String diseasesHistory) {
        DiseasesHistory = diseasesHistory == null ? "" : diseasesHistory;
    }

    public String getMedicineHistory() {
        return MedicineHistory;
    }

    public void setMedicineHistory(String medicineHistory) {
        MedicineHistory = medicineHistory == null ? "" : medicineHistory;
    }

    public String getAllergyHistory() {
        return AllergyHistory;
    }

    public void setAllergyHistory(String allergyHistory) {
        AllergyHistory = allergyHistory == null ? "" : allergyHistory;
    }

    public String getFCMDeviceToken() {
        return FCMDeviceToken;
    }

    public void setFCMDeviceToken(String FCMDeviceToken) {
        // The parameter has the same name as the field, so the field must be qualified with this;
        // without it the assignment would only change the parameter.
        this.FCMDeviceToken = FCMDeviceToken == null ? "" : FCMDeviceToken;
    }

    public int getAutoMeasurePeriod() {
        return AutoMeasurePeriod;
    }

    public void setAutoMeasurePeriod(int autoMeasurePeriod) {
        AutoMeasurePeriod = autoMeasurePeriod;
    }

    public String getAutoMeasurementSetupTime() {
        return AutoMeasurementSetupTime;
    }

    public void setAutoMeasurementSetupTime(String autoMeasurementSetupTime) {
        AutoMeasurementSetupTime = autoMeasurementSetupTime == null ? "" : autoMeasurementSetupTime;
    }

    public int getProfileCompleteStatus() {
        return ProfileCompleteStatus;
    }

    public void setProfileCompleteStatus(int profileCompleteStatus) {
        ProfileCompleteStatus = profileCompleteStatus;
    }

    public int getNewConversationCounter() {
        return NewConversationCounter;
    }

    public void setNewConversationCounter(int newConversationCounter) {
        NewConversationCounter = newConversationCounter;
    }

    /**
     * Gson reads and writes the IsDoctorAdmin field directly, so the accessor names here do not
     * affect the JSON key.
     */
    public boolean isDoctorAdmin() {
        return IsDoctorAdmin;
    }

    public void setDoctorAdmin(boolean doctorAdmin) {
        IsDoctorAdmin = doctorAdmin;
    }

    public String getDegree() {
        return Degree;
    }

    public void setDegree(String degree) {
        Degree = degree == null ? "" : degree;
    }

    public String getCollaborateHistory() {
        return CollaborateHistory;
    }

    public void setCollaborateHistory(String collaborateHistory) {
        CollaborateHistory = collaborateHistory == null ? "" : collaborateHistory;
    }

    public MyDoctor getMainDoctor() {
        return MainDoctor;
    }

    public void setMainDoctor(MyDoctor mainDoctor) {
        // Stores the argument as given, including null, replacing the default empty MyDoctor.
        MainDoctor = mainDoctor;
    }

    public int getNewConversationsCount() {
        return NewConversationsCount;
    }

    public void setNewConversationsCount(int newConversationsCount) {
        NewConversationsCount = newConversationsCount;
    }

    public int getNewNotificationsCount() {
        return NewNotificationsCount;
    }

    public void setNewNotificationsCount(int newNotificationsCount) {
        NewNotificationsCount = newNotificationsCount;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel == null ? "" : deviceModel;
    }

    public int getReceiveBPWarning() {
        return ReceiveBPWarning;
    }

    public void setReceiveBPWarning(int receiveBPWarning) {
        ReceiveBPWarning = receiveBPWarning;
    }

    public int getReceiveNewMessageNotify() {
        return ReceiveNewMessageNotify;
    }

    public void setReceiveNewMessageNotify(int receiveNewMessageNotify) {
        ReceiveNewMessageNotify = receiveNewMessageNotify;
    }

    public int getReceiveSysMessageNotify() {
        return ReceiveSysMessageNotify;
    }

    public void setReceiveSysMessageNotify(int receiveSysMessageNotify) {
        ReceiveSysMessageNotify = receiveSysMessageNotify;
    }

    public int getReceiveEventChangeNotify() {
        return ReceiveEventChangeNotify;
    }

    public void setReceiveEventChangeNotify(int receiveEventChangeNotify) {
        ReceiveEventChangeNotify = receiveEventChangeNotify;
    }

    public int getNotificationRingtone() {
        return NotificationRingtone;
    }

    public void setNotificationRingtone(int notificationRingtone) {
        NotificationRingtone = notificationRingtone;
    }

    public int getNotificationVibrate() {
        return NotificationVibrate;
    }

    public void setNotificationVibrate(int notificationVibrate) {
        NotificationVibrate = notificationVibrate;
    }

    public int getReceiveRemiderWarning() {
        return ReceiveRemiderWarning;
    }

    public void setReceiveRemiderWarning(int receiveRemiderWarning) {
        ReceiveRemiderWarning = receiveRemiderWarning;
    }

    public String getSoftSaler() {
        return SoftSaler;
    }

    public void setSoftSaler(String softSaler) {
        // Unlike most String setters, this stores null as given, so getSoftSaler can return null
        // afterwards; setHolterSaler below behaves the same way.
        SoftSaler = softSaler;
    }

    public String getHolterSaler() {
        return HolterSaler;
    }

    public void setHolterSaler(String holterSaler) {
        HolterSaler = holterSaler;
    }

    /**
     * Returns the id of the stored profile, or 0 when no readable profile is stored. Example: with
     * the parent-id key empty and the focus key holding {"UserId":42}, the fallback is read and 42
     * is returned. With both keys empty, parsing "" fails and 0 is returned.
     */
    public static int getUserId(Context ctx) {
        int val = 0;
        // The parent-id key is checked first; only when it holds an empty string does the cached
        // focus-user key replace it.
        String jsonStr = PreferenceUtility.readString(ctx, "SK24H_PATIENT_PARENT_ID", "");
        if (jsonStr.length() == 0) {
            jsonStr = PreferenceUtility.readString(ctx, "SK24H_PATIENT_KEY_CACHE_USER_FOCUS", "");
        }

        try {
            // Constructing a JSONObject only checks that the string is a JSON object. An empty or
            // malformed string throws here and falls through to the 0 result before Gson runs.
            new JSONObject(jsonStr);
            Gson gson = new Gson();
            // Gson maps keys onto fields by their exact names; keys absent from the string leave
            // the field defaults, so a profile without UserId yields 0.
            UserResponse mUserResponse = gson.fromJson(jsonStr, UserResponse.class);
            return mUserResponse.getUserId();
        } catch (Exception ignored) {
        }
        // Reached only when a step inside the try throws; the exception is discarded, so callers
        // get 0 with no reason attached.
        return val;
    }

    public MyDoctor getContactDoctor() {
        return ContactDoctor;
    }

    public void setContactDoctor(MyDoctor contactDoctor) {
        // Like setMainDoctor, stores null as given.
        ContactDoctor = contactDoctor;
    }

    public String getMilatroAccessToken() {
        return MilatroAccessToken;
    }

    public void setMilatroAccessToken(String milatroAccessToken) {
        MilatroAccessToken = milatroAccessToken;
    }

    public String getMilatroAccessTokenUpdateTime() {
        return MilatroAccessTokenUpdateTime;
    }

    public void setMilatroAccessTokenUpdateTime(String milatroAccessTokenUpdateTime) {
        MilatroAccessTokenUpdateTime = milatroAccessTokenUpdateTime;
    }

    public int getSectorId() {
        return SectorId;
    }

    public void setSectorId(int sectorId) {
        SectorId = sectorId;
    }
}
