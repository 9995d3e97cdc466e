package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Carries both RemiderId and a Remider object. Nothing here keeps the two in step, so setting one
 * leaves the other unchanged.
 */
public class ReminderNotify
{
    private int        Id;
    private int        UserId;
    /**
     * Data has no default, and its setter stores null as given.
     */
    private String     Data;
    private int        StatusId;
    private int        RemiderId;
    
    /**
     * Null until setmRemider is called. The setter keeps the reference, not a copy, so later
     * changes to that Remider show through getmRemider.
     */
    private Remider mRemider;

    /**
     * @return the id
     */
    public int getId()
    {
        return Id;
    }
    
    /**
     * @param id
     *            the id to set
     */
    public void setId(int id)
    {
        Id = id;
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
     * @return the data
     */
    public String getData()
    {
        return Data;
    }
    
    /**
     * @param data
     *            the data to set
     */
    public void setData(String data)
    {
        Data = data;
    }
    
    /**
     * @return the statusId
     */
    public int getStatusId()
    {
        return StatusId;
    }
    
    /**
     * @param statusId
     *            the statusId to set
     */
    public void setStatusId(int statusId)
    {
        StatusId = statusId;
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
     * @return the mRemider
     */
    public Remider getmRemider()
    {
        return mRemider;
    }

    /**
     * @param mRemider
     *            the mRemider to set
     */
    public void setmRemider(Remider mRemider)
    {
        this.mRemider = mRemider;
    }
}
