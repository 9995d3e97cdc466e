/*
 * Carries an integer request code and a string payload as one value; both are set at construction
 * and can be read or replaced later through the accessors.
 */
package com.evbetor.suckhoe24.Utils;

public class MessageEvent {

    private int RequestCode;
    private String Data;

    public int getRequestCode() {
        return RequestCode;
    }

    public void setRequestCode(int requestCode) {
        RequestCode = requestCode;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public MessageEvent(int requestCode, String data) {
        RequestCode = requestCode;
        Data = data;
    }
}
