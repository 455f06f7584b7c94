/*
 * Creates an organization as a background task and reports the outcome for its domain. The run
 * method first checks an optional Google ID token for a subject. It then creates the organization,
 * its milestone statuses and its palette tags in one database transaction, and sets up the
 * organization id sequencer after the commit. On success it either restores the organization from
 * an existing workspace folder for the domain or, when not import-only, saves a fresh confirmation
 * token and may email the user. Finally one status code, chosen from these results, is sent to the
 * central client.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.CloudCentralClient;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import install.InstallController2;
import app.org.GoogleAuthHelper;
import app.org.InstanceConfig;
import v.AppLog;
import v.AppLog.IdGenerator;

class CreateOrganizationTask
implements Runnable
{
	/**
	 * Only stores the arguments; nothing is checked or looked up until run. The users list is kept
	 * as passed and later handed unchanged to createOrganization.
	 */
	public CreateOrganizationTask(
		CreateOrganizationService creator,
		int orgId,
		String name,
		String domain,
		String contact,
		String userEmail, 
		String userName, 
		String password, 
		String googleIdToken,
		String locale,
		boolean importOnly,
		boolean notifyUser,
		String accessRole,
		boolean evaluation,
		boolean manager,
		boolean isActive,
		boolean isTrial,
		LicenseSpec license,
		long expiryTime,
		List users)
	{
		this.creator = creator;
		this.orgId = orgId;
		this.name = name;
		this.domain = domain;
		this.contact = contact;
		this.userEmail = userEmail;
		this.userName = userName;
		this.password = password;
		this.googleIdToken = googleIdToken;
		this.locale = locale;
		this.importOnly = importOnly;
		this.notifyUser = notifyUser;
		this.accessRole = accessRole;
		this.evaluation = evaluation;
		this.manager = manager;
		this.active = isActive;
		this.trial = isTrial;
		this.license = license;
		this.expiryTime = expiryTime;
		this.users = users;
	}
	
	@Override
	public void run()
	{
		// success starts true and becomes false on a bad token or on any throw during creation; it
		// decides the status code and whether the follow-up setup runs.
		boolean success = true;
		String googleSubject = null;
		// A null or empty token skips Google verification, and googleSubject stays null when
		// passed to createOrganization and restoreOrganization.
		if (this.googleIdToken != null && this.googleIdToken.length() > 0)
		{
			googleSubject = GoogleAuthHelper.getGoogleSubject(this.googleIdToken);
			// A non-empty token that yields no subject fails the task before any database work,
			// and the status later becomes 101.
			if (googleSubject == null)
			{
				AppLog.error("Fail on create organization: " + this.orgId + ", " + this.domain + ", " + this.name + ", " + this.userEmail + " (" + this.userName + "), invalid google id token.");
				success = false;
			}
		}
		if (success)
		{
			PersistentTransaction t = null;
			try
			{
				t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				OrganizationManager mgr = new OrganizationManager();
				// The returned boolean is kept, but the milestone setup, the palette setup and the
				// commit still run when it is false.
				success = mgr.createOrganization(
					this.orgId, this.name, this.domain, this.contact,
					this.userEmail, this.userName, this.importOnly, this.password, googleSubject, this.accessRole, this.evaluation,
					this.locale, this.manager, this.active, this.trial, this.license, this.expiryTime, this.users);
				// Both calls run before the commit, so a throw from either one rolls back the
				// organization creation as well.
				InstallController2.createMilestoneStatuses();
				InstallController2.createPaletteTags();
				t.commit();
				
				// Runs only after the commit succeeds; a throw here still marks the task failed
				// and goes to the catch below.
				OrganizationIdSequencer.createForCurrentOrganization(true);
			}
			catch (Throwable e)
			{
				// Throwable is caught so that any error, runtime or not, is logged and turned into
				// a failure status instead of escaping the task.
				success = false;
				AppLog.log(e);
				AppLog.error("Fail on create organization: " + this.orgId + ", " + this.domain + ", " + this.name + ", " + this.userEmail + " (" + this.userName + ")");
				// t is null when beginTransaction itself threw, so there is nothing to roll back;
				// a failing rollback is only logged.
				if (t != null)
				{
					try
					{
						t.rollback();
					}
					catch (PersistentException e1)
					{
						AppLog.log(e1);
					}
				}
			}
		}
		
		// status reported for the domain: 114 created, 101 failed
		int status;
		if (success)
		{
			status = 114;
		}
		else
		{
			status = 101;
		}
		
		if (success)
		{
			// An existing workspace directory for the domain takes priority over the import-only
			// flag: its data is restored, and 104 replaces 114 if restoring fails.
			File dataFolder = WorkspacePaths.getWorkspaceDir(this.domain);
			if (dataFolder.exists() && dataFolder.isDirectory())
			{
				// 104: restoring from the existing data folder failed
				if (!RestoreOrganizationService.restoreOrganization(this.domain, dataFolder, this.orgId, this.userEmail, this.userName, this.password, googleSubject, true))
				{
					status = 104;
				}
			}
			else if (!this.importOnly)
			{
				// With no workspace folder and not import-only, the organization returned by
				// InstanceConfig gets a new confirmation token; the info service reports an
				// organization as unconfirmed while this token is non-null.
				PersistentTransaction t = null;
				try
				{
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					VPOrganization org = InstanceConfig.getOrganization();
					org.setConfirmationToken(IdGenerator.nextId());
					VPOrganizationDAO.save(org);
					t.commit();
					// The email goes out only after the token commit succeeds, and only when
					// notifyUser is set.
					if (this.notifyUser)
					{
						CreateOrganizationService.sendConfirmationEmail(this.userEmail, this.userName, this.accessRole);
					}
				}
				catch (Throwable e)
				{
					// Failures in this step are logged and rolled back but leave the status at
					// 114, because the organization was already created.
					AppLog.log(e);
					if (t != null)
					{
						try
						{
							t.rollback();
						}
						catch (PersistentException e1)
						{
							AppLog.log(e1);
						}
					}
				}
			}
		}
		
		// status is narrowed from int to char for the call; each value assigned above fits in a
		// char.
		CloudCentralClient.getInstance().reportOrganizationStatus(this.domain, (char) status);
	}
	
	final CreateOrganizationService creator;
	private final int orgId;
	private final String name;
	private final String domain;
    private final String contact;
	private final String userEmail;
	private final String userName;
	private final String password;
	private final String locale;
	private final boolean importOnly;
	private final boolean notifyUser;
	private String googleIdToken;
    private boolean evaluation;
    private boolean manager;
    private boolean active;
    private long expiryTime;
	private List<String> users;
	
    private String accessRole;
    private boolean trial;
	private LicenseSpec license;
}
