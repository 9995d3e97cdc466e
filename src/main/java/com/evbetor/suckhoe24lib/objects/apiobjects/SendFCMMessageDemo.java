package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Both fields start null and the setters store null as given, so either getter can return null.
 */
public class SendFCMMessageDemo
{
    private String DeviceToken;
    private String Message;
    
    /**
     * @return the deviceToken
     */
    public String getDeviceToken()
    {
        return DeviceToken;
    }
    
    /**
     * @param deviceToken
     *            the deviceToken to set
     */
    public void setDeviceToken(String deviceToken)
    {
        DeviceToken = deviceToken;
    }
    
    /**
     * @return the message
     */
    public String getMessage()
    {
        return Message;
    }
    
    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message)
    {
        Message = message;
    }
}
