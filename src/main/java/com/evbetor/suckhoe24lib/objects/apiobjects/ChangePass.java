/*
 * Carries a password change for UserId: the current password and the new one. Both strings start
 * empty and their setters map null to an empty string, so their getters never return null. UserId
 * reads 0 until set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class ChangePass {
    private int UserId;
    private String CurrentPass;
    private String NewPass;

    public ChangePass(){
        CurrentPass = "";
        NewPass = "";
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setCurrentPass(String currentPass) {
        CurrentPass = currentPass == null ? "" : currentPass;
    }

    public void setNewPass(String newPass) {
        NewPass = newPass == null ? "" : newPass;
    }

    public int getUserId() {
        return UserId;
    }

    public String getCurrentPass() {
        return CurrentPass;
    }

    public String getNewPass() {
        return NewPass;
    }
}
