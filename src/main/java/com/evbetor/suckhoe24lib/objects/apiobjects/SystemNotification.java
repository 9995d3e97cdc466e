package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Holder for a system notification. No string field has a default and no setter replaces null, so
 * each string getter can return null until set.
 */
public class SystemNotification
{
    
    /*Varibales*/
    private int         SystemNotificationId;
    private String      SystemNotificationTitle;
    private String      SystemNotificationLead;
    /**
     * Link and Photo are plain strings stored as given, and nothing here checks their form.
     */
    private String      SystemNotificationLink;
    private String      SystemNotificationContent;
    private String      SystemNotificationPhoto;
    /**
     * Date-times are kept as text as set. Nothing here parses or checks them.
     */
    private String      CrDateTime;
    /**
     * CrUserId is a plain int, 0 until set.
     */
    private int         CrUserId;
    private String      SentDateTime;
    /**
     * Declared as byte, so it holds only -128 to 127. Callers holding an int must cast, and
     * casting 200 wraps to -56.
     */
    private byte        NotificationStatusId;
    
    /**
     * @return the systemNotificationId
     */
    public int getSystemNotificationId()
    {
        return SystemNotificationId;
    }
    
    /**
     * @param systemNotificationId
     *            the systemNotificationId to set
     */
    public void setSystemNotificationId(int systemNotificationId)
    {
        SystemNotificationId = systemNotificationId;
    }
    
    /**
     * @return the systemNotificationTitle
     */
    public String getSystemNotificationTitle()
    {
        return SystemNotificationTitle;
    }
    
    /**
     * @param systemNotificationTitle
     *            the systemNotificationTitle to set
     */
    public void setSystemNotificationTitle(String systemNotificationTitle)
    {
        SystemNotificationTitle = systemNotificationTitle;
    }
    
    /**
     * @return the systemNotificationLead
     */
    public String getSystemNotificationLead()
    {
        return SystemNotificationLead;
    }
    
    /**
     * @param systemNotificationLead
     *            the systemNotificationLead to set
     */
    public void setSystemNotificationLead(String systemNotificationLead)
    {
        SystemNotificationLead = systemNotificationLead;
    }
    
    /**
     * @return the systemNotificationLink
     */
    public String getSystemNotificationLink()
    {
        return SystemNotificationLink;
    }
    
    /**
     * @param systemNotificationLink
     *            the systemNotificationLink to set
     */
    public void setSystemNotificationLink(String systemNotificationLink)
    {
        SystemNotificationLink = systemNotificationLink;
    }
    
    /**
     * @return the systemNotificationContent
     */
    public String getSystemNotificationContent()
    {
        return SystemNotificationContent;
    }
    
    /**
     * @param systemNotificationContent
     *            the systemNotificationContent to set
     */
    public void setSystemNotificationContent(String systemNotificationContent)
    {
        SystemNotificationContent = systemNotificationContent;
    }
    
    /**
     * @return the systemNotificationPhoto
     */
    public String getSystemNotificationPhoto()
    {
        return SystemNotificationPhoto;
    }
    
    /**
     * @param systemNotificationPhoto
     *            the systemNotificationPhoto to set
     */
    public void setSystemNotificationPhoto(String systemNotificationPhoto)
    {
        SystemNotificationPhoto = systemNotificationPhoto;
    }
    
    /**
     * @return the crDateTime
     */
    public String getCrDateTime()
    {
        return CrDateTime;
    }
    
    /**
     * @param crDateTime
     *            the crDateTime to set
     */
    public void setCrDateTime(String crDateTime)
    {
        CrDateTime = crDateTime;
    }
    
    /**
     * @return the crUserId
     */
    public int getCrUserId()
    {
        return CrUserId;
    }
    
    /**
     * @param crUserId
     *            the crUserId to set
     */
    public void setCrUserId(int crUserId)
    {
        CrUserId = crUserId;
    }
    
    /**
     * @return the sentDateTime
     */
    public String getSentDateTime()
    {
        return SentDateTime;
    }
    
    /**
     * @param sentDateTime
     *            the sentDateTime to set
     */
    public void setSentDateTime(String sentDateTime)
    {
        SentDateTime = sentDateTime;
    }
    
    /**
     * @return the notificationStatusId
     */
    public byte getNotificationStatusId()
    {
        return NotificationStatusId;
    }
    
    /**
     * @param notificationStatusId
     *            the notificationStatusId to set
     */
    public void setNotificationStatusId(byte notificationStatusId)
    {
        // The parameter is a byte as well, so setNotificationStatusId(1) does not compile; it
        // needs (byte) 1.
        NotificationStatusId = notificationStatusId;
    }
    
}
