package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.shared.webdiagram.WDAssetDTO;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramDAO;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.server.model.WebDiagramRevisionCriteria;
import com.vp.vpserver.server.model.WebDiagramRevisionDAO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.imageio.ImageIO;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import app.checkin.ProjectServiceImpl;
import app.cysalin.CysaLinManager;
import app.db.Settings;
import app.license2.LicenseLoader;
import app.org.MemberUtils;
import app.purge.FileLookupListener;
import app.purge.ProjectComposer;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.uexceler.rest.UeXcelerClient;

import app.diskusage.InstanceManager;
import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.org.TaskResult;
import app.org.TimedTask;
import app.publish.DiagramFiles;
import app.diagram.render.RenderClient;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.WebDiagram;
import org.json.JSONArray;
import org.json.JSONObject;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.checkin.License;
import app.task.PermissionSet;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

import com.vp.vpserver.shared.webdiagram.WDDiagramDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramSaveResult;
import com.vp.vpserver.shared.webdiagram.WDProjectMemberDTO;
import app.diskusage.OrganizationIdSequencer;
import java.util.UUID;
import com.vp.vpserver.shared.webdiagram.WDSearchCriteriaDTO;

/**
 * /rest/diagrams/projects: the web diagrams of the projects. A diagram is a WebDiagram row with one
 * WebDiagramRevision row per saved revision; the content of each revision is a file named after the
 * revision in the diagram's folder (DiagramFiles.getDiagramDir).
 */
@Path("/projects")
public class WDProjectResource extends WDResource {

	/** Prefix of the chat room alias of a diagram: "diagram-{orgId}-{diagramId}". */
	private static final String ROOM_PREFIX= "diagram-";

	/** The type a process map answers with among diagrams. */
	public static final String MAP_TYPE= "processmap";

	@GET
	@Path("{projectId}/diagrams/{diagramId}/content")
	@Produces(MediaType.TEXT_PLAIN)
	public String getDiagramContent(@PathParam("projectId") int projectId, @PathParam("diagramId") int diagramId) throws PersistentException, IOException {
		validateAndGetUserInfoId();
		WebDiagram diagram= getWebDiagram(projectId, diagramId, false);
		if (diagram == null) {
			throw new NotFoundException("Diagram " + diagramId + " not found");
		}
		TWProject project= projectId > 0 ? TWProjectDAO.loadByProjectId(projectId) : null;
		return loadDiagramContent(project, diagram.getDiagramId(), diagram.getLatestRevision());
	}

	/**
	 * The project file (.vpp) of one revision, for the job processor (VppFileDownloader), which
	 * proves itself by the instance's vpp-job-processor key (instance.prop, else the setting it
	 * reads itself); it lies where the enable-project message said (locateVersionFile).
	 */
	@POST
	@Path("getVppFileContent")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public File getVppFileContent(GetVppFileContentParameters params) {
		String key= InstanceManager.getInstance() != null ? InstanceManager.getInstance().getConfig().getVppJobProcessorKey() : null;
		if (key == null) {
			key= Settings.getSetting("vpp-job-processor.key");
		}
		if (key == null || !key.equals(params.getVppJobProcessorKey())) {
			throw new ForbiddenException("Invalid vpp-job-processor key");
		}
		final File[] vpp= new File[1];
		ProjectComposer.locateVersionFile(ProjectServiceImpl.joinPath(params.getProjectDirectory(), InstanceConfig.getOrganization().getRepositoryFolder()),
				params.getProjectName(), params.getDateTime(), params.getProjectVppRevision(), "vpp", new FileLookupListener() {
					public void found(File entry, long monthTs) {
						vpp[0]= entry;
					}

					public void notFound() {
					}
				});
		if (vpp[0] == null) {
			throw new NotFoundException("Revision " + params.getProjectVppRevision() + " of project " + params.getProjectName() + " not found");
		}
		return vpp[0];
	}

	/**
	 * The editions of the licences of the member with the address (UpdateAELicenseHelper): the online
	 * licence as UpdateUserOnlineLicenseHelper reads it, and the one of LicenseLoader (license2).
	 */
	@GET
	@Path("online-edition/v2/{email}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getOnlineEditionV2(@PathParam("email") String email) throws PersistentException {
		VPUser user= MemberUtils.findUserByEmail(email);
		if (user == null) {
			throw new NotFoundException("Member " + email + " not found");
		}
		JsonObject online= new JsonObject();
		online.addProperty("edition", License.loadLicense(user.getInfo().getEmail(), user.getOnlineLicense()).getEdition(false));
		JsonObject ae= new JsonObject();
		ae.addProperty("edition", LicenseLoader.forUser(user).getLicense().getEdition(false));
		JsonObject json= new JsonObject();
		json.add("onlineLicense", online);
		json.add("aeLicense", ae);
		return json.toString();
	}

	/**
	 * A member's photo (or generated avatar) as a PNG of at most the width, as UeXcelerClient
	 * serves it; the avatar link of GraphQLMeshGeneralResource.
	 */
	@GET
	@Path("members/{userInfoId}/photo")
	@Produces("image/png")
	public byte[] getMemberPhoto(@PathParam("userInfoId") int userInfoId, @QueryParam("width") @DefaultValue("48") int width) throws PersistentException, IOException {
		validateAndGetUserInfoId();
		ByteArrayOutputStream out= new ByteArrayOutputStream();
		ImageIO.write(UeXcelerClient.getMemberPhoto(userInfoId, width), "png", out);
		return out.toByteArray();
	}

	/**
	 * The page of a site (a diagram of kind KIND_SITE) that the render server captures
	 * (DiagramRenderTask): its latest content, html and css, as WebsitePublisher makes a page of it.
	 * The session parameter is the render task's signed token (SessionTokens).
	 */
	@GET
	@Path("{projectId}/site/{diagramId}/preview")
	@Produces(MediaType.TEXT_HTML)
	public String getSitePreview(@PathParam("projectId") int projectId, @PathParam("diagramId") int diagramId, @QueryParam("session") String session)
			throws PersistentException, IOException {
		try {
			app.org.JwtTokens.verifyToken(session);
		} catch (JWTVerificationException | IllegalArgumentException e) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}
		TWProject project= TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			throw new NotFoundException("Project " + projectId + " not found");
		}
		WebDiagram diagram= getWebDiagram(projectId, diagramId, false);
		if (diagram == null) {
			throw new NotFoundException("Diagram " + diagramId + " not found");
		}
		return new WebsitePublisher().generateHtml(loadDiagramContent(project, diagramId, diagram.getLatestRevision()));
	}

	/**
	 * The diagrams of the project, outside the trash (status 2) or, with deleted, in it, for a user
	 * taking part in the project.
	 */
	@GET
	@Path("{projectId}/diagrams")
	@Produces(MediaType.APPLICATION_JSON)
	public Collection<WDDiagramDTO> listProjectDiagrams(@PathParam("projectId") int projectId, @QueryParam("deleted") boolean deleted) throws PersistentException {
		int userInfoId= validateAndGetUserInfoId();
		validateProjectPermission(projectId, null, userInfoId, false);
		WDSearchCriteriaDTO criteria= new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, null, null, null, deleted);
		return listProjectDiagramsInternal(criteria, null, userInfoId, false);
	}

	/**
	 * A new diagram in the project from its details (createDiagramImpl), for a user allowed to update
	 * the project.
	 */
	@POST
	@Path("{projectId}/diagrams")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public WDDiagramDTO createDiagram(@PathParam("projectId") int projectId, WDDiagramDetailDTO detail) throws PersistentException {
		validateProjectPermission(projectId, null, validateAndGetUserInfoId(), true);
		return toDiagramDto(inTransaction(() -> createDiagramImpl(projectId, detail)));
	}

	/**
	 * Takes the details (the name, type, vp id and namespace) into the diagram (saveDiagram), for a
	 * user allowed to update the project; the diagram is named by its number or its gallery id.
	 */
	@PUT
	@Path("{projectId}/diagrams/{diagramId}")
	@Consumes(MediaType.APPLICATION_JSON)
	public void updateDiagram(@PathParam("projectId") int projectId, @PathParam("diagramId") String diagramId, WDDiagramDetailDTO detail) throws PersistentException {
		validateProjectPermission(projectId, null, validateAndGetUserInfoId(), true);
		inTransaction(() -> saveDiagram(projectId, diagramId, false, detail));
	}

	/**
	 * Moves the diagram into the trash (status 2), for a user allowed to update the project.
	 */
	@DELETE
	@Path("{projectId}/diagrams/{diagramId}")
	public void deleteDiagram(@PathParam("projectId") int projectId, @PathParam("diagramId") int diagramId) throws PersistentException {
		validateProjectPermission(projectId, null, validateAndGetUserInfoId(), true);
		WebDiagram diagram= getWebDiagram(projectId, diagramId, false);
		if (diagram == null) {
			throw new NotFoundException("Diagram " + diagramId + " not found");
		}
		diagram.setStatus((short) 2);
		inTransaction(() -> WebDiagramDAO.save(diagram));
	}

	/**
	 * A page's thumbnail of the diagram's latest revision (getDiagramPngBytes, with the user's licence
	 * claims for the render server), for a user taking part in the project.
	 */
	@GET
	@Path("{projectId}/diagrams/{diagramId}/thumbnail")
	@Produces("image/svg+xml")
	public byte[] getDiagramThumbnail(@PathParam("projectId") int projectId, @PathParam("diagramId") int diagramId, @QueryParam("page") @DefaultValue("1") int page)
			throws PersistentException, IOException {
		validateProjectPermission(projectId, null, validateAndGetUserInfoId(), false);
		WebDiagram diagram= getWebDiagram(projectId, diagramId, false);
		if (diagram == null) {
			throw new NotFoundException("Diagram " + diagramId + " not found");
		}
		byte[] thumbnail= getDiagramPngBytes(projectId, TWProjectDAO.loadByProjectId(projectId), diagramId, page, diagram.getLatestRevision(), false, false,
				new WDProjectResourceClosure9(this));
		if (thumbnail == null) {
			throw new NotFoundException("No thumbnail of page " + page + " of diagram " + diagramId);
		}
		return thumbnail;
	}

	/**
	 * A new office document of the project from an uploaded file (multipart: the file "file" and its
	 * "name"): a diagram of kind KIND_OFFICE whose first revision is the file, counted against the
	 * storage quota. Its thumbnail is made from the file by the conversion server
	 * (getConversionServerUrl) on a thread of its own.
	 */
	@POST
	@Path("{projectId}/office-documents")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	public WDDiagramDTO createOfficeDocument(@PathParam("projectId") int projectId) throws Exception {
		validateProjectPermission(projectId, null, validateAndGetUserInfoId(), true);
		Map<String, Object> form= new HashMap<String, Object>();
		try {
			StorageUtils.toFormContent(servletRequest, form, this::checkOnlineStorageQuota);
			String name= (String) form.get("name");
			WDDiagramDetailDTO detail= new WDDiagramDetailDTO();
			detail.setName(name);
			WebDiagram diagram= inTransaction(() -> {
				WebDiagram created= createDiagramImpl(projectId, detail);
				created.setKind(WebDiagram.KIND_OFFICE);
				WebDiagramDAO.save(created);
				return created;
			});
			TWProject project= TWProjectDAO.loadByProjectId(projectId);
			File document= new File(DiagramFiles.getDiagramDir(project, diagram.getDiagramId()), String.valueOf(diagram.getLatestRevision()));
			FileUtils2.copy((File) form.get("file"), document);
			new Thread(new OfficeThumbnailCreateTask(this, getConversionServerUrl() + "/thumbnail", document, name,
					DiagramFiles.getThumbnailFile(project, diagram.getDiagramId(), 1))).start();
			return toDiagramDto(diagram);
		} finally {
			StorageUtils.cleanupFormContent(form);
		}
	}

	/**
	 * Writes an uploaded file into the temporary storage (multipart: the file "file" under "rootPath"
	 * and "path", StorageUtils.createFile); the temporary storage is not counted against the storage
	 * quota.
	 */
	@POST
	@Path("storage/createFile")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	public String createStorageFile() throws Exception {
		validateAndGetUserInfoId();
		Map<String, Object> form= new HashMap<String, Object>();
		try {
			StorageUtils.toFormContent(servletRequest, form, new NoStorageQuotaCheck(this));
			return StorageUtils.createFile(form).toString();
		} finally {
			StorageUtils.cleanupFormContent(form);
		}
	}

	/**
	 * A step of a pipeline (PipelineUtils) on the JSON the pipeline posts, for the signed-in user,
	 * whose token reaches the storage: diagram render (a page's thumbnail as an asset), create (the
	 * diagram's archive into storage or as an asset) and extractZip (an archive from storage into a new
	 * diagram); flipbook render (the book's thumbnail as an asset), create (the archive of the book's
	 * folder as an asset) and extractZip (an archive from storage unpacked into storage); bookshelf
	 * create (the links of a bookshelf as an archive asset) and extractZip (the viewer link of such an
	 * archive in storage).
	 */
	@POST
	@Path("pipeline/{type}/{operation}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String runPipeline(@PathParam("type") String type, @PathParam("operation") String operation, String content) throws Throwable {
		int userInfoId= validateAndGetUserInfoId();
		StorageIO.IAuthTokenProvider authTokenProvider= StorageIO.createAuthTokenProvider(userInfoId, getSession().getUserName());
		JSONObject result= inTransaction(() -> {
			switch (type + "/" + operation) {
			case "diagram/render":
				return PipelineUtils.DiagramUtils.render(content, new WDProjectResourceClosure2(this));
			case "diagram/create":
				return PipelineUtils.DiagramUtils.create(content, authTokenProvider);
			case "diagram/extractZip":
				return PipelineUtils.DiagramUtils.extractZip(content, authTokenProvider, new DiagramCreator(this), new DiagramSaver(this));
			case "flipbook/render":
				return PipelineUtils.FlipbookUtils.render(content, new WDProjectResourceClosure5(this));
			case "flipbook/create":
				return PipelineUtils.FlipbookUtils.create(content, new FlipbookArchiveZipper(this, servletResponse));
			case "flipbook/extractZip":
				return PipelineUtils.FlipbookUtils.extractZip(content, authTokenProvider, new FlipbookArchiveUnzipper(this, servletResponse));
			case "bookshelf/create":
				return PipelineUtils.BookshelfUtils.create(content);
			case "bookshelf/extractZip":
				return PipelineUtils.BookshelfUtils.extractZip(content, authTokenProvider);
			default:
				throw new NotFoundException("No pipeline step " + type + "/" + operation);
			}
		});
		return result.toString();
	}

	/**
	 * Resolves the resource links of a diagram being exported (the body: each kind of resource, such as
	 * "image", with its links) through the link resolver; with embedSvg an inline SVG image is stored
	 * as an asset and answers as the asset's address. Answers the links in the body's form.
	 */
	@POST
	@Path("resource-links")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String resolveResourceLinks(@QueryParam("embedSvg") boolean embedSvg, String links) throws PersistentException {
		validateAndGetUserInfoId();
		SvgEmbeddingLinkResolver resolver= new SvgEmbeddingLinkResolver(this, null, null, null, embedSvg);
		JSONObject kinds= new JSONObject(links);
		JSONObject resolved= new JSONObject();
		inTransaction(() -> {
			for (String kind : kinds.keySet()) {
				JSONArray kindLinks= new JSONArray();
				for (Object link : kinds.getJSONArray(kind)) {
					kindLinks.put(resolver.resolveLink(kind, (String) link));
				}
				resolved.put(kind, kindLinks);
			}
			return resolved;
		});
		return resolved.toString();
	}

	/**
	 * The video bridges for the caller's address (CysaLinManager), each as its id and host only.
	 */
	@GET
	@Path("bridges")
	@Produces(MediaType.APPLICATION_JSON)
	public String getBridges() {
		validateAndGetUserInfoId();
		return new GsonBuilder().setExclusionStrategies(new BridgeIdHostExclusion(this)).create()
				.toJson(CysaLinManager.selectBridges(servletRequest.getRemoteAddr()));
	}

	/**
	 * Invites the members (by name and address, UserManager.inviteUser) and makes each one a member
	 * of the project, allowed to update it as its write permission says; for a user allowed to update
	 * the project. The invitations have 30 seconds each.
	 */
	@POST
	@Path("{projectId}/members")
	@Consumes(MediaType.APPLICATION_JSON)
	public void inviteMembers(@PathParam("projectId") int projectId, List<WDProjectMemberDTO> members) throws Throwable {
		int userInfoId= validateAndGetUserInfoId();
		validateProjectPermission(projectId, null, userInfoId, true);
		ProjectMemberInviteTask task= new ProjectMemberInviteTask(this, 30000L * members.size(), findUser(userInfoId), members, TWProjectDAO.loadByProjectId(projectId));
		// the task stores the links in its thread's session, loading the project there; this one lets go of the
		// user and the project
		VPServerDesignPersistentManager.instance().getSession().close();
		startTimedTask(task);
	}

	/**
	 * Sends the member the invitation again, from the signed-in user; it has 30 seconds.
	 */
	@POST
	@Path("members/{userInfoId}/invitation")
	public void resendInvitation(@PathParam("userInfoId") int userInfoId) throws Throwable {
		VPUser inviter= findUser(validateAndGetUserInfoId());
		VPUser member= findUser(userInfoId);
		if (member == null) {
			throw new NotFoundException("Member " + userInfoId + " not found");
		}
		startTimedTask(new InvitationResendTask(this, 30000L, new VPUser[] { inviter, member }));
	}

	/**
	 * Runs the task and waits for it: its error is thrown, and a task not finished in its time is an
	 * InternalServerErrorException.
	 */
	private static void startTimedTask(TimedTask<?> task) throws Throwable {
		TaskResult result= task.start();
		if (result.getError() != null) {
			throw result.getError();
		}
		if (!result.isFinished()) {
			throw new InternalServerErrorException("Sending email timeout");
		}
	}

	/** The user of the user info id; null when there is none. */
	static VPUser findUser(int userInfoId) throws PersistentException {
		VPUserCriteria criteria= new VPUserCriteria();
		criteria.createInfoCriteria().userInfoId.eq(userInfoId);
		return criteria.uniqueVPUser();
	}

	/** Work done in one transaction of the request's session (inTransaction). */
	interface TransactionWork<T, E extends Throwable> {
		T run() throws E;
	}

	/**
	 * Runs the work in a transaction of the request's session: committed when the work returns,
	 * rolled back when it throws.
	 */
	static <T, E extends Throwable> T inTransaction(TransactionWork<T, E> work) throws E, PersistentException {
		PersistentTransaction transaction= VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			T result= work.run();
			transaction.commit();
			return result;
		} catch (Throwable e) {
			transaction.rollback();
			throw e;
		}
	}

	/**
	 * Where the conversion server answers: the instance's setting (instance.prop,
	 * conversionserver.url), else the system property conversionserver.url.
	 */
	static String getConversionServerUrl() {
		InstanceManager manager= InstanceManager.getInstance();
		String url= manager != null && manager.getConfig() != null ? manager.getConfig().getConversionServerUrl() : null;
		return url != null ? url : System.getProperty("conversionserver.url");
	}

	static WDDiagramDTO toDiagramDto(WebDiagram diagram) {
		WDDiagramDTO dto= new WDDiagramDTO();
		dto.setId(diagram.getDiagramId());
		dto.setName(diagram.getName());
		dto.setType(diagram.getType());
		return dto;
	}

	/**
	 * The diagram of the given id, within the project when projectId is set. Deleted diagrams
	 * (deletedAt set) count only with includeDeleted.
	 */
	public static WebDiagram getWebDiagram(Integer projectId, int diagramId, boolean includeDeleted) throws PersistentException {
		WebDiagramCriteria crit= new WebDiagramCriteria();
		crit.diagramId.eq(diagramId);
		return uniqueDiagram(crit, projectId, includeDeleted);
	}

	public static WebDiagram getWebDiagramByGalleryId(Integer projectId, String galleryId, boolean includeDeleted) throws PersistentException {
		WebDiagramCriteria crit= new WebDiagramCriteria();
		crit.galleryId.eq(galleryId);
		return uniqueDiagram(crit, projectId, includeDeleted);
	}

	private static WebDiagram uniqueDiagram(WebDiagramCriteria crit, Integer projectId, boolean includeDeleted) {
		if (projectId != null) {
			crit.projectId.eq(projectId);
		}
		if (!includeDeleted) {
			crit.deletedAt.isNull();
		}
		return crit.uniqueWebDiagram();
	}

	/**
	 * The given revision of the diagram, or its latest one when revision is null. Throws
	 * NotFoundException when the diagram or the revision doesn't exist.
	 */
	public static WebDiagramRevision getWebDiagramRevision(Integer projectId, int diagramId, Integer revision, boolean includeDeleted) throws PersistentException {
		WebDiagram diagram= getWebDiagram(projectId, diagramId, includeDeleted);
		if (diagram == null) {
			throw new NotFoundException("Diagram " + diagramId + " not found");
		}
		WebDiagramRevisionCriteria crit= new WebDiagramRevisionCriteria();
		crit.diagramId.eq(diagram.getId());
		crit.revision.eq(revision != null ? revision : diagram.getLatestRevision());
		WebDiagramRevision result= crit.uniqueWebDiagramRevision();
		if (result == null) {
			throw new NotFoundException("Revision " + revision + " of diagram " + diagramId + " not found");
		}
		return result;
	}

	/**
	 * The content of one revision; an empty string when the file doesn't exist. A null project is a
	 * draft diagram.
	 */
	public static String loadDiagramContent(TWProject project, int diagramId, int revision) throws IOException {
		File file= new File(DiagramFiles.getDiagramDir(project, diagramId), String.valueOf(revision));
		if (!file.isFile()) {
			return "";
		}
		FileInputStream in= new FileInputStream(file);
		try {
			ByteArrayOutputStream out= new ByteArrayOutputStream();
			FileUtils2.copy(in, out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * Renders a page of a diagram revision through the render server, which writes the page's
	 * thumbnail file (DiagramFiles.getThumbnailFile) as it unpacks; answers that file's bytes, or
	 * null when nothing was rendered (no render server, or it failed). The two flags are the
	 * render request's: all pages rather than the modified ones, and a retry.
	 */
	public static byte[] getDiagramPngBytes(int projectId, TWProject project, int diagramId, int page, int revision, boolean allPages, boolean retry,
			LicenseJsonProvider licenseProvider) throws IOException {
		String xml = loadDiagramContent(project, diagramId, revision);
		JsonObject licenseJson = licenseProvider != null ? licenseProvider.createLicenseJson() : null;
		File thumbnailDir = DiagramFiles.getThumbnailDir(project);
		thumbnailDir.mkdirs();
		RenderClient.exportThumbnails(0, project, xml, thumbnailDir, diagramId, null, (short) 0, licenseJson, allPages, retry);
		File file = DiagramFiles.getThumbnailFile(project, diagramId, page);
		return file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : null;
	}

	/**
	 * Writes the content of one revision, replacing what was there, and answers the number of
	 * bytes written. The kind is the diagram's, which doesn't change where the content lies.
	 */
	public static long saveDiagramContent(String content, TWProject project, int diagramId, int revision, short kind) throws IOException {
		File file= new File(DiagramFiles.getDiagramDir(project, diagramId), String.valueOf(revision));
		byte[] bytes= content.getBytes(StandardCharsets.UTF_8);
		FileOutputStream out= new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return bytes.length;
	}

	/**
	 * A diagram (or, with isMap, a process map) named either by its number or by its gallery id;
	 * throws NotFoundException when no such one exists.
	 */
	public static int getDiagramIntId(String diagramId, boolean isMap) throws PersistentException {
		try {
			return Integer.parseInt(diagramId.trim());
		} catch (NumberFormatException e) {
			// a gallery id
		}
		if (isMap) {
			PmMapCriteria crit= new PmMapCriteria();
			crit.galleryId.eq(diagramId);
			PmMap map= crit.uniquePmMap();
			if (map == null) {
				throw new NotFoundException("Map " + diagramId + " not found");
			}
			return map.getMapId();
		}
		WebDiagram diagram= getWebDiagramByGalleryId(null, diagramId, false);
		if (diagram == null) {
			throw new NotFoundException("Diagram " + diagramId + " not found");
		}
		return diagram.getDiagramId();
	}

	/**
	 * A new diagram in the project from the details of an imported archive (PipelineUtils); archives
	 * hold plain diagrams only (ExportDiagramUtil.checkIsDiagramSupportExport). The archive's uuid
	 * becomes the gallery id when it is free, else the diagram gets a new one. The details' content,
	 * when given, is the diagram's first revision.
	 */
	WebDiagram createDiagramImpl(int projectId, WDDiagramDetailDTO detail) throws PersistentException {
		WebDiagram diagram= WebDiagramDAO.createWebDiagram();
		diagram.setOrgId(InstanceConfig.getDefaultOrganizationId());
		diagram.setDiagramId(OrganizationIdSequencer.getCurrent().nextWebDiagramId());
		diagram.setProjectId(projectId);
		diagram.setName(detail.getName());
		diagram.setType(detail.getType());
		diagram.setKind(WebDiagram.KIND_DIAGRAM);
		String uuid= detail.getUuid();
		if (uuid == null || uuid.isEmpty() || getWebDiagramByGalleryId(null, uuid, true) != null) {
			uuid= UUID.randomUUID().toString();
		}
		diagram.setGalleryId(uuid);
		diagram.setVpId(detail.getVpId());
		diagram.setNamespace(detail.getNamespace());
		long now= System.currentTimeMillis();
		diagram.setCreateAt(now);
		diagram.setLastModifiedAt(now);
		if (detail.getContent() == null) {
			WebDiagramDAO.save(diagram);
		} else {
			try {
				saveFirstRevision(diagram, TWProjectDAO.loadByProjectId(projectId), detail.getContent(), now);
			} catch (IOException e) {
				throw new PersistentException(e);
			}
		}
		return diagram;
	}

	/** Keeps the content as the new diagram's first revision, made at the time given, and saves the diagram with its size. */
	static void saveFirstRevision(WebDiagram diagram, TWProject project, String content, long now) throws IOException, PersistentException {
		diagram.setSize(saveDiagramContent(content, project, diagram.getDiagramId(), 1, diagram.getKind()));
		WebDiagramDAO.save(diagram);
		WebDiagramRevision first= new WebDiagramRevision();
		first.setOrgId(InstanceConfig.getDefaultOrganizationId());
		first.setRevision(1);
		first.setModifiedAt(now);
		first.setDiagram(diagram);
		WebDiagramRevisionDAO.save(first);
	}

	/**
	 * Takes the details of an imported archive into an existing diagram (or, with isMap, process
	 * map id) of the project: its name, type, vp id and namespace.
	 */
	WDDiagramSaveResult saveDiagram(int projectId, String diagramId, boolean isMap, WDDiagramDetailDTO detail) throws PersistentException {
		WebDiagram diagram= getWebDiagram(projectId, getDiagramIntId(diagramId, isMap), false);
		if (diagram == null) {
			throw new NotFoundException("Diagram " + diagramId + " not found");
		}
		diagram.setName(detail.getName());
		diagram.setType(detail.getType());
		diagram.setVpId(detail.getVpId());
		diagram.setNamespace(detail.getNamespace());
		diagram.setLastModifiedAt(System.currentTimeMillis());
		WebDiagramDAO.save(diagram);
		return new WDDiagramSaveResult();
	}

	/**
	 * A new diagram of the project holding one revision of another as its first revision: the
	 * original's type, kind, caption, keywords, language and namespace under the given name, a new
	 * gallery id, and the original's id as originalDiagramId. The storage quota is checked against
	 * the content's size first. A web diagram keeps no folder in this tree, so folderId places
	 * nothing; includeDeleted finds a deleted original too.
	 */
	WebDiagram duplicateFromRevision(int projectId, int diagramId, String name, int folderId, WebDiagramRevision revision, boolean includeDeleted)
			throws PersistentException, IOException, OutOfDiskSpaceException {
		WebDiagram original= getWebDiagram(projectId, diagramId, includeDeleted);
		if (original == null) {
			throw new NotFoundException("Diagram " + diagramId + " not found");
		}
		TWProject project= TWProjectDAO.loadByProjectId(projectId);
		String content= loadDiagramContent(project, diagramId, revision.getRevision());
		checkOnlineStorageQuota(Long.valueOf(content.getBytes(StandardCharsets.UTF_8).length));

		WebDiagram copy= WebDiagramDAO.createWebDiagram();
		copy.setOrgId(InstanceConfig.getDefaultOrganizationId());
		copy.setDiagramId(OrganizationIdSequencer.getCurrent().nextWebDiagramId());
		copy.setProjectId(projectId);
		copy.setName(name);
		copy.setType(original.getType());
		copy.setKind(original.getKind());
		copy.setCaption(original.getCaption());
		copy.setKeywords(original.getKeywords());
		copy.setLang(original.getLang());
		copy.setNamespace(original.getNamespace());
		copy.setOriginalDiagramId(original.getDiagramId());
		copy.setGalleryId(UUID.randomUUID().toString());
		long now= System.currentTimeMillis();
		copy.setCreateAt(now);
		copy.setLastModifiedAt(now);
		copy.setLatestRevision(1);
		saveFirstRevision(copy, project, content, now);
		return copy;
	}

	/**
	 * Diagram types are stored as given by the client; publishing and galleries use the lower-case
	 * form without surrounding blanks.
	 */
	public static String normalizeType(String type) {
		return type == null ? null : type.trim().toLowerCase();
	}

	/**
	 * The part of a diagram's web address after "/diagrams/": its gallery id (the id its links
	 * use) when it has one, else "#" and its number.
	 */
	public static String getDiagramUrlHash(WebDiagram diagram) {
		if (diagram.getGalleryId() != null && diagram.getGalleryId().length() > 0) {
			return diagram.getGalleryId();
		}
		return "#diagram:proj=" + diagram.getProjectId() + "&id=" + diagram.getDiagramId();
	}

	/**
	 * A signed token of the user (JwtTokens) for the audience, such as "agile-login", lasting the
	 * given seconds (the audience's default when null); null when no signing key is available.
	 */
	public static String getAuthTokenImpl(int userInfoId, String email, String aud, Integer expiresIn) {
		return app.org.JwtTokens.createAssetToken(InstanceConfig.getDefaultOrganizationId(), userInfoId, email, true, aud, expiresIn);
	}

	/**
	 * The licence claims of the session's user (LicensePermissions.buildLicenseJson): what the render
	 * service is told the user may do.
	 */
	protected JsonObject getJwtPayload() {
		return app.org.LicensePermissions.buildLicenseJson(getSession());
	}

	/**
	 * Where the content repository answers (with a trailing slash): the instance's setting
	 * (instance.prop, contentrepository.url), else the system property contentrepository.url; null
	 * when neither is set.
	 */
	public static String getContentRepositoryUrl(HttpServletRequest request) {
		String url= null;
		InstanceManager manager= InstanceManager.getInstance();
		if (manager != null && manager.getConfig() != null) {
			url= manager.getConfig().getContentRepositoryUrl();
		}
		if (url == null || url.length() == 0) {
			url= System.getProperty("contentrepository.url");
		}
		if (url == null || url.length() == 0) {
			return null;
		}
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * Reads the whole resource at the URL; throws IOException when it doesn't answer 2xx.
	 */
	public static InputStream getInputStreamFromUrl(String url) throws IOException {
		return new ByteArrayInputStream(WDAssetResource.readUrl(url).content);
	}

	/**
	 * Reads the PNG at the URL and stores it as a new asset of the given id and type.
	 */
	public static WebAsset createPNGAssetFromUrl(String assetId, String type, String parentId, boolean isPublic, String url) throws IOException, PersistentException {
		File file= File.createTempFile("png-asset", ".png");
		try {
			try (InputStream in= getInputStreamFromUrl(url)) {
				java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			WDAssetDTO dto= new WDAssetDTO();
			dto.setId(assetId);
			dto.setType(type);
			dto.setName(assetId + ".png");
			dto.setContentType("image/png");
			dto.setParentId(parentId);
			dto.setIsPublic(isPublic);
			dto.setSize(file.length());
			return WDAssetResource.createAssetImpl(dto, file, null);
		} finally {
			file.delete();
		}
	}

	/**
	 * The diagrams matching diagramCriteria and the process maps matching mapCriteria (a null criteria
	 * lists none of its kind), in the trash (status 2) when deleted is set, else outside it; with
	 * checkAccess only those of projects the user takes part in. A page, when given, applies to each
	 * of the two lists. Maps answer with the type "processmap". The caller's licence does not narrow
	 * the listing.
	 */
	public static Collection<WDDiagramDTO> listDiagrams(WebDiagramCriteria diagramCriteria, PmMapCriteria mapCriteria,
			PaginationOption page, int userInfoId, boolean deleted, boolean checkAccess, License license) throws PersistentException {
		Integer[] projectIds= null;
		if (checkAccess) {
			Map<Integer, PermissionSet> access= ProjectAccess.getAccessByProjectId(ProjectAccess.scopesOf(ProjectPermission.just_participant), userInfoId);
			List<Integer> ids= new ArrayList<Integer>();
			for (Map.Entry<Integer, PermissionSet> entry : access.entrySet()) {
				if (entry.getValue().isAllowed(ProjectPermission.just_participant)) {
					ids.add(entry.getKey());
				}
			}
			projectIds= ids.toArray(new Integer[ids.size()]);
		}
		List<WDDiagramDTO> result= new ArrayList<WDDiagramDTO>();
		if (diagramCriteria != null && (projectIds == null || projectIds.length > 0)) {
			if (projectIds != null) {
				diagramCriteria.projectId.in(projectIds);
			}
			if (deleted) {
				diagramCriteria.status.eq((short) 2);
			} else {
				diagramCriteria.status.ne((short) 2);
			}
			diagramCriteria.diagramId.order(true);
			if (page != null) {
				diagramCriteria.setFirstResult(page.skip);
				diagramCriteria.setMaxResults(page.limit);
			}
			for (WebDiagram diagram : diagramCriteria.listWebDiagram()) {
				result.add(toDiagramDto(diagram));
			}
		}
		if (mapCriteria != null && (projectIds == null || projectIds.length > 0)) {
			if (projectIds != null) {
				mapCriteria.projectId.in(projectIds);
			}
			if (deleted) {
				mapCriteria.status.eq((short) 2);
			} else {
				mapCriteria.status.ne((short) 2);
			}
			mapCriteria.mapId.order(true);
			if (page != null) {
				mapCriteria.setFirstResult(page.skip);
				mapCriteria.setMaxResults(page.limit);
			}
			for (PmMap map : mapCriteria.listPmMap()) {
				WDDiagramDTO dto= new WDDiagramDTO();
				dto.setId(map.getMapId());
				dto.setName(map.getName());
				dto.setType(MAP_TYPE);
				result.add(dto);
			}
		}
		return result;
	}

	/**
	 * The diagrams (and, with its maps flag, the process maps) of one project that the search
	 * criteria select: the kinds its flags name, else its kind, else every kind; a part of the name,
	 * a type and its template flag when set. Access is checked (checkAccess) as listDiagrams does.
	 */
	protected Collection<WDDiagramDTO> listProjectDiagramsInternal(WDSearchCriteriaDTO criteria, PaginationOption page, int userInfoId,
			boolean checkAccess) throws PersistentException {
		WebDiagramCriteria diagramCriteria= new WebDiagramCriteria();
		diagramCriteria.projectId.eq(criteria.getProjectId());
		List<Short> kinds= criteria.getKinds();
		if (!kinds.isEmpty()) {
			diagramCriteria.kind.in(kinds.toArray(new Short[kinds.size()]));
		}
		if (criteria.getTemplate() != null) {
			diagramCriteria.template.eq(criteria.getTemplate().booleanValue());
		}
		if (criteria.getKeyword() != null) {
			diagramCriteria.name.ilike("%" + criteria.getKeyword() + "%");
		}
		if (criteria.getType() != null) {
			diagramCriteria.type.eq(criteria.getType());
		}
		PmMapCriteria mapCriteria= null;
		if (criteria.isMaps()) {
			mapCriteria= new PmMapCriteria();
			mapCriteria.projectId.eq(criteria.getProjectId());
		}
		return listDiagrams(diagramCriteria, mapCriteria, page, userInfoId, criteria.isDeleted(), checkAccess, getSession().getPermissions());
	}

	/**
	 * Throws NotFoundException when the project doesn't exist and ForbiddenException when the user
	 * lacks the permission: the given one, else updateProject for write, else taking part.
	 */
	protected void validateProjectPermission(int projectId, ProjectPermission permission, int userInfoId, boolean write) throws PersistentException {
		if (TWProjectDAO.loadByProjectId(projectId) == null) {
			throw new NotFoundException("Project " + projectId + " not found");
		}
		ProjectPermission required= permission != null ? permission : write ? ProjectPermission.updateProject : ProjectPermission.just_participant;
		if (!ProjectAccess.isAllowedForProjectId(required, userInfoId, ProjectRef.forProjectId(projectId))) {
			throw new ForbiddenException("No permission on project " + projectId);
		}
	}

	/**
	 * The chat room alias of a diagram of the current organization.
	 */
	public static String getRoomId(String diagramId) {
		return ROOM_PREFIX + InstanceConfig.getDefaultOrganizationId() + "-" + diagramId;
	}

	/**
	 * Reverse of getRoomId: {orgId, diagramId}, or null when the alias is not a diagram's room.
	 */
	public static int[] getOrgIdDiagramIdByRoom(String roomAlias) {
		if (roomAlias == null) {
			return null;
		}
		String alias= roomAlias.startsWith("#") ? roomAlias.substring(1) : roomAlias;
		int colon= alias.indexOf(':');
		if (colon >= 0) {
			alias= alias.substring(0, colon);
		}
		if (!alias.startsWith(ROOM_PREFIX)) {
			return null;
		}
		String[] parts= alias.substring(ROOM_PREFIX.length()).split("-");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Deletes every diagram of the project: rows, revisions and the project's diagram folder.
	 */
	public static void realDeleteAllDiagrams(TWProject project) throws PersistentException {
		WebDiagramCriteria crit= new WebDiagramCriteria();
		crit.projectId.eq(project.getProjectId());
		for (WebDiagram diagram : crit.listWebDiagram()) {
			WebDiagramRevisionCriteria rc= new WebDiagramRevisionCriteria();
			rc.diagramId.eq(diagram.getId());
			for (WebDiagramRevision revision : rc.listWebDiagramRevision()) {
				WebDiagramRevisionDAO.delete(revision);
			}
			WebDiagramDAO.delete(diagram);
		}
		FileUtils2.deleteRecursively(DiagramFiles.getWebDiagramDir(project));
	}

	/**
	 * Moves the diagrams of a temporary (imported) project into the target project: rows point at
	 * the target and the diagram files move into its folder.
	 */
	public static void remapProject(TWProject from, TWProject to) throws PersistentException {
		WebDiagramCriteria crit= new WebDiagramCriteria();
		crit.projectId.eq(from.getProjectId());
		for (WebDiagram diagram : crit.listWebDiagram()) {
			File source= DiagramFiles.getDiagramDir(from, diagram.getDiagramId());
			File target= DiagramFiles.getDiagramDir(to, diagram.getDiagramId());
			File[] files= source.listFiles();
			if (files != null) {
				for (File file : files) {
					FileUtils2.move(file, new File(target, file.getName()));
				}
			}
			diagram.setProjectId(to.getProjectId());
			WebDiagramDAO.save(diagram);
		}
	}

	static class BuildProjectsStructure
	{
		public final JSONObject root;
		private final Map<Integer, JSONObject> objectsById;

		BuildProjectsStructure()
		{
		
			root = new JSONObject();
			objectsById = new HashMap<Integer, JSONObject>();
		}

		/**
		 * Returns the JSON node for a folder, creating it and its ancestors on first use; a null
		 * folder maps to root.
		 */
		public JSONObject toFolder(final TWProjectFolder folder) {
			if (folder == null) {
				return root;
			}
			JSONObject o = objectsById.get(folder.getId());
			if (o == null) {
				o = new JSONObject().put("id", folder.getId()).put("name", folder.getName());
				objectsById.put(folder.getId(), o);
				// Recursing on the parent attaches each new folder exactly once, because later lookups
				// return the cached node.
				prop(toFolder(folder.getParent()), "folders").put(o);
			}
			return o;
		}

		public static JSONArray prop(final JSONObject obj, String prop) {
			JSONArray array = obj.optJSONArray(prop);
			if (array == null) {
				array = new JSONArray();
				obj.put(prop, array);
			}
			return array;
		}

	}

	/**
	 * Immutable holder for the id, uuid and entity of a newly created document.
	 */
	static class CreateOfficeDocumentResult
	{
		public final int diagramId;
		public final String diagramUuid;
		public final  WebDiagram webDiagram;

		public CreateOfficeDocumentResult(int diagramId, String diagramUuid, WebDiagram webDiagram)
		{
		
			this.diagramId = diagramId;
			this.diagramUuid = diagramUuid;
			this.webDiagram = webDiagram;
		}

	}

	/**
	 * Mutable parameter bag; the private constructor means only code inside this class can create one.
	 */
	static class GetVppFileContentParameters
	{
		private String projectDirectory;
		private String projectName;
		private long dateTime;
		private int projectVppRevision;
		private String vppJobProcessorKey;

		private GetVppFileContentParameters()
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

	public interface LicenseJsonProvider
	{
		public JsonObject createLicenseJson();
	}

	/**
	 * Skip and limit are stored as given with no range checks.
	 */
	public final static class PaginationOption
	{
		public int skip;
		public int limit;

		public PaginationOption(int skip, int limit)
		{
		
			this.skip = skip;
			this.limit = limit;
		}

	}

	static class UserNameCache
	{
		private Map<Integer, String> userNameById;

		UserNameCache()
		{
		
			userNameById = new HashMap<Integer, String>();
		}

		/**
		 * Looks up a user name by id, loading it once per cache instance; a missing user is not cached
		 * and is reloaded on every call.
		 */
		public String getUserName(int userInfoId) throws PersistentException {
			String name = userNameById.get(userInfoId);
			if (name == null) {
				final VPUserInfo info = VPUserInfoDAO.loadByUserInfoId(userInfoId);
				if (info != null) {
					name = info.getName();
					userNameById.put(info.getUserInfoId(), name);
				}
			}
			return name;
		}

	}
}
