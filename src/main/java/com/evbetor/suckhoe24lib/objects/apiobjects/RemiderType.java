package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Holder for a reminder type. Name and description start as "" and their setters map null to "",
 * so neither getter returns null.
 */
public class RemiderType
{
    
    /*Variables*/
    private int     RemiderTypeId;
    private String  RemiderTypeName = "";
    private String  RemiderTypeDesc = "";
    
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
        // Stored as given with no check. A value of 0 means it was never set or was set to 0.
        RemiderTypeId = remiderTypeId;
    }
    
    /**
     * @return the remiderTypeName
     */
    public String getRemiderTypeName()
    {
        return RemiderTypeName;
    }
    
    /**
     * @param remiderTypeName
     *            the remiderTypeName to set
     */
    public void setRemiderTypeName(String remiderTypeName)
    {
        RemiderTypeName = (remiderTypeName == null) ? "" : remiderTypeName;
    }
    
    /**
     * @return the remiderTypeDesc
     */
    public String getRemiderTypeDesc()
    {
        return RemiderTypeDesc;
    }
    
    /**
     * @param remiderTypeDesc
     *            the remiderTypeDesc to set
     */
    public void setRemiderTypeDesc(String remiderTypeDesc)
    {
        RemiderTypeDesc = (remiderTypeDesc == null) ? "" : remiderTypeDesc;
    }
}
