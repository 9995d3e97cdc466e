/*
 * Holds one patient record as a mutable bean: identity and contact strings, several int ids and
 * Holter settings, a new-message count, and the latest chat message and measurement result. Each
 * accessor reads or writes one field directly, with no logic across fields, so keeping the values
 * consistent is up to the caller. The string setters for contact and time fields replace null with
 * an empty string, so those getters return non-null values as long as data arrives through the
 * setters.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class MyPatient {
    /**
     * Int fields start at 0 when never set, so an id of 0 cannot be told apart from an unset one
     * here.
     */
    private int UserId ;
    private int DoctorPatientRoleId ;
    private int CallRoleId ;
    /**
     * The contact and birthday strings start as empty strings, and their setters turn null into an
     * empty string, so callers can compare or display them without a null check.
     */
    private String Username = "" ;
    private int GenderId ;
    private String Fullname = "" ;
    private String Address = "" ;
    private String Email = "" ;
    private String Mobile = "" ;
    private String Birthday = "" ;
    private int DoctorPatient ;
    private int DoctorPatientStatusId ;
    /**
     * Unlike the other strings, the two Holter date-time fields have no initializer and their
     * setters store the argument as given. Their getters therefore return null until a value is
     * set, and again after null is passed.
     */
    private String StartDateTimeHolter ;
    private String FinishDateTimeHolter ;
    private int HolterInterval ;
    private int HolterId ;
    /**
     * Awake and asleep starts are plain ints with no range check, and nothing here relates them to
     * each other or to the Holter interval.
     */
    private int AwakeStart ;
    private int AsleepStart ;
    private int NewChatMessageCounter ;
    private String FinishTime = "" ;
    private String StartTime  = "" ;
    /**
     * Starts as a fresh empty object so the getter returns non-null on a new instance, but the
     * setter stores whatever it receives, including null.
     */
    private UserChatMessage LastChatMessage  = new UserChatMessage();
    private MeasurementResultStore LastMeasureResult  = new MeasurementResultStore();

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
        Username = (username == null)?"":username;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        Fullname = (fullname == null)?"":fullname;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = (address == null)?"":address;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = (email == null)?"":email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = (mobile == null)?"":mobile;
    }

    public int getGenderId() {
        return GenderId;
    }

    public void setGenderId(int genderId) {
        GenderId = genderId;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = (birthday == null)?"":birthday;
    }

    public int getDoctorPatient() {
        return DoctorPatient;
    }

    public void setDoctorPatient(int doctorPatient) {
        DoctorPatient = doctorPatient;
    }

    public int getNewChatMessageCounter() {
        return NewChatMessageCounter;
    }

    public void setNewChatMessageCounter(int newChatMessageCounter) {
        NewChatMessageCounter = newChatMessageCounter;
    }

    public UserChatMessage getLastChatMessage() {
        // Returns the held object itself, so any changes the caller makes to it show up in this
        // record.
        return LastChatMessage;
    }

    public void setLastChatMessage(UserChatMessage lastChatMessage) {
        LastChatMessage = lastChatMessage;
    }

    public MeasurementResultStore getLastMeasureResult() {
        return LastMeasureResult;
    }

    public void setLastMeasureResult(MeasurementResultStore lastMeasureResult) {
        LastMeasureResult = lastMeasureResult;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        // Start and finish times are kept as raw strings with no parsing or ordering check, so a
        // finish earlier than the start is stored as is.
        StartTime = (startTime==null)?"":startTime;
    }

    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String finishTime) {
        FinishTime = (finishTime==null)?"":finishTime;
    }

    public int getDoctorPatientStatusId() {
        return DoctorPatientStatusId;
    }

    public void setDoctorPatientStatusId(int doctorPatientStatusId) {
        DoctorPatientStatusId = doctorPatientStatusId;
    }

    public int getDoctorPatientRoleId() {
        return DoctorPatientRoleId;
    }

    public void setDoctorPatientRoleId(int doctorPatientRoleId) {
        DoctorPatientRoleId = doctorPatientRoleId;
    }

    public String getStartDateTimeHolter() {
        return StartDateTimeHolter;
    }

    public void setStartDateTimeHolter(String startDateTimeHolter) {
        StartDateTimeHolter = startDateTimeHolter;
    }

    public String getFinishDateTimeHolter() {
        return FinishDateTimeHolter;
    }

    public void setFinishDateTimeHolter(String finishDateTimeHolter) {
        FinishDateTimeHolter = finishDateTimeHolter;
    }

    public int getHolterInterval() {
        return HolterInterval;
    }

    public void setHolterInterval(int holterInterval) {
        HolterInterval = holterInterval;
    }

    public int getAwakeStart() {
        return AwakeStart;
    }

    public void setAwakeStart(int awakeStart) {
        AwakeStart = awakeStart;
    }

    public int getAsleepStart() {
        return AsleepStart;
    }

    public void setAsleepStart(int asleepStart) {
        AsleepStart = asleepStart;
    }

    public int getHolterId() {
        return HolterId;
    }

    public void setHolterId(int holterId) {
        HolterId = holterId;
    }

    public int getCallRoleId() {
        return CallRoleId;
    }

    public void setCallRoleId(int callRoleId) {
        CallRoleId = callRoleId;
    }
}
