package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Holder for adding a user. Every string except Mobile starts as "", and all string setters map
 * null to "".
 */
public class UserAdd {
    
    /*Variables*/
    private int UserId;
    /**
     * Unlike the other strings, Mobile has no initializer, so getMobile returns null until
     * setMobile is called. After any call it is never null.
     */
    private String Mobile;
    private String Password = "";
    private String Username = "";
    private String FullName = "";
    private String DeviceModel = "";
    private String DeviceId = "";
    /**
     * CreateNew is a plain int, 0 until set, and the setter accepts any value.
     */
    private int CreateNew;
    
    /**
     * @return the userId
     */
    public int getUserId() {
        return UserId;
    }
    
    /**
     * @return the mobile
     */
    public String getMobile() {
        return Mobile;
    }
    
    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        Mobile = (mobile == null) ? "" : mobile;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(int userId)
    {
        UserId = userId;
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId()
    {
        return DeviceId;
    }

    /**
     * @param deviceId
     *            the deviceId to set
     */
    public void setDeviceId(String deviceId)
    {
        DeviceId = (deviceId == null) ? "" : deviceId;
    }

    /**
     * @return the deviceModel
     */
    public String getDeviceModel()
    {
        return DeviceModel;
    }

    /**
     * @param deviceModel
     *            the deviceModel to set
     */
    public void setDeviceModel(String deviceModel)
    {
        DeviceModel = (deviceModel == null) ? "" : deviceModel;
    }

    /**
     * @return the fullName
     */
    public String getFullName()
    {
        return FullName;
    }

    /**
     * @param fullName
     *            the fullName to set
     */
    public void setFullName(String fullName)
    {
        FullName = (fullName == null) ? "" : fullName;
    }

    /**
     * @return the username
     */
    public String getUsername()
    {
        return Username;
    }

    /**
     * @param username
     *            the username to set
     */
    public void setUsername(String username)
    {
        Username = (username == null) ? "" : username;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return Password;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password)
    {
        // Null becomes "", so a missing password reaches getPassword as an empty string, not null.
        Password = (password == null) ? "" : password;
    }

    /**
     * @return the createNew
     */
    public int getCreateNew()
    {
        return CreateNew;
    }

    /**
     * @param createNew
     *            the createNew to set
     */
    public void setCreateNew(int createNew)
    {
        CreateNew = createNew;
    }
}
