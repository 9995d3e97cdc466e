package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Holds only UserId, 0 until set, so there is no null case.
 */
public class UserProfile {
    
    private int UserId;

    /**
     * @return the userId
     */
    public int getUserId()
    {
        return UserId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(int userId)
    {
        UserId = userId;
    }
}
