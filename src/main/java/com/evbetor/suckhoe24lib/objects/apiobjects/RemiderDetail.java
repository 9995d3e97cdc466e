package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Holder for one reminder detail. Unlike RemiderType and RemiderContentType, none of its string
 * fields has a default and no setter replaces null, so every string getter can return null until a
 * value is set.
 */
public class RemiderDetail
{
    /*Variables*/
    private int     RemiderDetailId;
    /**
     * These ids are plain ints and start at 0. Nothing here links them to a RemiderType,
     * RepeatRemiderType or RemiderContentType object, or checks that such an id exists.
     */
    private int     RemiderId;
    private int     RemiderTypeId;
    private int     RepeatRemiderTypeId;
    private int     RemiderContentTypeId;
    private int     UserId;
    private int     CrUserId;
    private String  RemiderTitle;
    private String  RemiderDesc;
    /**
     * Times are kept as text exactly as set. Nothing here parses or checks them, so any ordering
     * or arithmetic on them needs parsing first.
     */
    private String  CrDateTime;
    private String  NotifyTime;
    private String  ConfirmTime;
    private String  Comment;
    /**
     * Status is a plain int, 0 until set, and its allowed values are not enforced here.
     */
    private int     RemiderDetailStatusId;
    
    /**
     * @return the remiderDetailId
     */
    public int getRemiderDetailId()
    {
        return RemiderDetailId;
    }
    
    /**
     * @param remiderDetailId
     *            the remiderDetailId to set
     */
    public void setRemiderDetailId(int remiderDetailId)
    {
        RemiderDetailId = remiderDetailId;
    }
    
    /**
     * @return the remiderId
     */
    public int getRemiderId()
    {
        return RemiderId;
    }
    
    /**
     * @param remiderId
     *            the remiderId to set
     */
    public void setRemiderId(int remiderId)
    {
        RemiderId = remiderId;
    }
    
    /**
     * @return the remiderTypeId
     */
    public int getRemiderTypeId()
    {
        return RemiderTypeId;
    }
    
    /**
     * @param remiderTypeId
     *            the remiderTypeId to set
     */
    public void setRemiderTypeId(int remiderTypeId)
    {
        RemiderTypeId = remiderTypeId;
    }
    
    /**
     * @return the repeatRemiderTypeId
     */
    public int getRepeatRemiderTypeId()
    {
        return RepeatRemiderTypeId;
    }
    
    /**
     * @param repeatRemiderTypeId
     *            the repeatRemiderTypeId to set
     */
    public void setRepeatRemiderTypeId(int repeatRemiderTypeId)
    {
        RepeatRemiderTypeId = repeatRemiderTypeId;
    }
    
    /**
     * @return the remiderContentTypeId
     */
    public int getRemiderContentTypeId()
    {
        return RemiderContentTypeId;
    }
    
    /**
     * @param remiderContentTypeId
     *            the remiderContentTypeId to set
     */
    public void setRemiderContentTypeId(int remiderContentTypeId)
    {
        RemiderContentTypeId = remiderContentTypeId;
    }
    
    /**
     * @return the userId
     */
    public int getUserId()
    {
        return UserId;
    }
    
    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(int userId)
    {
        UserId = userId;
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
     * @return the remiderTitle
     */
    public String getRemiderTitle()
    {
        return RemiderTitle;
    }
    
    /**
     * @param remiderTitle
     *            the remiderTitle to set
     */
    public void setRemiderTitle(String remiderTitle)
    {
        // Stores null as given, so getRemiderTitle may return null.
        RemiderTitle = remiderTitle;
    }
    
    /**
     * @return the remiderDesc
     */
    public String getRemiderDesc()
    {
        return RemiderDesc;
    }
    
    /**
     * @param remiderDesc
     *            the remiderDesc to set
     */
    public void setRemiderDesc(String remiderDesc)
    {
        RemiderDesc = remiderDesc;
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
     * @return the notifyTime
     */
    public String getNotifyTime()
    {
        return NotifyTime;
    }
    
    /**
     * @param notifyTime
     *            the notifyTime to set
     */
    public void setNotifyTime(String notifyTime)
    {
        NotifyTime = notifyTime;
    }
    
    /**
     * @return the confirmTime
     */
    public String getConfirmTime()
    {
        return ConfirmTime;
    }
    
    /**
     * @param confirmTime
     *            the confirmTime to set
     */
    public void setConfirmTime(String confirmTime)
    {
        ConfirmTime = confirmTime;
    }
    
    /**
     * @return the comment
     */
    public String getComment()
    {
        return Comment;
    }
    
    /**
     * @param comment
     *            the comment to set
     */
    public void setComment(String comment)
    {
        // Comment has no default, and a null passed in stays null.
        Comment = comment;
    }
    
    /**
     * @return the remiderDetailStatusId
     */
    public int getRemiderDetailStatusId()
    {
        return RemiderDetailStatusId;
    }
    
    /**
     * @param remiderDetailStatusId
     *            the remiderDetailStatusId to set
     */
    public void setRemiderDetailStatusId(int remiderDetailStatusId)
    {
        RemiderDetailStatusId = remiderDetailStatusId;
    }
    
}
