package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Carries only ints, so no field is ever null; each is 0 until set.
 */
public class UpdateChatMessageStatus {
    
    private int UserId;
    /**
     * DoctorPatientId is a plain int and is not checked against UserId.
     */
    private int DoctorPatientId;
    /**
     * The From and To status ids are set independently. Nothing here makes them agree or limits
     * their values.
     */
    private int FromUserChatMessageStatusId;
    private int ToUserChatMessageStatusId;
    
    /**
     * @return the userId
     */
    public int getUserId() {
        return UserId;
    }
    
    /**
     * @param userId the userId to set
     */
    public void setUserId(int userId) {
        UserId = userId;
    }
    
    /**
     * @return the doctorPatientId
     */
    public int getDoctorPatientId() {
        return DoctorPatientId;
    }
    
    /**
     * @param doctorPatientId the doctorPatientId to set
     */
    public void setDoctorPatientId(int doctorPatientId) {
        DoctorPatientId = doctorPatientId;
    }
    
    /**
     * @return the fromUserChatMessageStatusId
     */
    public int getFromUserChatMessageStatusId() {
        return FromUserChatMessageStatusId;
    }
    
    /**
     * @param fromUserChatMessageStatusId the fromUserChatMessageStatusId to set
     */
    public void setFromUserChatMessageStatusId(int fromUserChatMessageStatusId) {
        FromUserChatMessageStatusId = fromUserChatMessageStatusId;
    }
    
    /**
     * @return the toUserChatMessageStatusId
     */
    public int getToUserChatMessageStatusId() {
        return ToUserChatMessageStatusId;
    }
    
    /**
     * @param toUserChatMessageStatusId the toUserChatMessageStatusId to set
     */
    public void setToUserChatMessageStatusId(int toUserChatMessageStatusId) {
        ToUserChatMessageStatusId = toUserChatMessageStatusId;
    }
}
