/*
 * A request body that pairs a user id with a page index; both are ints that stay 0 until set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetNotifications {
    private int UserId;
    private int PageIndex;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }
}
