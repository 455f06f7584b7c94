/*
 * Holds one set of mail server values as a change-tracked model: the server email, host, port,
 * user name and password. Each setter returns early when isEqual finds the value unchanged;
 * otherwise it stores the value and calls modified(). InstallContext carries the same five values
 * as fields of its own and does not use this class.
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class MailServerSetting extends AbstractWebDevModel
{
	private String serverEmail;
    private String mailServerHost;
    /**
     * The port is kept as text like the host, so no numeric parsing or range check happens here
     * and any string is stored as given.
     */
    private String mailServerPort;
    private String mailServerUsername;
    private String mailServerPassword;
	
    public String getServerEmail()
    {
    	return serverEmail;
    }
    /**
     * As in the other setters, null is stored like any other value, and passing the value already
     * held leaves the model unmodified.
     */
    public void setServerEmail(String serverEmail)
    {
    	if (isEqual(this.serverEmail,serverEmail))
    	{
    		return;
    	}
    	this.serverEmail = serverEmail;
    	modified();		
    }
    
    public String getMailServerHost()
    {
    	return mailServerHost;
    }
    public void setMailServerHost(String mailServerHost)
    {
    	if (isEqual(this.mailServerHost,mailServerHost))
    	{
    		return;
    	}
    	this.mailServerHost = mailServerHost;
    	modified();		
    }
    
    public String getMailServerPort()
    {
    	return mailServerPort;
    }
    public void setMailServerPort(String mailServerPort)
    {
    	if (isEqual(this.mailServerPort,mailServerPort))
    	{
    		return;
    	}
    	this.mailServerPort = mailServerPort;
    	modified();		
    }
    
    public String getMailServerUsername()
    {
    	return mailServerUsername;
    }
    public void setMailServerUsername(String mailServerUsername)
    {
    	if (isEqual(this.mailServerUsername,mailServerUsername))
    	{
    		return;
    	}
    	this.mailServerUsername = mailServerUsername;
    	modified();		
    }
    
    public String getMailServerPassword()
    {
    	return mailServerPassword;
    }
    public void setMailServerPassword(String mailServerPassword)
    {
    	if (isEqual(this.mailServerPassword,mailServerPassword))
    	{
    		return;
    	}
    	this.mailServerPassword = mailServerPassword;
    	modified();		
    }
}
