package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Carries only UserId, which is 0 until set.
 */
public class UserGet {
    
    /*Variables*/
    private int UserId;
    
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
}
