package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Holds a doctor registration: username, password, full name, gender ID, birth date, mobile,
 * address, degree, collaboration history, comments, device ID and device model. Each field has a
 * paired getter and setter, and every String field starts as an empty string.
 */
public class DoctorRegist {

     private String Username = "";

    private String Password = "";

    private String FullName = "";

    /**
     * GenderId is an int, so it reads as 0 until setGenderId is called.
     */
    private int GenderId;

    /**
     * The birth date is a plain string; no format is checked here.
     */
    private String DateOfBirth = "";

    private String Mobile = "";

    private String Address = "";

    private String Degree = "";

    private String CollaborateHistory = "";

    private String Comments = "";

    private String DeviceId = "";

    private String DeviceModel = "";

    public String getUsername() {
        return this.Username;
    }

    /**
     * Most String setters replace null with an empty string, so getUsername returns "" after
     * setUsername(null).
     */
    public void setUsername(String username) {
        this.Username = username == null ? "" : username;
    }

    public String getPassword() {
        return this.Password;
    }

    public void setPassword(String password) {
        this.Password = password == null ? "" : password;
    }

    public String getFullName() {
        return this.FullName;
    }

    public void setFullName(String fullName) {
        this.FullName = fullName == null ? "" : fullName;
    }

    public int getGenderId() {
        return this.GenderId;
    }

    public void setGenderId(int genderId) {
        this.GenderId = genderId;
    }

    public String getDateOfBirth() {
        return this.DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.DateOfBirth = dateOfBirth == null ? "" : dateOfBirth;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile == null ? "" : mobile;
    }

    public String getAddress() {
        return this.Address;
    }

    public void setAddress(String address) {
        this.Address = address == null ? "" : address;
    }

    public String getDegree() {
        return this.Degree;
    }

    public void setDegree(String degree) {
        this.Degree = degree == null ? "" : degree;
    }

    public String getCollaborateHistory() {
        return this.CollaborateHistory;
    }

    public void setCollaborateHistory(String collaborateHistory) {
        this.CollaborateHistory = collaborateHistory == null ? "" : collaborateHistory;
    }

    public String getComments() {
        return this.Comments;
    }

    public void setComments(String comments) {
        this.Comments = comments == null ? "" : comments;
    }

    public String getDeviceId() {
        return this.DeviceId;
    }

    /**
     * Unlike the setters above, setDeviceId stores null as given, so getDeviceId can return null
     * after setDeviceId(null).
     */
    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public String getDeviceModel() {
        return this.DeviceModel;
    }

    /**
     * setDeviceModel also keeps null as given, so getDeviceModel can return null.
     */
    public void setDeviceModel(String deviceModel) {
        this.DeviceModel = deviceModel;
    }

}
