/*
 * Restores an organization from an uploaded or already-placed archive folder, rebuilds its
 * database record, and repoints stored content to its new domain. The handler first checks the
 * domain and the token, then moves the upload into the domain's restore folder. Next it replaces
 * any single existing organization record with a freshly created one and calls restoreOrganization
 * to load the archive and apply its settings. It reports a status code for the domain to the
 * central client. Only after a successful restore does it rewrite diagram revisions and
 * published-asset JSON so that absolute URLs use the new domain.
 */
package app.organization;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.admin.rest.MemberResource;
import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.diagram.rest.WDFlipbookUtils;
import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramRevisionCriteria;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.diskusage.CloudCentralClient;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import install.ArchiveEntry2;
import install.MigrationInstaller;
import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.org.MemberUtils;
import app.publish.KeywordUpdater;

import servercomm.ServiceHandler;
import servercomm.StatusException;

import v.AppLog;
import common.diagram.DiagramContentRewriter;
import common.diagram.ReplaceToken;
import common.xml.XmlDocument;
import util.xml.XmlElement;

public class RestoreOrganizationService implements ServiceHandler {
    @Override
    public XmlDocument handle(HttpServletRequest request, HttpServletResponse servletResponse, XmlDocument requestDoc) throws StatusException {
        XmlElement restoreCommand = requestDoc.getRoot();
        String workspaceId = restoreCommand.getString("workspaceId");
        String oldDomain = restoreCommand.getString("oldDomain");
        String domain = restoreCommand.getString("domain");
        String organizationName = restoreCommand.getString("name");
        String uuid = restoreCommand.getString("token");
        boolean academic = restoreCommand.getBoolean("academic", false);
        boolean originalOrganization = restoreCommand.getBoolean("contentRepository", true);
        int orgId = restoreCommand.getInt("orgId");

        boolean success = true;

        // The restore folder for the domain is resolved first, and its parent is where the
        // timestamped and "_restored" sibling folders are created.
        File organizationFolder = RestoreFolders.forDomain(domain);
        File organizationParent = organizationFolder.getParentFile();

        // Rejects any domain whose "_restored" sibling would not resolve, after canonicalisation,
        // to a name directly inside the parent folder. A domain containing a separator or "..",
        // for example, fails this check and nothing on disk is touched.
        if (organizationParent != null && !isDirectChild(organizationParent, new File(organizationParent, domain + "_restored"))) {
            AppLog.ErrorLogger.warn("Invalid domain: '" + domain + "'");
            success = false;
        } else if (uuid != null) {
            File uploadFolder = new File("/www/vpository/tmp");
            File uploadFile = new File(uploadFolder, uuid);
            // The token must name a file directly inside the upload folder, so that it cannot
            // point at a path elsewhere.
            if (!isDirectChild(uploadFolder, uploadFile)) {
                AppLog.ErrorLogger.warn("Invalid restore token: '" + uuid + "'");
                success = false;
            } else {
                if (!organizationFolder.getParentFile().exists()) {
                    organizationFolder.getParentFile().mkdirs();
                }
                AppLog.ErrorLogger.info("[RestoreOrganizationService] restore " + uploadFile.getAbsolutePath());
                // Keeps a previous restore folder by renaming it to the domain followed by "_" and
                // the folder's last-modified time as yyyyMMddHHmm. When that rename fails, the old
                // folder is deleted so that the new upload can take its place.
                if (organizationFolder.exists()) {
                    Date folderDate = new Date(organizationFolder.lastModified());
                    if (!organizationFolder.renameTo(new File(organizationFolder.getParentFile(), domain + "_" + new SimpleDateFormat("yyyyMMddHHmm").format(folderDate)))) {
                        FileUtils2.delete(organizationFolder);
                    }
                }
                // renameTo can fail, for example across file systems. In that case the upload is
                // copied into place and the original is then deleted.
                if (success && !uploadFile.renameTo(organizationFolder)) {
                    FileUtils2.copy(uploadFile, organizationFolder);
                    FileUtils2.delete(uploadFile);
                }
            }
        } else if (!organizationFolder.exists() || !organizationFolder.isDirectory()) {
            AppLog.ErrorLogger.warn("Restore folder not found: '" + organizationFolder.getAbsolutePath() + "'");
            success = false;
        }

        if (success) {
            try {
                // Counts organization records that carry this domain. Exactly one is deleted so
                // that it can be recreated, zero needs no action, and more than one aborts the
                // restore with an exception.
                VPOrganizationCriteria vpOrganizationCriteria = new VPOrganizationCriteria();
                vpOrganizationCriteria.domain.eq(domain);
                vpOrganizationCriteria.setProjection(Projections.rowCount());
                Number num = (Number) vpOrganizationCriteria.uniqueResult();
                int n = num.intValue();
                if (n == 1) {
                    VPOrganization org = VPOrganizationDAO.loadByDomain(domain);
                    VPOrganizationDAO.delete(org);
                }
                else if (n > 1) {
                    throw new Exception("Domain " + domain + " exists in multiple records");
                }
                // Creates the organization record under the requested id before
                // restoreOrganization runs, because restoreOrganization reads and updates this
                // record through InstanceConfig.getOrganization().
                new OrganizationManager().createOrganization(orgId,
                        organizationName, domain,
                        workspaceId, null, null, false,
                        null, null, null, false, null, false, academic,
                        false,
                        null, 0L, null);
                // No manager details are passed here, so restoreOrganization succeeds only if the
                // restored data already contains a user with the manager role; otherwise it throws
                // and returns false.
                success = restoreOrganization(domain, organizationFolder, orgId, null, null, null, null, originalOrganization);
            } catch (Throwable ex) {
                AppLog.ErrorLogger.warnException(ex);
                success = false;
            }
        }

        // The status code is derived only from the success flag. It is sent before the URL
        // rewriting below, so a failure there never changes the reported status.
        char statusCode = success ? 'r' : 'h';
        CloudCentralClient.getInstance().reportOrganizationStatus(domain, statusCode);

        if (success) {
            try {
                // Selects diagrams of this organization whose status is not 2 and whose
                // externalStorageType is 0, fetching four projected columns per row instead of
                // whole entities.
                WebDiagramCriteria criteria = new WebDiagramCriteria();
                criteria.orgId.eq(orgId);
                criteria.status.ne((short) 2);
                criteria.externalStorageType.eq((short) 0);
                criteria.setProjection(Projections.projectionList().
                        add(Projections.property("Id")).
                        add(Projections.property("diagramId")).
                        add(Projections.property("projectId")).
                        add(Projections.property("kind")));
                Collection<Object[]> result = criteria.list();
                if (result != null && result.size() > 0) {
                    // Indexes the organization's projects by project id so that each diagram row
                    // can find its project without a further query.
                    Map<Integer, TWProject> projectMap = new HashMap<Integer, TWProject>();
                    TWProjectCriteria tTWProjectCriteria = new TWProjectCriteria();
                    tTWProjectCriteria.orgId.eq(orgId);
                    TWProject projects[] = tTWProjectCriteria.listTWProject();
                    for (TWProject project : projects) {
                        projectMap.put(project.getProjectId(), project);
                    }
                    LinkedHashMap<ReplaceToken, ReplaceToken> urlMap = new LinkedHashMap<ReplaceToken, ReplaceToken>();
                    urlMap.put(new ReplaceToken("https://" + oldDomain), new ReplaceToken("https://" + domain));
                    TWProject project;
                    Number num;
                    for (Object[] row : result) {
                        num = (Number) row[0];
                        int diagramId = num.intValue();
                        num = (Number) row[1];
                        int kind = num.intValue();
                        num = (Number) row[2];
                        int projectId = num.intValue();
                        num = (Number) row[3];
                        short status = num.shortValue();

                        // A missing project yields null and the diagram is still processed; the
                        // log at the catch below labels such rows "Draft". Only diagrams of
                        // projects marked deleted are skipped.
                        project = projectMap.get(projectId);
                        if (project != null && project.getDeleted()) {
                            continue;
                        }

                        WebDiagramRevisionCriteria revisionCriteria = new WebDiagramRevisionCriteria();
                        revisionCriteria.diagramId.eq(diagramId);
                        revisionCriteria.setProjection(Projections.projectionList().
                                add(Projections.property("revision")));
                        // Every stored revision of the diagram is rewritten, not only the latest.
                        // A failure on one revision is logged, and the loop moves on to the next
                        // revision.
                        for (Number revision : (Collection<Number>) revisionCriteria.list()) {
                            int revisionNumber = revision.intValue();
                            try {
                                String content = WDProjectResource.loadDiagramContent(project, kind, revisionNumber);
                                // Empty content is turned into an exception so that it is logged
                                // like an unreadable revision and never saved back.
                                if (content.length() == 0) {
                                    throw new Exception("Invalid diagram revision file: no-length.");
                                }

                                // The first two replacement maps are empty, so only the URL rule
                                // applies. The content is saved only when the rewriter returns
                                // non-null text that differs from the input, which avoids writing
                                // unchanged revisions.
                                String newContent = DiagramContentRewriter.replaceReferences(content, new LinkedHashMap<ReplaceToken, ReplaceToken>(), new LinkedHashMap<ReplaceToken, ReplaceToken>(), urlMap);
                                if (newContent != null && !newContent.equals(content)) {
                                    WDProjectResource.saveDiagramContent(newContent, project, kind, revisionNumber, status);
                                }
                            } catch (Throwable ex) {
                                AppLog.ErrorLogger.severe("Failed to read diagram revision content: " + orgId + ", " +
                                        (project == null ? "Draft" : project.getId()) + ", " +
                                        diagramId + ", " + revisionNumber);
                                AppLog.ErrorLogger.warnException(ex);
                            }
                        }
                    }
                }

                // Selects the organization's assets whose type is in
                // WDFlipbookUtils.TYPES_HAS_FOLDER. For each one, the JSON file on disk is parsed
                // and may be rewritten.
                WebAssetCriteria webAssetCriteria = new WebAssetCriteria();
                webAssetCriteria.orgId.eq(orgId);
                webAssetCriteria.type.in(WDFlipbookUtils.TYPES_HAS_FOLDER);
                WebAsset[] webAssets = webAssetCriteria.listWebAsset();
                for (WebAsset webAsset : webAssets) {
                    File assetFile = WDAssetResource.getAssetFile(webAsset.getAssetId(), true);
                    boolean changed = false;
                    // point published URLs to the new domain
                    String assetJson = FileUtils2.readFileToString(assetFile);
                    JsonObject assetObject = new JsonParser().parse(assetJson).getAsJsonObject();
                    if (assetObject.has("publishContent")) {
                        JsonObject publishContentObject = assetObject.get("publishContent").getAsJsonObject();
                        for (String propertyName : new String[]{"content", "thumbnail"}) {
                            if (publishContentObject.has(propertyName)) {
                                String str = publishContentObject.get(propertyName).getAsString();
                                if (str.startsWith("https://")) {
                                    int p2 = str.indexOf("/", "https://".length() + 1);
                                    publishContentObject.addProperty(propertyName, "https://" + domain + str.substring(p2));
                                    changed = true;
                                }
                            }
                        }
                    }
                    // The file is rewritten as UTF-8 only when at least one property changed, so
                    // assets without https publish URLs stay untouched.
                    if (changed) {
                        FileUtils2.writeBytes(assetFile, new Gson().toJson(assetObject).getBytes("UTF-8"));
                    }
                }
            } catch (Exception ex) {
                // Any failure in the post-restore rewriting is logged at info level and stops the
                // remaining rewriting, but it does not alter the already reported status.
                AppLog.ErrorLogger.infoException(ex);
            }
        }

        return null;
    }

    /**
     * Both paths are canonicalised, which resolves ".." segments and symbolic links, and then the
     * file's parent is compared with the folder. An IOException counts as not a child.
     */
    private static boolean isDirectChild(File folder, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(folder.getCanonicalFile());
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Loads the archive folder into the current organization's database and applies the archived
     * settings. It then resets user roles and projects, and, for a new organization, ensures a
     * manager account exists. It returns false and logs the problem if any step throws. On success
     * it moves the folder to domain + "_restored", refreshes the disk usage figures and license,
     * and schedules a keyword backfill.
     */
    public static boolean restoreOrganization(String domain, File organizationFolder, int orgId, String managerUsername, String managerEmail, String managerName, String managerPassword, boolean forMoveOnly) {

        boolean success = true;

        CloudCentralClient.getInstance().reportOrganizationStatus(domain, 'g');
        boolean existingOrganization = false;

        ArchiveEntry2 archiveMetadata = null;
        try {
            // Closes the current persistence session before the installer restores data, so that
            // the queries below do not reuse it.
            VPServerDesignPersistentManager.instance().getSession().close();

            MigrationInstaller migrationInstaller = new MigrationInstaller();
            archiveMetadata = migrationInstaller.restoreOrganization(organizationFolder, forMoveOnly);
            // A non-null name on the returned metadata is treated as an error message and aborts
            // the whole restore through the catch below.
            if (archiveMetadata.name != null) {
                throw new Exception(archiveMetadata.name);
            }

            OrganizationIdSequencer.createForCurrentOrganization(true);

            VPUserCriteria tVPUserCriteria = new VPUserCriteria();
            tVPUserCriteria.managerRole.eq(true);
            tVPUserCriteria.setProjection(Projections.rowCount());
            // The organization counts as existing when the restored data already holds at least
            // one user with the manager role. This flag decides whether archived limits and base
            // URL are applied and whether a manager account is created.
            existingOrganization = ((Number) tVPUserCriteria.uniqueResult()).intValue() > 0;

            if (!existingOrganization && managerEmail == null) {
                throw new Exception("restore organization " + domain + ", which not move from another cloud instance, but missing manager email");
            }

            VPOrganization org = InstanceConfig.getOrganization();
            // All archived settings are copied only when the metadata has a start time; without
            // one, only the pending flags below are cleared before saving.
            if (archiveMetadata.startTime != null) {
                org.setCreateDate(archiveMetadata.startTime);
                if (existingOrganization) {
                    org.setDiskUsageLimit(archiveMetadata.count);
                }
                // The default expiry is 90 days from now, moved to the end of that day. An archived
                // end date replaces it only when path is set and the end date is later.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, 90);
                OrganizationManager.setEndOfDay(cal);
                if (archiveMetadata.path == null) {
                    org.setExpiryDate(new Timestamp(cal.getTimeInMillis()));
                } else if (archiveMetadata.endTime != null &&
                        (archiveMetadata.endTime.getTime() > cal.getTimeInMillis())) {
                    org.setExpiryDate(archiveMetadata.endTime);
                } else {
                    org.setExpiryDate(new Timestamp(cal.getTimeInMillis()));
                }
                org.setSn(archiveMetadata.path);
                org.setProduct(archiveMetadata.checksum);
                org.setDocTemplateLastSyncAt(archiveMetadata.getDuration());
                org.setShowPaneDiagramNavigator(archiveMetadata.getValid());
                org.setShowPaneModelExplorer(archiveMetadata.getLocked());
                org.setShowPaneClassRepository(archiveMetadata.getActive());
                org.setShowPaneLogicalView(archiveMetadata.getDeleted());
                org.setShowPaneDiagramBacklog(archiveMetadata.getHidden());
                // The archived server base URL is copied only for an existing organization, and
                // only when it matches neither of the two http(s) host patterns ending in a slash.
                if (existingOrganization && !archiveMetadata.getDescription().matches("^https?:\\/\\/.*\\.designsuite\\.example\\/$") &&
                        !archiveMetadata.getDescription().matches("^https?:\\/\\/.*\\.altsuite\\.example\\/$")) {
                    org.setServerBaseUrl(archiveMetadata.getDescription());
                }
                org.setBefore141(archiveMetadata.getLabel());
                org.setAllowCreateProject(archiveMetadata.isVisible());
                org.setAllowCreateMember(archiveMetadata.isEditable());
                org.setConfirmationToken(archiveMetadata.getComment());
                org.setSupportGoogleAccount(archiveMetadata.isReadOnly());
                org.setEvaluationExpiryDate(archiveMetadata.getNote());
                org.setVpDesktopOptions(archiveMetadata.isArchived());
                // Type 1 sticks. If either the current record or the archive has type 1 the result
                // is 1; otherwise the archived value is used, which may be null.
                if (org.getType() != null && org.getType().shortValue() == 1 ||
                        archiveMetadata.getPriority() != null && archiveMetadata.getPriority().shortValue() == 1) {
                    org.setType((short) 1);
                } else {
                    org.setType(archiveMetadata.getPriority());
                }
                org.setRestrictedEmailDomains(archiveMetadata.getHost());
                // A null archived user leaves the workspace id that was set when the record was
                // created.
                if (archiveMetadata.getUser() != null) {
                    org.setWorkspaceId(archiveMetadata.getUser());
                }
                org.setActivateDate(archiveMetadata.getCreatedAt());
                org.setLockEndDate(archiveMetadata.getUpdatedAt());
                org.setCsAccountEmail(archiveMetadata.getToken());
                org.setCurrentOnlineStorageUsage(archiveMetadata.getOffset());
                org.setOnlineStorageUsageLimit(archiveMetadata.getLimit());
                org.setTtsQuota(archiveMetadata.getPageSize());
                org.setSpaceBaseUrl(archiveMetadata.getFilter());
                org.setTrustedDeviceExpiration(archiveMetadata.getMaxAge());
                org.setSpaceStorageUsage(archiveMetadata.getBytesRead());
                org.setProjectExplorer(archiveMetadata.isCompressed());
                org.setQueryBaseLicense(archiveMetadata.getEncoding());
            }
            org.setUpgradePending(false);
            org.setDeletePending(false);
            VPOrganizationDAO.save(org);

            // delete administrators, move other users to the default user role
            VPRole userRole = VPRoleDAO.loadVPRoleByQuery("Name='User'", null);
            VPUser users[] = VPUserDAO.listVPUserByQuery(null, null);
            for (VPUser user : users) {
                // Users with either admin flag are deleted along with their info record. Every
                // other user whose role id differs from the default role is reassigned to it.
                if (user.getAdminRole() || user.getAdminSystem()) {
                    VPUserInfo userInfo = user.getInfo();
                    AppLog.ErrorLogger.warn("delete user '" + (userInfo == null ? null : userInfo.getName()) +
                            "' (" + (userInfo == null ? null : userInfo.getEmail()) + ") in org #" + orgId +
                            " because who is AdminRole/AdminSystem");
                    VPUserDAO.deleteAndDissociate(user);
                    if (userInfo != null) {
                        VPUserInfoDAO.delete(userInfo);
                    }
                } else if (user.getvPRole().getId() != userRole.getId()) {
                    AppLog.ErrorLogger.warn("move user '" + (user.getInfo() == null ? null : user.getInfo().getName()) +
                            "' (" + (user.getInfo() == null ? null : user.getInfo().getEmail()) + ") in org #" + orgId +
                            " to default user role");
                    user.setvPRole(userRole);
                    VPUserDAO.save(user);
                }
            }

            // delete all roles except the default user role
            VPRole roles[] = VPRoleDAO.listVPRoleByQuery(null, null);
            for (VPRole role : roles) {
                // Every role except the one loaded as the default user role is deleted and
                // dissociated.
                if (role != userRole) {
                    AppLog.ErrorLogger.warn("delete role '" + role.getName() + " in org #" + orgId);
                    VPRoleDAO.deleteAndDissociate(role);
                }
            }

            // reset the last term deletion time of active projects
            long time = System.currentTimeMillis();
            TWProjectCriteria activeProjectCriteria = new TWProjectCriteria();
            activeProjectCriteria.Deleted.eq(false);
            activeProjectCriteria.UeXceler.eq(true);
            TWProject projects[] = activeProjectCriteria.listTWProject();
            for (TWProject project : projects) {
                project.setLastTermDeletedAt(time);
                TWProjectDAO.save(project);
            }

            // For a new organization the manager is looked up by email. If found, that user is
            // promoted to manager; otherwise a user is created with the default role. The manager
            // is saved in both cases.
            if (!existingOrganization) {
                VPUser manager = MemberUtils.findUserByEmail(managerEmail);
                if (manager == null) {
                    manager = OrganizationManager.createUser(managerUsername, managerEmail, managerName, managerPassword, userRole, null, false, null);
                } else {
                    manager.setManagerRole(true);
                }
                VPUserDAO.save(manager);
            }
        } catch (Throwable ex) {
            // Any failure, including the exception built from the metadata name, is logged and
            // turns the result into false, which skips all the follow-up steps below.
            AppLog.ErrorLogger.warnException(ex);
            AppLog.ErrorLogger.severe("Error on restore organization (" + domain + ").");
            success = false;
        }

        if (success) {
            // A previous "_restored" folder is renamed with its last-modified time as a
            // yyyyMMddHHmm suffix, or deleted if that rename fails, before the current folder
            // takes the name.
            File savedFolder = new File(organizationFolder.getParentFile(), domain + "_restored");
            if (savedFolder.exists()) {
                Date folderDate = new Date(savedFolder.lastModified());
                if (!savedFolder.renameTo(new File(savedFolder.getParentFile(), savedFolder.getName() + "_" + new SimpleDateFormat("yyyyMMddHHmm").format(folderDate)))) {
                    FileUtils2.delete(savedFolder);
                }
            }
            organizationFolder.renameTo(savedFolder);
            // Existing organizations only update disk usage; new ones close the session and
            // recount the organization's disk usage from scratch.
            if (existingOrganization && archiveMetadata.size > 0) {
                try {
                    VPOrganization org = InstanceConfig.getOrganization();
                    org.setCurrentDiskUsage(archiveMetadata.size);
                    VPOrganizationDAO.save(org);
                } catch (PersistentException ex) {
                    AppLog.ErrorLogger.warnException(ex);
                }
            } else {
                try {
                    VPServerDesignPersistentManager.instance().getSession().close();
                } catch (PersistentException ex) {
                    AppLog.ErrorLogger.infoException(ex);
                }
                InstanceConfig.getInstance().getServerContext().recalculateAllDiskUsage(true);
            }
            try {
                // A failure whose message is exactly "No user found." is ignored silently; other
                // failures are logged at info level and do not change the result.
                MemberResource.updateLicenseImpl(null);
            } catch (Throwable ex) {
                if (!"No user found.".equals(ex.getMessage())) {
                    AppLog.ErrorLogger.infoException(ex);
                }
            }
            // The keyword backfill is scheduled only after a successful restore.
            KeywordUpdater.getInstance().scheduleBackfill();
        }

        return success;
    }
}
