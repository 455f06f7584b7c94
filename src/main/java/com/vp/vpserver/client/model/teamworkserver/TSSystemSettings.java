/*
 * Holds two setting strings and four single-valued references (holidayProfile, dsConnectorSetting,
 * authentication and panesSetting) as a change-tracked model. Each reference setter follows the
 * same steps: it returns if isEqual reports no change, and marks the reference loaded when
 * getUIDataState() returns 1. In any other state it records the earliest replaced value in the
 * matching dissociation field once the reference is loaded. It then assigns the value and calls
 * modified(). Unlike TSProject's owner, these references set no back-link on the referenced
 * object.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSSystemSettings extends AbstractWebDevModel{

	//Attributes
	private String serverBaseUrl;
	private String saml2Setting;

	//Parent
	public TSHolidayProfile holidayProfile;
	/**
	 * Captured only while still null. For example, with holidayProfileLoaded true, a state other
	 * than 1 and profile A: setting B stores A here, and a later C leaves A in place.
	 */
	public TSHolidayProfile dissociationHolidayProfile;
	/**
	 * In this class it is set true only by setHolidayProfile in state 1; until then no replaced
	 * profile is captured.
	 */
	public boolean holidayProfileLoaded;

	public TSDSConnectorSetting dsConnectorSetting;
	public TSDSConnectorSetting dissociationDsConnectorSetting;
	public boolean dsConnectorSettingLoaded;

	public TSAuthentication authentication;
	public TSAuthentication dissociationAuthentication;
	public boolean authenticationLoaded;

	public TSPanesSetting panesSetting;
	public TSPanesSetting dissociationPanesSetting;
	public boolean panesSettingLoaded;
	
	
	public String getServerBaseUrl()
	{
		return this.serverBaseUrl;
	}
	
	public void setServerBaseUrl(String serverBaseUrl)
	{
		if (isEqual(this.serverBaseUrl, serverBaseUrl))
		{
			return;
		}
		this.serverBaseUrl = serverBaseUrl;
		modified();
	}
	
	public String getSaml2Setting()
	{
		return this.saml2Setting;
	}
	
	public void setSaml2Setting(String saml2Setting)
	{
		if (isEqual(this.saml2Setting, saml2Setting))
		{
			return;
		}
		this.saml2Setting = saml2Setting;
		modified();
	}
	
	public boolean isHolidayProfileLoaded()
	{
		return this.holidayProfileLoaded;
	}
	
	public TSHolidayProfile getHolidayProfile()
	{
		return this.holidayProfile;
	}
	
	public void setHolidayProfile(TSHolidayProfile tsholidayprofile)
	{
		if (isEqual(this.holidayProfile,tsholidayprofile))
		{
			return;
		}
		if(getUIDataState() == 1)
		{
			this.holidayProfileLoaded = true;
		}
		// Must precede the assignment below, so that the value being replaced is the one captured.
		if (this.holidayProfileLoaded && this.dissociationHolidayProfile == null && getUIDataState() != 1)
		{
			this.dissociationHolidayProfile = this.holidayProfile;	
		}
		this.holidayProfile = tsholidayprofile;
		modified();
	}
	public boolean isDsConnectorSettingLoaded()
	{
		return this.dsConnectorSettingLoaded;
	}
	
	public TSDSConnectorSetting getDsConnectorSetting()
	{
		return this.dsConnectorSetting;
	}
	
	public void setDsConnectorSetting(TSDSConnectorSetting tsdsconnectorsetting)
	{
		if (isEqual(this.dsConnectorSetting,tsdsconnectorsetting))
		{
			return;
		}
		if(getUIDataState() == 1)
		{
			this.dsConnectorSettingLoaded = true;
		}
		// Same capture rule as for the holiday profile, applied to the connector setting.
		if (this.dsConnectorSettingLoaded && this.dissociationDsConnectorSetting == null && getUIDataState() != 1)
		{
			this.dissociationDsConnectorSetting = this.dsConnectorSetting;	
		}
		this.dsConnectorSetting = tsdsconnectorsetting;
		modified();
	}
	public boolean isAuthenticationLoaded()
	{
		return this.authenticationLoaded;
	}
	
	public TSAuthentication getAuthentication()
	{
		return this.authentication;
	}
	
	public void setAuthentication(TSAuthentication tsauthentication)
	{
		if (isEqual(this.authentication,tsauthentication))
		{
			return;
		}
		if(getUIDataState() == 1)
		{
			this.authenticationLoaded = true;
		}
		// A call in state 1 marks authentication loaded but records nothing, because this
		// condition requires a state other than 1.
		if (this.authenticationLoaded && this.dissociationAuthentication == null && getUIDataState() != 1)
		{
			this.dissociationAuthentication = this.authentication;	
		}
		this.authentication = tsauthentication;
		modified();
	}
	public boolean isPanesSettingLoaded()
	{
		return this.panesSettingLoaded;
	}
	
	public TSPanesSetting getPanesSetting()
	{
		return this.panesSetting;
	}
	
	public void setPanesSetting(TSPanesSetting tspanessetting)
	{
		if (isEqual(this.panesSetting,tspanessetting))
		{
			return;
		}
		if(getUIDataState() == 1)
		{
			this.panesSettingLoaded = true;
		}
		// Same steps as the other three references; the capture reads panesSetting before the next
		// line overwrites it.
		if (this.panesSettingLoaded && this.dissociationPanesSetting == null && getUIDataState() != 1)
		{
			this.dissociationPanesSetting = this.panesSetting;	
		}
		this.panesSetting = tspanessetting;
		modified();
	}
	

}
