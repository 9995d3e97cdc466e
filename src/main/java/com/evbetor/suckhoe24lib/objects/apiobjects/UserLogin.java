/*
 * A mobile number and password, each kept non-null: the fields start empty, and the setters store
 * an empty string in place of null.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class UserLogin {
    private String Mobile = "";
    private String Password = "";

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile == null ? "" : mobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password == null ? "" : password;
    }
}
