/*
 * Exposes REST endpoints under /vp that let an authenticated user read projects and their
 * processes with per-user permission flags, manage process types whose definition files live in a
 * Process folder beneath the organization repository folder, and convert PlantUML text to dot and
 * JSON by running plantuml.jar in a child JVM. Every endpoint except member-expiry first calls
 * validateAndGetUserInfoId, and the single-project endpoints then ask ProjectAccess for
 * permissions and return null when the caller is not a participant. Process type rows store only a
 * bare file name, which getJwtPayload resolves for every read, upload and delete. Both upload
 * endpoints funnel into createProcessTypeImpl, which creates or overwrites the row and copies the
 * definition file into place.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.VPProcess;
import com.vp.vpserver.server.model.VPProcessCriteria;
import com.vp.vpserver.server.model.VPProcessDAO;
import com.vp.vpserver.server.model.VPProcessType;
import com.vp.vpserver.server.model.VPProcessTypeCriteria;
import com.vp.vpserver.server.model.VPProcessTypeDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.processmap.VpProcessDTO;
import com.vp.vpserver.shared.processmap.VpProcessProjectDTO;
import com.vp.vpserver.shared.processmap.VpProcessTypeDTO;
import com.vp.vpserver.shared.processmap.VpProcessTypeTrapezoidsDTO;
import com.vp.vpserver.shared.processmap.VpProjectInfoDTO;
import com.vp.vpserver.shared.processmap.VpTrapezoidInfo;
import com.vp.vpserver.shared.processmap.VpUploadProcessTypeDTO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.json.JSONObject;

import app.org.InstanceConfig;
import app.org.LicenseExpiryChecker;
import app.org.ServerDirectories;
import app.task.PermissionSet;
import app.task.ProjectRef;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

@Path("/vp")
public class WDVpResource extends WDResource {

    /**
     * Needs no user validation. It schedules a LicenseExpiryChecker on the shared TaskScheduler
     * with a delay argument of 1000 and returns at once, so the response carries the server clock
     * at scheduling time, not the check's outcome.
     */
    @GET
    @Path("/member-expiry")
    @Produces(MediaType.TEXT_PLAIN)
    public String checkMemberExpiry() throws org.orm.PersistentException {
        LicenseExpiryChecker checker = new LicenseExpiryChecker();

        app.org.TaskScheduler.getInstance().schedule(checker, (long) 1000);
        String message = java.lang.String.valueOf(java.lang.System.currentTimeMillis());

        return message;
    }

    @GET
    @Path("/project/{projectId}")
    @Produces(MediaType.APPLICATION_JSON)
    public VpProcessProjectDTO getProject(@PathParam("projectId") String projectId)
            throws org.orm.PersistentException {
        int userInfoId = validateAndGetUserInfoId();
        // All three permissions are fetched in one PermissionSet, so the same object gates access
        // below and fills both flags on the DTO.
        PermissionSet ps = app.task.ProjectAccess.getAccessForProjectId(app.task.ProjectAccess.scopesOf(app.task.ProjectPermission.just_participant, app.task.ProjectPermission.customProcessCanvas, app.task.ProjectPermission.updateProject), userInfoId, app.task.ProjectRef.forTwId(projectId, false));
        // A non-participant gets null, which JAX-RS sends as an empty response rather than an
        // error status.
        if (!ps.isAllowed(app.task.ProjectPermission.just_participant)) {
            return null;
        }
        TWProjectCriteria crit = new TWProjectCriteria();
        crit.TwId.eq(projectId);
        // Only a project TwId is looked up here; unlike getProjectInfo, a branch TwId is not
        // mapped to its project.
        TWProject proj = crit.uniqueTWProject();

        VpProcessProjectDTO project = toProjectDto(proj);
        // customProcessCanvas feeds the update-process flag and updateProject feeds the write
        // flag.
        project.setUpdateProcessPermission(ps.isAllowed(app.task.ProjectPermission.customProcessCanvas));
        project.setWritePermission(ps.isAllowed(app.task.ProjectPermission.updateProject));

        return project;
    }

    @GET
    @Path("/project-info/{projectId}")
    @Produces(MediaType.APPLICATION_JSON)
    public VpProjectInfoDTO getProjectInfo(@PathParam("projectId") String projectId)
            throws org.orm.PersistentException {
        int userInfoId = validateAndGetUserInfoId();

        // Three scopes are requested, but only the participant check below affects the result,
        // since the info DTO carries no permission flags.
        PermissionSet ps = app.task.ProjectAccess.getAccessForProjectId(app.task.ProjectAccess.scopesOf(app.task.ProjectPermission.just_participant, app.task.ProjectPermission.customProcessCanvas, app.task.ProjectPermission.updateProject), userInfoId, ProjectRef.forTwIdChecked(projectId));
        if (!ps.isAllowed(app.task.ProjectPermission.just_participant)) {
            return null;
        }
        
        TWProjectCriteria crit = new TWProjectCriteria();
        crit.TwId.eq(projectId);
        TWProject proj = crit.uniqueTWProject();
        // When no project has this TwId, the id is tried as a branch TwId and that branch's
        // project is used, so a branch id returns its owning project's info.
        if (proj == null) {
            TWBranchCriteria brCrit = new TWBranchCriteria();
            brCrit.TwId.eq(projectId);
            TWBranch branch = brCrit.uniqueTWBranch();
            if(branch != null) {
                proj = branch.gettWProject();
            }
        }

        return toProjectInfoDto(proj);
    }

    @GET
    @Path("/project/{projectId}/processes")
    @Produces(MediaType.APPLICATION_JSON)
    public VpProcessDTO[] getProjectProcesses(@PathParam("projectId") String projectId)
            throws org.orm.PersistentException {
        int userInfoId = validateAndGetUserInfoId();
        // Listing processes needs only participation, so a single yes/no check is used instead of
        // a full PermissionSet.
        if (!app.task.ProjectAccess.isAllowedForProjectId(app.task.ProjectPermission.just_participant, userInfoId, ProjectRef.forTwIdChecked(projectId))) {
            return null;
        }

        VPProcessCriteria crit = new VPProcessCriteria();
        // Processes are matched on the project's string TwId, not its numeric id.
        crit.twProjectId.eq(projectId);

        VPProcess[] processes = crit.listVPProcess();
        // One DTO per row in the order listVPProcess returns them; a project with no processes
        // gives an empty array, not null.
        VpProcessDTO[] arr = new VpProcessDTO[processes.length];
        for (int i = 0; i < processes.length; ++i) {
            arr[i] = toProcessDto(processes[i]);
        }

        return arr;
    }

    /**
     * Copies the process's identifying fields; the process type is carried only as its id.
     */
    private VpProcessDTO toProcessDto(VPProcess src) {
        VpProcessDTO d = new VpProcessDTO();
        d.setProcessId(src.getProcessId());
        d.setProcessName(src.getName());
        d.setProcessTypeId(src.getTypeId());
        d.setProjectId(src.getTwProjectId());
        return d;
    }

    @GET
    @Path("/projects")
    @Produces(MediaType.APPLICATION_JSON)
    public VpProcessProjectDTO[] listProjects()
            throws org.orm.PersistentException {
        int userInfoId = validateAndGetUserInfoId();

        LinkedHashMap<String, VpProcessProjectDTO> projectsByProjectId = new LinkedHashMap<String, VpProcessProjectDTO>();
        
        // Yields a PermissionSet keyed by numeric project id; the key set alone decides which
        // projects are loaded below.
        Map<Integer, PermissionSet> accessByProjectId = app.task.ProjectAccess.getAccessByProjectId(app.task.ProjectAccess.scopesOf(app.task.ProjectPermission.updateProject, app.task.ProjectPermission.customProcessCanvas), userInfoId);
                
        TWProjectCriteria crit = new TWProjectCriteria();
        // Only projects whose numeric id is a key in the access map are queried, so a project the
        // map lacks is never returned.
        crit.projectId.in(common.util.CollectionUtil.toArray(accessByProjectId.keySet()));
        TWProject[] array = crit.listTWProject();
        for(TWProject project: array) {
            // Looked up by numeric projectId to match the map's Integer keys, which is what the
            // in() filter above also used.
            PermissionSet permissionSet = accessByProjectId.get(project.getProjectId());
            VpProcessProjectDTO projectDto = toProjectDto(project);
            projectDto.setUpdateProcessPermission(permissionSet.isAllowed(app.task.ProjectPermission.customProcessCanvas));
            projectDto.setWritePermission(permissionSet.isAllowed(app.task.ProjectPermission.updateProject));
            // Keyed by TwId in a LinkedHashMap, so output keeps query order, and a repeated TwId
            // keeps its first position but holds the last DTO.
            projectsByProjectId.put(projectDto.getProjectId(), projectDto);
        }
        return projectsByProjectId.values().toArray(new VpProcessProjectDTO[projectsByProjectId.size()]);
    }

    @GET
    @Path("/process-types")
    @Produces(MediaType.APPLICATION_JSON)
    public VpProcessTypeDTO[] listProcessTypes()
            throws org.orm.PersistentException {
        // Any authenticated user may list process types; no project permission applies.
        validateAndGetUserInfoId();

        VPProcessTypeCriteria crit = new VPProcessTypeCriteria();
        VPProcessType[] processTypes = crit.listVPProcessType();
        VpProcessTypeDTO[] arr = new VpProcessTypeDTO[processTypes.length];
        for (int i = 0; i < processTypes.length; ++i) {
            arr[i] = toProcessTypeDto(processTypes[i]);
        }

        return arr;
    }

    /**
     * Returns, for each process type whose definition file mentions the requested processTypeId,
     * the list-model entries that do so.
     */
    @GET
    @Path("/process-type/trapezoids")
    @Produces(MediaType.APPLICATION_JSON)
    public VpProcessTypeTrapezoidsDTO[] listProcessTrapezoids(@QueryParam("processTypeId") String processTypeId)
            throws org.orm.PersistentException {
        validateAndGetUserInfoId();

        ArrayList<VpProcessTypeTrapezoidsDTO> result = new ArrayList<VpProcessTypeTrapezoidsDTO>();

        VPProcessTypeCriteria crit = new VPProcessTypeCriteria();
        VPProcessType[] processTypes = crit.listVPProcessType();
        VpProcessTypeDTO[] arr = new VpProcessTypeDTO[processTypes.length];
        // Definition paths stored on each row are relative to this folder.
        File p = getJwtPayload();
        int i = 0;
        // Walks every process type in query order; a type with no path or whose file is missing is
        // skipped without error.
        while (true) {
            if (i >= processTypes.length) {
                break;
            }
            String path = processTypes[i].getPath();
            if (path != null) {
                File file = new File(p, path);
                if (file.exists()) {
                    // The type's definition file is parsed into list-model entries; an entry is
                    // kept only when its process id list contains the requested id exactly.
                    ArrayList<lib.processmap.ListModelEntry> entries = lib.listmodel.ListModelReader.read(file);
                    List<lib.processmap.ListModelEntry> filtered = new ArrayList<lib.processmap.ListModelEntry>();
                    for (lib.processmap.ListModelEntry e : entries) {
                        String[] processIds = e.getProcessIds();
                        boolean found = false;
                        if (processIds != null) {
                            for (String pid : processIds) {
                                // The match is case-sensitive, and a missing processTypeId query
                                // (null) matches nothing, giving an empty result.
                                if (pid.equals(processTypeId)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (found) {
                            filtered.add(e);
                        }
                    }
                    // A type with no matching entry adds nothing. For example, three types where
                    // only the second file has two matching entries yield one DTO holding two
                    // trapezoids.
                    if (filtered.size() > 0) {
                        VpProcessTypeTrapezoidsDTO dto = new VpProcessTypeTrapezoidsDTO();
                        dto.setName(processTypes[i].getName());
                        VpTrapezoidInfo[] trapezoids = new VpTrapezoidInfo[filtered.size()];
                        // Copies each kept entry field by field into a VpTrapezoidInfo, keeping
                        // the entries' order from the file.
                        for (int j = 0; j < trapezoids.length; ++j) {
                            trapezoids[j] = new VpTrapezoidInfo();

                            lib.processmap.ListModelEntry e = filtered.get(j);
                            trapezoids[j].setListModelType(e.getListModelType());
                            trapezoids[j].setListModelByTaggedValueName(e.getListModelByTaggedValueName());
                            trapezoids[j].setListModelBy(e.getListModelBy());
                            trapezoids[j].setProcessStepId(e.getProcessStepId());
                            trapezoids[j].setDetailStepId(e.getDetailStepId());
                            trapezoids[j].setWorkItemId(e.getWorkItemId());
                            trapezoids[j].setWorkingRevisionId(e.getWorkingRevisionId());
                            trapezoids[j].setNewRevisionId(e.getNewRevisionId());
                            trapezoids[j].setProcessIds(e.getProcessIds());
                            trapezoids[j].setProcessProjectIdPropName(e.getProcessProjectIdPropName());
                            trapezoids[j].setProcessProcessIdPropName(e.getProcessProcessIdPropName());
                        }
                        dto.setListModelTrapezoids(trapezoids);
                        result.add(dto);
                    }
                }
            }
            ++i;
        }

        // No matches anywhere gives an empty array, not null.
        return result.toArray(new VpProcessTypeTrapezoidsDTO[result.size()]);
    }

    /**
     * Returns the stored definition file itself, which JAX-RS streams as the octet-stream body.
     */
    @GET
    @Path("/process-type/dat")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    public File downloadProcessTypeDat(@QueryParam("processTypeId") String processTypeId)
            throws org.orm.PersistentException {
        validateAndGetUserInfoId();

        VPProcessTypeCriteria crit = new VPProcessTypeCriteria();
        crit.processTypeId.eq(processTypeId);
        VPProcessType processType = crit.uniqueVPProcessType();
        // An unknown id and a type whose file is absent both give 404, with distinct messages.
        if (processType == null) {
            throw new NotFoundException("Process type " + processTypeId + " not found.");
        }
        File p = getJwtPayload();
        String path = processType.getPath();
        File file = path != null ? new File(p, path) : null;
        if (file == null || !file.exists()) {
            throw new NotFoundException("Process type " + processTypeId + " dat not found.");
        }

        return file;
    }

    /**
     * The request body is saved as the new name; only the name column changes and the definition
     * file is untouched.
     */
    @PUT
    @Path("/process-type/name")
    @Consumes(MediaType.APPLICATION_JSON)
    public void updateProcessTypeName(@QueryParam("processTypeId") String processTypeId, String name)
            throws org.orm.PersistentException {
        validateAndGetUserInfoId();

        VPProcessTypeCriteria crit = new VPProcessTypeCriteria();
        crit.processTypeId.eq(processTypeId);
        VPProcessType processType = crit.uniqueVPProcessType();
        // An unknown id gives 404 and nothing is saved.
        if (processType == null) {
            throw new NotFoundException("Process type " + processTypeId + " not found.");
        }
        processType.setName(name);
        VPProcessTypeDAO.save(processType);
    }

    /**
     * Same pattern as the name update, but for the description column.
     */
    @PUT
    @Path("/process-type/description")
    @Consumes(MediaType.APPLICATION_JSON)
    public void updateProcessTypeDescription(@QueryParam("processTypeId") String processTypeId, String desc)
            throws org.orm.PersistentException {
        validateAndGetUserInfoId();

        VPProcessTypeCriteria crit = new VPProcessTypeCriteria();
        crit.processTypeId.eq(processTypeId);
        VPProcessType processType = crit.uniqueVPProcessType();
        if (processType == null) {
            throw new NotFoundException("Process type " + processTypeId + " not found.");
        }
        processType.setDescription(desc);
        VPProcessTypeDAO.save(processType);
    }

    /**
     * Deletes every process of the type and then the type row in one transaction, and removes the
     * definition file only after the commit.
     */
    @DELETE
    @Path("/process-type")
    public void deleteProcessType(@QueryParam("processTypeId") String processTypeId)
            throws org.orm.PersistentException {
        validateAndGetUserInfoId();

        org.orm.PersistentTransaction t = null;
        try {
            // The transaction is opened before the lookup so the read and both deletes run in the
            // same session.
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            VPProcessTypeCriteria crit = new VPProcessTypeCriteria();
            crit.processTypeId.eq(processTypeId);
            VPProcessType processType = crit.uniqueVPProcessType();
            if (processType != null) {
                // Processes matched on typeId are deleted before the type row, so none is left
                // pointing at a removed type.
                VPProcessCriteria cr2 = new VPProcessCriteria();
                cr2.typeId.eq(processTypeId);
                VPProcess[] processes = cr2.listVPProcess();
                for (VPProcess process : processes) {
                    VPProcessDAO.delete(process);
                }

                VPProcessTypeDAO.delete(processType);
                t.commit();

                // The file is removed only once the rows are committed, so a failed commit leaves
                // the definition file in place.
                String path = processType.getPath();
                if(path != null) {
                    File p = getJwtPayload();
                    File file = new File(p, path);
                    if(file.exists()) {
                        file.delete();
                    }
                }
            } else {
                // An unknown id rolls back the transaction before the 404.
                t.rollback();
                throw new NotFoundException("Process type " + processTypeId + " not found.");
            }
        } catch (org.orm.PersistentException ex) {
            if (t != null) {
                t.rollback();
            }
            throw ex;
        }
    }

    /**
     * The JSON body is a file name relative to the server temporary directory; that file is parsed
     * as a process type definition, stored, and then deleted.
     */
    @POST
    @Path("/process-type/dat")
    @Consumes(MediaType.APPLICATION_JSON)
    public void uploadProcessType(String path, @Context javax.servlet.ServletContext servletContext)
            throws org.orm.PersistentException {
        validateAndGetUserInfoId();

        File tmpDir = ServerDirectories.getInstance().getTmpDir(servletContext);
        File file = new File(tmpDir, path);
        // reject paths that leave the temporary upload folder
        try {
            // The trailing separator makes the temp directory itself fail the test. For example,
            // with temp dir /t, a body a.dat gives /t/a.dat and passes, while ../x resolves
            // outside /t and gets 400.
            if (!file.getCanonicalPath().startsWith(tmpDir.getCanonicalPath() + File.separator)) {
                throw new javax.ws.rs.WebApplicationException(400);
            }
        } catch (IOException ex) {
            // A path that cannot be canonicalised is treated as bad input too.
            throw new javax.ws.rs.WebApplicationException(400);
        }
        try {
            // The parser works on the file's bytes; a null result means the content is not a
            // usable definition, which gives 400.
            VpProcessTypeDTO logicalInfo = lib.processmap.ProcessTypeParser.parse(lib.files.FileContent.read(file));
            if (logicalInfo != null) {
                createProcessTypeImpl(logicalInfo, file);
            } else {
                throw new javax.ws.rs.WebApplicationException(400);
            }
        } finally {
            file.delete();
        }
    }

    /**
     * Creates or replaces a process type by the input's id, overwriting its metadata and, when a
     * file is given, storing a copy of that file in the Process folder.
     */
    public void createProcessTypeImpl(VpProcessTypeDTO input, File file)
            throws org.orm.PersistentException {
        VPProcessTypeCriteria crit = new VPProcessTypeCriteria();
        crit.processTypeId.eq(input.getId());
        VPProcessType processType = crit.uniqueVPProcessType();
        // A new id gets a fresh row; an existing row first loses its old definition file and path,
        // so a replacement with no file leaves the type with no path.
        if (processType == null) {
            processType = VPProcessTypeDAO.createVPProcessType();
            processType.setProcessTypeId(input.getId());
        } else {
            String path = processType.getPath();
            if (path != null) {
                File oldFile = new File(getJwtPayload(), path);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
            processType.setPath(null);
        }
        // Each descriptive field is overwritten from the input, so a null in the input clears the
        // stored value.
        processType.setName(input.getName());
        processType.setDescription(input.getDescription());
        processType.setKind(input.getKind());
        processType.setSource(input.getSource());
        processType.setSubKind(input.getSubKind());
        processType.setAuthorProjectId(input.getAuthorProjectId());
        // The file is copied under a unique name from createTempFile, and only that bare name is
        // stored so later reads resolve it against getJwtPayload.
        if (file != null && file.exists()) {
            File p = getJwtPayload();
            // Creates the Process folder on first use; createTempFile needs the directory to
            // exist.
            p.mkdirs();

            File dotFile;
            try {
                dotFile = File.createTempFile("process", ".dat", p);
                FileUtils2.copyFile(file, dotFile);
                processType.setPath(dotFile.getName());
            } catch (Exception ex) {
                v.AppLog.ErrorLogger.logError(ex);
                throw new InternalServerErrorException();
            }
            
        }
        VPProcessTypeDAO.save(processType);
    }

    /**
     * Takes the definition inline as Base64 in the DTO rather than as a temp file name; the upload
     * DTO itself is passed on as the VpProcessTypeDTO.
     */
    @POST
    @Path("/process-type")
    @Consumes(MediaType.APPLICATION_JSON)
    public void createProcessType(VpUploadProcessTypeDTO input) throws org.orm.PersistentException {
        validateAndGetUserInfoId();

        File file = null;
        try {
            // Without dat, only the metadata is stored and file stays null, so
            // createProcessTypeImpl skips the copy.
            if (input.getDat() != null) {
                byte[] data = lib.codec.Base64Codec.decode(input.getDat());
                try {
                    // The decoded bytes go to a temp file in the JVM's default temp directory so
                    // createProcessTypeImpl can copy it like an uploaded file.
                    file = File.createTempFile("process", ".dat");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        FileUtils2.copyStream(new ByteArrayInputStream(data), fos);
                    } finally {
                        // The stream is closed even when the copy throws.
                        fos.close();
                    }
                } catch (IOException ex) {
                    v.AppLog.ErrorLogger.logError(ex);
                    throw new InternalServerErrorException();
                }
            }
            createProcessTypeImpl(input, file);
        } finally {
            // The temp copy is removed even when createProcessTypeImpl throws.
            if(file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Maps a process type row to its DTO, carrying the process type id as the DTO id.
     */
    private VpProcessTypeDTO toProcessTypeDto(VPProcessType src) {
        VpProcessTypeDTO d = new VpProcessTypeDTO();
        d.setId(src.getProcessTypeId());
        d.setName(src.getName());
        d.setSource(src.getSource());
        d.setDescription(src.getDescription());
        d.setKind(src.getKind());
        d.setSubKind(src.getSubKind());
        d.setAuthorProjectId(src.getAuthorProjectId());
        return d;
    }

    /**
     * The DTO's projectId is the TwId, not the numeric id; flags come from columns with different
     * names, for example scrum feeds the Uexceler flag.
     */
    private VpProcessProjectDTO toProjectDto(TWProject src) {
        VpProcessProjectDTO d = new VpProcessProjectDTO();
        d.setProjectId(src.getTwId());
        d.setProjectName(src.getName());
        d.setIxrevanEnabled(src.getIxrevan());
        d.setUexcelerEnabled(src.getScrum());
        d.setQueryEnabled(src.getQuery());
        d.setModifyProcessRevision(src.getModifyProcessRevision());
        d.setModifyReferencedProjectRevision(src.getModifyReferenceProjectRevision());
        // Referenced projects are reduced to their TwIds, in collection order; none gives an empty
        // array.
        TWReferencedProject[] refs = src.referencedProjects.toArray();
        String[] refIds = new String[refs.length];
        for (int i = 0; i < refIds.length; ++i) {
            refIds[i] = refs[i].getTwId();
        }
        d.setReferencedProjectIds(refIds);
        return d;
    }

    private VpProjectInfoDTO toProjectInfoDto(TWProject src) {
        VpProjectInfoDTO d = new VpProjectInfoDTO();
        d.setProjectId(src.getTwId());
        d.setProjectName(src.getName());
        try {
            // Looks up users holding isReviewer on this project by ORM id; hasApprover is true
            // only for a non-null, non-empty result.
            int[] approvers = app.task.ProjectAccess.findUserInfoIds(app.task.ProjectPermission.isReviewer, ProjectRef.forOrmId(src.getORMID(), false));
            d.setHasApprover(approvers != null && approvers.length > 0);
        } catch (org.orm.PersistentException ex) {
            v.AppLog.ErrorLogger.logError(ex);
        }
        return d;
    }

    /**
     * Resolves the Process folder under the organization repository folder without creating it;
     * createProcessTypeImpl makes it before writing.
     */
    private File getJwtPayload() {
        String vpositoryDir = InstanceConfig.getOrganization().getRepositoryFolder();
        File p = new File(vpositoryDir, "Process");
        return p;
    }


    /**
     * Converts a PlantUML text diagram into dot text plus, when produced, a JSON rendering, by
     * writing it into a scratch folder and running plantuml.jar twice.
     */
    @POST
    @Path("/text-diagram-to-vp-dot")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public javax.ws.rs.core.Response textDiagramToVpDot(@javax.ws.rs.core.Context HttpServletResponse response, String textBundle) {
        validateAndGetUserInfoId();
        try {
            // createTempFile reserves a unique name, and the file is then replaced by a directory
            // of that name to serve as a private scratch folder.
            File tempDir = File.createTempFile("text-diagram", "folder");
            tempDir.delete();
            tempDir.mkdirs();

            File inputFile = new File(tempDir, "input.puml");
            try {
                // plantuml.jar and the Archimate include library are read from the web app's
                // WEB-INF config folder.
                String vpositoryDir = servletRequest.getServletContext().getRealPath("/WEB-INF/vpository_config/");

                // The body must be a JSON object with a text-diagram string; a missing key throws
                // and ends in the 500 response below.
                JSONObject jsonBundle = new JSONObject(textBundle);
                String text = jsonBundle.getString("text-diagram");
                /* Fix the external includes in plantumls */
                HashMap<String, String> fixes = new HashMap<String, String>();

                // Known remote include URLs are mapped either to the local Archimate copy or to
                // other hosted copies, so the diagram does not pull those exact sources.
                String fixesPath = new java.io.File(vpositoryDir, "Archimate-PlantUML/Archimate.puml").getAbsolutePath();
                fixes.put("https://raw.githubusercontent.com/plantuml-stdlib/Archimate-PlantUML/master/Archimate.puml",
                        fixesPath);
                fixes.put("https://static.vendor.example/plantuml-stdlib/Archimate-PlantUML/master/Archimate.puml",
                        fixesPath);
                fixes.put("https://raw.githubusercontent.com/plantuml-stdlib/C4-PlantUML/master/C4.puml",
                        "https://static.vendor.example/plantuml-stdlib/C4-PlantUML/master/C4.puml");
                fixes.put("https://raw.githubusercontent.com/plantuml-stdlib/C4-PlantUML/master/C4_Component.puml",
                        "https://static.vendor.example/plantuml-stdlib/C4-PlantUML/master/C4_Component.puml");
                fixes.put("https://raw.githubusercontent.com/plantuml-stdlib/C4-PlantUML/master/C4_Container.puml",
                        "https://static.vendor.example/plantuml-stdlib/C4-PlantUML/master/C4_Container.puml");
                fixes.put("https://raw.githubusercontent.com/plantuml-stdlib/C4-PlantUML/master/C4_Context.puml",
                        "https://static.vendor.example/plantuml-stdlib/C4-PlantUML/master/C4_Context.puml");
                fixes.put("https://raw.githubusercontent.com/plantuml-stdlib/C4-PlantUML/master/C4_Deployment.puml",
                        "https://static.vendor.example/plantuml-stdlib/C4-PlantUML/master/C4_Deployment.puml");
                fixes.put("https://raw.githubusercontent.com/plantuml-stdlib/C4-PlantUML/master/C4_Dynamic.puml",
                        "https://static.vendor.example/plantuml-stdlib/C4-PlantUML/master/C4_Dynamic.puml");
                fixes.put("https://raw.githubusercontent.com/plantuml-stdlib/C4-PlantUML/master/C4_Sequence.puml",
                        "https://static.vendor.example/plantuml-stdlib/C4-PlantUML/master/C4_Sequence.puml");
                fixes.put("https://static.vendor.example/plantuml-stdlib/sysml-requirement-diagram.puml",
                        "https://static.vendor.example/plantuml-stdlib/sysml-requirement-diagram-vpdot.puml");

                // String.replace rewrites every occurrence of each key, one key at a time in
                // HashMap order.
                for(String key: fixes.keySet()) {
                    String value = fixes.get(key);
                    text = text.replace(key, value);
                }

                // Written as UTF-8 to input.puml; the outputs are later found in the same scratch
                // folder.
                FileUtils2.writeBytes(inputFile, text.getBytes("UTF-8"));

                String plantumlPath = new File(vpositoryDir, "plantuml.jar").getAbsolutePath();
                // Two separate runs with different output options; each may take up to a minute,
                // and the dot and JSON files are expected to appear in tempDir.
                runPlantUml(inputFile, plantumlPath, "-tdot_only");
                runPlantUml(inputFile, plantumlPath, "-tjson");

                // Outputs are picked by file filter, not name, and the first match of each kind is
                // used; a missing output throws and ends in the 500 response.
                File[] dotFiles = tempDir.listFiles(new DotFileFilter());
                File[] jsonFiles = tempDir.listFiles(new JsonFileFilter());
                JSONObject result = new JSONObject();
                result.put("text-diagram", FileUtils2.readFileToString(dotFiles[0]));
                String jsonDiagram = FileUtils2.readFileToString(jsonFiles[0]);
                // An empty JSON output leaves json-diagram out of the response.
                if(jsonDiagram.length() > 0) {
                    result.put("json-diagram", new JSONObject(jsonDiagram));
                }

                return javax.ws.rs.core.Response.ok(result.toString()).build();
            } finally {
                // The scratch folder is removed on every path, including failures.
                FileUtils2.deleteRecursively(tempDir);
            }
        } catch (Throwable t) {
            v.AppLog.ErrorLogger.logFatal(t);
            return javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.INTERNAL_SERVER_ERROR).entity("Failed to convert plantuml to vp-dot: " + t.getMessage()).build();
        }
    }

    /**
     * Runs plantuml.jar in a new process using the current JVM's java binary, sets the include
     * path to the Archimate-PlantUML folder beside the jar, and passes t as the last argument.
     */
    private void runPlantUml(File inputFile, String plantumlPath, String t) {
        String includePath = new File(new File(plantumlPath).getParentFile(), "Archimate-PlantUML").getAbsolutePath();
        String[] cmd = {
                new File(System.getProperty("java.home"), "bin/java").getAbsolutePath(),
                "-DPLANTUML_SECURITY_PROFILE=INTERNET",
                "-Dplantuml.include.path=" + includePath,
                "-jar",
                plantumlPath,
                inputFile.getAbsolutePath(),
                t,
        };
        common.process.ServerConfig conf = core.process.ProcessRunner.getInstance().createProcess();
        // Started without blocking so this method can bound the wait itself.
        conf.setBlocking(false);
        conf.setCommand(cmd);
        if (conf.start(false)) {
            java.lang.Process process = conf.getProcess();
            try {
                // A run still alive after one minute is force-killed and reported as 500.
                if (!process.waitFor(1, TimeUnit.MINUTES)) {
                    ErrorLogger.logMessage("Failed in waiting native");
                    process.destroyForcibly();
                    throw new InternalServerErrorException();
                }
            }
            catch (InterruptedException e) {
                v.AppLog.ErrorLogger.logError(e);
                process.destroyForcibly();
                throw new InternalServerErrorException();
            }
        }
        else {
            // A process that fails to start is logged and reported as 500.
            ErrorLogger.logMessage("Failed in starting native");
            throw new InternalServerErrorException();
        }
    }

}
