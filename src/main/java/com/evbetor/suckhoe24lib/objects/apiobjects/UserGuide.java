package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Name and description start as "" and their setters map null to "", so their getters never return
 * null.
 */
public class UserGuide {
    
    /*Variables*/
    private int UserGuideId;
    private String UserGuideName = "";
    private String UserGuideDesc = "";
    /**
     * StatusId is a plain int, 0 until set, and its allowed values are not checked here.
     */
    private int StatusId;
    
    /**
     * @return the userGuideId
     */
    public int getUserGuideId() {
        return UserGuideId;
    }
    
    /**
     * @param userGuideId the userGuideId to set
     */
    public void setUserGuideId(int userGuideId) {
        UserGuideId = userGuideId;
    }
    
    /**
     * @return the userGuideName
     */
    public String getUserGuideName() {
        return UserGuideName;
    }
    
    /**
     * @param userGuideName the userGuideName to set
     */
    public void setUserGuideName(String userGuideName) {
        UserGuideName = (userGuideName == null) ? "" : userGuideName;
    }
    
    /**
     * @return the userGuideDesc
     */
    public String getUserGuideDesc() {
        return UserGuideDesc;
    }
    
    /**
     * @param userGuideDesc the userGuideDesc to set
     */
    public void setUserGuideDesc(String userGuideDesc) {
        UserGuideDesc = (userGuideDesc == null) ? "" : userGuideDesc;
    }
    
    /**
     * @return the statusId
     */
    public int getStatusId() {
        return StatusId;
    }
    
    /**
     * @param statusId the statusId to set
     */
    public void setStatusId(int statusId) {
        StatusId = statusId;
    }
}
