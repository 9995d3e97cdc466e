/*
 * A request body holding a user id and a user type id; only the id can be read back.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetNewConversations {
    private int UserId;
    private int UserTypeId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setUserTypeId(int userTypeId) {
        UserTypeId = userTypeId;
    }
}
