/*
 * Carries one last-update time string; it starts as null, and the setter keeps null as given.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetDictionaries {

    private String LastUpdateTime;

    public String  getLastUpdateTime() {
        return this.LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }
}
