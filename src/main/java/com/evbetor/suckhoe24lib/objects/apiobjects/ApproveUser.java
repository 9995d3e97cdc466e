/*
 * Pairs a UserId with an ApproveUserId as two plain ints; both read 0 until set, and neither is
 * checked.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class ApproveUser {
    private int UserId;
    private int ApproveUserId;

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setApproveUserId(int approveUserId) {
        ApproveUserId = approveUserId;
    }

    public int getUserId() {
        return UserId;
    }

    public int getApproveUserId() {
        return ApproveUserId;
    }
}
