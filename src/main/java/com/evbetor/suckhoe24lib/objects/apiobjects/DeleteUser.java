/*
 * Pairs a user ID with an acting user ID; the fields are public, so code can write them directly
 * without the setters.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class DeleteUser {

    public int UserId;
    public int ActUserId;

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public void setActUserId(int actUserId) {
        this.ActUserId = actUserId;
    }

    public int getUserId() {
        return UserId;
    }

    public int getActUserId() {
        return  ActUserId;
    }
}
