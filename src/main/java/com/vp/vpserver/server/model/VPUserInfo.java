/*
 * Holds one user's persistent record: name, email, active flag, organization, profile picture
 * path, password-reset fields and external ids. A new instance starts active and belongs to the
 * default organization from InstanceConfig. The PROP_ constants give the property names for use in
 * queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class VPUserInfo {
    /**
     * Field initializers run before this body, so orgId is first 1 and is then overwritten with
     * the default organization id.
     */
    public VPUserInfo() {
        setOrgId (InstanceConfig.getDefaultOrganizationId());
    }

    private int Id;
    private String name;
    private String email;
    /**
     * New users are active until setActive(false) is called.
     */
    private boolean active = true;
    private int orgId = 1;
    private long modifiedAt;
    private String profilePictureFilePath;
    /**
     * Stays 0 until setUserInfoId is called.
     */
    private int userInfoId = 0;
    private String forgotPwdCode;
    /**
     * Boxed Long, so an unset reset time stays null, unlike the primitive modifiedAt.
     */
    private Long forgotPwdAt;
    private String forgotPwdRemoteHost;
    private String googleId;
	private String vpId;
	private String baggageId;

    /**
     * Private, so the public API cannot change the Id; an instance whose Id was never set reports
     * 0.
     */
    private void setId(int value) {
        this.Id = value;
    }
    
    public int getId() {
        return Id;
    }
    
    /**
     * Returns the same value as getId.
     */
    public int getORMID() {
        return getId();
    }
    
    public void setName(String value) {
        this.name = value;
    }
    
    public String getName() {
        return name;
    }
    
    public void setEmail(String value) {
        this.email = value;
    }
    
    public String getEmail() {
        return email;
    }
    
    public void setActive(boolean value) {
        this.active = value;
    }
    
    public boolean getActive() {
        return active;
    }
    
    public void setOrgId(int value) {
        this.orgId = value;
    }
    
    public int getOrgId() {
        return orgId;
    }
    
    public void setModifiedAt(long value) {
        this.modifiedAt = value;
    }
    
    public long getModifiedAt() {
        return modifiedAt;
    }
    
    public void setProfilePictureFilePath(String value) {
        this.profilePictureFilePath = value;
    }
    
    public String getProfilePictureFilePath() {
        return profilePictureFilePath;
    }
    
    public void setForgotPwdCode(String value) {
        this.forgotPwdCode = value;
    }
    
    public String getForgotPwdCode() {
        return forgotPwdCode;
    }
    
    /**
     * Boxes the value and delegates to the Long overload, so both overloads write the same field.
     */
    public void setForgotPwdAt(long value) {
        setForgotPwdAt(Long.valueOf(value));
    }
    
    public void setForgotPwdAt(Long value) {
        this.forgotPwdAt = value;
    }
    
    public Long getForgotPwdAt() {
        return forgotPwdAt;
    }


    public void setForgotPwdRemoteHost(String value) {
        this.forgotPwdRemoteHost = value;
    }
    
    public String getForgotPwdRemoteHost() {
        return forgotPwdRemoteHost;
    }
    
    public void setGoogleId(String value) {
    	this.googleId = value;
    }
    
    public String getGoogleId() {
    	return googleId;
    }

    public void setVpId(String value) {
    	this.vpId = value;
    }
    
    public String getVpId() {
    	return vpId;
    }
    
    public void setBaggageId(String value) {
    	this.baggageId = value;
    }
    
    
    public String getBaggageId() {
    	return baggageId;
    }
    
    
    public void setUserInfoId(int value) {
        this.userInfoId = value;
    }
    
    public int getUserInfoId() {
        return userInfoId;
    }

    
    /**
     * Prints only the Id, for example "42", or "0" for an instance whose Id was never set.
     */
    @Override
    public String toString() {
        return String.valueOf(getId());
    }
    
    /**
     * Each constant matches its field name exactly, so renaming a field also requires changing its
     * constant.
     */
    public static final String PROP_ID = "Id";
    public static final String PROP_NAME = "name";
    public static final String PROP_EMAIL = "email";
    public static final String PROP_ACTIVE = "active";
    public static final String PROP_ORG_ID = "orgId";
    public static final String PROP_MODIFIED_AT = "modifiedAt";
    public static final String PROP_PROFILE_PICTURE_FILE_PATH = "profilePictureFilePath";
    public static final String PROP_USER_INFO_ID = "userInfoId";
    public static final String PROP_FORGOT_PWD_CODE = "forgotPwdCode";
    public static final String PROP_FORGOT_PWD_AT = "forgotPwdAt";
    public static final String PROP_FORGOT_PWD_REMOTE_HOST = "forgotPwdRemoteHost";
    public static final String PROP_GOOGLE_ID = "googleId";

    public static final String PROP_VP_ID = "vpId";
    
    public static final String PROP_BAGGAGE_ID = "baggageId";
    
    
}
