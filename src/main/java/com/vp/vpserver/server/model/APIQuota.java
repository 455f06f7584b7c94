/*
 * Persistent quota record tied to one organization, holding project, diagram, job id, time, quota
 * amount, status and type. The constructor stamps the instance's default organization id, which is
 * the same id that APIQuotaDAO and the criteria classes filter on. The PROP_ constants give the
 * mapped property names used when building query strings, such as the DAO's orgId clause.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

@SuppressWarnings("unused")
public class APIQuota {

	// Primary Key
	private int Id;
	/**
	 * Private, so other classes cannot assign the primary key through this setter; only getId and
	 * getORMID expose it.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public APIQuota(){
		// Field initializers run before this body, so the orgId of 1 declared below is always
		// replaced by the configured default organization id on every new instance.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// org ID
	private int orgId = 1;
	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}
	
	private int projectId;
	public void setProjectId(int value){
		this.projectId = value;
	}
	
	public int getProjectId(){
		return projectId;
	}	
	
	private int diagramId;
	public void setDiagramId(int value){
		this.diagramId = value;
	}
	
	public int getDiagramId(){
		return diagramId;
	}	
	
	private String jobId;
	public void setJobId(String value){
		this.jobId = value;
	}
	
	public String getJobId(){
		return jobId;
	}	
	
	private long time;
	public void setTime(long value){
		this.time = value;
	}
	
	public long getTime(){
		return time;
	}	
	
	private int quota;
	public void setQuota(int value){
		this.quota = value;
	}
	
	public int getQuota(){
		return quota;
	}
	
	private short status;
	public void setStatus(short value){
		this.status = value;
	}
	
	public short getStatus(){
		return status;
	}	
	
	private String type;
	public void setType(String value){
		this.type = value;
	}
	
	public String getType(){
		return type;
	}	
	
	@Override
	public String toString() {
		// Prints only the primary key, for example "7" for id 7, or "0" before a key has been
		// assigned.
		return String.valueOf(getId());
	}

	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_DIAGRAM_ID = "diagramId";
	public static final String PROP_JOB_ID = "jobId";
	public static final String PROP_TIME = "time";
	public static final String PROP_QUOTA = "quota";
	public static final String PROP_STATUS = "status";
	public static final String PROP_TYPE = "type";
	
}
