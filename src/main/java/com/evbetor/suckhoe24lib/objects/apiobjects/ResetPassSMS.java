package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Carries only the mobile number, which starts as "" and is never null.
 */
public class ResetPassSMS
{
    
    /*Variables*/
    private String  Mobile          = "";

    
    /**
     * @return the mobile
     */
    public String getMobile()
    {
        return Mobile;
    }
    
    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile)
    {
        Mobile = (mobile == null) ? "" : mobile;
    }
}
