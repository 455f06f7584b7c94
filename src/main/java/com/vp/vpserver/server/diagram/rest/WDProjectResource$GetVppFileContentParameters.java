package com.vp.vpserver.server.diagram.rest;

/**
 * Mutable parameter bag; the private constructor means only code inside this class can create one.
 */
class WDProjectResource$GetVppFileContentParameters
{
	private String projectDirectory;
	private String projectName;
	private long dateTime;
	private int projectVppRevision;
	private String vppJobProcessorKey;

	private WDProjectResource$GetVppFileContentParameters()
	{
		
	}

	public String getProjectDirectory() {
		return projectDirectory;
	}

	public void setProjectDirectory(final String projectDirectory) {
		this.projectDirectory = projectDirectory;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(final String projectName) {
		this.projectName = projectName;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(final long dateTime) {
		this.dateTime = dateTime;
	}

	public int getProjectVppRevision() {
		return projectVppRevision;
	}

	public void setProjectVppRevision(final int projectVppRevision) {
		this.projectVppRevision = projectVppRevision;
	}

	public String getVppJobProcessorKey() {
		return vppJobProcessorKey;
	}

	public void setVppJobProcessorKey(final String vppJobProcessorKey) {
		this.vppJobProcessorKey = vppJobProcessorKey;
	}

}
