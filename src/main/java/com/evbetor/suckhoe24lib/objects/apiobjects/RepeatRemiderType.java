package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Holder for a repeat type. Name and description start as "" and their setters map null to "", so
 * their getters never return null.
 */
public class RepeatRemiderType
{
    
    /*Variables*/
    private int     RepeatRemiderTypeId;
    private String  RepeatRemiderTypeName = "";
    private String  RepeatRemiderTypeDesc = "";
    /**
     * No unit is given here. The setter accepts any int, including 0 and negatives, and the field
     * is 0 until set.
     */
    private int     RepeatInterval;
    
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
     * @return the repeatRemiderTypeName
     */
    public String getRepeatRemiderTypeName()
    {
        return RepeatRemiderTypeName;
    }
    
    /**
     * @param repeatRemiderTypeName
     *            the repeatRemiderTypeName to set
     */
    public void setRepeatRemiderTypeName(String repeatRemiderTypeName)
    {
        RepeatRemiderTypeName = (repeatRemiderTypeName == null) ? "" : repeatRemiderTypeName;
    }
    
    /**
     * @return the repeatRemiderTypeDesc
     */
    public String getRepeatRemiderTypeDesc()
    {
        return RepeatRemiderTypeDesc;
    }
    
    /**
     * @param repeatRemiderTypeDesc
     *            the repeatRemiderTypeDesc to set
     */
    public void setRepeatRemiderTypeDesc(String repeatRemiderTypeDesc)
    {
        RepeatRemiderTypeDesc = (repeatRemiderTypeDesc == null) ? "" : repeatRemiderTypeDesc;
    }
    
    /**
     * @return the repeatInterval
     */
    public int getRepeatInterval()
    {
        return RepeatInterval;
    }
    
    /**
     * @param repeatInterval
     *            the repeatInterval to set
     */
    public void setRepeatInterval(int repeatInterval)
    {
        RepeatInterval = repeatInterval;
    }
    
}
