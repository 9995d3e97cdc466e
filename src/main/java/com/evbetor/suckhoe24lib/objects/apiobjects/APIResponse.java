/*
 * Holds a response envelope around a payload of type T: a status code, a message, three row
 * counters and the data itself. Only Message gets a default, an empty string, and its setter turns
 * null into an empty string, so getMessage never returns null. Status and the counters read 0, and
 * Data reads null, until they are set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class APIResponse<T> {
    private int Status;
    private String Message;
    private int RowsCounter;
    private int NextRowsCounter;
    private int PrevRowsCounter;
    private T Data;

    public APIResponse(){
        Message = "";
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message == null ? "" : message;
    }

    public int getRowsCounter() {
        return RowsCounter;
    }

    public void setRowsCounter(int rowsCounter) {
        RowsCounter = rowsCounter;
    }

    public int getNextRowsCounter() {
        return NextRowsCounter;
    }

    public void setNextRowsCounter(int nextRowsCounter) {
        NextRowsCounter = nextRowsCounter;
    }

    public int getPrevRowsCounter() {
        return PrevRowsCounter;
    }

    public void setPrevRowsCounter(int prevRowsCounter) {
        PrevRowsCounter = prevRowsCounter;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
