/*
 * Holds the data for creating a doctor account: login name, device ID, full name, mobile,
 * password, birth date, intro, degree and collaboration history as strings, plus gender and user
 * IDs as ints. Callers fill it through the setters and read it back through the getters. Every
 * String field starts as an empty string and every String setter stores an empty string in place
 * of null, so no String getter ever returns null.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class CreateDoctor {

    private String Username = "";
    private String DeviceId = "";
    private String Fullname = "";
    private String Mobile = "";
    private String Password = "";
    private String DateOfBirth = "";
    private String Intro = "";
    /**
     * These two int fields have no null case and read as 0 until set, so an unset ID cannot be
     * told apart from an explicit 0.
     */
    private int GenderId;
    private int UserId;
    private String Degree = "";
    private String CollaborateHistory = "";

    public void setUsername(String username) {
        this.Username = username == null ? "" : username;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId == null ? "" : deviceId;
    }

    public void setFullname(String fullname) {
        this.Fullname = fullname == null ? "" : fullname;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile == null ? "" : mobile;
    }

    /**
     * The password is stored and returned exactly as given; nothing in this class transforms it.
     */
    public void setPassword(String password) {
        this.Password = password == null ? "" : password;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.DateOfBirth = dateOfBirth == null ? "" : dateOfBirth;
    }

    public void setIntro(String intro) {
        this.Intro = intro == null ? "" : intro;
    }

    public void setGenderId(int genderId) {
        this.GenderId = genderId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public void setDegree(String degree) {
        this.Degree = degree == null ? "" : degree;
    }

    public void setCollaborateHistory(String collaborateHistory) {
        this.CollaborateHistory = collaborateHistory == null ? "" : collaborateHistory;
    }

    public String getUsername() {
        return Username;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public String getFullname() {
        return Fullname;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPassword() {
        return Password;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getIntro() {
        return Intro;
    }

    public int getGenderId() {
        return GenderId;
    }

    public int getUserId() {
        return UserId;
    }

    public String getDegree() {
        return Degree;
    }

    public String getCollaborateHistory() {
        return CollaborateHistory;
    }
}
