/*
 * Deletes an organization by id and, on success, removes the current organization id sequencer.
 * Outside sync mode the result is sent to the central client as a status code; in sync mode it is
 * only left in the success field.
 */
package app.organization;

import app.diskusage.CloudCentralClient;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import v.AppLog;

class DeleteOrganizationTask
implements Runnable
{
	DeleteOrganizationTask(DeleteOrganizationService owner, int orgId, String domain, boolean sync)
	{
		this.owner = owner;
		this.orgId = orgId;
		this.domain = domain;
		this.sync = sync;
	}
	
	@Override
	public void run()
	{
		OrganizationManager mgr = new OrganizationManager();
		success = mgr.deleteOrganization(orgId);
		if (!success)
		{
			AppLog.error("Fail on delete organization: " + orgId);
		}
		else
		{
			OrganizationIdSequencer.removeCurrent();
		}
		
		if (!sync)
		{
			// status reported for the domain: 100 deleted, 101 failed
			int status;
			if (success)
			{
				status = 100;
			}
			else
			{
				status = 101;
			}
	    	CloudCentralClient.getInstance().reportOrganizationStatus(domain, (char) status);
		}
	}

	private final int orgId;
	private final String domain;
	private final boolean sync;
	
	/**
	 * Written by run and read by DeleteOrganizationService after run returns.
	 */
	boolean success;
	
	final DeleteOrganizationService owner;
}
