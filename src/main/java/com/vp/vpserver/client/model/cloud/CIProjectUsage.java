/*
 * Carries one project's size figures and feature flags. Every setter follows one pattern: it
 * compares the incoming value with the current one through isEqual and returns if they are equal.
 * Otherwise it stores the value and calls modified(), which changes the state only from LOAD to
 * MODIFY.
 */
package com.vp.vpserver.client.model.cloud;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class CIProjectUsage extends AbstractWebDevModel{
	private String projectName;
	private int projectId;
	private int branchId;
	private long projectSize;
	private long fileSize;
	private long selriTiaSize;
	private long ixrevanSize;
	private long uexcelerSize;
	private boolean isTag;
	private String twId;
	private int level;
	private boolean selritiaEnabled;
	private boolean ixrevanEnabled;
	private boolean uexcelerEnabled;
	
	
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		// Strings compare with equals, so a new but equal String does not flag a change. Null to
		// null is skipped; null to a value is a change.
		if(isEqual(this.projectName, projectName)){
			return;
		}
		this.projectName = projectName;
		modified();
	}
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		// The ints are autoboxed to Integer here, so the comparison is by value.
		if(isEqual(this.projectId, projectId)){
			return;
		}
		this.projectId = projectId;
		modified();
	}
	public int getBranchId() {
		return branchId;
	}
	public void setBranchId(int branchId) {
		if(isEqual(this.branchId, branchId)){
			return;
		}
		this.branchId = branchId;
		modified();
	}
	public long getProjectSize() {
		return projectSize;
	}
	public void setProjectSize(long projectSize) {
		// Example: on a LOAD object, setProjectSize(1024) stores 1024 and moves the object to
		// MODIFY; a second setProjectSize(1024) returns at this check.
		if(isEqual(this.projectSize, projectSize)){
			return;
		}
		this.projectSize = projectSize;
		modified();
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		if(isEqual(this.fileSize, fileSize)){
			return;
		}
		this.fileSize = fileSize;
		modified();
	}
	public long getSelriTiaSize() {
		return selriTiaSize;
	}
	public void setSelriTiaSize(long selriTiaSize) {
		if(isEqual(this.selriTiaSize, selriTiaSize)){
			return;
		}
		this.selriTiaSize = selriTiaSize;
		modified();
	}
	public long getIxrevanSize() {
		return ixrevanSize;
	}
	public void setIxrevanSize(long ixrevanSize) {
		if(isEqual(this.ixrevanSize, ixrevanSize)){
			return;
		}
		this.ixrevanSize = ixrevanSize;
		modified();
	}
	
	public long getUexcelerSize() {
		return uexcelerSize;
	}
	public void setUexcelerSize(long uexcelerSize) {
		if(isEqual(this.uexcelerSize, uexcelerSize)){
			return;
		}
		this.uexcelerSize = uexcelerSize;
		modified();
	}
	public boolean getIsTag() {
		return isTag;
	}
	public void setIsTag(boolean tag) {
		// Booleans box to Boolean and compare by value. In CREATE state the field still changes,
		// but the state stays CREATE.
		if(isEqual(this.isTag, tag)){
			return;
		}
		this.isTag = tag;
		modified();
	}
	public String getTwId() {
		return twId;
	}
	public void setTwId(String branchName) {
		if(isEqual(this.twId, branchName)){
			return;
		}
		this.twId = branchName;
		modified();
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		// Any int is accepted; no range is checked for level.
		if(isEqual(this.level, level)){
			return;
		}
		this.level = level;
		modified();
	}
	public boolean getSelritiaEnabled() {
		return selritiaEnabled;
	}

	public void setSelritiaEnabled(boolean selritiaEnabled) {
		if(isEqual(this.selritiaEnabled, selritiaEnabled)){
			return;
		}
		this.selritiaEnabled = selritiaEnabled;
		modified();
	}
	public boolean getIxrevanEnabled() {
		return ixrevanEnabled;
	}
	public void setIxrevanEnabled(boolean ixrevanEnabled) {
		if(isEqual(this.ixrevanEnabled, ixrevanEnabled)){
			return;
		}
		this.ixrevanEnabled = ixrevanEnabled;
		modified();
	}
	
	public boolean getUexcelerEnabled() {
		return uexcelerEnabled;
	}
	public void setUexcelerEnabled(boolean uexcelerEnabled) {
		// As with the other flag setters, repeating the current value leaves the state untouched.
		if(isEqual(this.uexcelerEnabled, uexcelerEnabled)){
			return;
		}
		this.uexcelerEnabled = uexcelerEnabled;
		modified();
	}

}
