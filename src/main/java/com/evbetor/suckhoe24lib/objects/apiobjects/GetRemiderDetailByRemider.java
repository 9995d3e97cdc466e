/*
 * Pairs a RemiderId with a page index in a mutable bean. Both are plain ints that default to 0 and
 * are stored without checks.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetRemiderDetailByRemider {
    private int RemiderId;
    private int PageIndex;

    public int getRemiderId() {
        return RemiderId;
    }

    public void setRemiderId(int remiderId) {
        this.RemiderId = remiderId;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }
}
