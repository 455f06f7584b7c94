/*
 * Immutable record of one user-to-project link together with its permission flags. It is built
 * either from database rows by loadByOrgId or from VPUser_TWProject model objects by fromProject
 * and fromProjects. Both paths end in the single constructor, which also derives the key.
 */
package app.big;

import com.vp.vpserver.server.model.VPUser_TWProject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class UserProject
{
	public final String tableName = "VPServer_VPUser_TWProject";
	/**
	 * Returns every link row of the given organization as an array. The left joins mean a missing
	 * branch, user or project still yields a row, with a null twId string passed to the matching
	 * factory.
	 */
	public static UserProject[] loadByOrgId(int orgId, Connection con, int type) throws SQLException
	{
		// The column order must match the constructor's parameter order exactly, because rows are
		// read by an index that simply counts upward.
		try(PreparedStatement ps = con.prepareStatement("SELECT m.id, i.TwId, j.twId, k.twId, m.updateProject, m.latestCheckoutVersion, m.OrgId, m.AllowAccessLockedContent, m.ChangeProjectOptions, m.ManageReferenceProject, m.ConfigProjectStereotype, m.ConfigDefaultTaggedValues, m.ConfigRequirements, m.ConfigViewpoints, m.ProjectManagementLookups, m.BusinessRuleKeywords, m.ConfigDesignPattern, m.ChangeDocTemplate, m.ConfigUxStatus, m.ManageTaskPoolStatus, m.TwCreateTag, m.TwCreateBranch, m.TwMergeBranch, m.TwDeleteBranch, m.ManageMember, m.AutoMirrorModel, m.CustomProcessCanvas, m.AllowPostTaskComment, m.ManageProjectPublish, m.IsReviewer FROM VPUser_TWProject AS m LEFT JOIN TWBranch AS i ON m.TWBranchid=i.id LEFT JOIN VPUser AS j ON m.VPUserid=j.id LEFT JOIN TWProject AS k ON m.TWProjectid=k.id WHERE m.OrgId=?"))
		{
			ps.setInt(1, orgId);
			ps.execute();
			ArrayList<UserProject> l=new ArrayList<>();
			try(ResultSet rs=ps.getResultSet()) {
				while(rs.next()) {
					// The index restarts at 1 for each row. Columns 1 to 4 are the link id and the
					// branch, user and project twIds, and column 5 onward are the flags.
					int i=1;
					// ResultSet.getBoolean and getInt return false and 0 for SQL NULL. Nullable
					// Boolean parameters therefore receive false, never null, on this path, and
					// latestCheckoutVersion arrives as 0 rather than null.
					l.add(new UserProject(rs.getInt(i++), TwIdValue.fromString(rs.getString(i++)), UserRef.fromTwId(rs.getString(i++)), ProjectRef.fromTwId(rs.getString(i++)), rs.getBoolean(i++), rs.getInt(i++), rs.getInt(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++), rs.getBoolean(i++)));
				}
			}
			// An organization with no rows yields a zero-length array.
			return l.toArray(new UserProject[l.size()]);
		}
	}
	
	/**
	 * Passes the model getters in the same order as the constructor parameters. Unlike the JDBC
	 * path, a null Boolean from the model stays null here.
	 */
	public static UserProject fromProject(VPUser_TWProject p) {
		return new UserProject(p.getId(), TwIdValue.fromBranch(p.gettWBranch()), UserRef.fromUser(p.getvPUser()), ProjectRef.fromProject(p.gettWProject()), p.getUpdateProject(), p.getLatestCheckoutVersion(), p.getOrgId(), p.getAllowAccessLockedContent(), p.getChangeProjectOptions(), p.getManageReferenceProject(), p.getConfigProjectStereotype(), p.getConfigDefaultTaggedValues(), p.getConfigRequirements(), p.getConfigViewpoints(), p.getProjectManagementLookups(), p.getBusinessRuleKeywords(), p.getConfigDesignPattern(), p.getChangeDocTemplate(), p.getConfigUxStatus(), p.getManageTaskPoolStatus(), p.getTwCreateTag(), p.getTwCreateBranch(), p.getTwMergeBranch(), p.getTwDeleteBranch(), p.getManageMember(), p.getAutoMirrorModel(), p.getCustomProcessCanvas(), p.getAllowPostTaskComment(), p.getManageProjectPublish(), p.getIsReviewer());
	}
	
	/**
	 * The output has the same length and order as the input. A null input array throws
	 * NullPointerException on p.length.
	 */
	public static UserProject[] fromProjects(VPUser_TWProject[] p) {
		UserProject[] r=new UserProject[p.length];
		int i=-1;
		// The index starts at -1 and is pre-incremented, so the first element lands at position 0.
		for(VPUser_TWProject t:p) r[++i]=fromProject(t);
		return r;
	}

    /**
     * Identifies the link by its numeric id alone.
     */
    public final UserProjectLinkRef key;
    
	/**
	 * The five trailing flags and updateProject are primitive booleans and can never be null. The
	 * other flags are Boolean and may be null when built from a model object.
	 */
	public UserProject(int id, TwIdValue branch, UserRef user, ProjectRef project, boolean updateProject, Integer latestCheckoutVersion, int orgId, Boolean allowAccessLockedContent, Boolean changeProjectOptions, Boolean manageReferenceProject, Boolean configProjectStereotype, Boolean configDefaultTaggedValues, Boolean configRequirements, Boolean configViewpoints, Boolean projectManagementLookups, Boolean businessRuleKeywords, Boolean configDesignPattern, Boolean changeDocTemplate, Boolean configUxStatus, Boolean manageTaskPoolStatus, Boolean twCreateTag, Boolean twCreateBranch, Boolean twMergeBranch, Boolean twDeleteBranch, Boolean manageMember, boolean autoMirrorModel, boolean customProcessCanvas, boolean allowPostTaskComment, boolean manageProjectPublish, boolean isReviewer)
	{
		key=new UserProjectLinkRef(id);
		this.id = id;
		this.branch = branch;
		this.user = user;
		this.project = project;
		this.updateProject = updateProject;
		// The stored value goes through ModelJsonSerializer.nullIfZeroInteger, so it can differ
		// from the argument passed in.
		this.latestCheckoutVersion = ModelJsonSerializer.nullIfZeroInteger(latestCheckoutVersion);
		this.orgId = orgId;
		this.allowAccessLockedContent = allowAccessLockedContent;
		this.changeProjectOptions = changeProjectOptions;
		this.manageReferenceProject = manageReferenceProject;
		this.configProjectStereotype = configProjectStereotype;
		this.configDefaultTaggedValues = configDefaultTaggedValues;
		this.configRequirements = configRequirements;
		this.configViewpoints = configViewpoints;
		this.projectManagementLookups = projectManagementLookups;
		this.businessRuleKeywords = businessRuleKeywords;
		this.configDesignPattern = configDesignPattern;
		this.changeDocTemplate = changeDocTemplate;
		this.configUxStatus = configUxStatus;
		this.manageTaskPoolStatus = manageTaskPoolStatus;
		this.twCreateTag = twCreateTag;
		this.twCreateBranch = twCreateBranch;
		this.twMergeBranch = twMergeBranch;
		this.twDeleteBranch = twDeleteBranch;
		this.manageMember = manageMember;
		this.autoMirrorModel = autoMirrorModel;
		this.customProcessCanvas = customProcessCanvas;
		this.allowPostTaskComment = allowPostTaskComment;
		this.manageProjectPublish = manageProjectPublish;
		this.isReviewer = isReviewer;
	}

	public final int id;
	public final TwIdValue branch;
	public final UserRef user;
	public final ProjectRef project;
	public final boolean updateProject;
	/**
	 * Boxed, so it can hold null, unlike the primitive id and orgId.
	 */
	public final Integer latestCheckoutVersion;
	public final int orgId;
	/**
	 * From here to manageMember the flags are boxed Booleans, so readers must handle null before
	 * unboxing.
	 */
	public final Boolean allowAccessLockedContent;
	public final Boolean changeProjectOptions;
	public final Boolean manageReferenceProject;
	public final Boolean configProjectStereotype;
	public final Boolean configDefaultTaggedValues;
	public final Boolean configRequirements;
	public final Boolean configViewpoints;
	public final Boolean projectManagementLookups;
	public final Boolean businessRuleKeywords;
	public final Boolean configDesignPattern;
	public final Boolean changeDocTemplate;
	public final Boolean configUxStatus;
	public final Boolean manageTaskPoolStatus;
	public final Boolean twCreateTag;
	public final Boolean twCreateBranch;
	public final Boolean twMergeBranch;
	public final Boolean twDeleteBranch;
	public final Boolean manageMember;
	/**
	 * The remaining flags are primitive and always hold true or false.
	 */
	public final boolean autoMirrorModel;
	public final boolean customProcessCanvas;
	public final boolean allowPostTaskComment;
	public final boolean manageProjectPublish;
	public final boolean isReviewer;
}
