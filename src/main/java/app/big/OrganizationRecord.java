/*
 * Holds one organization row as a set of public final fields, filled either from a VPOrganization
 * row read over JDBC or from a VPOrganization model object. loadById runs a parameterized SELECT
 * and hands each row's 36 columns, in select-list order, straight to the constructor.
 * fromOrganization does the same with the model's getters, and fromOrganizations maps a whole
 * array. Both paths end in the one constructor, so its parameter order is the contract that the
 * SQL column list and the getter list must both follow, and type is normalized there whichever
 * source supplied it.
 */
package app.big;

import com.vp.vpserver.server.model.VPOrganization;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

public class OrganizationRecord
{
	/**
	 * Returns every row whose id equals organizationId as a new array, which has length zero, not
	 * null, when nothing matches. The connection is only borrowed: try-with-resources closes the
	 * result set and statement on return or when an SQLException is thrown, and the exception goes
	 * on to the caller while the connection stays open.
	 */
	public static OrganizationRecord[] loadById(int organizationId, Connection connection, int nonce) throws SQLException
	{
		// The select list is positional: column n feeds the n-th constructor argument, so adding
		// or reordering a column here must be mirrored in the getter chain below. The item
		// allowCreateProject = true is a comparison, so column 19 carries its result rather than
		// the stored value, and a NULL comparison reads back as false.
		try (PreparedStatement statement = connection.prepareStatement("SELECT id, name, domain, createDate, repositoryFolder, currentDiskUsage, diskUsageLimit, expiryDate, sn, product, upgradePending, docTemplateLastSyncAt, showPaneDiagramNavigator, showPaneModelExplorer, showPaneClassRepository, showPaneLogicalView, serverBaseUrl, before141, allowCreateProject = true, allowCreateMember, confirmationToken, supportGoogleAccount, showPaneDiagramBacklog, evaluationExpiryDate, vpDesktopOptions, type, restrictedEmailDomains, workspaceId, activateDate, lockEndDate, csAccountEmail, CurrentOnlineStorageUsage, OnlineStorageUsageLimit, ttsQuota, deletePending, spaceBaseUrl FROM VPOrganization WHERE id=?"))
		{
			// The id binds to the single placeholder, so it never becomes part of the SQL text.
			statement.setInt(1, organizationId);
			statement.execute();
			Collection<OrganizationRecord> results = new ArrayList<OrganizationRecord>();
			// For a SELECT, execute() yields one result set, which getResultSet() hands back here;
			// it is closed before the statement that owns it.
			try (ResultSet implicitResultSet = statement.getResultSet())
			{
				while (implicitResultSet.next())
				{
					// JDBC columns are 1-based, and the counter restarts for every row; without
					// the reset the second row would begin reading at column 37, past the end of
					// the select list.
					int resultSetNonce = 1;
					// Java evaluates arguments left to right, so each resultSetNonce++ passes the
					// current index and then advances it: id reads column 1, name column 2, and
					// type, the 26th argument, reads column 26 with getShort. getBoolean,
					// getShort, getInt and getLong return primitives, so SQL NULL arrives as false
					// or 0, and the boxed Boolean fields never end up null on this path.
					OrganizationRecord value = new OrganizationRecord(implicitResultSet.getInt(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getTimestamp(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getLong(resultSetNonce++), implicitResultSet.getLong(resultSetNonce++), implicitResultSet.getTimestamp(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getLong(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getShort(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getTimestamp(resultSetNonce++), implicitResultSet.getTimestamp(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getLong(resultSetNonce++), implicitResultSet.getLong(resultSetNonce++), implicitResultSet.getInt(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++));
					results.add(value);
				}
			}
			// Sizing the target array to results.size() lets toArray fill it in place; rows keep
			// the database's order, since the query has no ORDER BY.
			return results.toArray(new OrganizationRecord[results.size()]);
		}
	}
	
	public final String tableName = "VPServer_VPOrganization";
	/**
	 * Built in the constructor from id alone, so two records with the same id get references made
	 * from the same value.
	 */
	public final OrgRef reference;
	public final int id;
	public final String name;
	public final String domain;
	public final Timestamp createDate;
	public final String repositoryFolder;
	public final long currentDiskUsage;
	public final long diskUsageLimit;
	public final Timestamp expiryDate;
	public final String sn;
	public final String product;
	public final boolean upgradePending;
	public final long docTemplateLastSyncAt;
	/**
	 * Boxed so null can be stored, but loadById always supplies true or false here because
	 * getBoolean returns a primitive.
	 */
	public final Boolean showPaneDiagramNavigator;
	public final Boolean showPaneModelExplorer;
	public final Boolean showPaneClassRepository;
	public final Boolean showPaneLogicalView;
	public final String serverBaseUrl;
	public final String before141;
	public final boolean allowCreateProject;
	public final boolean allowCreateMember;
	public final String confirmationToken;
	public final boolean supportGoogleAccount;
	public final Boolean showPaneDiagramBacklog;
	public final String evaluationExpiryDate;
	public final boolean vpDesktopOptions;
	/**
	 * Stored after passing through ModelJsonSerializer.nullIfZeroShort in the constructor, not as
	 * the caller gave it.
	 */
	public final Short type;
	public final String restrictedEmailDomains;
	public final String workspaceId;
	public final Timestamp activateDate;
	public final Timestamp lockEndDate;
	public final String csAccountEmail;
	public final long currentOnlineStorageUsage;
	public final long onlineStorageUsageLimit;
	public final int ttsQuota;
	public final boolean deletePending;
	public final String spaceBaseUrl;
	
	public OrganizationRecord(int id, String name, String domain, Timestamp createDate, String repositoryFolder, long currentDiskUsage, long diskUsageLimit, Timestamp expiryDate, String sn, String product, boolean upgradePending, long docTemplateLastSyncAt, Boolean showPaneDiagramNavigator, Boolean showPaneModelExplorer, Boolean showPaneClassRepository, Boolean showPaneLogicalView, String serverBaseUrl, String before141, boolean allowCreateProject, boolean allowCreateMember, String confirmationToken, boolean supportGoogleAccount, Boolean showPaneDiagramBacklog, String evaluationExpiryDate, boolean vpDesktopOptions, Short type, String restrictedEmailDomains, String workspaceId, Timestamp activateDate, Timestamp lockEndDate, String csAccountEmail, long currentOnlineStorageUsage, long onlineStorageUsageLimit, int ttsQuota, boolean deletePending, String spaceBaseUrl)
	{
		this.reference = new OrgRef(id);
		this.id = id;
		this.name = name;
		this.domain = domain;
		this.createDate = createDate;
		this.repositoryFolder = repositoryFolder;
		this.currentDiskUsage = currentDiskUsage;
		this.diskUsageLimit = diskUsageLimit;
		this.expiryDate = expiryDate;
		this.sn = sn;
		this.product = product;
		this.upgradePending = upgradePending;
		this.docTemplateLastSyncAt = docTemplateLastSyncAt;
		this.showPaneDiagramNavigator = showPaneDiagramNavigator;
		this.showPaneModelExplorer = showPaneModelExplorer;
		this.showPaneClassRepository = showPaneClassRepository;
		this.showPaneLogicalView = showPaneLogicalView;
		this.serverBaseUrl = serverBaseUrl;
		this.before141 = before141;
		this.allowCreateProject = allowCreateProject;
		this.allowCreateMember = allowCreateMember;
		this.confirmationToken = confirmationToken;
		this.supportGoogleAccount = supportGoogleAccount;
		this.showPaneDiagramBacklog = showPaneDiagramBacklog;
		this.evaluationExpiryDate = evaluationExpiryDate;
		this.vpDesktopOptions = vpDesktopOptions;
		// The only argument not stored as passed: loadById, where getShort turns a SQL NULL into
		// 0, and fromOrganization both route type through nullIfZeroShort, so the two sources are
		// handled alike.
		this.type = ModelJsonSerializer.nullIfZeroShort(type);
		this.restrictedEmailDomains = restrictedEmailDomains;
		this.workspaceId = workspaceId;
		this.activateDate = activateDate;
		this.lockEndDate = lockEndDate;
		this.csAccountEmail = csAccountEmail;
		this.currentOnlineStorageUsage = currentOnlineStorageUsage;
		this.onlineStorageUsageLimit = onlineStorageUsageLimit;
		this.ttsQuota = ttsQuota;
		this.deletePending = deletePending;
		this.spaceBaseUrl = spaceBaseUrl;
	}
	
	/**
	 * Copies a VPOrganization field by field through the same constructor loadById uses, so type
	 * gets the same normalization. The getter list must stay in step with the parameter list,
	 * because adjacent arguments of one type, such as currentDiskUsage and diskUsageLimit, would
	 * swap without a compile error. A null organization throws NullPointerException at the first
	 * getter.
	 */
	public static OrganizationRecord fromOrganization(VPOrganization organization)
	{
		return new OrganizationRecord(organization.getId(), organization.getName(), organization.getDomain(), organization.getCreateDate(), organization.getRepositoryFolder(), organization.getCurrentDiskUsage(), organization.getDiskUsageLimit(), organization.getExpiryDate(), organization.getSn(), organization.getProduct(), organization.getUpgradePending(), organization.getDocTemplateLastSyncAt(), organization.getShowPaneDiagramNavigator(), organization.getShowPaneModelExplorer(), organization.getShowPaneClassRepository(), organization.getShowPaneLogicalView(), organization.getServerBaseUrl(), organization.getBefore141(), organization.getAllowCreateProject(), organization.getAllowCreateMember(), organization.getConfirmationToken(), organization.getSupportGoogleAccount(), organization.getShowPaneDiagramBacklog(), organization.getEvaluationExpiryDate(), organization.getVpDesktopOptions(), organization.getType(), organization.getRestrictedEmailDomains(), organization.getWorkspaceId(), organization.getActivateDate(), organization.getLockEndDate(), organization.getCsAccountEmail(), organization.getCurrentOnlineStorageUsage(), organization.getOnlineStorageUsageLimit(), organization.getTtsQuota(), organization.getDeletePending(), organization.getSpaceBaseUrl());
	}
	
	/**
	 * Maps each element in order into an array of the same length; an empty input gives an empty
	 * result, and a null array or null element throws NullPointerException.
	 */
	public static OrganizationRecord[] fromOrganizations(VPOrganization[] organizations)
	{
		OrganizationRecord[] result = new OrganizationRecord[organizations.length];
		// Starts at -1 because the increment comes before the store, so the first element lands at
		// index 0.
		int index = -1;
		for (VPOrganization each : organizations)
		{
			++index;
			result[index] = OrganizationRecord.fromOrganization(each);
		}
		return result;
	}
}
