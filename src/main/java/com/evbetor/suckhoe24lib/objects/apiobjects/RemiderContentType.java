package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Holder for a reminder content type. Both string fields start as "" and their setters turn null
 * into "", so neither getter ever returns null.
 */
public class RemiderContentType
{
    
    /*Varibales*/
    private int     RemiderContentTypeId;
    private String  RemiderContentTypeDesc = "";
    private String  RemiderContentTypeName = "";
    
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
        // The id is stored as given, with no range check, and stays 0 until set.
        RemiderContentTypeId = remiderContentTypeId;
    }
    
    /**
     * @return the remiderContentTypeName
     */
    public String getRemiderContentTypeName()
    {
        return RemiderContentTypeName;
    }
    
    /**
     * @param remiderContentTypeName
     *            the remiderContentTypeName to set
     */
    public void setRemiderContentTypeName(String remiderContentTypeName)
    {
        RemiderContentTypeName = (remiderContentTypeName == null) ? "" : remiderContentTypeName;
    }
    
    /**
     * @return the remiderContentTypeDesc
     */
    public String getRemiderContentTypeDesc()
    {
        return RemiderContentTypeDesc;
    }
    
    /**
     * @param remiderContentTypeDesc
     *            the remiderContentTypeDesc to set
     */
    public void setRemiderContentTypeDesc(String remiderContentTypeDesc)
    {
        RemiderContentTypeDesc = (remiderContentTypeDesc == null) ? "" : remiderContentTypeDesc;
    }
}
