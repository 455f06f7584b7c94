package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.PublishContentDAO;
import com.vp.vpserver.server.model.PublishContentCriteria;
import com.vp.vpserver.server.model.PublishContent;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebAssetDAO;
import com.vp.vpserver.shared.webdiagram.WDUpdateAssetDTO;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import app.org.InstanceConfig;
import app.org.ServerDirectories;
import core.util.PasswordHasher;
import app.checkin.License;
import app.diskusage.InstanceManager;
import app.org.FileUtils2;
import app.servercomm.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;
import org.orm.PersistentException;
import v.AppLog.ErrorLogger;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import javax.ws.rs.BadRequestException;
import org.orm.PersistentTransaction;
import app.publish.DiagramFiles;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebAssetTag;
import com.vp.vpserver.server.model.WebAssetTagCriteria;
import com.vp.vpserver.server.model.WebAssetTagDAO;
import com.vp.vpserver.server.model.WebAssetTags;
import com.vp.vpserver.server.model.WebAssetTagsCriteria;
import com.vp.vpserver.server.model.WebAssetTagsDAO;
import com.vp.vpserver.server.model.WebDiagram;

/**
 * /rest/diagrams/assets: the organization's assets (images, books, plugins, templates ...). A row
 * in WebAsset holds the description; the content lies in the organization's assets folder under the
 * asset id (older rows still carry it in their content blob).
 */
@Path("/assets")
public class WDAssetResource extends WDResource {

	/** Temp files to delete later; guarded by cleanupMonitor. */
	static final Object cleanupMonitor= new Object();
	static final List<CleanupFileInfo> cleanupFiles= new ArrayList<CleanupFileInfo>();
	/** The running cleaner (ExpiredFileCleaner); it clears this field when its queue is empty. */
	static Thread cleanupThread;
	/** The content locks (GetContentLock) held, by key. */
	private static final Map<String, GetContentLock> contentLocks= new HashMap<String, GetContentLock>();
	/** The uploaded files a background retargeting (GlbRetargetingTask) still reads; guarded by itself. */
	static final InUsedTempFiles glbTempFiles= new InUsedTempFiles();
	/** How long a queued temp file is kept. */
	private static final long CLEANUP_DELAY= 60 * 60 * 1000L;

	private static final String[] DOCUMENT_TYPES= {
		"application/msword",
		"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
		"application/vnd.oasis.opendocument.text",
		"application/rtf",
	};
	private static final String[] PRESENTATION_TYPES= {
		"application/vnd.ms-powerpoint",
		"application/vnd.openxmlformats-officedocument.presentationml.presentation",
		"application/vnd.oasis.opendocument.presentation",
	};
	private static final String[] SPREADSHEET_TYPES= {
		"application/vnd.ms-excel",
		"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
		"application/vnd.oasis.opendocument.spreadsheet",
		"text/csv",
	};

	/**
	 * The content; an image is shrunk to maxArea pixels (aniMaxArea for an animated GIF) when given.
	 * An asset that isn't public needs a login, or an access token made for this asset. The asset's
	 * links (PipelineUtils) add its format to the id: {assetId}.png, .zip, .svg.
	 */
	@GET
	@Path("{assetId}")
	public Response getContent(@PathParam("assetId") String assetId, @QueryParam("access_token") String accessToken,
			@QueryParam("maxArea") Long maxArea, @QueryParam("aniMaxArea") Long aniMaxArea) throws PersistentException, IOException, SQLException {
		GetContentOptions options= new GetContentOptions();
		options.setMaxArea(maxArea);
		options.setAniMaxArea(aniMaxArea);
		int dot= assetId.lastIndexOf('.');
		String format= dot < 0 ? null : assetId.substring(dot + 1);
		String id= dot < 0 ? assetId : assetId.substring(0, dot);
		Runnable authenticate= accessToken != null ? new AssetTokenAuthenticator(this, id, accessToken) : new UserKeyAuthenticator(this, null);
		return getContentImpl(servletRequest, servletResponse, id, options, format, false, authenticate);
	}

	@GET
	@Path("{assetId}/download")
	public Response downloadContent(@PathParam("assetId") String assetId) throws PersistentException, IOException, SQLException {
		return getContentImpl(servletRequest, servletResponse, assetId, null, null, true, new UserKeyAuthenticator(this, null));
	}

	@GET
	@Path("{assetId}/thumbnail")
	@Produces("image/png")
	public Response getThumbnail(@PathParam("assetId") String assetId) throws PersistentException, SQLException, IOException {
		WebAsset asset= findAsset(assetId);
		if (asset == null) {
			throw new NotFoundException();
		}
		if (!asset.getIsPublic()) {
			validateAndGetUserInfoId();
		}
		if (asset.getThumbnail() == null) {
			File file= getAssetFile(assetId + ".thumbnail", false);
			if (!file.isFile()) {
				throw new NotFoundException();
			}
			return Response.ok(new ThumbnailStreamingOutput(this, file), "image/png").build();
		}
		InputStream in= asset.getThumbnail().getBinaryStream();
		try {
			ByteArrayOutputStream out= new ByteArrayOutputStream();
			FileUtils2.copy(in, out);
			return Response.ok(out.toByteArray(), "image/png").build();
		} finally {
			in.close();
		}
	}

	@GET
	@Path("{assetId}/info")
	@Produces(MediaType.APPLICATION_JSON)
	public WDAssetDTO getAsset(@PathParam("assetId") String assetId) throws PersistentException {
		validateAndGetUserInfoId();
		WebAsset asset= findAsset(assetId);
		if (asset == null) {
			throw new NotFoundException();
		}
		return toAssetDto(asset);
	}

	/**
	 * The body carries the asset and its content in base64.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public WDAssetDTO createAsset(WDAssetDTO dto) throws PersistentException, IOException, OutOfDiskSpaceException {
		validateAndGetUserInfoId();
		File file= null;
		String hash= null;
		if (dto.getContent() != null) {
			byte[] bytes= Base64.getDecoder().decode(dto.getContent());
			checkOnlineStorageQuota((long) bytes.length);
			file= new File(getTempAssetFolder(servletRequest.getServletContext(), true), UUID.randomUUID().toString());
			hash= writeBase64Content(dto.getContent(), file, true);
			dto.setContent(null);
		}
		try {
			return toAssetDto(createAssetImpl(dto, file, hash));
		} finally {
			if (file != null) {
				file.delete();
			}
		}
	}

	@PUT
	@Path("{assetId}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public WDAssetDTO updateAsset(@PathParam("assetId") String assetId, WDUpdateAssetDTO dto) throws PersistentException, IOException {
		validateAndGetUserInfoId();
		UpdateAssetReturnObject ret= new UpdateAssetReturnObject();
		updateAssetImpl(assetId, dto, null, null, null, dto.getContent() != null, ret, _sessionId, servletRequest);
		if (dto.getContent() != null) {
			syncOfficeThumbnail(ret, getAssetFile(assetId, false));
		}
		return toAssetDto(findAsset(assetId));
	}

	@DELETE
	@Path("{assetId}")
	public void deleteAsset(@PathParam("assetId") String assetId) throws PersistentException {
		validateAndGetUserInfoId();
		deleteAssetImpl(assetId, null, true, false, _sessionId);
	}

	/**
	 * The status of one of a flipbook's page videos or images, as its job (WebmInfoHelper) reports it:
	 * the body is set in the book's webmInfos entry of the asset id, under statusKey ("status" when
	 * none is given).
	 */
	@PUT
	@Path("update-flipbook-asset-status")
	@Consumes(MediaType.TEXT_PLAIN)
	public void updateFlipbookAssetStatus(@QueryParam("bookId") String bookId, @QueryParam("assetId") String assetId,
			@QueryParam("statusKey") String statusKey, String status) throws IOException {
		validateUserOrRenderServer();
		File bookFile= getAssetFile(bookId, false);
		if (!bookFile.isFile()) {
			throw new NotFoundException("Book " + bookId + " not found");
		}
		JsonObject book;
		try (Reader reader= new InputStreamReader(new FileInputStream(bookFile), StandardCharsets.UTF_8)) {
			book= JsonParser.parseReader(reader).getAsJsonObject();
		}
		JsonArray webmInfos= book.getAsJsonArray("webmInfos");
		if (webmInfos != null) {
			webmInfos.forEach(new WebmInfoStatusUpdater(this, assetId, statusKey, status));
		}
		Files.write(bookFile.toPath(), new Gson().toJson(book).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * An asset of the content at the URL in the body (a job's result, WebmInfoHelper), under the given
	 * id (the asset of that id is replaced), type and parent; answers the asset.
	 */
	@POST
	@Path("url")
	@Consumes(MediaType.TEXT_PLAIN)
	@Produces(MediaType.APPLICATION_JSON)
	public WDAssetDTO createAssetFromUrl(@QueryParam("type") String type, @QueryParam("id") String id, @QueryParam("parentId") String parentId,
			@QueryParam("public") boolean isPublic, String url) throws PersistentException, IOException, OutOfDiskSpaceException {
		validateUserOrRenderServer();
		UrlToAssetDTO fetched= readUrl(url);
		checkOnlineStorageQuota((long) fetched.content.length);
		fetched.dto.setId(id);
		fetched.dto.setType(type);
		fetched.dto.setParentId(parentId);
		fetched.dto.setIsPublic(isPublic);
		File file= new File(getTempAssetFolder(servletRequest.getServletContext(), true), UUID.randomUUID().toString());
		Files.write(file.toPath(), fetched.content);
		try {
			return toAssetDto(saveAsset(fetched.dto, file, null, true, true));
		} finally {
			file.delete();
		}
	}

	/**
	 * The image at the URL in the body becomes the thumbnail of the asset of the id (a book's or a
	 * page's, WebmInfoHelper).
	 */
	@PUT
	@Path("url")
	@Consumes(MediaType.TEXT_PLAIN)
	public void updateThumbnailFromUrl(@QueryParam("id") String id, String url) throws PersistentException, IOException {
		validateUserOrRenderServer();
		WebAsset asset= findAsset(id);
		if (asset == null) {
			throw new NotFoundException("Asset " + id + " not found");
		}
		generateThumbnail(toAssetDto(asset), new ByteArrayInputStream(readUrl(url).content));
	}

	/**
	 * The content at the URL, its content type and size in the DTO; throws IOException when the URL
	 * doesn't answer 2xx.
	 */
	static UrlToAssetDTO readUrl(String url) throws IOException {
		HttpURLConnection connection= (HttpURLConnection) new URL(url).openConnection();
		try {
			int code= connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			WDAssetDTO dto= new WDAssetDTO();
			dto.setContentType(connection.getContentType());
			InputStream in= connection.getInputStream();
			try {
				ByteArrayOutputStream out= new ByteArrayOutputStream();
				FileUtils2.copy(in, out);
				dto.setSize((long) out.size());
				return new UrlToAssetDTO(dto, out.toByteArray());
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * An asset from a form upload: the file in "file" and its type, name, contentType, parentId and
	 * isPublic fields; the upload counts against the storage quota.
	 */
	@POST
	@Path("upload")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	public WDAssetDTO uploadAsset() throws Exception {
		validateAndGetUserInfoId();
		Map<String, Object> form= new HashMap<String, Object>();
		try {
			StorageUtils.toFormContent(servletRequest, form, new AssetUploadQuotaCheck(this));
			File file= (File) form.get("file");
			if (file == null) {
				throw new BadRequestException("No file uploaded");
			}
			WDAssetDTO dto= new WDAssetDTO();
			dto.setType((String) form.get("type"));
			dto.setName((String) form.get("name"));
			dto.setContentType((String) form.get("contentType"));
			dto.setParentId((String) form.get("parentId"));
			dto.setIsPublic(Boolean.valueOf((String) form.get("isPublic")));
			return toAssetDto(createAssetImpl(dto, file, null));
		} finally {
			StorageUtils.cleanupFormContent(form);
		}
	}

	/**
	 * A character animation (GLB) from a form upload: the file in "file", a thumbnail image in
	 * "thumbnail" (optional), its name and its tags in "tagIds" (a JSON array of tag ids: the GlbSeries
	 * tag of the character it moves, a GlbActionPose tag). It is kept in the series' folder with those
	 * tags; then, in the background, the animation retargeted onto each other series goes into that
	 * series' folder under that series' tag.
	 */
	@POST
	@Path("glb")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	public WDAssetDTO uploadGlbAnimation() throws Exception {
		validateAndGetUserInfoId();
		Map<String, Object> form= new HashMap<String, Object>();
		File file;
		File thumbnail;
		String name;
		int[] tagIds;
		GlbSeries series= null;
		WebAsset asset;
		try {
			StorageUtils.toFormContent(servletRequest, form, new GlbUploadQuotaCheck(this));
			file= (File) form.get("file");
			thumbnail= (File) form.get("thumbnail");
			name= (String) form.get("name");
			tagIds= form.get("tagIds") != null ? new Gson().<int[]>fromJson((String) form.get("tagIds"), new TagIdsTypeToken(this).getType()) : new int[0];
			for (int tagId : tagIds) {
				if (GlbSeries.byTagId(tagId) != null) {
					series= GlbSeries.byTagId(tagId);
				}
			}
			if (file == null || series == null) {
				throw new BadRequestException("A GLB file and the tag of its character series are needed");
			}
			asset= saveGlbAnimation(series, name, file, thumbnail, tagIds);
		} catch (Exception e) {
			StorageUtils.cleanupFormContent(form);
			throw e;
		}
		RetargetedGlbHandler handler= (target, glbFile) -> {
			int[] targetTagIds= tagIds.clone();
			for (int i= 0; i < targetTagIds.length; i++) {
				if (GlbSeries.byTagId(targetTagIds[i]) != null) {
					targetTagIds[i]= target.tagId;
				}
			}
			PersistentTransaction t= VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			try {
				saveGlbAnimation(target, name, glbFile, thumbnail, targetTagIds);
				t.commit();
			} catch (PersistentException | IOException | RuntimeException e) {
				t.rollback();
				throw e;
			} finally {
				glbFile.delete();
			}
		};
		Runnable retargeting;
		synchronized (glbTempFiles) {
			retargeting= new GlbRetargetingTask(this, InstanceConfig.getDefaultOrganizationId(), series, getTempAssetFolder(servletRequest.getServletContext(), true),
					file, asset.getAssetId(), handler, glbTempFiles.use(file), glbTempFiles.use(thumbnail));
		}
		new Thread(retargeting).start();
		return toAssetDto(asset);
	}

	/**
	 * The assets that carry every tag of one of the groups: tags is a JSON array of tag-id arrays, e.g.
	 * [[3,1],[4,1]] for the action animations of two character series.
	 */
	@GET
	@Path("tagged")
	@Produces(MediaType.APPLICATION_JSON)
	public WDAssetDTO[] listTaggedAssets(@QueryParam("tags") String tags) throws PersistentException {
		validateAndGetUserInfoId();
		if (tags == null) {
			throw new BadRequestException("No tags given");
		}
		List<Integer[]> groups= new Gson().fromJson(tags, new TagGroupsTypeToken(this).getType());
		Map<WebAsset, Set<Integer>> tagIdsByAsset= new LinkedHashMap<WebAsset, Set<Integer>>();
		for (WebAssetTags link : new WebAssetTagsCriteria().listWebAssetTags()) {
			tagIdsByAsset.computeIfAbsent(link.getAsset(), a -> new HashSet<Integer>()).add(link.getTag().getTagId());
		}
		List<WDAssetDTO> result= new ArrayList<WDAssetDTO>();
		for (Map.Entry<WebAsset, Set<Integer>> entry : tagIdsByAsset.entrySet()) {
			for (Integer[] group : groups) {
				if (entry.getValue().containsAll(Arrays.asList(group))) {
					result.add(toAssetDto(entry.getKey()));
					break;
				}
			}
		}
		return result.toArray(new WDAssetDTO[result.size()]);
	}

	/**
	 * Keeps a character animation in its series' folder with the given tags and thumbnail. A tag id
	 * not kept yet gets its tag, named after its series or action/pose.
	 */
	static WebAsset saveGlbAnimation(GlbSeries series, String name, File file, File thumbnail, int[] tagIds) throws PersistentException, IOException {
		WDAssetDTO dto= new WDAssetDTO();
		dto.setType("glb");
		dto.setName(name);
		dto.setContentType("model/gltf-binary");
		dto.setParentId(series.vpAssetFolderId);
		WebAsset asset= createAssetImpl(dto, file, null);
		for (int tagId : tagIds) {
			WebAssetTagCriteria crit= new WebAssetTagCriteria();
			crit.tagId.eq(tagId);
			WebAssetTag tag= crit.uniqueWebAssetTag();
			if (tag == null) {
				tag= WebAssetTagDAO.createWebAssetTag();
				tag.setTagId(tagId);
				tag.setType("glb");
				tag.setName(tagName(tagId));
				WebAssetTagDAO.save(tag);
			}
			WebAssetTags link= WebAssetTagsDAO.createWebAssetTags();
			link.setTag(tag);
			link.setAsset(asset);
			WebAssetTagsDAO.save(link);
		}
		if (thumbnail != null) {
			InputStream in= new FileInputStream(thumbnail);
			try {
				generateThumbnail(dto, in);
			} finally {
				in.close();
			}
		}
		return asset;
	}

	/** The name of a character series' or an action/pose tag; else the id. */
	static String tagName(int tagId) {
		if (GlbSeries.byTagId(tagId) != null) {
			return GlbSeries.byTagId(tagId).series;
		}
		for (GlbActionPose actionPose : GlbActionPose.values()) {
			if (actionPose.tagId == tagId) {
				return actionPose.name;
			}
		}
		return String.valueOf(tagId);
	}

	/**
	 * After an office document's content changed, renders the thumbnail of the web diagram it belongs
	 * to (its source "webdiagram" with the diagram id, or "webdiagram_uuid" with the gallery id) again
	 * from it, in the background, through the instance's conversion server.
	 */
	static void syncOfficeThumbnail(UpdateAssetReturnObject document, File file) throws PersistentException {
		String conversionServerUrl= WDProjectResource.getConversionServerUrl();
		if (!(document.isDocument() || document.isPresentation() || document.isSpreadsheet()) || conversionServerUrl == null) {
			return;
		}
		WebDiagram diagram= null;
		if (Source.webdiagram.equals(document.getSource())) {
			diagram= WDProjectResource.getWebDiagram(null, Integer.parseInt(document.getSourceId()), false);
		} else if (Source.webdiagram_uuid.equals(document.getSource())) {
			diagram= WDProjectResource.getWebDiagramByGalleryId(null, document.getSourceId(), false);
		}
		if (diagram == null) {
			return;
		}
		TWProject project= diagram.getProjectId() > 0 ? TWProjectDAO.loadByProjectId(diagram.getProjectId()) : null;
		File thumbnail= DiagramFiles.getThumbnailFile(project, diagram.getDiagramId(), 1);
		thumbnail.getParentFile().mkdirs();
		new Thread(new OfficeThumbnailUpdateTask(conversionServerUrl + "/thumbnail", file, document.getName(), thumbnail)).start();
	}

	/**
	 * The assets folder of the current organization.
	 */
	public static File getAssetFolder() {
		return new File(InstanceConfig.getOrganization().getRepositoryFolder(), "assets");
	}

	/**
	 * With mkdirs, the assets folder is created first so that the file can be written.
	 */
	public static File getAssetFile(String assetId, boolean mkdirs) {
		File folder= getAssetFolder();
		if (mkdirs) {
			folder.mkdirs();
		}
		return new File(folder, assetId);
	}

	/**
	 * Uploaded and generated files waiting to become assets. Returns null when the temp folder is
	 * unknown (no context given before any request), or when it doesn't exist and create is false.
	 */
	public static File getTempAssetFolder(ServletContext servletContext, boolean create) {
		File tmpDir= ServerDirectories.getInstance().getTmpDir(servletContext);
		if (tmpDir == null) {
			return null;
		}
		File folder= new File(tmpDir, "assets");
		if (create) {
			folder.mkdirs();
		} else if (!folder.exists()) {
			return null;
		}
		return folder;
	}

	/**
	 * Queues a temp file for deletion after CLEANUP_DELAY and starts the cleaner if none runs.
	 */
	public static void addCleanupFile(File file) {
		synchronized (cleanupMonitor) {
			cleanupFiles.add(new CleanupFileInfo(file, System.currentTimeMillis() + CLEANUP_DELAY));
			if (cleanupThread == null) {
				cleanupThread= new ExpiredFileCleaner();
				cleanupThread.setDaemon(true);
				cleanupThread.start();
			}
		}
	}

	public static boolean isDocument(String contentType) {
		return isOneOf(contentType, DOCUMENT_TYPES);
	}

	public static boolean isPresentation(String contentType) {
		return isOneOf(contentType, PRESENTATION_TYPES);
	}

	public static boolean isSpreadsheet(String contentType) {
		return isOneOf(contentType, SPREADSHEET_TYPES);
	}

	private static boolean isOneOf(String contentType, String[] types) {
		if (contentType == null) {
			return false;
		}
		for (String type : types) {
			if (type.equalsIgnoreCase(contentType)) {
				return true;
			}
		}
		return false;
	}

	static WebAsset findAsset(String assetId) throws PersistentException {
		WebAssetCriteria crit= new WebAssetCriteria();
		crit.assetId.eq(assetId);
		return crit.uniqueWebAsset();
	}

	/**
	 * Decodes the content into the file and answers the hash of what was written (null without
	 * computeHash).
	 */
	public static String writeBase64Content(String base64Content, File file, boolean computeHash) throws IOException {
		byte[] bytes= Base64.getDecoder().decode(base64Content);
		File parent= file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		FileOutputStream out= new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return computeHash ? PasswordHasher.hashFile(file) : null;
	}

	/**
	 * The thumbnail stored in the row; without one, the file "assetId.thumbnail" beside the
	 * content. Null when there is neither.
	 */
	public static InputStream readThumbnail(String assetId, Blob thumbnail) throws SQLException, IOException {
		if (thumbnail != null) {
			return thumbnail.getBinaryStream();
		}
		File file= getAssetFile(assetId + ".thumbnail", false);
		return file.isFile() ? new FileInputStream(file) : null;
	}

	public static InputStream getThumbnailImpl(String assetId) throws PersistentException, SQLException, IOException {
		WebAsset asset= findAsset(assetId);
		if (asset == null) {
			return null;
		}
		return readThumbnail(assetId, asset.getThumbnail());
	}

	/**
	 * Stores the thumbnail read from the stream beside the asset's content.
	 */
	public static void generateThumbnail(WDAssetDTO asset, InputStream in) throws IOException {
		File file= getAssetFile(asset.getId() + ".thumbnail", true);
		FileOutputStream out= new FileOutputStream(file);
		try {
			FileUtils2.copy(in, out);
		} finally {
			out.close();
		}
	}

	public static WDAssetDTO toAssetDto(WebAsset asset) {
		WDAssetDTO dto= new WDAssetDTO();
		dto.setId(asset.getAssetId());
		dto.setType(asset.getType());
		dto.setName(asset.getName());
		dto.setDescription(asset.getDescription());
		dto.setContentType(asset.getContentType());
		dto.setSize(asset.getSize());
		dto.setLastModified(asset.getLastModified());
		dto.setCreateAt(asset.getCreateAt());
		dto.setSource(asset.getSource());
		dto.setSourceId(asset.getSourceId());
		dto.setHash(asset.getHash());
		dto.setParentId(asset.getParentId());
		dto.setIsPublic(asset.getIsPublic());
		dto.setGroupId(asset.getGroupId());
		dto.setNamespace(asset.getNamespace());
		return dto;
	}

	/**
	 * Creates the asset row; the file (if any) is copied in as its content. A DTO without an id
	 * gets a new one.
	 */
	public static WebAsset createAssetImpl(WDAssetDTO dto, File file, String hash) throws PersistentException, IOException {
		return saveAsset(dto, file, hash, false, false);
	}

	/**
	 * Writes the DTO into a new asset row (or the existing one of the same id when overwrite is
	 * set) and copies the file into the assets folder. With keepFile false the file is copied, not
	 * moved, so the caller still owns it either way.
	 */
	public static WebAsset saveAsset(WDAssetDTO dto, File file, String hash, boolean overwrite, boolean moveFile) throws PersistentException, IOException {
		String assetId= dto.getId() != null ? dto.getId() : UUID.randomUUID().toString();
		WebAsset asset= overwrite && dto.getId() != null ? findAsset(assetId) : null;
		long now= System.currentTimeMillis();
		if (asset == null) {
			asset= WebAssetDAO.createWebAsset();
			asset.setOrgId(InstanceConfig.getDefaultOrganizationId());
			asset.setAssetId(assetId);
			asset.setCreateAt(dto.getCreateAt() != null ? dto.getCreateAt() : now);
		}
		asset.setType(dto.getType());
		asset.setName(dto.getName());
		asset.setDescription(dto.getDescription());
		asset.setContentType(dto.getContentType());
		asset.setSource(dto.getSource());
		asset.setSourceId(dto.getSourceId());
		asset.setParentId(dto.getParentId());
		asset.setIsPublic(dto.getIsPublic() != null && dto.getIsPublic());
		asset.setGroupId(dto.getGroupId());
		asset.setNamespace(dto.getNamespace());
		asset.setLastModified(now);
		if (file != null) {
			File target= getAssetFile(assetId, true);
			if (moveFile && file.renameTo(target)) {
				// moved
			} else {
				FileUtils2.copy(file, target);
			}
			asset.setSize(target.length());
			asset.setHash(hash != null ? hash : PasswordHasher.hashFile(target));
		} else if (dto.getSize() != null) {
			asset.setSize(dto.getSize());
		}
		WebAssetDAO.save(asset);
		dto.setId(assetId);
		return asset;
	}

	public static void updateAssetImpl(String assetId, WDUpdateAssetDTO dto, Preprocessor<WebAsset> preprocessor, File file,
			boolean updateContent, String sessionId, HttpServletRequest request) throws PersistentException, IOException {
		updateAssetImpl(assetId, dto, preprocessor, file, null, updateContent, null, sessionId, request);
	}

	/**
	 * Applies the non-null fields of the DTO. The file, when given, replaces the content; else, with
	 * updateContent, the DTO's base64 content does. The preprocessor sees the stored asset first and
	 * may refuse by throwing.
	 */
	public static void updateAssetImpl(String assetId, WDUpdateAssetDTO dto, Preprocessor<WebAsset> preprocessor, File file, String hash,
			boolean updateContent, UpdateAssetReturnObject ret, String sessionId, HttpServletRequest request) throws PersistentException, IOException {
		WebAsset asset= findAsset(assetId);
		if (asset == null) {
			throw new NotFoundException("Asset " + assetId + " not found");
		}
		if (preprocessor != null) {
			preprocessor.preprocess(asset);
		}
		if (dto.getName() != null) {
			asset.setName(dto.getName());
		}
		if (dto.getDescription() != null) {
			asset.setDescription(dto.getDescription());
		}
		if (dto.getType() != null) {
			asset.setType(dto.getType());
		}
		if (dto.getContentType() != null) {
			asset.setContentType(dto.getContentType());
		}
		if (dto.getSourceId() != null) {
			asset.setSourceId(dto.getSourceId());
		}
		if (dto.getParentId() != null) {
			asset.setParentId(dto.getParentId());
		}
		if (dto.getIsPublic() != null) {
			asset.setIsPublic(dto.getIsPublic());
		}
		File target= getAssetFile(assetId, true);
		if (file != null) {
			FileUtils2.copy(file, target);
			asset.setContent(null);
			asset.setSize(target.length());
			asset.setHash(hash != null ? hash : PasswordHasher.hashFile(target));
		} else if (updateContent && dto.getContent() != null) {
			asset.setContent(null);
			asset.setHash(writeBase64Content(dto.getContent(), target, true));
			asset.setSize(target.length());
		}
		asset.setLastModified(System.currentTimeMillis());
		WebAssetDAO.save(asset);
		if (ret != null) {
			ret.setAsset(asset);
		}
	}

	/**
	 * Deletes the row and, with deleteFile, its content and thumbnail files; with recursive, the
	 * assets whose parent it is go too.
	 */
	public static void deleteAssetImpl(String assetId, Preprocessor<WebAsset> preprocessor, boolean deleteFile, boolean recursive, String sessionId) throws PersistentException {
		WebAsset asset= findAsset(assetId);
		if (asset == null) {
			throw new NotFoundException("Asset " + assetId + " not found");
		}
		if (preprocessor != null) {
			preprocessor.preprocess(asset);
		}
		if (recursive) {
			WebAssetCriteria crit= new WebAssetCriteria();
			crit.parentId.eq(assetId);
			for (WebAsset child : crit.listWebAsset()) {
				deleteAssetImpl(child.getAssetId(), preprocessor, deleteFile, true, sessionId);
			}
		}
		WebAssetDAO.delete(asset);
		if (deleteFile) {
			getAssetFile(assetId, false).delete();
			getAssetFile(assetId + ".thumbnail", false).delete();
		}
	}

	/**
	 * Removes a deleted member from the public gallery's authors. The gallery is an outside server whose
	 * author call the tree does not show (GalleryPublisher holds only its diagram calls), so this fails
	 * as an unreachable gallery would, and MemberResource logs it.
	 */
	public static void deleteGalleryAuthorImpl(String email, String domain) throws IOException {
		throw new IOException("The public gallery's author delete is not available: " + email + " (" + domain + ")");
	}

	/**
	 * Replaces a published book's content with the given one (its domain and workspace named in
	 * "__domain" and "__workspaceId"). The server keeps only the book's share links (PublishContent);
	 * the published content itself lies with the outside publishing service, whose patch call the
	 * tree does not show, so this fails as an unreachable service would.
	 */
	public static void patchPublishContentImpl(String assetId, com.google.gson.JsonObject content) throws IOException {
		throw new IOException("The publishing service's content patch is not available: " + assetId);
	}

	/**
	 * Withdraws the asset's published copy: its share links (PublishContent slugs) stop answering.
	 */
	public static void deletePublishContentImpl(String assetId) throws PersistentException {
		PublishContentCriteria crit = new PublishContentCriteria();
		crit.assetId.eq(assetId);
		for (PublishContent content : crit.listPublishContent()) {
			PublishContentDAO.delete(content);
		}
	}

	/**
	 * Withdraws the published copies of every asset of the given types in the current
	 * organization; the requesting session and request need no answer beyond that.
	 */
	public static void unpublishAllContentImpl(String sessionId, String requestId, String[] types) throws PersistentException {
		WebAssetCriteria crit = new WebAssetCriteria();
		crit.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		crit.type.in(types);
		for (WebAsset asset : crit.listWebAsset()) {
			deletePublishContentImpl(asset.getAssetId());
		}
	}

	/**
	 * Sets the flag on the asset and every asset below it.
	 */
	public static void setPublicRecursive(String assetId, boolean isPublic, List<ReadWriteLock> assetIdLocks) throws PersistentException {
		WebAssetCriteria crit= new WebAssetCriteria();
		crit.parentId.eq(assetId);
		for (WebAsset child : crit.listWebAsset()) {
			child.setIsPublic(isPublic);
			WebAssetDAO.save(child);
			setPublicRecursive(child.getAssetId(), isPublic, assetIdLocks);
		}
	}

	/**
	 * Every asset of the given types, with its content in base64.
	 */
	public static WDAssetDTO[] listAssetsIncludeContent(String[] types) throws PersistentException, IOException, SQLException {
		WebAssetCriteria crit= new WebAssetCriteria();
		crit.type.in(types);
		List<WDAssetDTO> result= new ArrayList<WDAssetDTO>();
		for (WebAsset asset : crit.listWebAsset()) {
			WDAssetDTO dto= toAssetDto(asset);
			InputStream in= openContent(asset);
			if (in != null) {
				try {
					ByteArrayOutputStream out= new ByteArrayOutputStream();
					FileUtils2.copy(in, out);
					dto.setContent(Base64.getEncoder().encodeToString(out.toByteArray()));
				} finally {
					in.close();
				}
			}
			result.add(dto);
		}
		return result.toArray(new WDAssetDTO[result.size()]);
	}

	/**
	 * The content blob of the row when set, else the file; null when neither exists.
	 */
	static InputStream openContent(WebAsset asset) throws SQLException, IOException {
		if (asset.getContent() != null) {
			return asset.getContent().getBinaryStream();
		}
		File file= getAssetFile(asset.getAssetId(), false);
		return file.isFile() ? new FileInputStream(file) : null;
	}

	public static Response getContentImpl(HttpServletRequest request, HttpServletResponse response, String assetId, GetContentOptions options,
			String format, boolean download, Runnable authenticate) throws PersistentException, IOException, SQLException {
		GetContentResponse result= new GetContentResponse();
		// in the session's transaction: PostgreSQL reads the content blob a row may hold only in one
		PersistentTransaction transaction= VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			getContentImpl(request, response, assetId, options, format, download ? GetContentReturnType.DOWNLOAD : GetContentReturnType.DEFAULT, result, authenticate);
			transaction.commit();
		} catch (PersistentException | IOException | SQLException | RuntimeException e) {
			transaction.rollback();
			throw e;
		}
		return result.getResponse();
	}

	/**
	 * Looks the asset up and puts its content into the response: a public asset needs no login
	 * (unless the options say otherwise), any other runs authenticate first. Content still held in the
	 * row is written out to the asset's file first, so that the file is always what is served.
	 */
	public static void getContentImpl(HttpServletRequest request, HttpServletResponse response, String assetId, GetContentOptions options,
			String format, GetContentReturnType returnType, GetContentResponse result, Runnable authenticate) throws PersistentException, IOException, SQLException {
		if (options == null) {
			options= new GetContentOptions();
		}
		WebAsset asset= findAsset(assetId);
		if (asset == null) {
			throw new NotFoundException("Asset " + assetId + " not found");
		}
		if (!(asset.getIsPublic() && options.isAllowIfPublic()) && authenticate != null) {
			authenticate.run();
		}
		File file= getAssetFile(assetId, true);
		if (asset.getContent() != null) {
			// One request writes the row's content out; the others wait for the file.
			GetContentLock lock= acquireContentLock(new AssetContentLock(assetId));
			try {
				synchronized (lock) {
					if (!file.exists()) {
						try (InputStream in= asset.getContent().getBinaryStream()) {
							java.nio.file.Files.copy(in, file.toPath());
						}
					}
				}
			} finally {
				releaseContentLock(lock);
			}
		}
		if (!file.isFile()) {
			throw new NotFoundException("Content of asset " + assetId + " not found");
		}
		if (asset.getContentType() != null && asset.getContentType().startsWith("image/")
				&& (options.getMaxArea() != null || options.getAniMaxArea() != null)) {
			// The shrunk copy of this content and these limits is made once and kept for the cleanup delay.
			File resized= new File(getTempAssetFolder(request != null ? request.getServletContext() : null, true),
					assetId + "-" + asset.getLastModified() + "-" + options.getMaxArea() + "-" + options.getAniMaxArea());
			GetContentLock lock= acquireContentLock(new ResizedImageContentLock(resized.getPath()));
			try {
				synchronized (lock) {
					if (!resized.exists()) {
						new ResizeImageRunnable(assetId, file, resized, options).run();
						addCleanupFile(resized);
					}
				}
			} finally {
				releaseContentLock(lock);
			}
			file= resized;
		}
		if (returnType == GetContentReturnType.FILE) {
			// the file handed out is the caller's to delete (FlipbookArchiveUtils.zip), so it is a copy
			File copy= File.createTempFile("asset", null, getTempAssetFolder(request != null ? request.getServletContext() : null, true));
			FileUtils2.copy(file, copy);
			result.output(copy);
			return;
		}
		try {
			new AssetContentResponseHandler(returnType, asset.getName(), assetId, file, format, asset.getContentType(), asset.getType()).doGet(request, response);
		} catch (ServletException e) {
			throw new IOException(e);
		}
		result.output(Response.ok().build());
	}

	/**
	 * The lock held for the given lock's key: that one unless another is held already. Each call is
	 * matched by a releaseContentLock.
	 */
	static GetContentLock acquireContentLock(GetContentLock lock) {
		synchronized (contentLocks) {
			GetContentLock held= contentLocks.get(lock.getKey());
			if (held == null) {
				held= lock;
				contentLocks.put(lock.getKey(), held);
			}
			held.increaseCount();
			return held;
		}
	}

	static void releaseContentLock(GetContentLock lock) {
		synchronized (contentLocks) {
			lock.decreaseCount();
			if (lock.getCount() == 0) {
				contentLocks.remove(lock.getKey());
			}
		}
	}

	/**
	 * Serves a file of the web application (a default image and the like).
	 */
	InputStream openServletResource(ServletContext servletContext, String path) throws IOException {
		InputStream in= servletContext.getResourceAsStream(path);
		if (in == null) {
			throw new NotFoundException(path);
		}
		return in;
	}

	static class UploadingCharacterGlbSeries {
		public final String familyName;
		public final GlbSeries series;

		final WDAssetResource resource;
	
		/**
		 * Only a family name is known, so series stays null.
		 */
		public UploadingCharacterGlbSeries(WDAssetResource resource, String familyName) {
			this.resource= resource;
			this.familyName= familyName;
			this.series= null;
		}

		public UploadingCharacterGlbSeries(WDAssetResource resource, GlbSeries series) {
			this.resource= resource;
			// familyName is taken from the series' own name.
			this.familyName= series.series;
			this.series= series;
		}
	}

	/**
	 * A file paired with the time, in milliseconds, after which the cleanup thread may delete it.
	 */
	static class CleanupFileInfo {
		/** File. */
		private final File file;
		/** Until (inclusively). */
		private final long until;

		public CleanupFileInfo(File file, long until) {
			this.file= file;
			this.until= until;
		}

		public File getFile() {
			return file;
		}

		public long getUntil() {
			return until;
		}
	}

	/**
	 * An access token and its time to live.
	 */
	static class GeneratedTokenAccess {
		/** Access-token. */
		public final String accessToken;
		/** Time to live. */
		public final long ttl;

		public GeneratedTokenAccess(String accessToken, long ttl) {
			this.accessToken= accessToken;
			this.ttl= ttl;
		}
	}

	/**
	 * Lock shared per key; count is the number of current holders and is not synchronized here.
	 */
	static class GetContentLock {
		/** Key. */
		private final String key;
		/** Reference count. */
		private int count;

		public GetContentLock(String key) {
			this.key= key;
		}

		public String getKey() {
			return key;
		}

		public void increaseCount() {
			++count;
		}

		public void decreaseCount() {
			--count;
		}

		public int getCount() {
			return count;
		}

	}

	public static class GetContentOptions {
		/**
		 * Allow to get if assetId is public.
		 */
		private boolean allowIfPublic= true;
		/**
		 * Valid export-session.
		 */
		private String exportSession;
		/**
		 * A null value means no limit is set.
		 */
		private Long maxArea;
		private Long aniMaxArea;
		/** Access persistent storage. */
		private boolean storagePersistent;

		/**
		 * allowIfPublic starts as true; the other options start unset or false.
		 */
		GetContentOptions() {
		}

		public void setAllowIfPublic(boolean allowIfPublic) {
			this.allowIfPublic= allowIfPublic;
		}

		public boolean isAllowIfPublic() {
			return allowIfPublic;
		}

		public void setExportSession(String exportSession) {
			this.exportSession= exportSession;
		}

		public String getExportSession() {
			return exportSession;
		}

		public void setMaxArea(Long maxArea) {
			this.maxArea= maxArea;
		}

		public Long getMaxArea() {
			return maxArea;
		}

		public void setAniMaxArea(Long aniMaxArea) {
			this.aniMaxArea= aniMaxArea;
		}

		public Long getAniMaxArea() {
			return aniMaxArea;
		}

		public void setStoragePersistent(boolean storagePersistent) {
			this.storagePersistent= storagePersistent;
		}

		public boolean isStoragePersistent() {
			return storagePersistent;
		}

	}

	/**
	 * Holds either a Response to send directly or a File to serve.
	 */
	static class GetContentResponse {
		/** Response if content should be returned on-the-fly. */
		private Response response;
		private File file;

		public void output(File file) {
			this.file= file;
		}
	
		public void output(Response response) {
			this.response= response;
		}

		public Response getResponse() {
			return response;
		}

		public File getFile() {
			return file;
		}

	}

	enum GetContentReturnType {
		/**
		 * Download as attachment.
		 */
		DOWNLOAD,
		/**
		 * Only return the file.
		 */
		FILE,
		/**
		 * Default behaviour.
		 */
		DEFAULT;
	}

	/**
	 * The tag ids and asset tag ids are fixed values; changing them breaks matching with stored data.
	 */
	public enum GlbActionPose {
		action("action", 1, "fcf07a1f-0c7c-4760-a5c8-ceddfe375763")
		,pose("pose", 2, "5acaf04a-6a37-4ae4-a8c7-79784879822e")
		;

		public final String name;
		public final int tagId;
		public final String vpAssetTagId;

		GlbActionPose(String name, int tagId, String vpAssetTagId) {
			this.name= name;
			this.tagId= tagId;
			this.vpAssetTagId= vpAssetTagId;
		}
	}

	public enum GlbSeries {
		mixamo("mixamo", 3, "2861728f-555b-4fe8-abd6-b0d0853a1347", "820d31ac-74c2-42b9-9da5-4daf807f2dcf")
		,vroid("vroid", 4, "c98382dc-935f-4b82-b91c-3de210dfa2b9", "e7bcc241-da4c-496f-b7b3-72614cadf006")
		,webaverse("webaverse", 5, "29afa66f-d54e-4e1c-ab56-4be6a567716a", "ef494711-044b-4cb9-bd2d-ef2d653788e3")
		;

		public final String series;
		public final int tagId;
		public final String vpAssetFolderId;
		public final String vpAssetTagId;

		GlbSeries(String series, int tagId, String vpAssetFolderId, String vpAssetTagId) {
			this.series= series;
			this.tagId= tagId;
			this.vpAssetFolderId= vpAssetFolderId;
			this.vpAssetTagId= vpAssetTagId;
		}

		/**
		 * Null when no series has this tag id.
		 */
		public static GlbSeries byTagId(int tagId) {
			for (GlbSeries glbSeries: values()) {
				if (glbSeries.tagId == tagId) {
					return glbSeries;
				}
			}
			return null;
		}

		/**
		 * Returns null when no series has this asset tag id, or when the id is null.
		 */
		public static GlbSeries byVpAssetTagId(String vpAssetTagId) {
			for (GlbSeries glbSeries: values()) {
				if (glbSeries.vpAssetTagId.equals(vpAssetTagId)) {
					return glbSeries;
				}
			}
			return null;
		}
	}

	/**
	 * A temp file shared by several users; the file is deleted when the last user releases it.
	 */
	static class InUsedTempFile {
		private final File file;
		private int useCount= 0;
		// Set once the last user has released the file.
		boolean ended= false;

		public InUsedTempFile(File file) {
			this.file= file;
		}

		final InUsedTempFile retain() {
			++useCount;
			return this;
		}

		/**
		 * The file is deleted only when the count reaches exactly zero, so an extra end call drives
		 * the count negative and never deletes.
		 */
		public void end() {
			--useCount;
			if (useCount == 0) {
				if (file != null) {
					file.delete();
				}
				ended= true;
			}
		}
	}

	/**
	 * The map is a plain HashMap, so callers have to serialize access to it.
	 */
	static class InUsedTempFiles {
		private final Map<File, InUsedTempFile> files= new HashMap<>();
	
		/**
		 * A null file gets a fresh untracked holder, so its end call deletes nothing.
		 */
		public InUsedTempFile use(File file) {
			if (file == null) {
				return new InUsedTempFile(null).retain();
			}

			InUsedTempFile iuTempFile= files.get(file);
			// Look for used file.
			if (iuTempFile == null || iuTempFile.ended) {
				iuTempFile= new InUsedTempFile(file);
				files.put(file, iuTempFile);
			}
			// Retain it.
			iuTempFile.retain();
			return iuTempFile;
		}
	}

	/**
	 * Callback run on each asset summary.
	 */
	public interface Preprocessor<T> {
		void preprocess(T assetSummary);
	}

	static class ProductAndActualProduct {
		public final String PRODUCT;
		public final String ACTUAL_PRODUCT;

		public ProductAndActualProduct(String product, String actualProduct) {
			this.PRODUCT= product;
			this.ACTUAL_PRODUCT= actualProduct;
		}

		/**
		 * Returns null without a session; an expired license counts as edition 0.
		 */
		public static Integer getRealEdition(UserSession userSession, String actualProduct) {
			if (userSession == null) {
				return null;
			}

			License userLicense= userSession.getPermissions();
			int realEdition= !userLicense.isExpired() ? userLicense.getEdition() : 0;

			app.license2.License aiLicense= userSession.getAuditInfo();
			// An audit license counts only when its evaluation is neither active nor expired;
			// effective edition 1 raises the result to at least 6.
			if (aiLicense != null && !aiLicense.isEvaluationExpired() && !aiLicense.isEvaluationActive()) {
				if (1 == aiLicense.getEffectiveEdition(false)) {
					realEdition= Math.max(realEdition, 6);
				}
			}
			return realEdition;
		}					
	}

	 /**
	  * Copies or shrinks one image so that its pixel area stays near the configured limits. Failures
	  * are logged and never thrown.
	  */
	 static class ResizeImageRunnable implements Runnable {
	        private final String name;
	        private final File inputFile;
	        private final File outputFile;
	        private final GetContentOptions options;

	        public ResizeImageRunnable(String name, File inputFile, File outputFile, GetContentOptions options) {
	            this.name = name;
	            this.inputFile = inputFile;
	            this.outputFile = outputFile;
	            this.options = options;
	        }

	        /**
	         * Line breaks are dropped, so multi-line tool output is logged as one run-on string.
	         */
	        private StringBuilder readLines(InputStream in) throws IOException {
	            StringBuilder buf = new StringBuilder();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                buf.append(line);
	            }
	            return buf;
	        }

	        /**
	         * A null limit means no resizing for that kind of image. An unreadable image, or an image
	         * within its limit, is copied unchanged.
	         */
	        private void resize(File input, File output, Long maxArea, Long aniMaxArea) {
	            if (!InstanceManager.getInstance().getConfig().isResizeAssetImage()) {
	                FileUtils2.copy(input, output);
	                return;
	            }

	            ResizeImageRunnable.ImageInfo info = new ResizeImageRunnable.ImageInfo(this, input);
	            // A null formatName means ImageIO found no reader, so width and height are -1 and
	            // cannot be used.
	            if (info.formatName == null) {
	                ErrorLogger.warn("resize unsupported image " + name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea);
	                FileUtils2.copy(input, output);
	                return;
	            }

	            int width = info.width;
	            int height = info.height;

	            // GIFs are checked against aniMaxArea only and go to ffmpeg, since the standard path
	            // would keep only the first frame.
	            if ("gif".equalsIgnoreCase(info.formatName)) {
	                // width * height is int arithmetic and is computed before being widened to long,
	                // so very large dimensions can wrap.
	                if (aniMaxArea != null && width * height > aniMaxArea) {
	                    resizeGif(input, info, output, maxArea, aniMaxArea);
	                } else {
	                    FileUtils2.copy(input, output);
	                }

	                return;
	            }

	            if (maxArea != null && width * height > maxArea) {
	                // A false result means ImageIO threw an IOException, and ImageMagick convert is
	                // tried instead.
	                if (!resizeStandard(input, info, output, maxArea, aniMaxArea)) {
	                    // Standard resize failed. Resize with external tool.
	                    resizeWithConvert(input, info, output, maxArea, aniMaxArea);
	                }
	            } else {
	                FileUtils2.copy(input, output);
	            }
	        }

	        /**
	         * Scales both sides by sqrt(aniMaxArea / area) so the aspect ratio is kept. For example,
	         * 2000x1000 with aniMaxArea 500000 gives a ratio of 0.5 and 1000x500.
	         */
	        private void resizeGif(File input, ResizeImageRunnable.ImageInfo info, File output, Long maxArea, Long aniMaxArea) {
	            try {
	                int width = info.width;
	                int height = info.height;
	                double scaleRatio = Math.sqrt(aniMaxArea) / Math.sqrt(width * height);
	                int newWidth = (int) Math.round(width * scaleRatio);
	                int newHeight = (int) Math.round(height * scaleRatio);

	                ProcessBuilder builder = new ProcessBuilder();
	                builder.command("ffmpeg", "-i", input.getAbsolutePath(), "-f", "gif", "-y", "-vf", "scale=" + newWidth + ":" + newHeight, output.getAbsolutePath());
	                Process process = builder.start();
	                // stdout is fully drained before stderr is read, so a tool that fills the stderr
	                // pipe first could block here.
	                StringBuilder out = readLines(process.getInputStream());
	                StringBuilder err = readLines(process.getErrorStream());
	                // The wait result is ignored, so output may be partial after the two-minute
	                // timeout, and destroy then ends the process.
	                process.waitFor(2, TimeUnit.MINUTES);
	                process.destroy();
	                if (out.length() > 0) {
	                    ErrorLogger.error(out.toString());
	                }
	                if (err.length() > 0) {
	                    ErrorLogger.warn("tool resize gif " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea + " " + err.toString());
	                }
	            } catch (Exception e) {
	                ErrorLogger.error("tool resize gif " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea);
	                ErrorLogger.logException(e);
	            }
	        }

	        private boolean resizeStandard(File input, ResizeImageRunnable.ImageInfo info, File output, Long maxArea, Long aniMaxArea) {
	            try {
	                ImageReader reader = info.reader;
	                int width = info.width;
	                int height = info.height;
	                IIOMetadata metadata = info.metadata;
	                String formatName = info.formatName;

	                // The factor is floored, so the result can still be larger than maxArea. For
	                // example, an area of 3,000,000 with maxArea 1,000,000 gives sqrt(3) ≈ 1.73,
	                // floored to 1, and the file is copied. A factor of 0 gives a subsampling below 1.
	                int xSubsampling = (int) Math.floor(Math.sqrt(width * height) / Math.sqrt(maxArea));
	                if (xSubsampling == 1) {
	                    FileUtils2.copy(input, output);
	                    return true;
	                }

	                ImageReadParam readParam = new ImageReadParam();
	                // Keeps every n-th pixel in each direction, which cuts the area by about n².
	                readParam.setSourceSubsampling(xSubsampling, xSubsampling, 0, 0);

	                BufferedImage bufferedImage = reader.read(0, readParam);

	                FileOutputStream fos = null;
	                try {
	                    fos = new FileOutputStream(output);
	                    ImageOutputStream ios = ImageIO.createImageOutputStream(fos);
	                    Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(formatName);
	                    ImageWriter writer = iter.next();
	                    writer.setOutput(ios);
	                    // The original metadata is passed through so the writer keeps format-specific
	                    // properties.
	                    writer.write(null, new IIOImage(bufferedImage, null, metadata), null);
	                    writer.dispose();
	                    return true;
	                } finally {
	                    if (fos != null) {
	                        fos.close();
	                    }
	                }
	            } catch (IOException e) {
	                ErrorLogger.error("standard resize image " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea);
	                ErrorLogger.logException(e);
	                return false;
	            }
	        }

	        private void resizeWithConvert(File input, ResizeImageRunnable.ImageInfo info, File output, Long maxArea, Long aniMaxArea) {
	            try {
	                int width = info.width;
	                int height = info.height;
	                // Same square-root scaling as resizeGif, here against maxArea. For example,
	                // 4000x3000 with maxArea 3,000,000 gives 2000x1500.
	                double scaleRatio = Math.sqrt(maxArea) / Math.sqrt(width * height);
	                int newWidth = (int) Math.round(width * scaleRatio);
	                int newHeight = (int) Math.round(height * scaleRatio);

	                ProcessBuilder builder = new ProcessBuilder();
	                builder.command("convert", input.getAbsolutePath(), "-resize", newWidth + "x" + newHeight, output.getAbsolutePath());
	                Process process = builder.start();
	                StringBuilder out = readLines(process.getInputStream());
	                StringBuilder err = readLines(process.getErrorStream());
	                process.waitFor(2, TimeUnit.MINUTES);
	                process.destroy();
	                if (out.length() > 0) {
	                    ErrorLogger.error(out.toString());
	                }
	                if (err.length() > 0) {
	                    ErrorLogger.warn("tool resize image " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea + " " + err.toString());
	                }
	            } catch (Exception e) {
	                ErrorLogger.error("tool resize image " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea);
	                ErrorLogger.logException(e);
	            }
	        }

	        @Override
	        public void run() {
	            resize(inputFile, outputFile, options.getMaxArea(), options.getAniMaxArea());
	        }
    
	        /**
	         * Reads only the header of the first image in the file. When no reader fits or an IOException
	         * occurs, every field stays at its default: reader, metadata and formatName null, width and
	         * height -1.
	         */
	        static class ImageInfo {
	            final ImageReader reader;
	            final int width;
	            final int height;
	            final IIOMetadata metadata;
	            final String formatName;
	            final ResizeImageRunnable runnable;

	            ImageInfo(ResizeImageRunnable runnable, File input) {
	                this.runnable = runnable;

	                ImageReader tempReader = null;
	                int tempWidth = -1;
	                int tempHeight = -1;
	                IIOMetadata tempMetadata = null;
	                String tempFormatName = null;

	                try {
	                    ImageInputStream iis = ImageIO.createImageInputStream(input);
	                    Iterator iter = ImageIO.getImageReaders(iis);

	                    // Only the first reader offered is used; the input stream stays open so the same
	                    // reader can decode pixels later.
	                    if (iter.hasNext()) {
	                        tempReader = (ImageReader) iter.next();
	                        tempReader.setInput(iis);
	                        tempWidth = tempReader.getWidth(0);
	                        tempHeight = tempReader.getHeight(0);
	                        tempMetadata = tempReader.getImageMetadata(0);
	                        tempFormatName = tempReader.getFormatName();
	                    }
	                } catch (IOException e) {
	                    ErrorLogger.logException(e);
	                }

	                // Final fields are assigned once here so that a failure partway through still leaves
	                // each field set.
	                reader = tempReader;
	                width = tempWidth;
	                height = tempHeight;
	                metadata = tempMetadata;
	                formatName = tempFormatName;
	            }
	        }
	}

	/**
	 * Fluent builder for a JSON object that is written straight to the servlet response.
	 */
	static class ResponseJson {
	    private final JsonObject json;

	    public ResponseJson() {
	        this(new JsonObject());
	    }

	    public ResponseJson(JsonObject jo) {
	        json = jo;
	    }

	    /**
	     * Without the flag, a null value is still added as an explicit JSON null property.
	     */
	    public ResponseJson put(String property, String value) {
	        return put(property, value, false);
	    }

	    public ResponseJson put(String property, String value, boolean isIgnoreNullValue) {
	      if (isIgnoreNullValue && value == null) {
	        return this;
	      }
	      json.addProperty(property, value);
	      return this;
	    }

	    public ResponseJson put(String property, JsonObject jo) {
	        return put(property, jo, false);
	    }

	    public ResponseJson put(String property, JsonObject jo, boolean isIgnoreNullValue) {
	        if (isIgnoreNullValue && jo == null) {
	            return this;
	        }
	        json.add(property, jo);
	        return this;
	    }

	    public ResponseJson put(String property, JsonArray ja) {
	        json.add(property, ja);
	        return this;
	    }

	    public ResponseJson put(String property, Number value) {
	        json.addProperty(property, value);
	        return this;
	    }

	    public ResponseJson put(String property, Boolean value) {
	        json.addProperty(property, value);
	        return this;
	    }

	    public ResponseJson put(String property, Character value) {
	        json.addProperty(property, value);
	        return this;
	    }

	    public Response response(HttpServletResponse r) throws IOException {
	        return response(r, null);
	    }

	    /**
	     * The body is written and the stream closed here. The returned Response only reports OK and
	     * carries no entity, so headers set after this call are lost.
	     */
	    public Response response(HttpServletResponse r, String logPrefix) throws IOException {
	        r.setContentType("application/json");
	        ServletOutputStream out = r.getOutputStream();
	        try {
	          if (logPrefix != null) {
	            // Serializes the object a second time just for the log line. The logged text matches
	            // the bytes sent.
	            ErrorLogger.info(logPrefix + new Gson().toJson(json));
	          }
	          out.write(new Gson().toJson(json).getBytes("UTF-8"));
	          out.flush();
	        } finally {
	          out.close();
	        }
	        return Response.ok().build();
	    }
	}

	/**
	 * Array counterpart of ResponseJson with the same write-then-close behaviour.
	 */
	static class ResponseJsonArray {
	    private final JsonArray array;

	    public ResponseJsonArray() {
	        this(new JsonArray());
	    }

	    public ResponseJsonArray(JsonArray ja) {
	        array = ja;
	    }

	    public ResponseJsonArray add(JsonElement object) {
	        array.add(object);
	        return this;
	    }

	    public Response response(HttpServletResponse r) throws IOException  {
	        return response(r, null);
	    }

	    /**
	     * After this call the output stream is closed, so nothing more can be written to r.
	     */
	    public Response response(HttpServletResponse r, String logPrefix) throws IOException {
	        r.setContentType("application/json");
	        ServletOutputStream out = r.getOutputStream();
	        try {
	            if (logPrefix != null) {
	            ErrorLogger.info(logPrefix + new Gson().toJson(array));
	            }
	            out.write(new Gson().toJson(array).getBytes("UTF-8"));
	            out.flush();
	        } finally {
	            out.close();
	        }

	        return Response.ok().build();
	    }
	}

	@FunctionalInterface
	 interface RetargetedGlbHandler {

	    void handle(GlbSeries glbs, File glbFile) throws PersistentException, IOException;
	 }

	/**
	 * String values that identify where an asset came from.
	 */
	static class Source {

	        public static final String webdiagram = "webdiagram";
	        public static final String office = "office";
	        public static final String webdiagram_uuid = "webdiagram_uuid";
	    }

	/**
	 * Immutable pair: whether something is supported, and why.
	 */
	static class SupportAndReason {

	    public final boolean SUPPORT;
	    public final String  REASON;

	    public SupportAndReason(boolean support, String reason) {
	      SUPPORT = support;
	      REASON = reason;
	    }
	  }

	/**
	 * Read-only view that delegates to the WebAsset. Every getter throws NullPointerException until
	 * setAsset is called.
	 */
	public static class UpdateAssetReturnObject {

	        private WebAsset asset;

	        public void setAsset(WebAsset asset) {
	            this.asset = asset;
	        }

	        public String getName() {
	            return asset.getName();
	        }

	        public long getLastModified() {
	            return asset.getLastModified();
	        }

	        public String getType() {
	            return asset.getType();
	        }
        
	        public String getSource() {
	            return asset.getSource();
	        }
        
	        public String getSourceId() {
	            return asset.getSourceId();
	        }
        
	        public String getContentType() {
	        	return asset.getContentType();
	        }

	        /**
	         * The document, presentation and spreadsheet checks are all derived from the content type,
	         * not stored separately.
	         */
	        public boolean isDocument() {
	            return WDAssetResource.isDocument(asset.getContentType());
	        }

	        public boolean isPresentation() {
	        	return WDAssetResource.isPresentation(asset.getContentType());
	        }

	        public boolean isSpreadsheet() {
	        	return WDAssetResource.isSpreadsheet(asset.getContentType());
	        }

	    }

	/**
	 * Both flags default to false. The getIs and setIs names follow a naming convention that
	 * serializers may rely on.
	 */
	static class UploadFolderParams {
	    private boolean forcePrivate = false;
	    private boolean showBranding = false;

	    public UploadFolderParams() {
	    }

	    public UploadFolderParams(boolean aForcePrivate, boolean aShowBranding) {
	      forcePrivate = aForcePrivate;
	      showBranding = aShowBranding;
	    }

	    public boolean getIsForcePrivate() {
	      return forcePrivate;
	    }

	    public void setIsForcePrivate(boolean aIsForcePrivate) {
	      forcePrivate = aIsForcePrivate;
	    }

	    public boolean getIsShowBranding() {
	      return showBranding;
	    }

	    public void setIsShowBranding(boolean aIsShowBranding) {
	      showBranding = aIsShowBranding;
	    }

	  }

	 /**
	  * Pairs an asset DTO with its raw bytes. The array is held by reference, not copied.
	  */
	 static class UrlToAssetDTO {
	        public final WDAssetDTO dto;
	        public final byte[] content;
	        public UrlToAssetDTO (WDAssetDTO dto, byte[] content) {
	            this.dto = dto;
	            this.content = content;
	        }
	    }

	/**
	 * Maps an anonymous asset to a user's asset and token. It is serialized to JSON and restored with
	 * fromString.
	 */
	static class WopiAnon2User {
	        private String anonAssetId;
	        private String userAssetId;
	        private String userAccessToken;
	        private String userWopi;

	        public WopiAnon2User(String anonAssetId, String userAssetId, String userAccessToken, String userWopi) {
	            this.anonAssetId = anonAssetId;
	            this.userAssetId = userAssetId;
	            this.userAccessToken = userAccessToken;
	            this.userWopi = userWopi;
	        }

	        public String getAnonAssetId() {
	            return anonAssetId;
	        }

	        public String getUserAssetId() {
	            return userAssetId;
	        }

	        public String getUserAccessToken() {
	            return userAccessToken;
	        }

	        public String getUserWopi() {
	            return userWopi;
	        }

	        /**
	         * Changes only the user asset and token; the anonymous id and userWopi stay the same.
	         */
	        public void redirect(String userAssetId, String userAccessToken) {
	            this.userAssetId = userAssetId;
	            this.userAccessToken = userAccessToken;
	        }

	        /**
	         * The JSON keys here must match those read in fromString.
	         */
	        public String stringify() {
	            JsonObject jsonObject= new JsonObject();
	            jsonObject.addProperty("assetId", anonAssetId);
	            jsonObject.addProperty("user_assetId", userAssetId);
	            jsonObject.addProperty("user_access_token", userAccessToken);
	            jsonObject.addProperty("user_wopi", userWopi);
	            return new Gson().toJson(jsonObject);
	        }

	        /**
	         * Returns null only for null input. A missing key or a JSON null value throws instead, so
	         * a stringify result with a null field cannot be read back.
	         */
	        public static WopiAnon2User fromString(String anon2userString) {
	            if (anon2userString == null) {
	                return null;
	            }

	            JsonObject jsonObject = (JsonObject)new JsonParser().parse(anon2userString);
	            return new WopiAnon2User(jsonObject.get("assetId").getAsString(), jsonObject.get("user_assetId").getAsString(), jsonObject.get("user_access_token").getAsString(), jsonObject.get("user_wopi").getAsString());
	        }
	    }

	/**
	 * Writes the animation of a character GLB of one series, retargeted onto the skeleton of another
	 * series, to the stream (the animation retargeter GlbAnimationRetargeter does the work).
	 */
	static void retargetAnimation(String sourceKey, InputStream inputStream, GlbSeries sourceSeries, GlbSeries targetSeries, java.io.OutputStream outputStream) throws IOException {
		GlbAnimationRetargeter.retarget(sourceKey, inputStream, sourceSeries.series, targetSeries.series, outputStream);
	}
}
