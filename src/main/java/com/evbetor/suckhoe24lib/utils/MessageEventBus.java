/*
 * A value object passed between parts of the app: a type tag from the nested enum plus a status,
 * text, an object id and a generic payload. No sending or receiving happens here; receivers
 * presumably switch on getTypeMsgEventbus.
 */
package com.evbetor.suckhoe24lib.utils;

public class MessageEventBus<T> {
    public enum TYPE_MSG_EVENTBUS {
        FOCUS_BOTTOM_NAV_ALL_PATIENT,
        NOTIFI_FCM_USERCHATMESSAGE,
        NOTIFI_FCM_NOTIFICATION,
        NOTIFI_BOTTOM_COUNTER,
        NOTIFI_BOTTOM_COUNTER_REFRESH,
        CHANGE_USER_PROFILE,
        DELETE_REMINDER
    }
    private int Status;
    private String Message;
    private T Data;
    private int ObjectId;
    private TYPE_MSG_EVENTBUS TypeMsgEventbus;

    public TYPE_MSG_EVENTBUS getTypeMsgEventbus() {
        return TypeMsgEventbus;
    }

    public void setTypeMsgEventbus(TYPE_MSG_EVENTBUS typeMsgEventbus) {
        TypeMsgEventbus = typeMsgEventbus;
    }

    /**
     * The payload is not set here; use setData afterwards.
     */
    public MessageEventBus(TYPE_MSG_EVENTBUS type_msg_eventbus, int status, String message, int objectId) {
        TypeMsgEventbus = type_msg_eventbus;
        Status = status;
        Message = message;
        ObjectId = objectId;
    }

    /**
     * The type stays null until setTypeMsgEventbus is called, and status and id are 0.
     */
    public MessageEventBus() {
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
        // Turns null into "". The four-argument constructor stores message unchanged, though, so
        // getMessage can still return null.
        Message = (message == null) ? "" : message;
    }

    public int getObjectId() {
        return ObjectId;
    }

    public void setObjectId(int objectId) {
        ObjectId = objectId;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
