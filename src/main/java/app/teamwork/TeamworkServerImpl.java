package app.teamwork;

import com.vp.vpserver.client.model.teamworkserver.TSAuthentication;
import com.vp.vpserver.client.model.teamworkserver.TSConfigureDSResult;
import com.vp.vpserver.client.model.teamworkserver.TSDSConnectorSetting;
import com.vp.vpserver.client.model.teamworkserver.TSEnvirment;
import com.vp.vpserver.client.model.teamworkserver.TSHolidayProfile;
import com.vp.vpserver.client.model.teamworkserver.TSIDName;
import com.vp.vpserver.client.model.teamworkserver.TSImportProjectStatus;
import com.vp.vpserver.client.model.teamworkserver.TSImportUserResult;
import com.vp.vpserver.client.model.teamworkserver.TSInfo;
import com.vp.vpserver.client.model.teamworkserver.TSLDAPServerRefreshStatus;
import com.vp.vpserver.client.model.teamworkserver.TSLDAPSetting;
import com.vp.vpserver.client.model.teamworkserver.TSLicenseKeyResult;
import com.vp.vpserver.client.model.teamworkserver.TSMailServerSetting;
import com.vp.vpserver.client.model.teamworkserver.TSPanesSetting;
import com.vp.vpserver.client.model.teamworkserver.TSPredefinedHolidayFile;
import com.vp.vpserver.client.model.teamworkserver.TSPredefinedHolidayProfile;
import com.vp.vpserver.client.model.teamworkserver.TSProject;
import com.vp.vpserver.client.model.teamworkserver.TSProjectPublishViewer;
import com.vp.vpserver.client.model.teamworkserver.TSProjectRev;
import com.vp.vpserver.client.model.teamworkserver.TSProjectUser;
import com.vp.vpserver.client.model.teamworkserver.TSPurgeInfo;
import com.vp.vpserver.client.model.teamworkserver.TSReportUserProject;
import com.vp.vpserver.client.model.teamworkserver.TSServerStatus;
import com.vp.vpserver.client.model.teamworkserver.TSSystemInfo;
import com.vp.vpserver.client.model.teamworkserver.TSSystemSettings;
import com.vp.vpserver.client.model.teamworkserver.TSUser;
import com.vp.vpserver.client.model.teamworkserver.TSUserGroup;
import com.vp.vpserver.client.model.teamworkserver.TSUserGroupUser;
import com.vp.vpserver.client.model.teamworkserver.TSUserLite;
import com.vp.vpserver.client.model.teamworkserver.TSUserProject;
import com.vp.vpserver.client.model.teamworkserver.TSViewer;
import com.vp.vpserver.client.model.teamworkserver.TSViewerProject;
import com.vp.vpserver.client.model.teamworkserver.TSWorkingSetting;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;
import com.vp.vpserver.server.model.DirectoryConnector;
import com.vp.vpserver.server.model.DirectoryConnectorDAO;
import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.Saml2IdPCriteria;
import com.vp.vpserver.server.model.Saml2IdPDAO;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingDAO;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayDAO;
import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.TmWorkingSettingDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.shared.admin.AdIdStringValueDTO;
import com.vp.vpserver.shared.admin.AdPredefinedHolidayProfileDTO;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;

import net.fortuna.ical4j.data.ParserException;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.project.ProjectNames;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.VPServerManager;
import app.checkin.DirectoryLoginService;
import app.checkin.LicenseLimits;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import app.file.ModelSyncService;
import app.file.RefreshController;
import app.ldap.sync.LdapLog;
import app.license.LicenseManager2;
import app.config.LicenseProduct;
import app.org.AccessChecker;
import app.org.AppConfig;
import app.org.CollectionSync;
import app.org.CryptoUtil;
import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.org.LoginSession;
import app.org.MailSender;
import app.org.ProjectDeleter;
import app.org.RateLimits;
import app.org.ServerDirectories;
import app.org.Stakeholders;
import app.org.TaskResult;
import app.org.UserGroupImporter;
import app.org.UserImportExport;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.PublisherHelper;
import app.pelviria.SelriTiaService;
import app.cyvivel.SelriTia;
import app.security.IdpSettings;
import app.security.OrganizationSettings;
import app.security.PasswordRules;
import app.security.SettingUpdate;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.task.HolidayUtil;
import app.task.MemberTaskService;
import app.task.ProjectAccess;
import app.task.ProjectTaskService;
import app.task.TaskManagementService;

import app.big.ChangeCollector;
import core.io.FileCopier;
import core.paths.ProjectPaths;
import core.permission.ActionItem;
import core.permission.BranchSaveRequest;
import shared.model.DiagramShapeData;
import core.repository.FileCommitResult;
import core.permission.GroupGrant;
import core.repository.ProjectSaveRequest;
import core.repository.PurgeConfirmation;
import core.repository.PurgeProgress;
import core.repository.PurgeResult;
import core.project.RevisionItem;
import core.repository.UserGroupInfo;
import shared.data.UserInfo;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.xml.XmlAttribute;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;
import core.xml.XmlText;

/**
 * Every call reads the current HTTP request through getThreadLocalRequest, so these methods must
 * run on the request thread of a remote call. The request's session supplies the login user id,
 * the session id looked up in ServerCommFacade and the scratch attribute used by the SAML2 trial.
 * Helpers such as toTSUser, fillProjectUsers, toTSProject and syncProjectMembers are shared by the
 * listing and saving methods, so both sides build and read the same transfer shapes.
 */
public class TeamworkServerImpl 
    extends TeamworkServerBase
{
    /**
     * Lists members, not viewers. The criteria keeps users with teamwork access, drops system
     * users and viewers (PmViewer false), orders by the info record's name and then applies the
     * identity-provider restriction from SamlLoginHandler. Each row is converted by toTSUser,
     * giving one entry per matching user in name order. A persistence failure is logged and null
     * is returned rather than an empty array, and inviteUsers passes that result on unchanged.
     */
    @Override
    public TSUser[] getUsers()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            VPUserCriteria criteria = new VPUserCriteria();
            criteria.AccessTeamwork.eq(true);
            criteria.SystemUser.eq(false);
            criteria.createInfoCriteria().name.order(true);
            criteria.PmViewer.eq(false);
            // The same restrictToIdP filter is applied by the email duplicate checks in saveUser,
            // so this list and those checks look at the same set of users.
            SamlLoginHandler.restrictToIdP(criteria);
            
            VPUser[] users = criteria.listVPUser();
            TSUser[] tusers = new TSUser[users.length];
            for(int i = 0; i < tusers.length; i++)
            {
                tusers[i] = toTSUser(users[i]);
            }
            return tusers;
        }
        catch(PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Builds the transfer object for one user. Every setter runs between loading() and loaded(),
     * the same bracket getUserGroups uses, so added fields belong inside it. Project assignments
     * are copied into a fresh list and dissociationProjects starts empty, which gives the client a
     * clean baseline for the changes it later sends back to saveUser.
     */
    protected TSUser toTSUser(VPUser user)
    {
        TSUser tuser = new TSUser();
        tuser.loading();
        tuser.setId(user.getId());
        tuser.setName(user.getInfo().getName());
        tuser.setEmail(user.getInfo().getEmail());
        // A null LDAP flag counts as false, so only an explicit true marks the user as LDAP.
        tuser.setLdap(user.getLdapAuthentication() != null && user.getLdapAuthentication());
        // The user shows as active only if both the shared info record and the teamwork flag are
        // true. For example, an active account whose TwActive is false is listed as inactive.
        tuser.setActive(user.getInfo().getActive() && user.getTwActive());
        tuser.setUserCreate(user.getCreateUser());
        tuser.setUserUpdate(user.getUpdateUser());
        tuser.setGroupCreate(user.getCreateGroup());
        tuser.setGroupUpdate(user.getUpdateGroup());
        tuser.setProjectCreate(user.getCreateTWProject());
        tuser.setProjectUpdate(user.getUpdateTWProject());
        tuser.setProjectDelete(user.getDeleteTWProject());
        
        tuser.setCpAccessLockedContent(user.getAllowAccessLockedContent());
        tuser.setCpManageReferenceProject(user.getManageRefProject());
        tuser.setCpChangeProjectOptions(user.getChangeProjectOptions());
        tuser.setCpConfigProjectStereotype(user.getConfigProjectStereotype());
        tuser.setCpConfigViewpoints(user.getConfigViewpoints());
        tuser.setCpConfigDefaultTaggedValues(user.getConfigDefaultTaggedValues());
        tuser.setCpConfigRequirements(user.getConfigRequirements());
        tuser.setCpConfigProjectManagementLookups(user.getProjectManagementLookups());
        tuser.setCpConfigBusinessRuleKeywords(user.getBusinessRuleKeywords());
        tuser.setCpConfigDesignPattern(user.getConfigDesignPattern());
        tuser.setCpChangeDocTemplate(user.getChangeDocTemplate());
        tuser.setCpConfigUxStatus(user.getConfigUxStatus());
        tuser.setCpManageTaskPoolStatus(user.getManageTaskPoolStatus());
        tuser.setCpCreateTag(user.getTwCreateTag());
        tuser.setCpCreateBranch(user.getTwCreateBranch());
        tuser.setCpMergeBranch(user.getTwMergeBranch());
        tuser.setCpDeleteBranch(user.getTwDeleteBranch());
        tuser.setCloudManager(user.getManagerRole());
        // Waiting for acceptance means an invite code was issued but no acceptance time is stored
        // yet. Accepted invitees and users created directly both give false.
        tuser.setWaitingAccept(user.getInviteCode() != null && user.getAcceptInviteAt() == null);
        // Permissions can be configured when the user has no LDAP setting at all, or when the
        // linked LDAP setting allows overriding permissions.
        tuser.setAllowConfigPermission(user.getLdapSetting() == null || user.getLdapSetting().getAllowOverridePermission());
        
        VPUser_TWProject[] projects = user.vPUser_TWProject.toArray();
        tuser.projects = new ArrayList();
        tuser.dissociationProjects = new ArrayList();
        // Assignments whose project row is gone or flagged deleted are skipped, so the client
        // never sees a deleted project in the user's list. The commit flag comes from the
        // assignment's update-project permission.
        for(int i=0;i<projects.length; i++)
        {
            TWProject p = projects[i].gettWProject();
            if (p == null || p.getDeleted()) {continue;}
            TSUserProject up = new TSUserProject();
            up.setId(p.getId());
            up.setProjectName(ProjectNames.displayNameOf(p));
            up.setCommit(projects[i].getUpdateProject());
            tuser.addProjects(up);
        }
        tuser.loaded();
        return tuser;
    }

    /**
     * Lists viewers, the counterpart of getUsers. It uses the same access, system-user, ordering
     * and identity-provider filters, but PmViewer must be true and the user needs at least one
     * publisher viewer record with an acceptance time. That join can return a user once per
     * matching viewer record, so DISTINCT_ROOT_ENTITY collapses the rows back to one per user.
     * Each viewer also gets the trunks and branches shared with it.
     */
    @Override
    public TSViewer[] getViewers()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        try
        {
            VPUserCriteria criteria = new VPUserCriteria();
            criteria.AccessTeamwork.eq(true);
            criteria.SystemUser.eq(false);
            criteria.createInfoCriteria().name.order(true);
            criteria.PmViewer.eq(true);
            SamlLoginHandler.restrictToIdP(criteria);
            criteria.createPublisherViewersCriteria().AcceptInviteAt.isNotNull();
            criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
            
            VPUser[] users = criteria.listVPUser();
            TSViewer[] tviewers = new TSViewer[users.length];
            for(int i = 0; i < tviewers.length; i++)
            {
                tviewers[i] = new TSViewer();
                VPUser user = users[i];
                tviewers[i].setId(user.getId());
                tviewers[i].setName(user.getInfo().getName());
                tviewers[i].setEmail(user.getInfo().getEmail());
                tviewers[i].setActive(user.getInfo().getActive() && user.getTwActive());
                
                // Holds the TwIds already added for this viewer, so a trunk or branch reached
                // through several shared diagrams or several viewer records is listed once.
                Set projectSet = new HashSet();
                TWPublisherViewer[] viewers = users[i].publisherViewers.toArray();
                for(TWPublisherViewer v : viewers)
                {
                    TWPublishSharedDiagram[] shares = v.sharedDiagrams.toArray();
                    for(TWPublishSharedDiagram share : shares)
                    {
                        TWPublishDiagram pd = share.getPublishDiagram();
                        // A published diagram without a branch belongs to the project trunk and is
                        // labelled with the project's display name plus [trunk]. Otherwise the
                        // label is the branch's project name plus the branch name in brackets: a
                        // project shown as Alpha with a branch named dev becomes Alpha[dev]. The
                        // branch's own TwId is the key in that case.
                        if (pd.getBranch() == null)
                        {
                            if (!projectSet.contains(pd.getProject().getTwId()))
                            {
                                TSViewerProject vp = new TSViewerProject();
                                vp.setBranch(false);
                                vp.setProjectName(ProjectNames.displayNameOf(pd.getProject()) + "[trunk]");
                                vp.setTwId(pd.getProject().getTwId());
                                projectSet.add(vp.getTwId());
                                tviewers[i].addProjects(vp);
                            }
                        }
                        else if (!projectSet.contains(pd.getBranch().getTwId()))
                        {
                            TSViewerProject vp = new TSViewerProject();
                            vp.setBranch(true);
                            vp.setProjectName(ProjectNames.displayNameOf(pd.getBranch().gettWProject()) + "[" + pd.getBranch().getBranchName() + "]");
                            vp.setTwId(pd.getBranch().getTwId());
                            projectSet.add(vp.getTwId());
                            tviewers[i].addProjects(vp);
                        }
                    }
                }
            }
            return tviewers;
        }
        catch(PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Creates a user when the id is zero or negative and updates the stored user otherwise, all in
     * one transaction. It checks for email conflicts, reserves quota on cloud or embedded
     * instances, copies name, flags and permissions, optionally sets a password and reconciles
     * project assignments. When the active flag flips, it tells task and story services to reload.
     * Returns the user's id, or -1 when saving fails or a persistence error occurs; finally rolls
     * back any transaction that was not committed.
     */
    @Override
    public int saveUser(TSUser u, String password)
        throws TeamworkServerControllerException, AuthorizationException,DiskUsageException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        PersistentTransaction trans = null;
        try
        {
            // Bytes charged to the organization by this call. It stays 0 for updates and becomes
            // 2048 when a new user is created, so only creations add disk usage at the end.
            long usage = 0;
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            
            VPUser user;
            if (u.getId() <= 0)
            {
                // For a new user, any existing account with the same email blocks the create; the
                // email is compared case-insensitively and within the identity-provider
                // restriction. Projecting PmViewer lets the message tell a viewer apart from an
                // existing member.
                VPUserCriteria uc = new VPUserCriteria();
                SamlLoginHandler.restrictToIdP(uc);
                uc.createInfoCriteria().add(Restrictions.eq("email", u.getEmail()).ignoreCase());
                uc.setProjection(Projections.property("PmViewer"));
                final Boolean isViewer = (Boolean)uc.uniqueResult();
                if (isViewer != null)
                {
                    if (isViewer)
                    {
                        throw new TeamworkServerControllerException("Email is viewer");
                    }
                    throw new TeamworkServerControllerException("Email already exists");
                }
                // The create permission is checked only after the email checks, so a duplicate
                // email is reported before an authorization failure.
                AccessChecker.checkCreateUser(this.getThreadLocalRequest());
                usage = 2048;
                // New accounts store the email in lower case. The update path also lower-cases it
                // when the info record is written below.
                user = UserManager.createUser(u.getEmail().toLowerCase());
        
                // Instances of type 1 stamp the new user with the current organization id. Other
                // types leave the organization id as UserManager created it.
                if (InstanceConfig.getInstance().getType() == 1)
                {
                    user.setOrgId(InstanceConfig.getOrganizationId());
                }
                
                user.getInfo().setActive(true);
                // The user info id comes from the organization's id sequencer. It is the id later
                // passed to MemberTaskService and ProjectResource when projects reload.
                user.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
                user.setSystemUser(false);
                user.setAccessTeamwork(true);
                user.setTwId(IdGenerator.nextId());
                
                user.setDefaultAuthentication(true);
                user.setLdapAuthentication(false);
                // uniqueVPRole yields the single role named User, the role that new users here and
                // in verifySaml2Configuration both receive.
                VPRoleCriteria rc = new VPRoleCriteria();
                rc.Name.eq("User");
                user.setvPRole(rc.uniqueVPRole());
                // The client evaluation expiry is a signed token built from the new TwId and a
                // fixed constant. verifySaml2Configuration uses the same construction when it
                // creates a user.
                user.setClientEvalExpiryDate(SignedTokens.createToken(user.getTwId(), 17164671205000L));
            }
            else
            {
                // Updates check the update permission and then load the stored user by id.
                AccessChecker.checkUpdateUser(this.getThreadLocalRequest());
                user = VPUserDAO.loadVPUserByORMID(u.getId());
                // Changing the email of a user whose password is flagged as imported
                // (IsVPTSPassword) is allowed only when a new password comes in the same call. The
                // comparison ignores case, so changing only the letter case does not count as a
                // change.
                if (!u.getEmail().equalsIgnoreCase(user.getInfo().getEmail()))
                {
                    if (user.getIsVPTSPassword() && (password == null || password.length() == 0))
                    {
                        throw new TeamworkServerControllerException("This user was imported from Teamwork Server, you must change password once after change email.");
                    }
                }
                
                // Duplicate check for updates: counts other info records (Id not equal to this
                // user's) whose email equals the lower-cased new email, within the
                // identity-provider restriction. Any match is refused.
                VPUserCriteria uc = new VPUserCriteria();
                SamlLoginHandler.restrictToIdP(uc);
                final VPUserInfoCriteria infoCiteria = uc.createInfoCriteria();
                infoCiteria.email.eq(u.getEmail().toLowerCase());
                infoCiteria.Id.ne(user.getInfo().getId());
                uc.setProjection(Projections.rowCount());
                Number count = (Number)uc.uniqueResult();
                if (count != null && count.intValue() > 0)
                {
                    throw new TeamworkServerControllerException("Email already exists");
                }
                user.getInfo().getActive();
            }
            
            // Quota is checked only on cloud or embedded instances, and skipped when the
            // organization has unlimited quota. The project term charges 512 bytes per added
            // assignment, rounded to a block: a user going from 2 to 5 projects adds
            // roundToBlock(1536) to the check. Removing projects makes that term negative and
            // lowers the requirement.
            if (InstanceConfig.isCloudOrEmbedded())
            {
                usage = SizeFormatter.roundToBlock(usage);
                // quota is reserved for the user and the change of project assignments
                long required = usage + SizeFormatter.roundToBlock(512L * (u.countProjects() - user.vPUser_TWProject.size()));
                if (!OrganizationManager.hasUnlimitedQuota())
                {
                    OrganizationManager.checkCanStore(required);
                }
            }
            // The name is validated before any field is written, so an invalid name leaves the
            // loaded user unchanged.
            UserManager.validateNameForTeamwork(u.getName());
            // Computed before setTwActive below overwrites the stored flag. If it ran after the
            // setter, it would compare the value with itself and the reload block further down
            // would never run.
            boolean isActiveChanged = u.getActive().booleanValue() != user.getTwActive();
            user.getInfo().setName(u.getName());
            user.getInfo().setEmail(u.getEmail().toLowerCase());
            user.getInfo().setModifiedAt(System.currentTimeMillis());
            user.setTwActive(u.getActive());
            user.setCreateUser(u.getUserCreate());
            user.setUpdateUser(u.getUserUpdate());
            user.setCreateGroup(u.getGroupCreate());
            user.setUpdateGroup(u.getGroupUpdate());
            user.setCreateTWProject(u.getProjectCreate());
            user.setUpdateTWProject(u.getProjectUpdate());
            user.setDeleteTWProject(u.getProjectDelete());
            user.setAllowAccessLockedContent(u.getCpAccessLockedContent());
            user.setManageRefProject(u.getCpManageReferenceProject());
            user.setChangeProjectOptions(u.getCpChangeProjectOptions());
            user.setConfigProjectStereotype(u.getCpConfigProjectStereotype());
            user.setConfigDefaultTaggedValues(u.getCpConfigDefaultTaggedValues());
            user.setConfigRequirements(u.getCpConfigRequirements());
            user.setProjectManagementLookups(u.getCpConfigProjectManagementLookups());
            user.setConfigViewpoints(u.getCpConfigViewpoints());
            user.setBusinessRuleKeywords(u.getCpConfigBusinessRuleKeywords());
            user.setConfigDesignPattern(u.getCpConfigDesignPattern());
            user.setChangeDocTemplate(u.getCpChangeDocTemplate());
            user.setConfigUxStatus(u.getCpConfigUxStatus());
            user.setManageTaskPoolStatus(u.getCpManageTaskPoolStatus());
            
            user.setTwCreateTag(u.getCpCreateTag());
            user.setTwCreateBranch(u.getCpCreateBranch());
            user.setTwMergeBranch(u.getCpMergeBranch());
            user.setTwDeleteBranch(u.getCpDeleteBranch());
            
            // A password is changed only when a non-empty one is given; a null or empty password
            // keeps the current one.
            if (password != null && password.length() > 0)
            {
                // On instances of type 2, the account whose email is Admin cannot have its
                // password reset here.
                if ("Admin".equalsIgnoreCase(user.getInfo().getEmail()) && InstanceConfig.getInstance().getType() == 2) 
                {
                    throw new TeamworkServerControllerException("Reset admin password disabled for Local Repository.");
                }
                // A complexity failure is thrown as BadRequestException, not as the controller
                // exception, and it escapes this method's PersistentException handler. The finally
                // block still rolls back.
                final String s = MemberTaskService.checkPasswordComplexity(password);
                if (s != null)
                    throw new BadRequestException(s);
                // The password change time is recorded in the organization settings under the key
                // PasswordRules derives for this user. This happens before the new password is
                // stored and the imported-password flag is cleared.
                OrganizationSettings.saveSettings(InstanceConfig.getOrganizationId(), new SettingUpdate[]{new SettingUpdate(PasswordRules.getLastModifiedKey(user), Long.toString(System.currentTimeMillis()))});
                user.setPassword(CryptoUtil.toUtf8String(password));
                user.setIsVPTSPassword(false);
            }

            HashMap projectAccess = new HashMap();
            ArrayList tmpProjectIds = new ArrayList();
            
            // Only assignments that still point at a project take part in the sync. CollectionSync
            // then pairs them with the client's project list and hands each difference to
            // ProjectMemberSync, which receives this controller, the client object and the loaded
            // user.
            VPUser_TWProject[] assignments = user.vPUser_TWProject.toArray();
            List vpAssignments = new ArrayList(assignments.length);
            for (int i = 0; i < assignments.length; i++)
            {
                if (assignments[i].gettWProject() != null)
                {
                    vpAssignments.add(assignments[i]);
                }
            }
            final VPUser_TWProject[] assignmentArray = (VPUser_TWProject[]) vpAssignments.toArray(new VPUser_TWProject[vpAssignments.size()]);
            CollectionSync.syncCollections(assignmentArray, u.projects, new ProjectMemberSync(this, u, projectAccess, user, tmpProjectIds));
            
            if (isActiveChanged) 
            {
                // the user's projects need their task data and stories refreshed
                List projectIdsToReload = new ArrayList();
                List projectNamesToUpdateStories = new ArrayList();
                // The projection returns one row per project as TwId, projectId, Ixrevan, UeXceler
                // and query, read by index below. Index 2 or 4 true puts the numeric project id on
                // the reload list; index 3 true puts the TwId on the story list. A row [t1, 42,
                // true, false, false] reloads project 42 and updates no stories.
                TWProjectCriteria tc = ProjectAccess.projectCriteriaById(user.getId());
                tc.setProjection(Projections.projectionList()
                    .add(Projections.property("TwId"))
                    .add(Projections.property("projectId"))
                    .add(Projections.property("Ixrevan"))
                    .add(Projections.property("UeXceler"))
                    .add(Projections.property("query")));
                final List result = tc.list();
                for (Iterator i = result.iterator(); i.hasNext(); )
                {
                    Object[] projectDetails = (Object[]) i.next();
                    if ((Boolean) projectDetails[2] || (Boolean) projectDetails[4]) 
                    {
                        projectIdsToReload.add(Integer.valueOf(((Number) projectDetails[1]).intValue()));
                    }
                    if ((Boolean) projectDetails[3])
                    {
                        projectNamesToUpdateStories.add((String) projectDetails[0]);
                    }
                }
                // Both branches notify the same projects. They differ only in the boolean passed
                // to memberProjectChanged: true when the user has just become active, false when
                // just deactivated.
                if (user.getTwActive())
                {
                    if (!projectIdsToReload.isEmpty())
                    {
                        new MemberTaskService(user.getInfo().getUserInfoId(), null).markProjectsReload((Integer[]) projectIdsToReload.toArray(new Integer[projectIdsToReload.size()]));
                    }
                    if (!projectNamesToUpdateStories.isEmpty())
                    {
                        ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), true, (String[]) projectNamesToUpdateStories.toArray(new String[projectNamesToUpdateStories.size()]));
                    }
                }
                else
                {
                    if (!projectIdsToReload.isEmpty())
                    {
                        new MemberTaskService(user.getInfo().getUserInfoId(), null).markProjectsReload((Integer[]) projectIdsToReload.toArray(new Integer[projectIdsToReload.size()]));
                    }
                    if (!projectNamesToUpdateStories.isEmpty())
                    {
                        ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), false, (String[]) projectNamesToUpdateStories.toArray(new String[projectNamesToUpdateStories.size()]));
                    }
                }
            }
            
            // Only the creation charge is accumulated here, because usage is non-zero only on
            // create.
            if (usage != 0 && InstanceConfig.isCloudOrEmbedded())
            {
                InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(usage, true);
            }
            
            // A failed save returns -1 without committing, and the finally block then rolls the
            // transaction back.
            if (!VPUserDAO.save(user))
            {
                return -1;
            }
            // Clearing trans after commit stops rollbackPending in the finally block from rolling
            // back a committed transaction. The member reload is signalled only once the change is
            // committed.
            trans.commit();
            trans = null;
            SelriTiaService.markAllMembersReload();
            return user.getId();
        }
        catch (PersistentException pe) 
        {
            ErrorLogger.error(pe);
            return -1;
        }
        finally
        {
            rollbackPending(trans);
        }
    }
    
    /**
     * Removes one user-project assignment and undoes its effects; the caller owns the transaction.
     * On cloud or embedded instances, the project's usage drops by one rounded 512-byte
     * assignment. When the assignment links a project and a user with an info record, each enabled
     * project feature is notified for that user. Ixrevan or query marks task data for reload,
     * publisher refreshes SelriTia, UeXceler reports a removed member and scrum notifies the scrum
     * controller. Stakeholder rows are deleted before the assignment row itself.
     */
    static public void dissociateUserProject(
        VPUser_TWProject vpTwP)
        throws PersistentException
    {
        if (InstanceConfig.isCloudOrEmbedded() && vpTwP.gettWProject() != null)
        {
            final long usage = SizeFormatter.roundToBlock(512L);
            InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(vpTwP.gettWProject(), -usage, 'p', true);
        }
        if (vpTwP.gettWProject() != null && vpTwP.getvPUser() != null && vpTwP.getvPUser().getInfo() != null) 
        {
            int userInfoId = vpTwP.getvPUser().getInfo().getUserInfoId();
            int projectId = vpTwP.gettWProject().getProjectId();
            boolean ixrevan = vpTwP.gettWProject().getIxrevan();
            boolean publisher = vpTwP.gettWProject().getPublisher();
            boolean uExceler = vpTwP.gettWProject().getUeXceler();
            boolean scrum = vpTwP.gettWProject().getScrum();
            boolean query = vpTwP.gettWProject().getQuery();
            new ProjectAdapter(vpTwP.gettWProject()).addUserAssignment(vpTwP);
            if (ixrevan || query)
            {
                new MemberTaskService(userInfoId, null).markProjectsReload(new Integer[] {Integer.valueOf(projectId)});
            }
            if (publisher)
            {
                SelriTiaRefreshController.getInstance().notifyProjectChanged(userInfoId);
            }
            if (uExceler)
            {
                // UeXceler is told with false, the same flag saveUser passes when a user becomes
                // inactive, and it receives the project's TwId rather than its numeric id.
                ProjectResource.memberProjectChanged(userInfoId, false, vpTwP.gettWProject().getTwId());
            }
            if (scrum)
            {
               ScClientController.instance().projectMemberChanged(projectId);
            }
        }
        
        // Stakeholder rows go first; deleteAndDissociate then removes the assignment row and
        // dissociates it.
        Stakeholders.deleteStakeholders(vpTwP);
        VPUser_TWProjectDAO.deleteAndDissociate(vpTwP);
    }
    
    /**
     * Edits a pending invitee; only users with an invite code and no acceptance time qualify. The
     * name is validated, and an email change is checked for duplicates case-insensitively. The
     * user is then saved and committed, and the current user and the invitee are passed to
     * UserArrayAssignTask to send the invitation email. Returns false when the DAO save fails. Any
     * throwable is logged, rolled back if a transaction exists and rethrown as a controller
     * exception carrying its message.
     */
    @Override
    public boolean saveInviteeUser(TSUser u)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);

        PersistentTransaction trans = null;
        try
        {
            AccessChecker.checkUpdateUser(this.getThreadLocalRequest());
            VPUser user = VPUserDAO.loadVPUserByORMID(u.getId());
            if (user.getInviteCode() == null || user.getAcceptInviteAt() != null) 
            {
                throw new TeamworkServerControllerException("This user is not invitee or accepted already.");
            }
            // check the invitation limit before sending the invitation email
            RateLimits.checkInvitationLimit(1, LicenseLimits.defaultLimits());
            
            UserManager.validateName(u.getName());

            // The transaction begins only after the invitee, rate-limit and name checks pass, so
            // those failures leave nothing to roll back.
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            user.getInfo().setName(u.getName());
            user.getInfo().setModifiedAt(System.currentTimeMillis());
            // The email is compared case-sensitively here, so a change in letter case also runs
            // the duplicate check, which itself counts matches ignoring case.
            if (!u.getEmail().equals(user.getInfo().getEmail()))
            {
                VPUserCriteria c = new VPUserCriteria();
                SamlLoginHandler.restrictToIdP(c);
                c.createInfoCriteria().add(Restrictions.eq("email", u.getEmail()).ignoreCase());
                c.setProjection(Projections.rowCount());
                Number number = (Number) c.uniqueResult();
                if (number.longValue() >  0)
                {
                    throw new TeamworkServerControllerException("Email already exists");
                }
                user.getInfo().setEmail(u.getEmail());
            }
            
            if (VPUserDAO.save(user))
            {
                // The edit is committed before the email task runs. An error or timeout from the
                // task is still reported to the caller as an exception.
                trans.commit();
                final VPUser currentUser = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(this.getThreadLocalRequest().getSession()));
                
                // The task is started with a limit of 30000. If it has not finished when start
                // returns, the call fails with the timeout message.
                TaskResult result = new UserArrayAssignTask(this, 30000L, new VPUser[]{currentUser, user}).start();
                if (result.getError() != null) throw result.getError();
                if (!result.isFinished()) throw new Exception("Sending email timeout");
            }
            else
            {
                trans.rollback();
                return false;
            }
            return true;
        }
        catch (Throwable t)
        {
            if (trans != null)
                try
                {
                    trans.rollback();
                } catch (PersistentException ex)
                {
                    ErrorLogger.errorMessage("Cannot rollback the transaction.");
                    ErrorLogger.error(ex);
                }
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
    
    /**
     * Updates an existing viewer's name, email, active flag and, optionally, password; creation is
     * refused. The email rules follow saveUser's update path, except that the duplicate count
     * compares case-insensitively and a weak password raises the controller exception. No quota or
     * project assignments are involved. Returns the id, or -1 on save or persistence failure, with
     * uncommitted work rolled back in finally.
     */
    @Override
    public int saveViewer(TSViewer u, String password)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        PersistentTransaction trans = null;
        try
        {
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            VPUser user;
            if (u.getId() <= 0)
            {
                // viewers cannot be added from the admin page
                throw new TeamworkServerControllerException("Not allow new viewer in admin");
            }
            else
            {
                AccessChecker.checkUpdateUser(this.getThreadLocalRequest());
                user = VPUserDAO.loadVPUserByORMID(u.getId());
                if (!u.getEmail().equalsIgnoreCase(user.getInfo().getEmail()))
                {
                    if (user.getIsVPTSPassword() && (password == null || password.length() == 0))
                    {
                        throw new TeamworkServerControllerException("This user was imported from Teamwork Server, you must change password once after change email.");
                    }
                }

                VPUserCriteria c = new VPUserCriteria();
                SamlLoginHandler.restrictToIdP(c);
                {
                    final VPUserInfoCriteria infoCiteria = c.createInfoCriteria();
                    infoCiteria.add(Restrictions.eq("email", u.getEmail()).ignoreCase());
                    infoCiteria.Id.ne(user.getInfo().getId());
                }
                c.setProjection(Projections.rowCount());
                Number number = (Number) c.uniqueResult();
                if (number != null && number.intValue() > 0)
                {
                    throw new TeamworkServerControllerException("Email already exists");
                }
            }
            UserManager.validateNameForTeamwork(u.getName());
            user.getInfo().setName(u.getName());
            user.getInfo().setEmail(u.getEmail().toLowerCase());
            user.getInfo().setModifiedAt(System.currentTimeMillis());
            user.setTwActive(u.getActive());
            if (password != null && password.length() > 0)
            {
                final String s = MemberTaskService.checkPasswordComplexity(password);
                if (s != null)
                    throw new TeamworkServerControllerException(s);
                OrganizationSettings.saveSettings(InstanceConfig.getOrganizationId(), new SettingUpdate[]{new SettingUpdate(PasswordRules.getLastModifiedKey(user), Long.toString(System.currentTimeMillis()))});
                user.setPassword(CryptoUtil.toUtf8String(password));
                user.setIsVPTSPassword(false);
            }
            
            if (!VPUserDAO.save(user))
            {
                return -1;
            }
                
            trans.commit();
            trans = null;
            return user.getId();
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return -1;
        }
        finally
        {
            rollbackPending(trans);
        }
    }

    /** The uploaded file of that name in the temp folder; a name that leads outside it is refused. */
    private File uploadedFile(String tmpFileName) throws TeamworkServerControllerException
    {
        try
        {
            final File tmpDir = new File(ServerDirectories.getInstance().getTmpDir(getServletContext()), ".").getCanonicalFile();
            final File file = new File(tmpDir, tmpFileName).getCanonicalFile();
            if (file.getPath().startsWith(tmpDir.getPath() + File.separator))
            {
                return file;
            }
        }
        catch (IOException e)
        {
            ErrorLogger.error(e);
        }
        throw new TeamworkServerControllerException("Invalid file name");
    }

    /**
     * Used in finally blocks. A null transaction means it was committed (callers set it to null)
     * or never begun. A rollback failure is only logged, so it cannot replace the exception or
     * return value already on its way out.
     */
    private static void rollbackPending(PersistentTransaction trans)
    {
        if (trans == null)
        {
            return;
        }
        try
        {
            trans.rollback();
        }
        catch (PersistentException e)
        {
            ErrorLogger.error(e);
        }
    }
    
    /**
     * Adds one child entry under the given project for each non-deleted branch or tag whose
     * CopyFromPath equals the given path, ordered by branch name. It then recurses with each
     * branch's own directory, so branches copied from branches nest under their source. Recursion
     * stops at a path no branch was copied from. Each entry carries its own user list from
     * fillProjectUsers, a back reference to its owner and a size summed from project, file and
     * SelriTia disk usage.
     */
    protected void loadBranches(TSProject project, String path) throws PersistentException
    {
        TWBranchCriteria bc = new TWBranchCriteria();
        bc.CopyFromPath.eq(path);
        bc.BranchName.order(true);
        TWBranch[] branchTags = bc.listTWBranch();
        for(TWBranch branch : branchTags)
        {
            if (branch.getDelete()) {continue;}
            TSProject p = new TSProject();
            p.setBranchId(branch.getId());
            p.setName(branch.getBranchName());
            p.setPublisher(branch.getPublisher());
            p.setBulkShare(branch.getPublisherBulkShare());
            String pathTmp = branch.getProjectDir();
            // Stored directories begin with Projects/ and the prefix is removed for display, so
            // Projects/Alpha becomes Alpha. Other paths are shown unchanged.
            if (pathTmp.startsWith("Projects/")) {pathTmp = pathTmp.substring("Projects/".length());}
            p.setProjectDir(pathTmp);
            p.setRev(branch.getVersion());
            p.setTwProjectId(branch.getTwId());
            p.setIsTag(branch.getBranchType() == 1); // 0 - branch, 1 - tag
            p.setSize(branch.getProjectDiskUsage() + branch.getFileDiskUsage() + branch.getSelritiaDiskUsage());
            fillProjectUsers(p
                    , branch.vPUser_TWProjects.toArray()
                    , branch.vPUserGroup_TWProjects.toArray()
                );
            project.addBranchTags(p);
            p.setOwner(project);
            loadBranches(p, branch.getProjectDir());
            // The UI data state is forced to 3 after all children are attached, the same value
            // toTSProject sets on top-level projects.
            p.forceSetUIDataState((short) 3);
        }
    }
    
    /**
     * Fills a project's or branch's member list from its user and group assignment rows, starting
     * from empty user and dissociation lists. The mode is LDAP when the module's LDAP flag is true
     * or a directory connector is configured. Users are kept only when their LDAP flag equals the
     * mode, they match the identity provider and they are not system users. Deleted groups are
     * dropped, and LDAP groups are dropped outside LDAP mode, while non-LDAP groups stay in either
     * mode. A sort failure is logged and the rows keep their original order.
     */
    protected static void fillProjectUsers(TSProject project, VPUser_TWProject[] users, VPUserGroup_TWProject[] groups)
        throws PersistentException
    {
        project.users = new ArrayList();
        project.dissociationUsers = new ArrayList();
        
        // only ldap users are listed if ldap or a directory connector is configured
        boolean ldap = false;
        Boolean ldapConfig = TeamworkServerConfig.getModule().getLdapAuthentication();
        if (ldapConfig != null && ldapConfig.booleanValue() == true) 
        {
            ldap = true;
        }
        else if (DirectoryLoginService.isDirectoryConfigured())
        {
            ldap = true;
        }
        // Built without a request or response; only matchesIdP is used, once per user.
        final SamlLoginHandler samlHandler = new SamlLoginHandler(null, null);
        try
        {
            Arrays.sort(users, new VPUserProjectNameComparator());
        }
        catch (Exception ex)
        {
            ErrorLogger.error(ex);
        }
        for(int i = 0; i < users.length; i++)
        {
            // A missing LDAP flag counts as false. With LDAP mode on, a local user is skipped;
            // with it off, an LDAP user is skipped.
            if (ldap != ((users[i].getvPUser().getLdapAuthentication() != null) && (users[i].getvPUser().getLdapAuthentication().booleanValue()== true))) {continue;}
            if (!samlHandler.matchesIdP(users[i].getvPUser())) {continue;}
            if (users[i].getvPUser().getSystemUser()) {continue;}
            TSProjectUser pu = new TSProjectUser();
            pu.setUserId(users[i].getvPUser().getId());
            pu.setName(users[i].getvPUser().getInfo().getName());
            pu.setEmail(users[i].getvPUser().getInfo().getEmail());
            pu.setActive(users[i].getvPUser().getInfo().getActive() && users[i].getvPUser().getTwActive());
            pu.setCommit(users[i].getUpdateProject());
            pu.setWaitingAccept(users[i].getvPUser().getInviteCode() != null && users[i].getvPUser().getAcceptInviteAt() == null);
            pu.setGroup(false);
            project.addUsers(pu);
        }
        try
        {
            Arrays.sort(groups, new UserGroupProjectNameComparator());
        }
        catch (Exception ex)
        {
            ErrorLogger.error(ex);
        }
        for(int i = 0; i < groups.length; i++)
        {
            if (groups[i].getvPUserGroup().getDeleted()) {continue;}
            final boolean isGroupLdap = (groups[i].getvPUserGroup().getLdap() != null && groups[i].getvPUserGroup().getLdap().booleanValue());
            // True only for an LDAP group outside LDAP mode. A local group in LDAP mode passes,
            // and an LDAP group in LDAP mode passes, while an LDAP group in default mode is
            // skipped.
            if (ldap != isGroupLdap && isGroupLdap) {continue;}
            TSProjectUser pu = new TSProjectUser();
            // Group entries carry the group id in userId and are told apart from users by the
            // group flag set below.
            pu.setUserId(groups[i].getvPUserGroup().getId());
            pu.setName(groups[i].getvPUserGroup().getName());
            pu.setEmail("");
            pu.setActive(groups[i].getvPUserGroup().getActive());
            pu.setCommit(groups[i].getUpdateProject());
            pu.setGroup(true);
            project.addUsers(pu);
        }
    }
    
    /**
     * Converts a top-level project: display name, publisher flags, TwId, directory without the
     * Projects/ prefix, feature flags, numeric project id, revision and total size. It then adds
     * the project's members and, through loadBranches, every branch and tag copied from its
     * directory, recursively.
     */
    protected TSProject toTSProject(TWProject p)
        throws PersistentException
    {
        TSProject tp = new TSProject();
        tp.setId(p.getId());
        tp.setName(ProjectNames.displayNameOf(p));
        tp.setPublisher(p.getPublisher());
        tp.setBulkShare(p.getPublisherBulkShare());
        tp.setTwProjectId(p.getTwId());
        String pathTmp = p.getProjectDir();
        if (pathTmp.startsWith("Projects/")) {pathTmp = pathTmp.substring("Projects/".length());}
        tp.setProjectDir(pathTmp);
        tp.setIxrevan(p.getIxrevan());
        tp.setUeXceler(p.getUeXceler());
        tp.setQuery(p.getQuery());
        
        tp.setProjectId(p.getProjectId());
        tp.setRev(p.getVersion());
        tp.setSize(p.getProjectDiskUsage() + p.getFileDiskUsage() + p.getSelritiaDiskUsage());
        fillProjectUsers(tp
                , p.vPUser_TWProject.toArray()
                , p.vPUserGroup_TWProject.toArray()
            );
        loadBranches(tp, p.getProjectDir());
        tp.forceSetUIDataState((short) 3);
        return tp;
    }
    
    /**
     * Lists projects that are not deleted and whose status is not 1, ordered by name. Each
     * conversion also queries branches recursively, so the cost grows with the branch tree.
     * Returns null on persistence failure.
     */
    @Override
    public TSProject[] getProjects()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            final TWProjectCriteria criteria = new TWProjectCriteria();
            criteria.Name.order(true);
            criteria.Deleted.eq(false);
            criteria.status.ne((short) 1);
            TWProject[] projects = criteria.listTWProject();
            TSProject[] tprojects = new TSProject[projects.length];
            for(int i = 0; i < tprojects.length; i++)
            {
                tprojects[i] = toTSProject(projects[i]);
            }
            return tprojects;
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Builds the choice list for sharing: one [trunk] entry per non-deleted project and one entry
     * per branch in the project's branch collection, labelled with the project display name and
     * the branch name in brackets. Trunk entries use the project's TwId and branch entries the
     * branch's TwId, the same keys getViewers puts in a viewer's project list. Unlike getProjects,
     * there is no status filter.
     */
    @Override
    public TSViewerProject[] getViewerProjects()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            final TWProjectCriteria criteria = new TWProjectCriteria();
            criteria.Name.order(true);
            criteria.Deleted.eq(false);
            TWProject[] projects = criteria.listTWProject();
            List viewerProjects = new ArrayList(projects.length * 2);
            for(int i = 0; i < projects.length; i++)
            {
                TSViewerProject vp = new TSViewerProject();
                vp.setTwId(projects[i].getTwId());
                vp.setBranch(false);
                vp.setProjectName(ProjectNames.displayNameOf(projects[i]) + "[trunk]");
                viewerProjects.add(vp);
                
                TWBranch[] branches = projects[i].tWBranch.toArray();
                for(int j = 0; j < branches.length; j++)
                {
                    vp = new TSViewerProject();
                    vp.setTwId(branches[j].getTwId());
                    vp.setBranch(true);
                    vp.setProjectName(ProjectNames.displayNameOf(projects[i]) + "[" + branches[j].getBranchName() + "]");
                    viewerProjects.add(vp);
                }
            }

            return (TSViewerProject[])viewerProjects.toArray(new TSViewerProject[viewerProjects.size()]);
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Returns the project's description, or null when the id is unknown or the lookup fails.
     */
    @Override
    public String getProjectDesc(int projectId)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            TWProject project = TWProjectDAO.loadTWProjectByORMID(projectId);
            if (project == null) {return null;}
            return project.getDescription();
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Applies a client's member list to a project or branch through the ProjectMemberDirectory
     * adapter, shared by saveProject and saveBranch. On cloud or embedded instances it first
     * checks quota for 512 bytes per added entry. The client list mixes users and groups, so 5
     * entries against 3 stored user assignments checks roundToBlock(1024). It copies the name and
     * three flags onto the directory, then syncs the same list against user assignments and
     * against group assignments. Returns true, recording the usage, only when the directory
     * reports it is locked.
     */
    protected boolean syncProjectMembers(TSProject project, ProjectMemberDirectory projectMembers)
        throws PersistentException, DiskUsageException
    {
        long usage = 0;
        if (InstanceConfig.isCloudOrEmbedded())
        {
            usage = SizeFormatter.roundToBlock(512L * (project.countUsers() - projectMembers.getUserAssignments().size()));
            if (!OrganizationManager.hasUnlimitedQuota())
            {
                OrganizationManager.checkCanStore(usage);
            }
        }
        // The flags are copied through the directory's setters: Ixrevan to setSkipRefresh,
        // UeXceler to setReadOnly and query to setArchived.
        projectMembers.setDisplayName(project.getName());
        projectMembers.setSkipRefresh(project.getIxrevan());
        projectMembers.setReadOnly(project.getUeXceler());
        projectMembers.setArchived(project.getQuery());
        
        CollectionSync.syncCollections(
            projectMembers.getUserAssignments().toArray()
            , project.users
            , new ProjectUserSync(this, project, projectMembers)
            );
        CollectionSync.syncCollections(
            projectMembers.getUserGroupAssignments().toArray()
            , project.users
            , new ProjectUserGroupSync(this, project, projectMembers)
            );
        if (projectMembers.isLocked())
        {
            if (usage != 0 && InstanceConfig.isCloudOrEmbedded())
            {
                projectMembers.setOutdatedPriority(usage);
            }
            return true;
        }
        return false;
    }

    /**
     * Creates a project when the id is zero or negative; otherwise updates its members and feature
     * flags. The create path validates name and directory and checks quota. It turns the client's
     * members into permission requests, hands them to ServerCommFacade, optionally with an
     * uploaded project file, and returns the stored project. The update path locks the project
     * row, syncs members and applies follow-up work for changed flags. Returns null on a
     * persistence error or when the member sync does not succeed.
     */
    @Override
    public TSProject saveProject(TSProject p, String v)
        throws TeamworkServerControllerException, AuthorizationException,DiskUsageException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            {
                TWProjectCriteria c = new TWProjectCriteria();
                // both the real name and the display name must be unique
                c.add(Restrictions.or(
                    Restrictions.eq("Name", p.getName())
                    , Restrictions.eq("DisplayName", p.getName())
                    ));
                // On update the project itself is excluded, so keeping its own name is not a
                // duplicate.
                if (p.getId() > 0)
                {
                    c.Id.ne(p.getId());
                }
                c.setProjection(Projections.rowCount());
                int count = ((Number) c.uniqueResult()).intValue();
                
                if (count > 0)
                {
                   throw new TeamworkServerControllerException("Duplicated project name.");
                }
            }
            if (p.getId() <= 0)
            {
                // create
                AccessChecker.setProjectContext(getThreadLocalRequest(), (Integer) null);
                 
                // Creation is refused while a project deletion is running, the same guard
                // importProject uses.
                if (ProjectDeleter.isDeleteInProgress())
                {
                    throw new TeamworkServerControllerException("Delete project in progress, please try again later.");
                }
     
                String invalidChars;
                // Name errors list the offending characters. When getInvalidChars returns a single
                // character, the message ends with it; for two characters x and y it reads The
                // project name contains invalid characters - x y. A null array gives the generic
                // message with the whole name.
                if (!ProjectPaths.isValidName(p.getName(), true))
                {
                    char[] chars = ProjectPaths.getInvalidChars(p.getName(), true);
                    if (chars == null)
                    {
                        invalidChars = "Invalid project name - " + p.getName();
                    }
                    else if (chars.length == 1)
                    {
                        invalidChars = "The project name contains invalid character - " + chars[0];
                    }
                    else
                    {
                        invalidChars = "The project name contains invalid characters -";
                        for(int i=0;i<chars.length;i++)
                        {
                            invalidChars += " " + chars[i];
                        }
                    }
                    throw new TeamworkServerControllerException(invalidChars);
                }
                
                // The project directory goes through the same check and messages; its generic
                // message quotes the project name.
                if (!ProjectPaths.isValidName(p.getProjectDir(), true))
                {
                    char[] chars = ProjectPaths.getInvalidChars(p.getProjectDir(), true);
                    if (chars == null)
                    {
                        invalidChars = "Invalid project directory - " + p.getName();
                    }
                    else if (chars.length == 1)
                    {
                        invalidChars = "The project directory contains invalid character - " + chars[0];
                    }
                    else
                    {
                        invalidChars = "The project directory contains invalid characters -";
                        for(int i=0;i<chars.length;i++)
                        {
                            invalidChars += " " + chars[i];
                        }
                    }
                    throw new TeamworkServerControllerException(invalidChars);
                }

                File file = null;
                // v names an uploaded file in the temp folder, and uploadedFile refuses names that
                // resolve outside it. A null v means no file.
                if (v != null)
                {
                    file = uploadedFile(v);
                }

                if (InstanceConfig.isCloudOrEmbedded())
                {
                    // project, user assignments and the uploaded (or a default sized) project file
                    long usage = 9216L + 512L * p.countUsers();
                    // Example without an upload, for a project with 2 members: 9216 + 1024 +
                    // 293888 = 304128 bytes before rounding to a block. With an upload, the file's
                    // length replaces 293888.
                    if (file != null)
                    {
                        usage += file.length();
                    }
                    else
                    {
                        usage += 293888L;
                    }
                    usage = SizeFormatter.roundToBlock(usage);
                    if (!OrganizationManager.hasUnlimitedQuota())
                    {
                        OrganizationManager.checkCanStore(usage);
                    }
                }
                ProjectSaveRequest request = new ProjectSaveRequest();
                request.setName(p.getName());
                request.setIxrevan(p.getIxrevan());
                request.setUeXceler(p.getUeXceler());
                request.setQuery(p.getQuery());
                request.setTwId(IdGenerator.nextId());
                request.setProjectDir(p.getProjectDir());
                
                TSProjectUser[] users = p.toUsersArray();
                List userRequests = new ArrayList();
                List groupRequests = new ArrayList();
                // Each member becomes a permission request with two actions: read is always
                // granted and update follows the member's commit flag. Entries flagged as groups
                // carry a group id in userId and are loaded as groups; the others are loaded as
                // users.
                for(int i=0;i<users.length; i++)
                {
                    ActionItem[] actions = new ActionItem[2];
                    actions[0] = new ActionItem("Read project");
                    actions[1] = new ActionItem("Update project");
                    if (users[i].getGroup())
                    {
                        VPUserGroup group = VPUserGroupDAO.loadVPUserGroupByORMID(users[i].getUserId());

                        UserGroupInfo ugi = new UserGroupInfo();
                        ugi.setTwId(group.getTwId());
                        ugi.setName(group.getName());
                        ugi.setDefaultPermission(group.getDefaultNewProjectPermission());
                        GroupGrant ugr = new GroupGrant(ugi);
                        ugr.setActions(actions);
                        ugr.setPermission("Read project", true);
                        ugr.setPermission("Update project", users[i].getCommit());
                        groupRequests.add(ugr);
                    }
                    else
                    {
                        VPUser user = VPUserDAO.loadVPUserByORMID(users[i].getUserId());
                        UserInfo userInfo = new UserInfo();
                        // Users are identified to the repository by TwId and email, with their
                        // invite code and their acceptance time in milliseconds, or null when not
                        // accepted. The owner TwId is the member's own.
                        userInfo.setTwId(user.getTwId());
                        userInfo.setEmail(user.getInfo().getEmail());
                        userInfo.setLoginEmail(user.getInfo().getEmail());
                        userInfo.setInviteCode(user.getInviteCode());
                        userInfo.setAcceptedAt(user.getAcceptInviteAt() == null ? null : Long.valueOf(user.getAcceptInviteAt().getTime()));
                        BranchSaveRequest br = new BranchSaveRequest(userInfo);
                        br.setActions(actions);
                        br.setPermission("Read project", true);
                        br.setPermission("Update project", users[i].getCommit());
                        br.setOwnerTwId(user.getTwId());
                        userRequests.add(br);
                    }
                }
                request.setUsers((BranchSaveRequest[])userRequests.toArray(new BranchSaveRequest[userRequests.size()]));
                request.setGroups((GroupGrant[])groupRequests.toArray(new GroupGrant[groupRequests.size()]));
                
                FileCommitResult result;
                // Without an uploaded file the request goes through getItemInfo. With one,
                // createItem receives the file, and the temp file is deleted right after, or at
                // JVM exit if deletion fails.
                if (v == null)
                {
                    result = ServerCommFacade.getInstance().getItemInfo(SessionUtil.getLoginSession(getThreadLocalRequest().getSession()), request);
                }
                else
                {
                    result = ServerCommFacade.getInstance().createItem(
                        SessionUtil.getLoginSession(getThreadLocalRequest().getSession())
                        , request
                        , file
                        , null
                        , null
                        );
                    if (!file.delete())
                    {
                        file.deleteOnExit();
                    }
                }
                // A null result becomes Save failed, and an unsuccessful one surfaces the
                // repository's own message.
                if (result == null) {throw new TeamworkServerControllerException("Save failed");}
                if (!result.isSuccess())
                {
                    throw new TeamworkServerControllerException(result.getMessage());
                }

                // The TwId generated for the request is the key used to read back the new project
                // row and return it in full.
                return toTSProject(TWProjectDAO.loadByTwId(request.getTwId()));
            }
            // Update path: the pessimistic write lock on the project row is held until commit or
            // rollback, so two saves of the same project run one after the other.
            AccessChecker.setSessionContext(getThreadLocalRequest(), null);
            PersistentTransaction trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            final TWProject project_ = TWProjectDAO.loadTWProjectByORMID(p.getId(), LockMode.PESSIMISTIC_WRITE);

            // The old flags are read before the sync copies the client's flags onto the entity,
            // because the comparisons below need the previous values.
            boolean beforeIxrevan = project_.getIxrevan();
            boolean beforeUeXceler = project_.getUeXceler();
            boolean syncedUsers = syncProjectMembers(p, new ProjectAdapter(project_));
            TSProject project = null;
            // The project is converted only after a successful commit. When the sync reports no
            // lock, the transaction is rolled back and null is returned.
            if (syncedUsers)
            {
                trans.commit();
                project = toTSProject(project_);
            }
            else
            {
                trans.rollback();
            }
            if (project != null)
            {
                try 
                {
                    // Only one of these three branches runs. Ixrevan turned off updates stories,
                    // and Ixrevan turned on refreshes task hashes. A UeXceler change enables
                    // UeXceler sync and announces the project, but only when Ixrevan did not
                    // change. Turning Ixrevan on and UeXceler on in one save, for example, runs
                    // only the hash refresh.
                    if (beforeIxrevan && !p.getIxrevan())
                    {
                        new ProjectTaskService(project_.getProjectId(), null).updateProjectStories(project_.getName());
                    }
                    else if (!beforeIxrevan && p.getIxrevan())
                    {
                        TaskManagementService.updateRefreshHashes(project_.getProjectId(), project_.getOrgId(), System.currentTimeMillis());
                    }
                    else if (beforeUeXceler != p.getUeXceler())
                    {
                        ModelSyncService.setUeXcelerEnabled(project_, LoginSession.getUserInfoId(getThreadLocalRequest().getSession()));
                        ProjectResource.projectCreated(project_.getTwId());
                    }
                    // Any Ixrevan change, in either direction, also resets the refresh
                    // controller's state for the project's TwId.
                    if (beforeIxrevan != p.getIxrevan())
                    {
                        RefreshController.getInstance().applyDisconnectReset(project_.getTwId());
                    }
                } 
                catch (Exception e)
                {
                    // Follow-up failures are logged as warnings only, and the saved project is
                    // still returned.
                    ErrorLogger.warn(e);
                }
            }
            return project;
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }

    /**
     * Saves a branch's members and flags with the same lock, sync and commit steps as
     * saveProject's update path, using a BranchAdapter. Returns true only when the sync succeeds
     * and the transaction commits; false on rollback or persistence failure.
     */
    @Override
    public boolean saveBranch(TSProject project) 
        throws TeamworkServerControllerException, AuthorizationException, DiskUsageException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        try
        {
            AccessChecker.setSessionContext(getThreadLocalRequest(), null);
            PersistentTransaction trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            TWBranch branch = TWBranchDAO.loadTWBranchByORMID(project.getBranchId(), LockMode.PESSIMISTIC_WRITE);
            if (syncProjectMembers(project, new BranchAdapter(branch)))
            {
                trans.commit();
                return true;
            }
            else
            {
                trans.rollback();
                return false;
            }
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return false;
        }
    }

    /**
     * Lists non-deleted groups by name, with members, projects and permissions. Members come from
     * one query per group, ordered by name, and are filtered by identity provider through a
     * SamlLoginHandler built from the current request and response. Projects exclude missing or
     * deleted ones. Every setter runs between loading() and loaded(). Returns null on persistence
     * failure.
     */
    @Override
    public TSUserGroup[] getUserGroups()
        throws TeamworkServerControllerException,AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            SamlLoginHandler samlHandler = new SamlLoginHandler(getThreadLocalRequest(), getThreadLocalResponse());
            
            VPUserGroupCriteria c = new VPUserGroupCriteria();
            c.Name.order(true);
            c.Deleted.eq(false);
            VPUserGroup[] groups = c.listVPUserGroup();
            
            TSUserGroup[] tgroups = new TSUserGroup[groups.length];
            for(int i=0; i<tgroups.length; i++)
            {
                tgroups[i] = new TSUserGroup();
                tgroups[i].loading();
                tgroups[i].setId(groups[i].getId());
                tgroups[i].setName(groups[i].getName());
                tgroups[i].setLdap(groups[i].getLdap() != null && groups[i].getLdap().booleanValue());
                tgroups[i].setDescription(groups[i].getDescription());
                
                VPUserCriteria uc = new VPUserCriteria();
                // Members are found by joining users to this group's id rather than by reading the
                // group's own collection, which lets the query order them by name.
                uc.createGroupsCriteria().Id.eq(groups[i].getId());
                uc.createInfoCriteria().name.order(true);
                VPUser[] users = uc.listVPUser();
                tgroups[i].users = new ArrayList();
                tgroups[i].dissociationUsers = new ArrayList();
                for(int j = 0;j<users.length; j++)
                {
                    if (!samlHandler.matchesIdP(users[j])) { continue; }
                    TSUserGroupUser gu = new TSUserGroupUser();
                    gu.setUserId(users[j].getId());
                    gu.setName(users[j].getInfo().getName());
                    gu.setActive(users[j].getInfo().getActive() && users[j].getTwActive());
                    // A null LDAP flag on the member counts as false.
                    gu.setLdap((users[j].getLdapAuthentication() != null) && (users[j].getLdapAuthentication().booleanValue()== true));
                    tgroups[i].addUsers(gu);
                }

                tgroups[i].projects = new ArrayList();
                tgroups[i].dissociationProjects = new ArrayList();
                VPUserGroup_TWProject[] projects = groups[i].vPUserGroup_TWProject.toArray();
                for(int j=0;j<projects.length;j++)
                {
                    if (projects[j].gettWProject() == null || projects[j].gettWProject().getDeleted()) {continue;}
                    TSUserProject p = new TSUserProject();
                    p.setId(projects[j].gettWProject().getId());
                    p.setProjectName(ProjectNames.displayNameOf(projects[j].gettWProject()));
                    p.setCommit(projects[j].getUpdateProject());
                    tgroups[i].addProjects(p);
                }

                tgroups[i].setUserCreate(groups[i].getCreateUser());
                tgroups[i].setUserUpdate(groups[i].getUpdateUser());
                tgroups[i].setGroupCreate(groups[i].getCreateGroup());
                tgroups[i].setGroupUpdate(groups[i].getUpdateGroup());
                tgroups[i].setProjectCreate(groups[i].getCreateTWProject());
                tgroups[i].setProjectUpdate(groups[i].getUpdateTWProject());
                tgroups[i].setProjectDelete(groups[i].getDeleteTWProject());

                tgroups[i].setCpAccessLockedContent(groups[i].getAllowAccessLockedContent());
                tgroups[i].setCpManageReferenceProject(groups[i].getManageRefProject());
                tgroups[i].setCpChangeProjectOptions(groups[i].getChangeProjectOptions());
                tgroups[i].setCpConfigProjectStereotype(groups[i].getConfigProjectStereotype());
                tgroups[i].setCpConfigViewpoints(groups[i].getConfigViewpoints());
                tgroups[i].setCpConfigDefaultTaggedValues(groups[i].getConfigDefaultTaggedValues());
                tgroups[i].setCpConfigRequirements(groups[i].getConfigRequirements());
                tgroups[i].setCpConfigProjectManagementLookups(groups[i].getProjectManagementLookups());
                tgroups[i].setCpConfigBusinessRuleKeywords(groups[i].getBusinessRuleKeywords());
                tgroups[i].setCpConfigDesignPattern(groups[i].getConfigDesignPattern());
                tgroups[i].setCpCreateTag(groups[i].getTwCreateTag());
                tgroups[i].setCpCreateBranch(groups[i].getTwCreateBranch());
                tgroups[i].setCpMergeBranch(groups[i].getTwMergeBranch());
                tgroups[i].setCpDeleteBranch(groups[i].getTwDeleteBranch());
                tgroups[i].setCpChangeDocTemplate(groups[i].getChangeDocTemplate());
                tgroups[i].setCpConfigUxStatus(groups[i].getConfigUxStatus());
                tgroups[i].setCpManageTaskPoolStatus(groups[i].getManageTaskPoolStatus());
                tgroups[i].loaded();
            }
            return tgroups;
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Creates a group when the id is zero or negative and updates it otherwise, in one
     * transaction. It checks name uniqueness and permissions, reserves quota, copies permissions,
     * and syncs members and project assignments. After commit the ChangeCollector passes the
     * changes on. Returns the group id. Controller exceptions are rethrown after rollback; any
     * other throwable is logged and gives -1, as does a failed save.
     */
    @Override
    public int saveUserGroup(final TSUserGroup g)
        throws TeamworkServerControllerException, AuthorizationException,DiskUsageException
    {
        AccessChecker.checkAccess(this.getThreadLocalRequest(),false);
        PersistentTransaction trans = null;
        try
        {
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            VPUserGroupCriteria c = new VPUserGroupCriteria();
            c.Name.eq(g.getName());
            c.Deleted.eq(false);
            // Names are unique among non-deleted groups, excluding the group itself on update.
            if (g.getId() > 0)
            {
                c.Id.ne(g.getId());
            }
            else
            {
                TSAuthentication authentication = getAuthentication();
                // For a new group in default-password mode with no directory connector, only
                // non-LDAP groups count, so a new local group may share its name with an LDAP
                // group. In LDAP or connector mode every group counts.
                if (authentication.getAuthentication() == 0 && !authentication.getDsConnectorConfigured())// non-ldap
                {
                    c.add(Restrictions.or()
                            .add(Restrictions.isNull("ldap"))
                            .add(Restrictions.eq("ldap", false))
                    );
                }
            }
            c.setProjection(Projections.rowCount());
            Number count = (Number) c.uniqueResult();
            if (count.longValue() > 0)
            {
                throw new TeamworkServerControllerException("Group name already exists");
            }
            
            long usage = 0;
            
            if (g.getId() <= 0)
            {
                AccessChecker.checkCreateGroup(this.getThreadLocalRequest());
            }
            else
            {
                AccessChecker.checkUpdateGroup(this.getThreadLocalRequest());
            }
            VPUserGroup group;
            if (g.getId() <= 0)
            {
                // A new group is charged 1024 bytes; an update starts from 0.
                usage = 1024;

                group = VPUserGroupDAO.createVPUserGroup();

                // New groups get a sequencer id, start active and receive a fresh TwId.
                group.setUserGroupId(OrganizationIdSequencer.getCurrent().nextUserGroupId());
                group.setActive(true);

                group.setTwId(IdGenerator.nextId());
            }
            else
            {
                group = VPUserGroupDAO.loadVPUserGroupByORMID(g.getId());
            }
            // usage of the group and the change of its user assignments
            usage += 512L * (g.countUsers() - group.users.size());
            // The member term is added outside the cloud check, so on update it is negative when
            // members are removed. For a new group with 3 members: 1024 + 1536 = 2560 bytes,
            // rounded. The project term, roundToBlock(1024 per added project assignment), enters
            // the quota check only.
            if (InstanceConfig.isCloudOrEmbedded())
            {
                usage = SizeFormatter.roundToBlock(usage);
                long required = usage + SizeFormatter.roundToBlock(1024L * (g.countProjects() - group.vPUserGroup_TWProject.size()));
                if (!OrganizationManager.hasUnlimitedQuota())
                {
                    OrganizationManager.checkCanStore(required);
                }
            }
            // The collector is created before any field or membership change and synced only after
            // a successful commit; a rollback skips the sync.
            final ChangeCollector changeCollector = ChangeCollector.forGroup(group);
            group.setName(g.getName());
            group.setDescription(g.getDescription());
            group.setCreateUser(g.getUserCreate());
            group.setUpdateUser(g.getUserUpdate());
            group.setCreateGroup(g.getGroupCreate());
            group.setUpdateGroup(g.getGroupUpdate());
            group.setCreateTWProject(g.getProjectCreate());
            group.setUpdateTWProject(g.getProjectUpdate());
            group.setDeleteTWProject(g.getProjectDelete());

            group.setAllowAccessLockedContent(g.getCpAccessLockedContent());
            group.setManageRefProject(g.getCpManageReferenceProject());
            group.setChangeProjectOptions(g.getCpChangeProjectOptions());
            group.setConfigProjectStereotype(g.getCpConfigProjectStereotype());
            group.setConfigDefaultTaggedValues(g.getCpConfigDefaultTaggedValues());
            group.setConfigRequirements(g.getCpConfigRequirements());
            group.setChangeDocTemplate(g.getCpChangeDocTemplate());
            group.setConfigUxStatus(g.getCpConfigUxStatus());
            group.setManageTaskPoolStatus(g.getCpManageTaskPoolStatus());
            group.setProjectManagementLookups(g.getCpConfigProjectManagementLookups());
            group.setConfigViewpoints(g.getCpConfigViewpoints());
            group.setBusinessRuleKeywords(g.getCpConfigBusinessRuleKeywords());
            group.setConfigDesignPattern(g.getCpConfigDesignPattern());
            group.setTwCreateTag(g.getCpCreateTag());
            group.setTwCreateBranch(g.getCpCreateBranch());
            group.setTwMergeBranch(g.getCpMergeBranch());
            group.setTwDeleteBranch(g.getCpDeleteBranch());
            
            // Member sync runs against all current members. UserGroupMembershipSync gets the
            // client group, the entity and the collector.
            CollectionSync.syncCollections(group.users.toArray(), g.users, new UserGroupMembershipSync(this, g, group, changeCollector));
            
            HashMap projectUsers = new HashMap();
            
            ArrayList projectsIds = new ArrayList();
            
            // Assignments pointing at missing or deleted projects are left out of the sync, so
            // they are neither matched nor removed.
            VPUserGroup_TWProject[] assignments = group.vPUserGroup_TWProject.toArray();
            List vpAssignments = new ArrayList(assignments.length);
            for (int i = 0; i < assignments.length; i++)
            {
                if (assignments[i].gettWProject() != null && !assignments[i].gettWProject().getDeleted())
                {
                    vpAssignments.add(assignments[i]);
                }
            }
            final VPUserGroup_TWProject[] assignmentArray = (VPUserGroup_TWProject[]) vpAssignments.toArray(new VPUserGroup_TWProject[vpAssignments.size()]);
            
            CollectionSync.syncCollections(assignmentArray, g.projects, new ProjectMemberCallback(this, projectUsers, group, projectsIds));
            
            // The usage, including a negative member term, is added to the organization's total
            // only on cloud or embedded instances and only when non-zero.
            if (usage != 0 && InstanceConfig.isCloudOrEmbedded())
            {
                InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(usage, true);
            }
            
            if (VPUserGroupDAO.save(group))
            {
                trans.commit();
                changeCollector.sync();
                return group.getId();
            }
            else
            {
                trans.rollback();
            }
        }
        catch (Throwable pe)
        {
            ErrorLogger.error(pe);
            if (trans != null)
            {
                try
                {
                    trans.rollback();
                } catch (PersistentException e)
                {
                    ErrorLogger.error(e);
                }
            }
            if (pe instanceof TeamworkServerControllerException)
            {
               throw (TeamworkServerControllerException) pe;
            }
        }
        return -1;
    }
    
    /**
     * Switches the module between default-password and LDAP authentication and sets the LDAP
     * refresh period, in a transaction of its own. After commit it requires the caller's session
     * to be online in ServerCommFacade and applies the authentication value to its timeout. Value
     * 0 selects default passwords and any other value turns LDAP on. Only exactly 1 starts a
     * LoginTaskThread, whose id is returned for polling through getRefreshLDAPLogging; otherwise
     * -1 is returned. Authorization failures pass through; everything else is logged and wrapped.
     */
    @Override
    public long setAuthentication(TSAuthentication a)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        try
        {
            PersistentTransaction trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            try
            {
                TWModule module = TeamworkServerConfig.getModule();
                if (a.getAuthentication() == 0)
                {
                    module.setDefaultAuthentication(true);
                    module.setLdapAuthentication(false);
                }
                else
                {
                    module.setDefaultAuthentication(false);
                    module.setLdapAuthentication(true);
                }
                module.setLdapRefreshPeriod(a.getLdapRefreshPeriod());
                TeamworkServerConfig.saveModule();
                trans.commit();
            }
            catch (Throwable t)
            {
                trans.rollback();
                throw t;
            }
            
            // The HTTP session's id is the key ServerCommFacade uses to find the matching server
            // session.
            String sessionId = SessionUtil.getSessionId(this.getThreadLocalRequest().getSession());
            
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            if (!ServerCommFacade.getInstance().isSessionOnline(session))
            {
                throw new AuthorizationException("Not logged in");
            }
       
            ServerCommFacade.getInstance().setSessionTimeout(session,a.getAuthentication());
            if (a.getAuthentication() != 1)
            {
                return -1;
            }
            String workRoot = getServletContext().getRealPath("/WEB-INF");
            
            LoginTaskThread thread = new LoginTaskThread(this, session, workRoot);
            // The log buffer is created under the thread's id before start, so messages the thread
            // logs early already have a buffer, and the client polls with the returned id.
            LdapLog.startBuffer(thread.getId());
            thread.start();
            return thread.getId();
        }
        catch (Throwable t)
        {
            if (t instanceof AuthorizationException)
            {
                throw (AuthorizationException)t;
            }
            ErrorLogger.warn(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
   
    /**
     * Starts a DesignRefreshThread for the caller's online session and returns its id. Progress is
     * read with getRefreshLDAPLogging using that id.
     */
    @Override
    public long refreshLDAPServer() 
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        
        String sessionId = SessionUtil.getSessionId(this.getThreadLocalRequest().getSession());
        
        UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
        if (!ServerCommFacade.getInstance().isSessionOnline(session))
        {
            throw new AuthorizationException("Not logged in");
        }
        
        String workRoot = getServletContext().getRealPath("/WEB-INF");
        
        DesignRefreshThread thread = new DesignRefreshThread(this, session, workRoot);
        LdapLog.startBuffer(thread.getId());
        thread.start();
        return thread.getId();
    }
   
    /**
     * Polling call: returns the log collected so far for the thread, or null when no buffer
     * exists, and whether the thread has marked itself done. Once done is reported the buffer is
     * removed. The final text therefore arrives together with the done flag, and a later poll for
     * the same id gets no log.
     */
    @Override
    public TSLDAPServerRefreshStatus getRefreshLDAPLogging(long threadId)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        TSLDAPServerRefreshStatus status = new TSLDAPServerRefreshStatus();
        StringBuffer log = LdapLog.getBuffer(threadId);
        status.setLog(log!=null?log.toString():null);
        status.setDone(LdapLog.isThreadMarked(threadId));
        if (status.getDone())
        {
            LdapLog.removeBuffer(threadId);
        }
        return status;
    }
   
    /**
     * Also reports the refresh period and whether a directory connector is configured; a null LDAP
     * flag counts as 0. A persistence error while checking the connector is wrapped in a
     * controller exception.
     */
    @Override
    public TSAuthentication getAuthentication()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(this.getThreadLocalRequest(),false);
        final TWModule module = TeamworkServerConfig.getModule();
        final TSAuthentication auth = new TSAuthentication();
        // 1 - ldap, 0 - default password
        auth.setAuthentication((module.getLdapAuthentication() != null) && (module.getLdapAuthentication().booleanValue()== true) 
            ? 1
            : 0);
        auth.setLdapRefreshPeriod(module.getLdapRefreshPeriod());
        try {
            auth.setDsConnectorConfigured(DirectoryLoginService.isDirectoryConfigured());
        } catch (PersistentException e) {
            ErrorLogger.error(e);
            throw new TeamworkServerControllerException(e.getMessage());
        }
        return auth;
    }

    /**
     * Deletes an LDAP setting after detaching its users, all in one transaction. Each user loses
     * teamwork access, its LDAP DN and the setting link, and is saved before the setting row is
     * removed. Any failure rolls back and is rethrown as a controller exception with the original
     * message.
     */
    @Override
    public void deleteLDAPSetting(TSLDAPSetting s)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        try
        {
            PersistentTransaction trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            try
            {
                TWLDAPSetting setting1 = TWLDAPSettingDAO.loadTWLDAPSettingByORMID(s.getId());
                VPUser[] users = setting1.users.toArray();
                for(int i = 0; i < users.length; i++)
                {
                    users[i].setAccessTeamwork(false);
                    users[i].setLdapDN(null);
                    users[i].setLdapSetting(null);
                    VPUserDAO.save(users[i]);
                }
                TWLDAPSettingDAO.delete(setting1);
                trans.commit();
            }
            catch (Throwable t)
            {
                trans.rollback();
                throw t;
            }
        }
        catch (Throwable t)
        {
            ErrorLogger.warn(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
    
    /**
     * Copies every stored LDAP setting to transfer objects. Unlike most listing methods, a failure
     * returns an empty array rather than null.
     */
    @Override
    public TSLDAPSetting[] getLDAPSettings()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        try
        {
            TWLDAPSetting[] settings = TWLDAPSettingDAO.listTWLDAPSettingByQuery(null,null);
            TSLDAPSetting[] rt = new TSLDAPSetting[settings.length];
            for(int i = 0; i < settings.length; i++)
            {
                rt[i] = new TSLDAPSetting();
                LdapSettingUtil.copyToTs(settings[i], rt[i]);
            }
            return rt;
        }
        catch (Throwable t)
        {
            ErrorLogger.warn(t);
            return new TSLDAPSetting[0];
        }
    }
    
    /**
     * Saves according to the transfer object's UI data state. 1 creates and saves a new setting, 5
     * updates the stored one through LdapSettingUtil, and any other value reloads the setting by
     * id unchanged. The committed entity is copied back into a fresh transfer object.
     */
    @Override
    public TSLDAPSetting saveLDAPSetting(TSLDAPSetting s)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        try
        {
            PersistentTransaction trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            try
            {
                TWLDAPSetting setting1;
                if (s.getUIDataState() == 1)
                {
                    setting1 = LdapSettingUtil.createSetting(s);
                    TWLDAPSettingDAO.save(setting1);
                }
                else if (s.getUIDataState() == 5)
                {
                    setting1 = LdapSettingUtil.updateSetting(s);
                }
                else
                {
                    setting1 = TWLDAPSettingDAO.loadTWLDAPSettingByORMID(s.getId());
                }
                trans.commit();
                
                TSLDAPSetting rt = new TSLDAPSetting();
                LdapSettingUtil.copyToTs(setting1, rt);
                return rt;
            }
            catch (Throwable t)
            {
                trans.rollback();
                throw t;
            }
        }
        catch (Throwable t)
        {
            ErrorLogger.warn(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
   
    /**
     * Builds the user and project name lists for the user-project report. Users are teamwork users
     * that are not system users, ordered by name, with viewers included and no identity-provider
     * filter. Projects are every project row, ordered by name, with no deleted or status filter.
     * On a persistence error, the report is returned with whatever was added before the failure.
     */
    @Override
    public TSReportUserProject getReportUserProject()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        TSReportUserProject r = new TSReportUserProject();
        try
        {
            VPUserCriteria c = new VPUserCriteria();
            c.AccessTeamwork.eq(true);
            c.SystemUser.eq(false);
            c.createInfoCriteria().name.order(true);
            VPUser[] users = c.listVPUser();
            for(int i = 0; i < users.length; i++)
            {
                TSIDName idn = new TSIDName();
                idn.setTwId(users[i].getTwId());
                idn.setName(users[i].getInfo().getName());
                r.addUsers(idn);
            }
            
            TWProjectCriteria c1 = new TWProjectCriteria();
            c1.Name.order(true);
            TWProject[] projects = c1.listTWProject();
            for(int i = 0; i < projects.length; i++)
            {
                TSIDName idn = new TSIDName();
                idn.setTwId(projects[i].getTwId());
                idn.setName(ProjectNames.displayNameOf(projects[i]));
                r.addProjects(idn);
            }
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
        }
        return r;
    }
   
    /**
     * Lists who can be added to a branch. The branch's owning project is found by projecting its
     * id. The result is the users (members with teamwork access, not system users, not viewers)
     * and non-deleted groups assigned to that project, users by name first, then groups by name.
     * Unlike getAvailableProjectUsers, there is no LDAP-mode or identity-provider filter. Returns
     * null on persistence failure.
     */
    @Override
    public TSProjectUser[] getBranchAvailableProjectUsers(int branchid)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        List users = new ArrayList();
        try
        {
            TWProjectCriteria branchProject= new TWProjectCriteria();
            branchProject.createTWBranchCriteria().Id.eq(branchid);
            branchProject.setProjection(Projections.id());
            int projectId = (Integer)branchProject.uniqueResult();

            VPUserCriteria c = new VPUserCriteria();
            c.AccessTeamwork.eq(true);
            c.SystemUser.eq(false);
            c.createInfoCriteria().name.order(true);
            c.PmViewer.eq(false);
            c.createVPUser_TWProjectCriteria().createTWProjectCriteria().Id.eq(projectId);

            VPUser[] vpUsers = c.listVPUser();
            for(int i = 0; i < vpUsers.length; i++)
            {
                TSProjectUser user = new TSProjectUser();
                user.setUserId(vpUsers[i].getId());
                user.setName(vpUsers[i].getInfo().getName());
                user.setEmail(vpUsers[i].getInfo().getEmail());
                user.setActive(vpUsers[i].getInfo().getActive() && vpUsers[i].getTwActive());
                user.setWaitingAccept(vpUsers[i].getInviteCode() != null && vpUsers[i].getAcceptInviteAt() == null);
                user.setGroup(false);
                users.add(user);
            }
            VPUserGroupCriteria uc = new VPUserGroupCriteria();
            uc.Name.order(true);
            uc.Deleted.eq(false);
            uc.createVPUserGroup_TWProjectCriteria().createTWProjectCriteria().Id.eq(projectId);
            VPUserGroup[] groups = uc.listVPUserGroup();
            for(int i = 0; i < groups.length; i++)
            {
                TSProjectUser user = new TSProjectUser();
                user.setUserId(groups[i].getId());
                user.setName(groups[i].getName());
                user.setEmail("");
                user.setActive(groups[i].getActive());
                user.setGroup(true);
                users.add(user);
            }
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
        return (TSProjectUser[])users.toArray(new TSProjectUser[users.size()]);
    }
    
    /**
     * Lists every possible project member. First come non-system, non-viewer users with teamwork
     * access within the identity-provider restriction whose LDAP flag matches the LDAP mode. Then
     * come non-deleted groups, with LDAP groups dropped outside LDAP mode, by the same mode rule
     * as fillProjectUsers. Returns null on persistence failure.
     */
    @Override
    public TSProjectUser[] getAvailableProjectUsers()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        List users = new ArrayList();
        try
        {
            VPUserCriteria c = new VPUserCriteria();
            c.AccessTeamwork.eq(true);
            c.SystemUser.eq(false);
            c.createInfoCriteria().name.order(true);
            c.PmViewer.eq(false);
            SamlLoginHandler.restrictToIdP(c);
            final Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
            final boolean ldap = (ldapAuthentication != null && ldapAuthentication.booleanValue() == true) || DirectoryLoginService.isDirectoryConfigured();
            VPUser[] vpUsers = c.listVPUser();
            for(int i = 0; i < vpUsers.length; i++)
            {
                if (ldap != (vpUsers[i].getLdapAuthentication() != null && vpUsers[i].getLdapAuthentication().booleanValue())) {continue;}
                TSProjectUser user = new TSProjectUser();
                user.setUserId(vpUsers[i].getId());
                user.setName(vpUsers[i].getInfo().getName());
                user.setEmail(vpUsers[i].getInfo().getEmail());
                user.setActive(vpUsers[i].getInfo().getActive() && vpUsers[i].getTwActive());
                user.setWaitingAccept(vpUsers[i].getInviteCode() != null && vpUsers[i].getAcceptInviteAt() == null);
                user.setGroup(false);
                users.add(user);
            }
            VPUserGroupCriteria uc = new VPUserGroupCriteria();
            uc.Name.order(true);
            uc.Deleted.eq(false);
            VPUserGroup[] groups = uc.listVPUserGroup();
            for(int i = 0; i < groups.length; i++)
            {
                final boolean isGroupLdap = (groups[i].getLdap() != null && groups[i].getLdap().booleanValue());
                if (ldap != isGroupLdap && isGroupLdap) {continue;}
                TSProjectUser user = new TSProjectUser();
                user.setUserId(groups[i].getId());
                user.setName(groups[i].getName());
                user.setEmail("");
                user.setActive(groups[i].getActive());
                user.setGroup(true);
                users.add(user);
            }
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
        return (TSProjectUser[])users.toArray(new TSProjectUser[users.size()]);
    }

    /**
     * An unset purge flag is reported as true.
     */
    @Override
    public boolean getPurgeOption()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        Boolean purge = TeamworkServerConfig.getModule().getPurge();
        if (purge == null)
        {
            return true;
        }
        return purge.booleanValue();
    }
   
    /**
     * Writes the flag and saves the module through TeamworkServerConfig, without a transaction of
     * its own.
     */
    @Override
    public void setPurgeOption(boolean purge)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        TeamworkServerConfig.getModule().setPurge(purge);
        TeamworkServerConfig.saveModule();
    }
    
    /**
     * Reports fixed version and build strings plus every JVM system property as a name-value pair,
     * sorted by EnvirmentNameComparator. A property with a null value is sent as null.
     */
    @Override
    public TSSystemInfo getSystemInfo()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        TSSystemInfo systemInfo = new TSSystemInfo();
        systemInfo.setProductVersion("18.1");
        systemInfo.setProductBuildNumber("20260628");
        systemInfo.setProjectBuildNumber("20260622");

        Properties properties = System.getProperties();
        for(Enumeration e = properties.keys(); e.hasMoreElements(); )
        {
            Object key = e.nextElement();
            Object value = properties.get(key);
            TSEnvirment te = new TSEnvirment();
            te.setName(key.toString());
            te.setValue(value!=null?value.toString():null);
            systemInfo.addEnvironments(te);
        }
        Collections.sort(systemInfo.environments, new EnvirmentNameComparator(this));
        return systemInfo;
    }

    /**
     * The value returned is ServerCommFacade.getServerTime(true); getPurgeInfo makes the same call
     * with false for the size before purging.
     */
    @Override
    public long getRepositorySize()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        return ServerCommFacade.getInstance().getServerTime(true);
    }

    /**
     * Null means the purge was started: getServerInfo must succeed first, then getServerConfig is
     * called. On failure, the result's message is returned for display, or Error when there is no
     * result.
     */
    @Override
    public String purgeRepository()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        
        PurgeResult result = ServerCommFacade.getInstance().getServerInfo();
        if (result == null || !result.isSuccess())
        {
            return result != null ? result.getMessage() : "Error";
        }
        ServerCommFacade.getInstance().getServerConfig();
        return null;
    }

    /**
     * Polled while a purge runs. A missing or invalid progress returns its message or Error, a
     * finished purge returns the fixed marker <DONE> for the client to test, and otherwise the
     * current status text is returned.
     */
    @Override
    public String getPurgeProcessMessage()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        
        PurgeProgress progress = ServerCommFacade.getInstance().getServerStatus();
        if (progress == null || !progress.isValid())
        {
            return progress != null ? progress.getMessage() : "Error";
        }
        if (progress.isDone())
        {
            return "<DONE>";
        }
        return progress.getStatusText();
    }

    /**
     * Cancelling is delegated to ServerCommFacade.getServerSettings, and nothing is returned.
     */
    @Override
    public void cancelPurgeRepository()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        
        ServerCommFacade.getInstance().getServerSettings();
    }
    
    /**
     * The size before purging comes from getServerTime(false) and the free amount from the server
     * status. Purging is offered only when the free amount is above zero.
     */
    @Override
    public TSPurgeInfo getPurgeInfo()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        TSPurgeInfo purgeInfo = new TSPurgeInfo();
        
        purgeInfo.setSizeBefore(ServerCommFacade.getInstance().getServerTime(false));
        purgeInfo.setFree(ServerCommFacade.getInstance().getServerStatus().getFreeSpace());
        purgeInfo.setCanPurge(purgeInfo.getFree() > 0);
        
        return purgeInfo;
    }
    
    /**
     * Returns null on success; otherwise the result's message, or Error when there is no result.
     */
    @Override
    public String confirmPurge()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        PurgeConfirmation result = ServerCommFacade.getInstance().getServerStats();
        if (result != null && result.isSuccess())
        {
            return null;
        }
        return result != null ? result.getMessage() : "Error";
    }
    
    /**
     * Needs admin access rather than system access. The licence status is computed from the files
     * under WEB-INF.
     */
    @Override
    public TSInfo getInfo()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAdminAccess(this.getThreadLocalRequest());
        
        TSInfo info = new TSInfo();
        info.setRepositoryPath(InstanceConfig.getOrganization().getRepositoryFolder());
        info.setLicenseStatus(LicenseManager2.getInstance().getLicenseStatus(new File(getServletContext().getRealPath("/WEB-INF"))));
        return info;
    }

    /**
     * Stores the key file named by vplFileKey from the temp folder as the LicenseProduct.Teamwork
     * licence, then reloads licences from WEB-INF and reports validity and feature flags. A failed
     * store is only logged, so the reply then reflects whatever licence was loaded before. The
     * feature flags are read from AppConfig's fields after the reload.
     */
    @Override
    public TSLicenseKeyResult setLicenseKey(String vplFileKey)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());

        try
        {
            TeamworkServerConfig.storeZvplFile(LicenseProduct.Teamwork, new File(ServerDirectories.getInstance().getTmpDir(getServletContext()), vplFileKey), getServletContext().getRealPath("/WEB-INF"));
        }
        catch (IOException ex)
        {
            ErrorLogger.error(ex);
        }
        LicenseManager2.getInstance().reload(new File(getServletContext().getRealPath("/WEB-INF")));
        boolean success = LicenseManager2.getInstance().isLicenseValid();
        TSLicenseKeyResult result = new TSLicenseKeyResult();
        result.setSuccess(success);
        result.setFcPublisher(AppConfig.publisherEnabled);
        result.setFcIxrevan(AppConfig.ixrevanEnabled);
        result.setFcUeXceler(AppConfig.ueXcelerEnabled);
        result.setFcQuery(AppConfig.queryEnabled);
        result.setFcConfigClientPermission(AppConfig.configClientPermissionEnabled);
        return result;
    }
    
    /**
     * Deletes a project through ProjectDeleter after setting the request's folder context to the
     * project's folder, or clearing it when the project has no folder. Controller exceptions pass
     * through unchanged; anything else is logged as a warning and wrapped with its message.
     */
    @Override
    public void deleteProject(int id)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(this.getThreadLocalRequest(),false);
        
        try 
        {
            TWProjectCriteria c = new TWProjectCriteria();
            c.Id.eq(id);
            // Projecting projectFolder.Id returns the folder id alone, or null when the project
            // has no folder.
            c.setProjection(Projections.property("projectFolder.Id"));
            Object folder = c.uniqueResult();

            if (folder != null)
            {
                AccessChecker.setFolderContext(getThreadLocalRequest(), Integer.valueOf(((Number) folder).intValue()));
            }
            else
            {
                AccessChecker.setFolderContext(getThreadLocalRequest(), null);
            }

            final ProjectDeleter deleter = new ProjectDeleter();
            deleter.deleteProjectById(id, getThreadLocalRequest().getSession());
        }
        catch (Throwable t)
        {
            ErrorLogger.warn(t);
            if (t instanceof TeamworkServerControllerException)
            {
                throw (TeamworkServerControllerException)t;
            }
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
    
    /**
     * Same as deleteProject for a branch; the folder is taken from the project that owns the
     * branch, found through a branch criteria join.
     */
    @Override
    public void deleteBranch(int id)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(this.getThreadLocalRequest(),false);
        
        try 
        {
            TWProjectCriteria c = new TWProjectCriteria();
            c.createTWBranchCriteria().Id.eq(id);
            c.setProjection(Projections.property("projectFolder.Id"));
            Object folder = c.uniqueResult();
            
            if (folder != null)
            {
                AccessChecker.setFolderContext(getThreadLocalRequest(), Integer.valueOf(((Number) folder).intValue()));
            }
            else
            {
                AccessChecker.setFolderContext(getThreadLocalRequest(), null);
            }

            final ProjectDeleter deleter = new ProjectDeleter();
            deleter.deleteBranch(id, getThreadLocalRequest().getSession());
        }
        catch (Throwable t)
        {
            ErrorLogger.warn(t);
            if (t instanceof TeamworkServerControllerException)
            {
                throw (TeamworkServerControllerException)t;
            }
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
    
    /**
     * Groups are soft-deleted by setting their Deleted flag, which the group queries in this class
     * filter on. An unknown id is ignored and a persistence error is only logged, so the caller
     * sees success in both cases; no transaction is begun here.
     */
    @Override
    public void deleteUserGroup(int id)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(this.getThreadLocalRequest(),false);
        AccessChecker.checkUpdateGroup(this.getThreadLocalRequest());

        try
        {
            final VPUserGroup group = VPUserGroupDAO.loadVPUserGroupByORMID(id);
            if (group != null)
            {
                group.getTwId();
                group.setDeleted(true);
                VPUserGroupDAO.save(group);
            }
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
        }
    }

    /**
     * Debug-only import that needs elevated access and debug mode. It reads
     * config/teamworkServer.xml under the repository folder and creates one project row for each
     * Project element under ProjectRepository in the document's first child. Each row gets new ids
     * from the sequencers and copies id, name, description, time, directory, purge count and
     * version, with the display name equal to the name. A failed save is logged and the loop goes
     * on. Afterwards the parser is closed and the whole config folder is deleted.
     */
    @Override
    public void debugImport811Repository()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(this.getThreadLocalRequest(), true);
        if (!ErrorLogger.isDebugMode())
        {
            throw new TeamworkServerControllerException("Only supported in debug mode");
        }
        String repositoryFolder = InstanceConfig.getOrganization().getRepositoryFolder();
        File file = new File(repositoryFolder, "config/teamworkServer.xml");
        if (!file.exists())
        {
            throw new TeamworkServerControllerException(file.getAbsolutePath() + " not found");
        }
        XmlParser parser = new XmlParser();
        Iterator it = parser.parse(file).getChild(0).getChild("ProjectRepository", 0).getChildren("Project");
        while (it.hasNext())
        {
            XmlElement element = (XmlElement) it.next();
            try
            {
                TWProject iProject = TWProjectDAO.createTWProject();
                
                iProject.setProjectId(OrganizationIdSequencer.getCurrent().nextProjectId());
                iProject.setUeXcelerVpId(IdGenerator.nextId());
                iProject.setTwId(element.getAttribute("id"));
                iProject.setName(element.getAttribute("name"));
                iProject.setDisplayName(iProject.getName());
                iProject.setActive(true);
                
                iProject.setDescription(element.getAttribute("description"));
                iProject.setDateTime(new Timestamp(element.getLong("dateTime")));
                iProject.setProjectDir(element.getAttribute("projectDir"));
                // A missing purgeRepositoryCount attribute defaults to 0.
                iProject.setPurgeRepositoryCount(element.getInt("purgeRepositoryCount", 0));
                iProject.setVersion(element.getInt("version"));
                
                TWProjectDAO.save(iProject);
            }
            catch (PersistentException pe)
            {
                ErrorLogger.error(pe);
            }
        }
        parser.close();
        FileUtils2.deleteRecursively(new File(repositoryFolder, "config"));
    }
    
    /**
     * Adds a file, or every file under a directory, to the zip. Entry names are built from dir
     * plus the file name, so a directory a holding b.txt, added with dir null, yields the entry
     * a/b.txt. Directories themselves get no entry. File contents are copied in 8 KB chunks, and
     * the input is closed even on failure.
     */
    private void addFileToZip(File source, ZipOutputStream zipOut, String dir)
        throws IOException
    {
        String entryName = (dir == null ? source.getName() : (dir + "/" + source.getName()));
        if (source.isFile())
        {
            ZipEntry zipEntry = new ZipEntry(entryName);
            zipOut.putNextEntry(zipEntry);
    
            FileInputStream in = new FileInputStream(source);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    zipOut.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            zipOut.closeEntry();
        }
        else if (source.isDirectory())
        {
            File [] files = source.listFiles();
            for (int i=0; i<files.length;i++)
            addFileToZip(files[i], zipOut, entryName);
        }
    }
    
    /**
     * Clears all sessions held by ServerCommFacade.
     */
    @Override
    public void clearTempFile()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkSystemAccess(this.getThreadLocalRequest());
        
        ServerCommFacade.getInstance().clearAllSessions();
    }
    
    /**
     * Looks the branch up by id, then fetches the repository's paged list for its TwId with no
     * page bounds. Each revision is mapped to a transfer object in the order returned. Returns
     * null when the branch, the list or its revisions are missing, or on persistence failure.
     */
    @Override
    public TSProjectRev[] getBranchRevs(int branchId)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            TWBranchCriteria bc = new TWBranchCriteria();
            bc.Id.eq(branchId);
            bc.setMaxResults(1);
    
            // setMaxResults(1) caps the lookup at one row before uniqueTWBranch reads it.
            final TWBranch branch = bc.uniqueTWBranch();
            if (branch == null) return null;
            
            String twId = branch.getTwId();
            DiagramShapeData ddata;
            ddata = ServerCommFacade.getInstance().getPagedList(SessionUtil.getLoginSession(getThreadLocalRequest().getSession()), twId, (Integer) null, (Integer) null);
            
            if (ddata == null) {return null;}
            RevisionItem[] rDDatas = ddata.getRevisions();
            if (rDDatas == null) {return null;}
            int revs = rDDatas.length;
            TSProjectRev[] rt = new TSProjectRev[revs];            
            for (int i=0;i<revs;i++)
            {
                RevisionItem rdd = rDDatas[i];
                TSProjectRev r = new TSProjectRev();
                r.setRev(rdd.getRevision());
                r.setUser(rdd.getUser());
                r.setDateTime(rdd.getDateTime());
                r.setDescription(rdd.getDescription());
                rt[i] = r;
            }
            return rt;
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Project counterpart of getBranchRevs, keyed by the project's TwId, with the same null cases.
     */
    @Override
    public TSProjectRev[] getProjectRevs(int projectId)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            TWProjectCriteria pc = new TWProjectCriteria();
            pc.Id.eq(projectId);
            pc.setMaxResults(1);
    
            final TWProject[] projects = pc.listTWProject();
            if (projects == null || projects.length == 0) return null;
            
            String twId = projects[0].getTwId();
            DiagramShapeData ddata;
            ddata = ServerCommFacade.getInstance().getPagedList(SessionUtil.getLoginSession(getThreadLocalRequest().getSession()), twId, (Integer) null, (Integer) null);
            
            if (ddata == null) {return null;}
            RevisionItem[] rDDatas = ddata.getRevisions();
            if (rDDatas == null) {return null;}
            int revs = rDDatas.length;
            TSProjectRev[] rt = new TSProjectRev[revs];
            for (int i=0;i<revs;i++)
            {
                RevisionItem rdd = rDDatas[i];
                TSProjectRev r = new TSProjectRev();
                r.setRev(rdd.getRevision());
                r.setUser(rdd.getUser());
                r.setDateTime(rdd.getDateTime());
                r.setDescription(rdd.getDescription());
                rt[i] = r;
            }
            return rt;
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Does nothing when publishing is disabled in AppConfig, and this test comes before any access
     * check. Otherwise it sets the project's publisher and bulk-share flags and checks quota when
     * publishing is being switched on. It removes access for each current viewer not in the kept
     * list, syncs group viewers and saves the project. Removed shares and updates lower the
     * project's disk usage, and a change of the publisher flag resyncs published diagrams.
     * Persistence errors are only logged.
     */
    @Override
    public void saveProjectPublishSetting(int projectid, boolean publisher, boolean disableGit, boolean bulkShare, int[] viewerIds, int[] userGroupIds)
        throws TeamworkServerControllerException, AuthorizationException, DiskUsageException
    {
        if (!AppConfig.publisherEnabled)
        {
            return;
        }
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        AccessChecker.setSessionContext(getThreadLocalRequest(), null);
        try
        {
            TWProject project = TWProjectDAO.loadTWProjectByORMID(projectid);
            if (project != null)
            {
                boolean oldPublisherConfig = project.getPublisher();
                project.setPublisher(publisher);
                project.setPublisherBulkShare(bulkShare);
                long usage = 0;
                // Switching publishing on checks quota for 10485760 bytes rounded to a block;
                // every other case checks 0.
                if (InstanceConfig.isCloudOrEmbedded() && !OrganizationManager.hasUnlimitedQuota())
                {
                    OrganizationManager.checkCanStore(oldPublisherConfig != publisher && publisher ? SizeFormatter.roundToBlock(10485760L) : 0L);
                }
                List keptViewerIds = new ArrayList();
                // Viewer ids are kept only while publishing stays on, so turning publisher off
                // removes every current viewer.
                if (publisher && viewerIds != null)
                {
                    for(int i : viewerIds)
                    {
                        keptViewerIds.add(Integer.valueOf(i));
                    }
                }
                TSProjectPublishViewer[] psvArray = getPublishViewers(project.getId());
                List spvIds = new ArrayList();
                if (psvArray != null)
                {
                    boolean isPsvArrayUpdated = false;
                    for (TSProjectPublishViewer psv:psvArray)
                    {
                        if (!keptViewerIds.contains(psv.getUserId()))
                        {
                            isPsvArrayUpdated = true;
                            // remove everything shared to the viewer in this project
                            TWPublishSharedDiagramCriteria c = new TWPublishSharedDiagramCriteria();
                            c.createSharedToCriteria().userId.eq(psv.getUserId());
                            c.createPublishDiagramCriteria().projectId.eq(project.getId());
                            TWPublishSharedDiagram[] psds = c.listTWPublishSharedDiagram();
                            // On cloud or embedded instances, each deleted share gives back 1024
                            // bytes and each deleted publisher update 2048. A removed viewer with
                            // 2 shares and 1 update lowers usage by 4096 before rounding.
                            for (TWPublishSharedDiagram psd : psds)
                            {
                                TWPublishSharedDiagramDAO.deleteAndDissociate(psd);
                                if (InstanceConfig.isCloudOrEmbedded())
                                {
                                    usage -= 1024L;
                                }
                            }
                            TWPublisherUpdateCriteria tpuc = new TWPublisherUpdateCriteria();
                            tpuc.userId.eq(psv.getUserId());
                            tpuc.projectId.eq(project.getId());
                            tpuc.twProjectId.eq(project.getTwId());
                            TWPublisherUpdate[] updates = tpuc.listTWPublisherUpdate();
                            for (TWPublisherUpdate tpu : updates)
                            {
                                TWPublisherUpdateDAO.deleteAndDissociate(tpu);
                                if (InstanceConfig.isCloudOrEmbedded())
                                {
                                    usage -= 2048L;
                                }
                            }
                            spvIds.add(Integer.valueOf(psv.getUserId()));
                        }
                    }
                    // When any viewer was removed, the project thumbnails are regenerated. Each
                    // removed viewer's user info id, read through the info alias, then gets a
                    // SelriTia project-changed notice.
                    if (isPsvArrayUpdated)
                    {
                        PublisherHelper.regenerateProjectThumbnails(project);
                        VPUserCriteria vpUserCriteria = new VPUserCriteria();
                        vpUserCriteria.Id.in((Integer[]) spvIds.toArray(new Integer[spvIds.size()]));
                        vpUserCriteria.createAlias("info", "info");
                        vpUserCriteria.setProjection(Projections.property("info.userInfoId"));
                        for(Object rowValue : vpUserCriteria.list())
                        {
                            SelriTiaRefreshController.getInstance().notifyProjectChanged(((Number) rowValue).intValue());
                        }
                    }
                }
                List groupIds = new ArrayList();
                // Group ids, like viewer ids, are kept only while publishing is on, so switching
                // publishing off hands the sync an empty list.
                if (publisher && userGroupIds != null)
                {
                    for (int i : userGroupIds)
                    {
                        groupIds.add(Integer.valueOf(i));
                    }
                }
                CollectionSync.syncCollections(project.publisherGroupViewers.toArray(), groupIds, new ProjectPublisherGroupViewerSync(this, project));
                TWProjectDAO.save(project);
                // The negative total is rounded and applied to the project with the marker m, only
                // when something was removed.
                if (usage != 0 && InstanceConfig.isCloudOrEmbedded())
                {
                    InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, SizeFormatter.roundToBlock(usage), 'm', false);
                }
                // Published diagrams are resynced only when the publisher flag actually changed.
                if (oldPublisherConfig != publisher)
                {
                    PublisherHelper.syncPublishedDiagrams(getThreadLocalRequest().getSession(), project, null);
                }
            }
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
        }
    }

    /**
     * Only organization 1 changes the mail settings, which are stored on the server record. A
     * blank port clears it; a port that is not a number is logged and the previous port is kept.
     * For instances of type 1 in another organization, the attempt is only logged; other cases do
     * nothing. Errors are logged, never thrown.
     */
    @Override
    public void saveMailServerSetting(TSMailServerSetting setting)
            throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        AccessChecker.setSessionContext(getThreadLocalRequest(), null);
        try
        {
            if (InstanceConfig.getOrganizationId() == 1)
            {
                final VPServer server = VPServerManager.getServer();
                server.setMailHost(setting.getMailHost());
                final String mPort = setting.getMailPort();
                if (mPort == null || mPort.trim().length() == 0)
                {
                    server.setMailPort(null);
                }
                else
                {
                    try
                    {
                        server.setMailPort(Integer.parseInt(mPort));
                    }
                    catch (Throwable t)
                    {
                        ErrorLogger.error(t);
                    }
                }
                server.setMailUsername(setting.getMailUsername());
                server.setMailPassword(setting.getMailPassword());
                server.setMailServerEmail(setting.getMailServerEmail());
                VPServerManager.saveServer();
            }
            else if (InstanceConfig.getInstance().getType() == 1)
            {
                ErrorLogger.errorMessage("saveBranchPublishSetting with Mail server setting, but organiziation id is not 1");
                ErrorLogger.errorMessage("Organization ID: " + InstanceConfig.getOrganizationId() + " : User ID:" + LoginSession.getUserId(getThreadLocalRequest().getSession()));
                ErrorLogger.errorMessage("Mail Host: " + setting.getMailHost() + " (port=" + setting.getMailPort() + ")");
            }
        }
        catch (Exception e)
        {
            ErrorLogger.error(e);
        }
    }
    
    /**
     * Branch counterpart of saveProjectPublishSetting, with the same flow. Shares are matched by
     * branch id, and publisher updates by the owning project's id together with the branch's TwId.
     * The usage change is applied to the branch.
     */
    @Override
    public void saveBranchPublishSetting(int tid, boolean publisher, boolean disableGit, boolean bulkShare, int [] viewerIds, int [] userGroupIds)
        throws TeamworkServerControllerException, AuthorizationException, DiskUsageException
    {
        if (!AppConfig.publisherEnabled)
        {
            return;
        }
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        AccessChecker.setSessionContext(getThreadLocalRequest(), null);
        try
        {
            TWBranch branch = TWBranchDAO.loadTWBranchByORMID(tid);
            if (branch != null)
            {
                boolean oldPublisherConfig = branch.getPublisher();
                branch.setPublisher(publisher);
                branch.setPublisherBulkShare(bulkShare);
                long usage = 0;
                if (InstanceConfig.isCloudOrEmbedded() && !OrganizationManager.hasUnlimitedQuota())
                {
                    OrganizationManager.checkCanStore(oldPublisherConfig != publisher && publisher ? SizeFormatter.roundToBlock(10485760L) : 0L);
                }
                List keptViewerIds = new ArrayList();
                if (publisher && viewerIds != null)
                {
                    for(int i : viewerIds)
                    {
                        keptViewerIds.add(Integer.valueOf(i));
                    }
                }
                TSProjectPublishViewer[] psvArray = getBranchPublishViewers(branch.getId());
                if (psvArray != null)
                {
                    boolean isPsvArrayUpdated = false;
                    List spvIds = new ArrayList();
                    for (TSProjectPublishViewer psv:psvArray)
                    {
                        if (!keptViewerIds.contains(psv.getUserId()))
                        {
                            isPsvArrayUpdated = true;
                            // remove everything shared to the viewer in this branch
                            TWPublishSharedDiagramCriteria c = new TWPublishSharedDiagramCriteria();
                            c.createSharedToCriteria().userId.eq(psv.getUserId());
                            c.createPublishDiagramCriteria().branchId.eq(branch.getId());
                            TWPublishSharedDiagram[] psds = c.listTWPublishSharedDiagram();
                            for (TWPublishSharedDiagram psd : psds)
                            {
                                TWPublishSharedDiagramDAO.deleteAndDissociate(psd);
                                if (InstanceConfig.isCloudOrEmbedded())
                                {
                                    usage -= 1024L;
                                }
                            }
                            
                            TWPublisherUpdateCriteria tpuc = new TWPublisherUpdateCriteria();
                            tpuc.userId.eq(psv.getUserId());
                            tpuc.projectId.eq(branch.gettWProject().getId());
                            tpuc.twProjectId.eq(branch.getTwId());
                            TWPublisherUpdate[] updates = tpuc.listTWPublisherUpdate();
                            for (TWPublisherUpdate tpu : updates)
                            {
                                TWPublisherUpdateDAO.deleteAndDissociate(tpu);
                                if (InstanceConfig.isCloudOrEmbedded())
                                {
                                    usage -= 2048L;
                                }
                            }
                            spvIds.add(Integer.valueOf(psv.getUserId()));
                        }
                    }
                    if (isPsvArrayUpdated)
                    {
                        PublisherHelper.regenerateBranchThumbnails(branch);
                        VPUserCriteria vpUserCriteria = new VPUserCriteria();
                        vpUserCriteria.Id.in((Integer[]) spvIds.toArray(new Integer[spvIds.size()]));
                        vpUserCriteria.createAlias("info", "info");
                        vpUserCriteria.setProjection(Projections.property("info.userInfoId"));
                        for(Object rowValue : vpUserCriteria.list())
                        {
                            SelriTiaRefreshController.getInstance().notifyProjectChanged(((Number) rowValue).intValue());
                        }
                    }
                }
                List groupIds = new ArrayList();
                if (publisher && userGroupIds != null)
                {
                    for (int i : userGroupIds)
                    {
                        groupIds.add(Integer.valueOf(i));
                    }
                }
                CollectionSync.syncCollections(branch.publisherGroupViewers.toArray(), groupIds, new BranchPublisherGroupViewerSync(this, branch));
                TWBranchDAO.save(branch);
                if (usage != 0 && InstanceConfig.isCloudOrEmbedded())
                {
                    InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, SizeFormatter.roundToBlock(usage), 'm', false);
                }
                if (oldPublisherConfig != publisher)
                {
                    PublisherHelper.syncPublishedDiagrams(getThreadLocalRequest().getSession(), null, branch);
                }
            }
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
        }
    }
    
    /**
     * Lists who a project's diagrams are published to. The distinct sharedTo values of every share
     * of every published diagram are collected. Invitees that have not accepted are skipped, and
     * each remaining one is described by its user's name, email, id and viewer flag. Returns null
     * when publishing is disabled or on persistence failure, and an empty array for an unknown
     * project.
     */
    @Override
    public TSProjectPublishViewer[] getPublishViewers(int projectId)
        throws TeamworkServerControllerException, AuthorizationException
    {
        if (!AppConfig.publisherEnabled)
        {
            return null;
        }
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        try
        {
            List viewers = new ArrayList();
            TWProject project = TWProjectDAO.loadTWProjectByORMID(projectId);
            if (project != null)
            {
                List psvUserIds = new ArrayList();
                TWPublishDiagram[] pds = project.publishDiagrams.toArray();
                for (int i = 0, i_max = pds.length; i < i_max; i++)
                {
                    TWPublishSharedDiagram[] psds = pds[i].shared.toArray();
                    for (TWPublishSharedDiagram psd : psds)
                    {
                        // The list holds the sharedTo objects themselves and contains compares
                        // with equals, so each share costs a scan of the list.
                        if (!psvUserIds.contains(psd.getSharedTo()))
                        {
                            psvUserIds.add(psd.getSharedTo());
                        }
                    }
                }
                
                Iterator psvIter = psvUserIds.iterator();
                while (psvIter.hasNext())
                {
                    final TWPublisherViewer psv = (TWPublisherViewer) psvIter.next();
                    if (psv.getInviteCode() != null && psv.getAcceptInviteAt() == null) {continue;}
                    TSProjectPublishViewer psv2 = new TSProjectPublishViewer();
                    psv2.setName(psv.getUser().getInfo().getName());
                    psv2.setEmail(psv.getUser().getInfo().getEmail());
                    psv2.setUserId(psv.getUser().getId());
                    psv2.setIsViewer(psv.getUser().getPmViewer());
                    psv2.setGroup(false);
                    viewers.add(psv2);
                }
            }
            return (TSProjectPublishViewer[])viewers.toArray(new TSProjectPublishViewer[viewers.size()]);
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }
    
    /**
     * Same as getPublishViewers, for a branch's published diagrams.
     */
    @Override
    public TSProjectPublishViewer[] getBranchPublishViewers(int branchId)
        throws TeamworkServerControllerException, AuthorizationException
    {
        if (!AppConfig.publisherEnabled)
        {
            return null;
        }
        AccessChecker.checkAccess(getThreadLocalRequest(),false);

        try
        {
            List viewers = new ArrayList();
            TWBranch branch = TWBranchDAO.loadTWBranchByORMID(branchId);
            if (branch != null)
            {
                List psvUserIds = new ArrayList();
                TWPublishDiagram[] pds = branch.publishDiagrams.toArray();
                for (int i = 0, i_max = pds.length; i < i_max; i++)
                {
                    TWPublishSharedDiagram[] psds = pds[i].shared.toArray();
                    for (TWPublishSharedDiagram psd : psds)
                    {
                        if (!psvUserIds.contains(psd.getSharedTo()))
                        {
                            psvUserIds.add(psd.getSharedTo());
                        }
                    }
                }
                Iterator psvIter = psvUserIds.iterator();
                while (psvIter.hasNext())
                {
                    final TWPublisherViewer psv = (TWPublisherViewer) psvIter.next();
                    if (psv.getInviteCode() != null && psv.getAcceptInviteAt() == null) {continue;}
                    TSProjectPublishViewer psv2 = new TSProjectPublishViewer();
                    psv2.setName(psv.getUser().getInfo().getName());
                    psv2.setEmail(psv.getUser().getInfo().getEmail());
                    psv2.setUserId(psv.getUser().getId());
                    psv2.setIsViewer(psv.getUser().getPmViewer());
                    psv2.setGroup(false);
                    viewers.add(psv2);
                }
            }
            return (TSProjectPublishViewer[])viewers.toArray(new TSProjectPublishViewer[viewers.size()]);
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
    }

    /**
     * Reports import progress. When an import file exists, the next file to upload is resolved,
     * and the upload counts as complete when none remains; only then are the user lists filled.
     * With no import file, the upload is not complete and no next file is named.
     */
    @Override
    public TSImportProjectStatus getImportProjectStatus()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(), false);
        AccessChecker.setProjectContext(getThreadLocalRequest(), (Integer) null);
        
        final TSImportProjectStatus status = new TSImportProjectStatus();
        final ProjectRevisionImporter importer = new ProjectRevisionImporter();
        final File dir = new File(getServletContext().getRealPath("/WEB-INF"));
        if (importer.hasImportFile(dir))
        {
            final String fileName = importer.resolveBaseFileName(dir);
            status.setNextFile(fileName);
            status.setUploadCompleted(fileName == null);
            fillImportProjectStatus(importer, status);
        }
        else
        {
            status.setUploadCompleted(false);
            status.setNextFile(null);
        }
        return status;
    }

    /**
     * Runs only for a completed upload. It adds the users named in the imported revisions and,
     * ordered by name, every non-system user with teamwork access. A persistence error is logged,
     * and the status keeps only the revision users.
     */
    private void fillImportProjectStatus(final ProjectRevisionImporter importer, final TSImportProjectStatus status) throws TeamworkServerControllerException
    {
        if (status.getUploadCompleted())
        {
            status.setProjectUsers(importer.listRevisionUsers(new File(getServletContext().getRealPath("/WEB-INF"))));
            try
            {
                VPUserCriteria c = new VPUserCriteria();
                c.AccessTeamwork.eq(true);
                c.SystemUser.eq(false);
                c.createInfoCriteria().name.order(true);
                VPUser[] users = c.listVPUser();
                for (int i = 0; i < users.length; i++)
                {
                    TSUserLite userL = new TSUserLite();
                    VPUser user2 = users[i];
                    userL.setId(user2.getId());
                    userL.setName(user2.getInfo().getName());
                    status.addTeamworkUsers(userL);
                }
            } catch (PersistentException pe)
            {
                ErrorLogger.error(pe);
            }
        }
    }
        
    /**
     * Stores one uploaded part under fileUid in the import area and reports the next file still
     * needed. When none is left, the status also carries the user lists.
     */
    @Override
    public TSImportProjectStatus processImportProjectUpload(String fileUid, String uploadTmpFileName)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(), false);
        AccessChecker.setProjectContext(getThreadLocalRequest(), (Integer) null);
        
        final TSImportProjectStatus status = new TSImportProjectStatus();
        final ProjectRevisionImporter importer = new ProjectRevisionImporter();
        final String fileName = importer.storeUploadedFile(new File(getServletContext().getRealPath("/WEB-INF")), fileUid, new File(ServerDirectories.getInstance().getTmpDir(getServletContext()), uploadTmpFileName));
        status.setNextFile(fileName);
        status.setUploadCompleted(fileName == null);
        fillImportProjectStatus(importer, status);
        return status;
    }

    /**
     * Clears the import folder so the next import starts from its first file.
     */
    @Override
    public void resetImportProject()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(), false);
        AccessChecker.setProjectContext(getThreadLocalRequest(), (Integer) null);
        
        new ProjectRevisionImporter().clearImportFolder();
    }

    /**
     * Refused while a project deletion is running. Otherwise the map is passed as given to
     * ProjectRevisionImporter, and its result is returned.
     */
    @Override
    public int importProject(final Map<String, Integer> map)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(), false);
        AccessChecker.setProjectContext(getThreadLocalRequest(), (Integer) null);
        
        if (ProjectDeleter.isDeleteInProgress())
        {
            throw new TeamworkServerControllerException("Delete project in progress, please try again later.");
        }

        final ProjectRevisionImporter importer = new ProjectRevisionImporter();
        return importer.importProject(getThreadLocalRequest(), map);
    }
    
    /**
     * Checks the invitation limit for the number of emails, then runs UserPairAssignTask with the
     * current user, the emails and the names, with a limit of 30000 per email; 3 emails get 90000.
     * The persistent session is closed before getUsers, so the returned list is not served from
     * entities held by the closed session. Any failure is logged and rethrown with its message, or
     * with a generic one when the message is blank.
     */
    @Override
    public TSUser[] inviteUsers(String[] emails, String[] names)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(this.getThreadLocalRequest(), false);
        
        try
        {
            RateLimits.checkInvitationLimit(emails.length, LicenseLimits.defaultLimits());
            final VPUser currentUser = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(this.getThreadLocalRequest().getSession()));
            
            TaskResult result = new UserPairAssignTask(this, 30000 * emails.length, currentUser, emails, names).start();
            if (result.getError() != null) throw result.getError();
            if (!result.isFinished()) throw new Exception("Sending email timeout");
            VPServerDesignPersistentManager.instance().getSession().close();
            return getUsers();
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
            String msg = t.getMessage();
            if (msg == null || msg.trim().length() == 0)
            {
                msg = "Failed to invite user(s).";
            }
            throw new TeamworkServerControllerException(msg);
        }
    }
    
    /**
     * Imports groups and then users from an uploaded XML file whose root must be Users, in one
     * transaction. On cloud or embedded instances the organization is charged 2048 bytes per
     * imported user, 1024 per imported role and 512 per project assignment, then rounded. For
     * example, 3 users, 1 role and 4 assignments give 6144 + 1024 + 2048 = 9216 bytes. Any failure
     * rolls back and is rethrown with its message. The uploaded file is deleted in every case, or
     * at exit if deletion fails.
     */
    @Override
    public TSImportUserResult importUsers(String fileUid, short option)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkImportUsers(this.getThreadLocalRequest());
        PersistentTransaction trans = null;
        File file = null;
        try
        {
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            file = uploadedFile(fileUid);
            final XmlDocument document = new XmlParser().parse(file);
            if (!"Users".equals(document.getRoot().getName()))
            {
                throw new Exception("Incorrect xml content.");
            }
            final TSImportUserResult result = new TSImportUserResult();
            long usage = 0;
            UserGroupImporter.importUserGroups(document, option, result);
            // receives the number of imported project assignments
            final int[] k = new int[]{0};
            UserImportExport.importUsers(document, option, result, k);
            if (result.getImportedUserCount() > 0)
            {
                usage += 2048L * result.getImportedUserCount();
            }
            if (result.getImportedRoleCount() > 0)
            {
                usage += 1024L * result.getImportedRoleCount();
            }
            if (k[0] > 0)
            {
                usage += 512L * k[0];
            }
            if (usage > 0 && InstanceConfig.isCloudOrEmbedded())
            {
                InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(SizeFormatter.roundToBlock(usage), true);
            }
            trans.commit();
            return result;
        }
        catch (Throwable t)
        {
            if (trans != null)
            {
                try
                {
                    trans.rollback();
                } catch (PersistentException e)
                {
                    ErrorLogger.error(e);
                }
            }
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        } finally
        {
            if (file != null && file.exists() && !file.delete())
            {
                file.deleteOnExit();
            }
        }
    }
    
    /**
     * Marks the branch's thumbnails invalid through SelriTia; errors are logged and wrapped.
     */
    @Override
    public void regenerateBranchThumbnails(int tid)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        try
        {
            SelriTia.getInstance().invalidateBranchThumbnails(tid);
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }

    /**
     * Project counterpart of regenerateBranchThumbnails.
     */
    @Override
    public void regenerateProjectThumbnails(int pid)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        try
        {
            SelriTia.getInstance().invalidateProjectThumbnails(pid);
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
    
    /**
     * Stores the seven working-day flags, creating the working setting when none exists; the
     * predefined holiday profile name is left as it is. Failures roll back and are rethrown as
     * controller exceptions.
     */
    @Override
    public void saveWorkingDays(TSWorkingSetting workingDays)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        PersistentTransaction trans = null;
        try
        {
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            TmWorkingSetting s = HolidayUtil.getWorkingSetting();
            if (s == null)
            {
                s = TmWorkingSettingDAO.createTmWorkingSetting();
            }
            s.setMonday(workingDays.getMonday());
            s.setTuesday(workingDays.getTuesday());
            s.setWednesday(workingDays.getWednesday());
            s.setThursday(workingDays.getThursday());
            s.setFriday(workingDays.getFriday());
            s.setSaturday(workingDays.getSaturday());
            s.setSunday(workingDays.getSunday());
            TmWorkingSettingDAO.save(s);
            trans.commit();
        }
        catch (Throwable t)
        {
            if (trans != null)
            {
                try
                {
                    trans.rollback();
                }
                catch (Throwable t2)
                {
                    ErrorLogger.error(t2);
                }
            }
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
    
    /**
     * Gathers the base URL, holiday profile, connector state, authentication, pane flags and
     * active SAML2 name in one reply. getAuthentication runs its own access check again. Any
     * failure is logged and wrapped.
     */
    @Override
    public TSSystemSettings getSystemSettings()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            TSSystemSettings settings = new TSSystemSettings();
            settings.setServerBaseUrl(InstanceConfig.getOrganization().getServerBaseUrl());
            settings.setHolidayProfile(buildHolidayProfile());
            settings.setDsConnectorSetting(buildDSConnectorSetting());
            settings.setAuthentication(getAuthentication());
            settings.setPanesSetting(getPanesSetting());
            settings.setSaml2Setting(getActiveSaml2IdpName());
            return settings;
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }

    /**
     * A name is returned only when exactly one identity provider is active; none or several give
     * null.
     */
    private String getActiveSaml2IdpName()
            throws PersistentException
    {
        Saml2IdPCriteria c = new Saml2IdPCriteria();
        c.active.eq(true);
        c.setProjection(Projections.property("name"));
        List idPs = c.list();
        if (idPs.size() == 1) {
            return (String) idPs.get(0);
        }
        return null;
    }

    /**
     * Copies the four pane visibility flags from the current organization.
     */
    private TSPanesSetting getPanesSetting()
    {
        VPOrganization organization = InstanceConfig.getOrganization();
        TSPanesSetting panesSetting = new TSPanesSetting();
        panesSetting.setShowDiagramNavigator(organization.getShowPaneDiagramNavigator());
        panesSetting.setShowModelExplorer(organization.getShowPaneModelExplorer());
        panesSetting.setShowClassRepository(organization.getShowPaneClassRepository());
        panesSetting.setShowLogicalView(organization.getShowPaneLogicalView());

        return panesSetting;
    }

    /**
     * Access-checked wrapper around buildDSConnectorSetting; failures are logged and wrapped.
     */
    @Override
    public TSDSConnectorSetting getDSConnectorSetting()
            throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try
        {
            return buildDSConnectorSetting();
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }

    /**
     * Loading by query with no condition or order yields the stored connector row. Details are
     * filled only when a connector exists and its configure flag is set; otherwise only configured
     * false is sent.
     */
    private TSDSConnectorSetting buildDSConnectorSetting() throws PersistentException {
        TSDSConnectorSetting dsCs = new TSDSConnectorSetting();
        DirectoryConnector dc = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);
        if(dc != null && dc.getConfigure()){
            dsCs.setConfigured(true);
            dsCs.setOs(dc.getConnectorOs());
            dsCs.setComputerName(dc.getConnectorComputerName());
            dsCs.setIp(dc.getConnectorIP());
            dsCs.setLastAccess(dc.getLastAccess());
            dsCs.setLastSync(dc.getLastSync());
        }else{
            dsCs.setConfigured(false);
        }

        return dsCs;
    }

    /**
     * Lists every predefined profile from HolidayUtil and adds the stored working days and chosen
     * profile name. The working setting is null when none is stored.
     */
    private TSHolidayProfile buildHolidayProfile() throws PersistentException {
        TSHolidayProfile profile = new TSHolidayProfile();
        AdPredefinedHolidayProfileDTO[] p = HolidayUtil.getProfiles();
        for (AdPredefinedHolidayProfileDTO pp : p)
        {
            profile.addPredefinedProfiles(toPredefinedHolidayProfile(pp));
        }
        final TmWorkingSetting s = HolidayUtil.getWorkingSetting();
        TSWorkingSetting s2 = null;
        if (s != null)
        {
            s2 = new TSWorkingSetting();
            s2.setMonday(s.getMonday());
            s2.setTuesday(s.getTuesday());
            s2.setWednesday(s.getWednesday());
            s2.setThursday(s.getThursday());
            s2.setFriday(s.getFriday());
            s2.setSaturday(s.getSaturday());
            s2.setSunday(s.getSunday());
            s2.setPredefinedHolidayProfile(s.getPredefinedHolidayProfile());
        }
        profile.setWorkingSetting(s2);
        return profile;
    }

    /**
     * The name none removes every holiday and the working setting itself, if one exists. Any other
     * name is applied only when it differs from the stored one: all holidays are deleted, the name
     * is saved and that profile's holidays are imported before commit. Choosing the current
     * profile again does nothing. A newly created setting has no name yet, so it always takes the
     * import branch. Failures roll back and are wrapped.
     */
    @Override
    public void setPredefinedHolidayProfile(String profileName)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        PersistentTransaction trans = null;
        try
        {
            if ("none".equals(profileName))
            {
                final TmWorkingSetting s = HolidayUtil.getWorkingSetting();
                if (s != null)
                {
                    // A transaction is begun only when a stored setting exists to delete.
                    trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                    TmHoliday[] h = TmHolidayDAO.listTmHolidayByQuery(null, null);
                    for(int i = 0; i < h.length; i++)
                    {
                        TmHolidayDAO.delete(h[i]);
                    }
                    TmWorkingSettingDAO.delete(s);
                    trans.commit();
                }
            }
            else
            {
                TmWorkingSetting s = HolidayUtil.getWorkingSetting();
                if (s == null)
                {
                    s = TmWorkingSettingDAO.createTmWorkingSetting();
                }
                String old = s.getPredefinedHolidayProfile();
                if (old == null || !old.equals(profileName))
                {
                    trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                    TmHoliday[] h = TmHolidayDAO.listTmHolidayByQuery(null, null);
                    for(int i = 0; i < h.length; i++)
                    {
                        TmHolidayDAO.delete(h[i]);
                    }
                    s.setPredefinedHolidayProfile(profileName);
                    TmWorkingSettingDAO.save(s);
                    
                    HolidayUtil.importProfile(profileName);
                    
                    trans.commit();
                }
            }
        }
        catch (Throwable t)
        {
            if (trans != null)
            {
                try
                {
                    trans.rollback();
                }
                catch (Throwable t2)
                {
                    ErrorLogger.error(t2);
                }
            }
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }

    /**
     * Imports holidays for one year from an uploaded calendar file and returns the count
     * HolidayUtil reports. detectYear returns -1 when the holidays span more than one year, and
     * such a file is refused. The stored predefined profile name is cleared, so the setting no
     * longer names a predefined profile. Parser errors become the not-a-valid-.ics message. The
     * stream is closed and the file deleted in every case.
     */
    @Override
    public int uploadHolidayProfile(String tmpFileName)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        int r = 0;
        PersistentTransaction trans = null;
        File file = null;
        InputStream in = null;
        try
        {
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            file = uploadedFile(tmpFileName);
            final int year = HolidayUtil.detectYear(file);
            if (year == -1)
            throw new TeamworkServerControllerException("Your uploaded file contains holiday cross over the year");
            r = HolidayUtil.importYear(year, (in = new FileInputStream(file)));
            TmWorkingSetting s = HolidayUtil.getWorkingSetting();
            if (s == null)
            {
                s = TmWorkingSettingDAO.createTmWorkingSetting();
            }
            s.setPredefinedHolidayProfile(null);
            TmWorkingSettingDAO.save(s);
            trans.commit();
        }
        catch (Throwable t)
        {
            if (trans != null)
            {
                try
                {
                    trans.rollback();
                }
                catch (Throwable t2)
                {
                    ErrorLogger.error(t2);
                }
            }
            if (t instanceof TeamworkServerControllerException)
            {
                throw (TeamworkServerControllerException)t;
            }
            else if (t instanceof ParserException)
            {
                ErrorLogger.error(t);
                throw new TeamworkServerControllerException("The file is not a valid .ics file.");
            }
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
        finally
        {
            if (in != null)
            {
                try {in.close();}catch (Throwable t2) {ErrorLogger.error(t2);throw new TeamworkServerControllerException(t2.getMessage());}
            }
            if (file != null && file.exists() && !file.delete()) {file.deleteOnExit();}
        }
        return r;
    }

    /**
     * Turns an existing viewer, found by case-insensitive email with PmViewer true, into a member.
     * It clears the viewer flag, activates the info record, sets the teamwork active flag and
     * copies every permission from the client object; project assignments are not touched. An
     * unknown email raises a controller exception that escapes the PersistentException handler,
     * and finally rolls back. After commit, all members are marked for SelriTia reload and the
     * user is returned as a TSUser.
     */
    @Override
    public TSUser convertViewerToMember(TSUser u)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        PersistentTransaction trans = null;
        try
        {
            AccessChecker.checkUpdateUser(this.getThreadLocalRequest());
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            VPUserCriteria c1 = new VPUserCriteria();
            c1.createInfoCriteria().add(Restrictions.eq("email", u.getEmail()).ignoreCase());
            c1.PmViewer.eq(true);
            VPUser user = c1.uniqueVPUser();
            if (user == null)
            {
                throw new TeamworkServerControllerException("Viewer \"" + u.getEmail() + "\" not exists.");
            }
            user.setPmViewer(false);
            
            user.getInfo().setActive(true);
            user.getInfo().setModifiedAt(System.currentTimeMillis());
            user.setTwActive(u.getActive());
            user.setCreateUser(u.getUserCreate());
            user.setUpdateUser(u.getUserUpdate());
            user.setCreateGroup(u.getGroupCreate());
            user.setUpdateGroup(u.getGroupUpdate());
            user.setCreateTWProject(u.getProjectCreate());
            user.setUpdateTWProject(u.getProjectUpdate());
            user.setDeleteTWProject(u.getProjectDelete());
            user.setAllowAccessLockedContent(u.getCpAccessLockedContent());
            user.setManageRefProject(u.getCpManageReferenceProject());
            user.setChangeProjectOptions(u.getCpChangeProjectOptions());
            user.setConfigProjectStereotype(u.getCpConfigProjectStereotype());
            user.setConfigDefaultTaggedValues(u.getCpConfigDefaultTaggedValues());
            user.setConfigRequirements(u.getCpConfigRequirements());
            user.setProjectManagementLookups(u.getCpConfigProjectManagementLookups());
            user.setConfigViewpoints(u.getCpConfigViewpoints());
            user.setBusinessRuleKeywords(u.getCpConfigBusinessRuleKeywords());
            user.setConfigDesignPattern(u.getCpConfigDesignPattern());
            user.setChangeDocTemplate(u.getCpChangeDocTemplate());
            user.setConfigUxStatus(u.getCpConfigUxStatus());
            user.setManageTaskPoolStatus(u.getCpManageTaskPoolStatus());
            user.setTwCreateTag(u.getCpCreateTag());
            user.setTwCreateBranch(u.getCpCreateBranch());
            user.setTwMergeBranch(u.getCpMergeBranch());
            user.setTwDeleteBranch(u.getCpDeleteBranch());
            
            if (!VPUserDAO.save(user))
            {
                return null;
            }
                
            trans.commit();
            trans = null;
            SelriTiaService.markAllMembersReload();
            return toTSUser(user);
        }
        catch (PersistentException pe)
        {
            ErrorLogger.error(pe);
            return null;
        }
        finally
        {
            rollbackPending(trans);
        }
    }
    
    /**
     * Issues a new connector token. It loads the single connector row or creates one; when one
     * already existed, active LDAP users are first reverted to default passwords. The new
     * 32-character token and its generation time are saved and committed. The reply carries the
     * token, a validity end 1800000 ms after generation and the product version. Failures roll
     * back and are wrapped.
     */
    @Override
    public TSConfigureDSResult configureDSConnector()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        PersistentTransaction trans = null;
        try
        {
            try
            {
                trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                DirectoryConnector connector = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);
                if (connector == null)
                {
                    connector = DirectoryConnectorDAO.createDirectoryConnector();
                }
                else
                {
                    deactivateLdapUsers();
                }
                String communicationToken = generateCommunicationToken(32);
                connector.setCommunicationToken(communicationToken);
                connector.setGeneratedAt(System.currentTimeMillis());
                DirectoryConnectorDAO.save(connector);
                trans.commit();
                TSConfigureDSResult result = new TSConfigureDSResult();
                result.setCommunicationToken(communicationToken);
                result.setValidTo(connector.getGeneratedAt() + 1800000L); //30 mins
                result.setProductVersion("18.1");
                return result;
            }
            catch (Throwable t)
            {
                if (trans != null)
                {
                    trans.rollback();
                }
                throw t;
            }
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
    
    /**
     * Removes the connector after reverting LDAP users to default passwords. With no connector, it
     * commits an empty transaction.
     */
    @Override
    public void disconnectDSConnector()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        PersistentTransaction trans = null;
        try
        {
            try
            {
                trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                DirectoryConnector connector = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);
                if (connector != null)
                {
                    deactivateLdapUsers();
                    DirectoryConnectorDAO.delete(connector);
                }
                trans.commit();
            }
            catch (Throwable t)
            {
                if (trans != null)
                {
                    trans.rollback();
                }
                throw t;
            }
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }

    /**
     * Switches every active user that has an LDAP DN and the LDAP flag to default authentication,
     * logging each through LdapLog; the DN and LDAP setting are kept. The caller supplies the
     * transaction.
     */
    private static void deactivateLdapUsers() throws PersistentException
    {
        final VPUserCriteria c = new VPUserCriteria();
        c.createInfoCriteria().active.eq(true);
        c.LdapDN.isNotNull();
        c.LdapAuthentication.eq(true);
        for (VPUser currentUser : c.listVPUser())
        {
            LdapLog.log("Set ldap user \"" + currentUser.getInfo().getEmail() + "(" + currentUser.getLdapDN() + ")\" to normal user");
            currentUser.setLdapAuthentication(false);
            currentUser.setDefaultAuthentication(true);
            VPUserDAO.save(currentUser);
        }
    }
    
    /** Random token of digits 2-9 and letters except O and I, in mixed case. */
    public static String generateCommunicationToken(int length)
    {
        // Each position is a digit or a letter with equal chance, both drawn from SecureRandom.
        SecureRandom random = new SecureRandom();
        StringBuffer buf = new StringBuffer(length);
        for(int i = 0; i < length; i++)
        {
            if (random.nextDouble() < 0.5)
            {
                // floor(r × 8) is 0 to 7, so the digit is 2 to 9; r = 0.99 gives 7 and the
                // character 9.
                buf.append((char) ('2' + ((int)(random.nextDouble() * 8))));
            }
            else
            {
                int num = 0;
                do
                {
                    num = 'A' + ((int)(random.nextDouble() * 26));
                }
                while(num == 'O' || num == 'I');
                if (random.nextDouble() < 0.5)
                {
                    buf.append(Character.toLowerCase((char)num));
                }
                else
                {
                    buf.append((char) num);
                }
            }
        }
        return buf.toString();
    }
    
    /**
     * Deletes revisions of a project through ProjectRevisionDeleter, after setting the request's
     * folder context the same way deleteProject does; rev is passed through as given.
     */
    @Override
    public void deleteRevisions(final int projectId, int rev)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        try 
        {
            TWProjectCriteria c = new TWProjectCriteria();
            c.Id.eq(projectId);
            c.setProjection(Projections.property("projectFolder.Id"));
            Object folder = c.uniqueResult();

            if (folder != null)
            {
                AccessChecker.setFolderContext(getThreadLocalRequest(), Integer.valueOf(((Number) folder).intValue()));
            }
            else
            {
                AccessChecker.setFolderContext(getThreadLocalRequest(), null);
            }

            final ProjectRevisionDeleter deleter = new ProjectRevisionDeleter();
            deleter.deleteProjectRevisions(projectId, rev
                    , getThreadLocalRequest().getSession());
        }
        catch (Throwable t)
        {
            ErrorLogger.warn(t);
            if (t instanceof TeamworkServerControllerException)
            {
                throw (TeamworkServerControllerException)t;
            }
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }
    
    /**
     * Reports UeXceler patching while the stored background data version is missing or compares
     * below 20151120 as a string.
     */
    @Override
    public TSServerStatus getServerStatus()
        throws TeamworkServerControllerException, AuthorizationException 
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        
        TSServerStatus ss = new TSServerStatus();
        String version = VPServerManager.getServer().getBgDataVersion();
        ss.setPatchingUeXceler(version == null || version.compareTo("20151120") < 0);
        return ss;
    }

    /**
     * Requests an upgrade of the hosted repository. It is refused when the online version from
     * InstanceManager is missing or not above 18.1, or when an upgrade is already pending. The
     * request goes out both as a support form post and as an email. If either succeeds, the
     * organization is marked upgrade-pending in a transaction, so the next call returns false
     * early. Any failure returns false.
     */
    @Override
    public boolean upgradeVPositoryVersion()
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);
        // The versions are compared as floats, so an online version of 18.2 passes and 18.1 does
        // not.
        if (InstanceManager.getInstance().getOnlineUrl() == null || Float.parseFloat(InstanceManager.getInstance().getOnlineUrl()) <= Float.parseFloat("18.1"))
        {
            return false;
        }
        final VPOrganization organization = InstanceConfig.getOrganization();
        if (organization.getUpgradePending())
        {
            return false;
        }
        try
        {
            VPUser user = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(getThreadLocalRequest().getSession()));
            final StringBuffer bodyText = new StringBuffer(512);
            bodyText.append("Dear Example Support,\n\n");
            bodyText.append("Please upgrade Example Online https://").append(InstanceConfig.getOrganization().getDomain()).append(" to new version.\n\n");
            bodyText.append("Best regards\n");
            bodyText.append(user.getInfo().getName());

            // the request counts as sent if either the ticket or the email succeeds
            boolean success1 = false;
            boolean success2 = false;
            try {
                final HttpURLConnection httpCon = (HttpURLConnection) new URL("https://support.example/index.php?/Tickets/Submit/Confirmation").openConnection();
                httpCon.setRequestMethod("POST");
                httpCon.setDoInput(true);
                httpCon.setDoOutput(true);
                httpCon.setUseCaches(false);
                httpCon.setRequestProperty(
                        "content-type",
                        "application/x-www-form-urlencoded; charset=utf-8");
                final StringBuffer data = new StringBuffer(1024);
                data.append("ticketfullname=");
                data.append(URLEncoder.encode(user.getInfo().getName(), "UTF-8"));
                data.append("&ticketemail=");
                data.append(URLEncoder.encode(user.getInfo().getEmail(), "UTF-8"));
                data.append("&ticketsubject=Requested to upgrade vpository:"+ InstanceConfig.getOrganization().getDomain());
                data.append("&ticketmessage=").append(URLEncoder.encode(bodyText.toString(), "UTF-8"));
                data.append("&ticketpriorityid_temp=7");
                data.append("&22079a10f9=");
                data.append("&departmentid=9");
                data.append("&step=2");
                data.append("&token=<TICKET_FORM_TOKEN>");
                
                final byte[] bytes = data.toString().getBytes("UTF-8");
                httpCon.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = httpCon.getOutputStream();
                try {
                    out.write(bytes);
                    out.flush();
                } finally
                {
                    out.close();
                }
                // success1 is set once the body is written; the response is not read.
                success1 = true;
            }
            catch (Throwable t)
            {
                ErrorLogger.error(t);
            }
            try {
                MailSender.send("upgrade-requests@mail.example", "Requested to upgrade vpository:"+ InstanceConfig.getOrganization().getDomain(), bodyText.toString()
                        , null
                        , new InternetAddress("support-team@mail.example", "Support Team"));
                success2 = true;
            }
            catch (Throwable t)
            {
                ErrorLogger.error(t);
            }
            // Nothing is recorded only when both attempts fail.
            if (!success1 && !success2) return false;
            final PersistentTransaction trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            try {
                organization.setUpgradePending(true);
                VPOrganizationDAO.save(organization);
                trans.commit();
                return true;
            } catch (Throwable t)
            {
                trans.rollback();
                throw t;
            }
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
            return false;
        }
    }

    /**
     * A non-blank URL without a trailing slash gets one, so base becomes base/; null or blank
     * values are stored unchanged.
     */
    @Override
    public void saveSystemSettings(String serverBaseUrl)
            throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAccess(getThreadLocalRequest(),false);

        PersistentTransaction trans = null;
        try
        {
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            VPOrganization organization = InstanceConfig.getOrganization();
            if (serverBaseUrl != null && serverBaseUrl.trim().length() > 0 && serverBaseUrl.endsWith("/") == false)
            {
                serverBaseUrl += "/";
            }
            organization.setServerBaseUrl(serverBaseUrl);

            VPOrganizationDAO.save(organization);

            trans.commit();
        }
        catch (Throwable t)
        {
            if (trans != null)
            {
                try
                {
                    trans.rollback();
                }
                catch (Throwable t2)
                {
                    ErrorLogger.error(t2);
                }
            }
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }

    /**
     * Stores the four pane flags on the organization in one transaction; failures roll back and
     * are wrapped.
     */
    @Override
    public void savePanesSetting(TSPanesSetting panesSetting) throws TeamworkServerControllerException,
            AuthorizationException {
        AccessChecker.checkAccess(getThreadLocalRequest(), false);

        PersistentTransaction trans = null;

        try
        {
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            VPOrganization organization = InstanceConfig.getOrganization();
            organization.setShowPaneDiagramNavigator(panesSetting.getShowDiagramNavigator());
            organization.setShowPaneModelExplorer(panesSetting.getShowModelExplorer());
            organization.setShowPaneClassRepository(panesSetting.getShowClassRepository());
            organization.setShowPaneLogicalView(panesSetting.getShowLogicalView());

            VPOrganizationDAO.save(organization);

            trans.commit();
        }
        catch (Throwable t)
        {
            if (trans != null)
            {
                try
                {
                    trans.rollback();
                }
                catch (Throwable t2)
                {
                    ErrorLogger.error(t2);
                }
            }
            ErrorLogger.error(t);
            throw new TeamworkServerControllerException(t.getMessage());
        }
    }

    /**
     * Replaces the organization's palette tooltip package with a cleaned copy of an uploaded zip.
     * Entries are checked for a consistent folder layout, and only XML files that parse with a
     * root element are kept. These are rewritten into a temp zip without the
     * diagram_palette_tooltip/ prefix. Only then are the existing files in the target folder
     * removed and the temp zip moved there, named by the current time. The uploaded file is always
     * deleted, and the temp zip too unless it was moved.
     */
    @Override
    public void setDiagramPaletteTooltip(String tmpFileName)
        throws TeamworkServerControllerException, AuthorizationException
    {
        AccessChecker.checkAdminAccess(this.getThreadLocalRequest());
        VPOrganization organization = InstanceConfig.getOrganization();
        if (organization == null)
        {
            throw new TeamworkServerControllerException("Failed to get organization");
        }
        File dir = new File(organization.getRepositoryFolder(), "diagram_palette_tooltip");
        dir.mkdirs();
        
        File file = uploadedFile(tmpFileName);
        if (!file.exists())
        {
            throw new TeamworkServerControllerException("Missing file");
        }

        File averageFile = null;
        
        try
        {
            final ZipFile zipFile = new ZipFile(file);
            averageFile = File.createTempFile("diagram_palette_tooltip", ".zip");
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(averageFile)));
            try
            {
                // all entries must be either inside or outside the "diagram_palette_tooltip/" folder
                Boolean folderInside = null;
                for(Enumeration entries = zipFile.entries(); entries.hasMoreElements(); )
                {
                    ZipEntry entry = (ZipEntry)entries.nextElement();
                    String name = entry.getName();
                    if (name.startsWith("__MACOSX"))
                    {
                        continue;//skip
                    }
                    if (folderInside == null)
                    {
                        // The first entry outside __MACOSX decides the layout. Any later entry on
                        // the other side fails the upload, even a non-XML one.
                        folderInside = Boolean.valueOf(name.startsWith("diagram_palette_tooltip/"));
                    }
                    else if (folderInside.booleanValue() != name.startsWith("diagram_palette_tooltip/"))
                    {
                        throw new TeamworkServerControllerException("Invalid folder structure");
                    }
                    // Directories and files not ending in .xml, in any letter case, are skipped
                    // and not copied.
                    if (entry.isDirectory() || !name.toLowerCase().endsWith(".xml"))
                    {
                        continue;
                    }
                    // The entry is opened twice, once to parse and once to copy, because parsing
                    // consumes the first stream.
                    InputStream in = zipFile.getInputStream(entry);
                    try
                    {
                        XmlParser parser = new XmlParser();
                        XmlDocument doc = parser.parseStream(in);
                        try
                        {
                            if (doc.getRoot() == null)
                            {
                                throw new TeamworkServerControllerException("Invalid file: invalid XML file " + name);
                            }
                        }
                        finally
                        {
                            parser.close();
                        }
                    }
                    catch (Exception e)
                    {
                        // Any parse failure, including the missing-root exception thrown just
                        // above, ends here with the same invalid XML message naming the entry.
                        throw new TeamworkServerControllerException("Invalid file: invalid XML file " + name);
                    }
                    finally
                    {
                        in.close();
                    }
                    InputStream copyIn = zipFile.getInputStream(entry);
                    try
                    {
                        if (name.startsWith("diagram_palette_tooltip/"))
                        {
                            // diagram_palette_tooltip/a.xml is stored as a.xml; entries already
                            // outside the folder keep their names.
                            name = name.substring("diagram_palette_tooltip/".length());
                        }
                        out.putNextEntry(new ZipEntry(name));
                        FileCopier.copy(copyIn, out);
                        out.closeEntry();
                    }
                    finally
                    {
                        copyIn.close();
                    }
                }
            }
            finally
            {
                zipFile.close();
                out.close();
            }
            // remove existing files
            File [] originalFiles = dir.listFiles();
            if (originalFiles != null)
            {
                for(int i = 0; i < originalFiles.length; i++)
                {
                    originalFiles[i].delete();
                }
            }
            // The replacement happens only after the whole zip was validated and written, so a
            // rejected upload leaves the current files in place. A rename is tried first; when it
            // fails, the file is copied and the temp copy deleted.
            File backFile = new File(dir, String.valueOf(System.currentTimeMillis()));
            if (!averageFile.renameTo(backFile))
            {
                FileCopier.copyFile(averageFile, backFile);
                averageFile.delete();
            }
            // Clearing the reference stops the finally block from deleting the file that now lives
            // in the target folder.
            averageFile = null;
        }
        catch (ZipException ex)
        {
            throw new TeamworkServerControllerException("Invalid file: " + ex.getMessage());
        }
        catch (IOException ex)
        {
            throw new TeamworkServerControllerException("Invalid file: " + ex.getMessage());
        }
        finally
        {
            if (averageFile != null)
            {
                averageFile.delete();
            }
            file.delete();
        }
    }

    /**
     * Reads an identity provider's SAML2 metadata file and keeps the derived settings in the
     * session under trial_saml2_idp for verifySaml2Configuration. It takes the entity id, the
     * HTTP-Redirect sign-on URL and a signing certificate wrapped in PEM markers; the service
     * provider entity id is fixed to /saml2. Returns true once the settings are stored. Any
     * failure, such as a missing element, is logged and gives false.
     */
    @Override
    public boolean confirmSaml2Configuration(String name, String tmpFileName)
            throws TeamworkServerControllerException, AuthorizationException {
        AccessChecker.checkAccess(getThreadLocalRequest(), false);

        try
        {
            final File file = uploadedFile(tmpFileName);
            final IdpSettings settings = new IdpSettings();
            settings.setSpEntityId("/saml2");
            settings.setName(name);
            final XmlParser parser = new XmlParser();
            String metadataNamespacePrefix = "";
            XmlElement root = parser.parse(file).getRoot();
            settings.setEntityId(root.getAttribute("entityID"));

            {
                // The metadata prefix is found from the root's namespace declarations. An
                // attribute named xmlns:md whose value is the SAML 2.0 metadata namespace gives
                // md:, while a default declaration named xmlns leaves the prefix unset.
                Iterator attrs = root.getAttributes();
                while (attrs.hasNext())
                {
                    XmlAttribute att = (XmlAttribute) attrs.next();
                    if ("urn:oasis:names:tc:SAML:2.0:metadata".equals(att.getValue()))
                    {
                        String attrTokens[] = att.getName().split(":");
                        if (attrTokens.length >= 2)
                        {
                            metadataNamespacePrefix = attrTokens[1] + ":";
                        }
                    }
                }
            }
            String signedCertificate = null;
            {
                // The certificate from the document's own signature, looked up with the metadata
                // prefix, is kept so a matching key descriptor can be chosen below. It stays null
                // for unsigned metadata.
                XmlElement signature = root.getChild(metadataNamespacePrefix + "Signature", 0);
                if (signature != null)
                {
                    signedCertificate = signature.getChild(metadataNamespacePrefix + "KeyInfo", 0)
                            .getChild(metadataNamespacePrefix + "X509Data", 0)
                            .getChild(metadataNamespacePrefix + "X509Certificate", 0).getTextNode(0).getValue();
                }
            }
            {
                XmlElement idpssoDescriptor = root.getChild(metadataNamespacePrefix + "IDPSSODescriptor", 0);
                {
                    // Only the first service with the HTTP-Redirect binding sets the URL; other
                    // bindings are ignored.
                    Iterator children = idpssoDescriptor.getChildren(metadataNamespacePrefix + "SingleSignOnService");
                    while (children.hasNext())
                    {
                        XmlElement ssoService = (XmlElement) children.next();
                        if ("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect".equals(ssoService.getAttribute("Binding")))
                        {
                            settings.setSsoUrl(ssoService.getAttribute("Location"));
                            break;
                        }
                    }
                }
                // prefer the key matching the signature certificate, else the first one
                String signingCertificate = null;
                {
                    Iterator keyDescriptors = idpssoDescriptor.getChildren(metadataNamespacePrefix + "KeyDescriptor");
                    while (keyDescriptors.hasNext())
                    {
                        // Each key descriptor's first child is taken as its key info, and its
                        // prefix is found the same way, from the XML signature namespace
                        // declaration.
                        XmlElement keyInfo = ((XmlElement) keyDescriptors.next()).getChildAt(0);
                        String keyInfoPrefix = "";
                        Iterator attrs = keyInfo.getAttributes();
                        while (attrs.hasNext())
                        {
                            XmlAttribute att = (XmlAttribute) attrs.next();
                            if ("http://www.w3.org/2000/09/xmldsig#".equals(att.getValue()))
                            {
                                String attrTokens[] = att.getName().split(":");
                                if (attrTokens.length >= 2)
                                {
                                    keyInfoPrefix = attrTokens[1] + ":";
                                }
                            }
                        }
                        XmlText text = keyInfo.getChild(keyInfoPrefix + "X509Data", 0)
                                .getChild(keyInfoPrefix + "X509Certificate", 0).getTextNode(0);
                        // A key equal to the signature certificate wins and stops the loop;
                        // otherwise the first key seen is kept.
                        if (signedCertificate != null && signedCertificate.equals(text.getValue()))
                        {
                            signingCertificate = signedCertificate;
                            break;
                        }
                        if (signingCertificate == null)
                        {
                            signingCertificate = text.getValue();
                        }
                    }
                }
                if (signingCertificate != null)
                {
                    StringBuffer buf = new StringBuffer();
                    // Line breaks in the certificate text are removed before it is framed with
                    // BEGIN and END CERTIFICATE lines.
                    BufferedReader reader = new BufferedReader(new StringReader(signingCertificate));
                    String line = null;
                    while ((line = reader.readLine()) != null)
                    {
                        buf.append(line);
                    }
                    reader.close();
                    settings.setCertificate("-----BEGIN CERTIFICATE-----\n" + buf.toString() + "\n-----END CERTIFICATE-----");
                }
            }

            // The uploaded file is left for deletion at JVM exit.
            file.deleteOnExit();

            getThreadLocalRequest().getSession().setAttribute("trial_saml2_idp", settings);

            return true;
        }
        catch (Throwable t)
        {
            ErrorLogger.error(t);
        }
        return false;
    }

    /**
     * Completes a SAML2 trial. The pending settings are read and removed from the session, and the
     * SSO result must have status success; its message is the signed-in email. In one transaction,
     * it clears the manager role of users tied to an existing provider with the same entity id. It
     * then accepts the current user or, for a system admin on an instance of type 0, finds or
     * creates the manager account for that email. Finally it activates only this provider and
     * links the user to it. Returns true only after commit.
     */
    @Override
    public boolean verifySaml2Configuration() throws TeamworkServerControllerException, AuthorizationException {
        HttpServletRequest request = getThreadLocalRequest();
        AccessChecker.checkAdminAccess(request);

        final IdpSettings settings = (IdpSettings) request.getSession().getAttribute("trial_saml2_idp");
        request.getSession().removeAttribute("trial_saml2_idp");

        final SsoLoginResult result = SsoManager.getInstance().getResult(request);
        if (result != null && "success".equals(result.getStatus()))
        {
            PersistentTransaction trans = null;
            try
            {
                trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                Saml2IdPCriteria c = new Saml2IdPCriteria();
                c.entityID.eq(settings.getEntityId());
                c.setMaxResults(1);
                Saml2IdP existingSaml2IdP = c.uniqueSaml2IdP();
                if (existingSaml2IdP != null) {
                    VPUserCriteria vpUserCriteria = new VPUserCriteria();
                    vpUserCriteria.managerRole.eq(true);
                    vpUserCriteria.saml2IdPId.eq(existingSaml2IdP.getId());
                    for(VPUser user: vpUserCriteria.listVPUser()) {
                        user.setManagerRole(false);
                        VPUserDAO.save(user);
                    }
                }

                VPUser user = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession()));
                boolean login = false;
                // The plain case: the email from the SSO result equals the current user's email
                // exactly.
                if (user != null && user.getInfo().getEmail().equals(result.getMessage())) login = true;
                else if (InstanceConfig.getInstance().getType() == 0 && user.getAdminSystem()) {
                    // the system admin signs in as the (possibly new) manager of the identity provider
                    VPUserCriteria uc = new VPUserCriteria();
                    uc.createInfoCriteria().email.eq(result.getMessage());
                    // With an existing provider, the lookup is limited to that provider's users.
                    if (existingSaml2IdP != null) {
                        uc.saml2IdPId.eq(existingSaml2IdP.getId());
                    }
                    uc.setMaxResults(1);
                    VPUser result2 = uc.uniqueVPUser();
                    if (result2 == null) {
                        result2 = UserManager.createUser(result.getMessage());

                        // A new account is named after the part of the email before @, so
                        // user@host becomes user. It gets a random password, a fresh TwId, the
                        // User role and broad create, update and delete permissions.
                        result2.getInfo().setName(result.getMessage().split("@")[0]);
                        result2.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
                        result2.setPassword(IdGenerator.nextPassword());
                        result2.setTwId(IdGenerator.nextId());
                        result2.setClientEvalExpiryDate(SignedTokens.createToken(result2.getTwId(), 17164671205000L));
                        final VPRoleCriteria vpRoleCriteria = new VPRoleCriteria();
                        vpRoleCriteria.Name.eq("User");
                        result2.setvPRole(vpRoleCriteria.uniqueVPRole());
                        result2.setCreateUser(true);
                        result2.setUpdateUser(true);
                        result2.setCreateGroup(true);
                        result2.setUpdateGroup(true);
                        result2.setCreateTWProject(true);
                        result2.setUpdateTWProject(true);
                        result2.setDeleteTWProject(true);
                        result2.setConfigUxStatus(true);
                        result2.setManageTaskPoolStatus(true);
                        result2.setManageTaskTag(true);
                        result2.getInfo().setModifiedAt(System.currentTimeMillis());
                    }
                    result2.setManagerRole(true);
                    result2.setAccessTeamwork(true);
                    result2.setTwActive(true);
                    result2.getInfo().setActive(true);
                    VPUserDAO.save(result2);
                    user = result2;
                    login = true;
                }

                if (!login) {
                    ErrorLogger.warnMessage("saml2 email '" + result.getMessage() + "' does not match with current user");
                    return false;
                }

                {
                    // Deactivating every active provider before saving this one leaves this
                    // provider as the only active one, which getActiveSaml2IdpName needs in order
                    // to report a name.
                    Saml2IdPCriteria c2 = new Saml2IdPCriteria();
                    c2.active.eq(true);
                    for (Saml2IdP oldActiveSaml2IdP: c2.listSaml2IdP()) {
                        oldActiveSaml2IdP.setActive(false);
                        Saml2IdPDAO.save(oldActiveSaml2IdP);
                    }
                }

                Saml2IdP saml2IdP;
                if (existingSaml2IdP != null) {
                    existingSaml2IdP.setName(settings.getName());
                    existingSaml2IdP.setSsoUrl(settings.getSsoUrl());
                    existingSaml2IdP.setCertificate(settings.getCertificate());
                    existingSaml2IdP.setSpEntityID(settings.getSpEntityId());
                    existingSaml2IdP.setActive(true);
                    saml2IdP = existingSaml2IdP;
                } else {
                    saml2IdP = settings.toSaml2IdP();
                }
                Saml2IdPDAO.save(saml2IdP);

                user.setSaml2IdPId(saml2IdP.getId());
                VPUserDAO.save(user);
                trans.commit();

                return true;
            }
            catch (Exception e)
            {
                ErrorLogger.warn(e);
                if (trans != null) {
                    try
                    {
                        trans.rollback();
                        return false;
                    }
                    catch (PersistentException e1)
                    {
                        ErrorLogger.error(e1);
                        return false;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Deactivates every active identity provider in one transaction. Returns true on commit, false
     * when anything fails.
     */
    @Override
    public boolean disableSaml2() throws TeamworkServerControllerException, AuthorizationException {
        AccessChecker.checkAdminAccess(getThreadLocalRequest());
        PersistentTransaction trans = null;
        try
        {
            VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(getThreadLocalRequest().getSession()));

            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            Saml2IdPCriteria c2 = new Saml2IdPCriteria();
            c2.active.eq(true);
            for (Saml2IdP oldActiveSaml2IdP: c2.listSaml2IdP()) {
                oldActiveSaml2IdP.setActive(false);
                Saml2IdPDAO.save(oldActiveSaml2IdP);
            }

            trans.commit();
            return true;
        }
        catch (Exception e)
        {
            ErrorLogger.warn(e);
            if (trans != null) {
                try
                {
                    trans.rollback();
                }
                catch (PersistentException e1)
                {
                    ErrorLogger.error(e1);
                }
            }
            return false;
        }
    }

    /**
     * Maps a predefined holiday profile DTO to its transfer form, with one file entry per year.
     */
    @Deprecated
    private TSPredefinedHolidayProfile toPredefinedHolidayProfile(AdPredefinedHolidayProfileDTO p)
    {
        TSPredefinedHolidayProfile tp = new TSPredefinedHolidayProfile();
        tp.setID(p.getId());
        tp.setName(p.getName());
        final AdIdStringValueDTO[] files = p.getFiles();
        for(int i = 0; i < files.length; i++)
        {
            tp.addFiles(toPredefinedHolidayFile(files[i]));
        }
        return tp;
    }

    @Deprecated
    private TSPredefinedHolidayFile toPredefinedHolidayFile(AdIdStringValueDTO f)
    {
        // The DTO's id is used as the year and its value as the file.
        TSPredefinedHolidayFile tf = new TSPredefinedHolidayFile();
        tf.setYear(f.getId());
        tf.setFile(f.getValue());
        return tf;
    }
}
