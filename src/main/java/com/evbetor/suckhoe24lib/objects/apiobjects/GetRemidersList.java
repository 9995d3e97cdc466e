/*
 * A request body holding a user id, a RemiderTypeId and a page index, all ints that default to 0.
 * The page index can be set but has no getter.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetRemidersList {
    private int UserId;
    private int RemiderTypeId;
    private int PageIndex;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getRemiderTypeId() {
        return RemiderTypeId;
    }

    public void setRemiderTypeId(int remiderTypeId) {
        RemiderTypeId = remiderTypeId;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }
}
