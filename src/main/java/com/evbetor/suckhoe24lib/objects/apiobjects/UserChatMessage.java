package com.evbetor.suckhoe24lib.objects.apiobjects;

import java.io.Serializable;

/**
 * One chat message. Its natural order is by ChatMessageId alone. Since equals and hashCode are not
 * overridden, that order is not consistent with equals.
 */
public class UserChatMessage implements Comparable<UserChatMessage>, Serializable{
    
    /*Variables*/
    private int UserId;
    /**
     * UserChatMessageId and ChatMessageId are separate ids, and only ChatMessageId affects
     * ordering.
     */
    private int UserChatMessageId; 
    private int ChatMessageId;
    private int SendUserId;
    private String SendUserName = "";
    private int ReceiveUserId;
    private String ReceiveUserName = "";
    private int DoctorPatientId;
    private String MessageContent = "";
    /**
     * All string fields start as "" and their setters map null to "", so the string getters never
     * return null.
     */
    private String CrDateTime = "";
    private int UserChatMessageStatusId;
    private int ChatMessageType;
    
    /**
     * @return the userChatMessageId
     */
    public int getUserChatMessageId() {
        return UserChatMessageId;
    }
    
    /**
     * @param userChatMessageId the userChatMessageId to set
     */
    public void setUserChatMessageId(int userChatMessageId) {
        UserChatMessageId = userChatMessageId;
    }
    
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
     * @return the chatMessageId
     */
    public int getChatMessageId() {
        return ChatMessageId;
    }
    
    /**
     * @param chatMessageId the chatMessageId to set
     */
    public void setChatMessageId(int chatMessageId) {
        ChatMessageId = chatMessageId;
    }
    
    /**
     * @return the sendUserId
     */
    public int getSendUserId() {
        return SendUserId;
    }
    
    /**
     * @param sendUserId the sendUserId to set
     */
    public void setSendUserId(int sendUserId) {
        SendUserId = sendUserId;
    }
    
    /**
     * @return the sendUserName
     */
    public String getSendUserName() {
        return SendUserName;
    }
    
    /**
     * @param sendUserName the sendUserName to set
     */
    public void setSendUserName(String sendUserName) {
        SendUserName = (sendUserName == null) ? "" : sendUserName;
    }
    
    /**
     * @return the receiveUserId
     */
    public int getReceiveUserId() {
        return ReceiveUserId;
    }
    
    /**
     * @param receiveUserId the receiveUserId to set
     */
    public void setReceiveUserId(int receiveUserId) {
        ReceiveUserId = receiveUserId;
    }
    
    /**
     * @return the receiveUserName
     */
    public String getReceiveUserName() {
        return ReceiveUserName;
    }
    
    /**
     * @param receiveUserName the receiveUserName to set
     */
    public void setReceiveUserName(String receiveUserName) {
        ReceiveUserName = (receiveUserName == null) ? "" : receiveUserName;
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
     * @return the messageContent
     */
    public String getMessageContent() {
        return MessageContent;
    }
    
    /**
     * @param messageContent the messageContent to set
     */
    public void setMessageContent(String messageContent) {
        MessageContent = (messageContent == null) ? "" : messageContent;
    }
    
    /**
     * @return the crDateTime
     */
    public String getCrDateTime() {
        return CrDateTime;
    }
    
    /**
     * @param crDateTime the crDateTime to set
     */
    public void setCrDateTime(String crDateTime) {
        CrDateTime = (crDateTime == null) ? "" : crDateTime;
    }
    
    /**
     * @return the userChatMessageStatusId
     */
    public int getUserChatMessageStatusId() {
        return UserChatMessageStatusId;
    }
    
    /**
     * @param userChatMessageStatusId the userChatMessageStatusId to set
     */
    public void setUserChatMessageStatusId(int userChatMessageStatusId) {
        UserChatMessageStatusId = userChatMessageStatusId;
    }
    
    /**
     * @return the chatMessageType
     */
    public int getChatMessageType()
    {
        return ChatMessageType;
    }
    
    /**
     * @param chatMessageType the chatMessageType to set
     */
    public void setChatMessageType(int chatMessageType)
    {
        ChatMessageType = chatMessageType;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(UserChatMessage userChatMessage)
    {
        // Compares with < and > rather than subtracting, so ids at opposite ends of the int range
        // still order correctly; 5 minus Integer.MIN_VALUE would overflow. For example, ids 5 and
        // 7 give -1, and 7 and 5 give 1.
        if (ChatMessageId > userChatMessage.ChatMessageId)
        {
            return 1;
        }
        else if (ChatMessageId < userChatMessage.ChatMessageId)
        {
            return -1;
        }
        else
        {
            // Two messages with the same ChatMessageId compare as 0 even if other fields differ,
            // so a TreeSet or TreeMap keeps only one of them. Passing null throws
            // NullPointerException on the field access.
            return 0;
        }
    }
}
