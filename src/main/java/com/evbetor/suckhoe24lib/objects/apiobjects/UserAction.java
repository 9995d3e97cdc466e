package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Both string fields start as "" and their setters map null to "", so getActionName and
 * getCrDateTime never return null. The int ids are 0 until set.
 */
public class UserAction {

    
    /*Variables*/
    private int UserActionLogId;
    private int UserId;
    private int ActionId;
    /**
     * ActionId and ActionTypeId are separate ints, and nothing here checks that they fit together.
     */
    private int ActionTypeId;
    private String ActionName = "";
    /**
     * Holds the text as given. Nothing here parses it or checks its format.
     */
    private String CrDateTime = "";
    
    /**
     * @return the userActionLogId
     */
    public int getUserActionLogId() {
        return UserActionLogId;
    }
    
    /**
     * @param userActionLogId the userActionLogId to set
     */
    public void setUserActionLogId(int userActionLogId) {
        UserActionLogId = userActionLogId;
    }
    
    /**
     * @return the userId
     */
    public int getUserId() {
        return UserId;
    }
    
    /**
     * @param userId the userId to set
     */
    public void setUserId(int userId) {
        UserId = userId;
    }
    
    /**
     * @return the actionId
     */
    public int getActionId() {
        return ActionId;
    }
    
    /**
     * @param actionId the actionId to set
     */
    public void setActionId(int actionId) {
        ActionId = actionId;
    }
    
    /**
     * @return the actionTypeId
     */
    public int getActionTypeId() {
        return ActionTypeId;
    }
    
    /**
     * @param actionTypeId the actionTypeId to set
     */
    public void setActionTypeId(int actionTypeId) {
        ActionTypeId = actionTypeId;
    }
    
    /**
     * @return the actionName
     */
    public String getActionName() {
        return ActionName;
    }
    
    /**
     * @param actionName the actionName to set
     */
    public void setActionName(String actionName) {
        ActionName = (actionName == null) ? "" : actionName;
    }
    
    /**
     * @return the crDateTime
     */
    public String getCrDateTime() {
        return CrDateTime;
    }
    
    /**
     * @param crDateTime the crDateTime to set
     */
    public void setCrDateTime(String crDateTime) {
        CrDateTime = (crDateTime == null) ? "" : crDateTime;
    }
    
}
