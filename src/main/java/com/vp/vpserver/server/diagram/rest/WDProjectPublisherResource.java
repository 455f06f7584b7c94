/*
 * Stores uploaded zip archives of published project content on disk, lists the publish records of
 * a project, and serves the stored files back over HTTP under /vpp-publish. Publishing checks the
 * user's rights and the disk quota, then finds or creates a VPProjectPublish row with a unique URL
 * slug, and unzips the archive into the folder <asset root>/<project name>/<slug>. Serving
 * resolves the access type for a project name and slug, first from a Redis entry and then from the
 * database. It then applies login or permission checks and streams the requested file from that
 * same folder tree. Both the publish and the lookup paths write the Redis entry through
 * cacheAccessType, so a fresh publish is visible to readers without a database query.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPProjectPublish;
import com.vp.vpserver.server.model.VPProjectPublishCriteria;
import com.vp.vpserver.server.model.VPProjectPublishDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationManager;
import app.publish.PublishDirs;
import app.publish.RedisStore;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import app.org.FileUtils2;
import core.io.DiskUsageCounter;

@Path("/vpp-publish")
public class WDProjectPublisherResource extends WDResource {
	/**
	 * Root folder for all published content, taken from the organization's repository folder on
	 * every call.
	 */
	public static File getAssetFolder() {
		return PublishDirs.projectPublisherDir(InstanceConfig.getOrganization().getRepositoryFolder());
	}

	/**
	 * Joins the segments under the asset root, so ("proj", "slug", "a.html") gives
	 * root/proj/slug/a.html. The counter c detects the last segment so that it can be returned
	 * directly.
	 */
	public static File getAssetFile(final String... paths) {
		int c = -1;
		File file = PublishDirs.projectPublisherDir(InstanceConfig.getOrganization().getRepositoryFolder());
		final int len = paths.length;
		for (final String e : paths) {
			c++;
			if (c == len - 1) {
				return new File(file, e);
			} else {
				file = new File(file, e);
			}
		}
		// Reached only when no segments are passed, so callers must handle null.
		return null;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The separator is
	 * appended so that a sibling such as /data/pub2/x does not match the base /data/pub. The base
	 * itself also fails the test, because "/data/pub" does not start with "/data/pub/".
	 */
	private static boolean isWithin(final File base, final File file) throws IOException {
		final String basePath = base.getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * The key is "<projectName>|<urlSlug>.accessType" and the value is
	 * "type;projectTwId;branchTwId". A null branch is written as an empty string. The entry lives
	 * 4*60*60 (14400) units of the store's TTL, and nothing is written when there is no
	 * InstanceManager.
	 */
	static void cacheAccessType(final String projName, final String urlSlug, final short accessType, final String projectTwId, final String branchTwId) {
		if (InstanceManager.getInstance() != null) {
			RedisStore.instance.setWithTtl(projName + "|" + urlSlug + ".accessType", 4*60*60 , String.valueOf(accessType) + ";" + projectTwId + ";" + (branchTwId==null?"":branchTwId));
		}
	}

	/**
	 * Reading also renews the TTL, so content that is accessed often keeps its entry. A value that
	 * does not split into exactly three fields, or has a non-numeric type, yields null, and the
	 * caller then falls back to the database.
	 */
	private static WDProjectPublisherResource.AccessType getCachedAccessType(final String projName, final String urlSlug) {
		if (InstanceManager.getInstance() != null) {
			String accessType = RedisStore.instance.getAndRefreshTtl(projName + "|" + urlSlug + ".accessType", 4*60*60);
			if (accessType != null && accessType.length() > 0) {
				try {
					String a[] = accessType.split(";");
					if (a.length != 3) {
						return null;
					}
					final short at = Short.parseShort(a[0]);
					final String projTwId = a[1];
					String branchTwId = a[2];
					if (branchTwId.length() == 0) branchTwId = null;
					return new WDProjectPublisherResource.AccessType(at, projTwId, branchTwId);
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			}
		}
		return null;
	}

	/**
	 * Resolves the project's TwId from its name, then the publish row matching both that TwId and
	 * the slug. A hit is cached for later requests. Null means nothing is published under that
	 * project name and slug.
	 */
	private static WDProjectPublisherResource.AccessType findAccessType(final String projectName, final String urlSlug) throws PersistentException {
		WDProjectPublisherResource.AccessType cached = getCachedAccessType(projectName, urlSlug);
		if (cached != null) {
			return cached;
		}

		final TWProjectCriteria projCrit = new TWProjectCriteria();
		projCrit.Name.eq(projectName);
		projCrit.setProjection(Projections.property("TwId"));
		final String projTwId = (String) projCrit.uniqueResult();

		final VPProjectPublishCriteria crit = new VPProjectPublishCriteria();
		crit.urlSlug.eq(urlSlug);
		crit.projectTwId.eq(projTwId);
		crit.setProjection(Projections.projectionList().add(Projections.property("accessType")).add(Projections.property("projectTwId")).add(Projections.property("branchTwId")));
		final Object[] accT = (Object[]) crit.uniqueResult();

		if (accT != null) {
			Short accessType = (Short) accT[0];
			final String projectTwId = (String) accT[1];
			final String branchTwId = (String) accT[2];
			cacheAccessType(projectName, urlSlug, accessType, projectTwId, branchTwId);
			return new WDProjectPublisherResource.AccessType(accessType, projectTwId, branchTwId);
		} else {
			return null;
		}
	}

	/**
	 * For instance type 1 the login URL is absolute, built from the server base URL. Otherwise it
	 * is relative: one "../" is added per path segment plus three for rest/diagrams/vpp-publish.
	 * For prms {"proj","slug","a/b.html"} that is 1+1+2+3 = 7 levels, with
	 * r=rest/diagrams/vpp-publish/proj/slug/a/b.html.
	 */
	private void redirectToLogin(final HttpServletResponse resp, final String[] prms) throws IOException {
		StringBuffer params = new StringBuffer();
		StringBuffer up = new StringBuffer();
		if (InstanceConfig.getInstance().getType() == 1) {
			params.append("vpp-publish");
			for (String p : prms) {
				params.append("/").append(p);
			}
			up.append(InstanceConfig.getServerBaseUrl());
		} else {
			params.append("rest/diagrams/vpp-publish");
			int c = 0;
			for (String p : prms) {
				params.append("/").append(p);
				c += p.split("/").length;
			}
			c += 3; // account for rest/diagrams/vpp-publish
			for (int i = 0; i < c; i++) {
				up.append("../");
			}
		}
		resp.sendRedirect(up.toString() + "login.jsp?r=" + params.toString());
	}

	/**
	 * twId may name a project or a branch. loadRecords maps a branch to its trunk, so the list
	 * covers every publish of the trunk project.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response listPublishedContents(@Context final ServletContext sc, @Context final HttpServletRequest req, @Context final HttpServletResponse resp, @QueryParam("twId") final String twId)
			throws IOException, PersistentException {
		WDProjectPublisherResource.Records records = loadRecords(twId);
		JsonArray result = new JsonArray();
		if (records.records != null && records.records.length > 0) {
			for (final VPProjectPublish p : records.records) {
				JsonObject json = new JsonObject();
				json.addProperty("projectName", records.projectName);
				json.addProperty("urlSlug", p.getUrlSlug());
				// A missing publish date is reported as 0 so the JSON field is always numeric.
				json.addProperty("publishDate", p.getPublishDate() == null ? 0 : p.getPublishDate());
				json.addProperty("isLocked", p.getIsLocked());
				result.add(json);
			}
		}
		return new WDAssetResource.ResponseJson().put("projectName", records.projectName).put("records", result).response(resp);
	}

	@GET
	@Path("/{project-name}/{url-slug}/{parameter: .*}")
	@Produces("application/octet-stream")
	public Response accessFile(@Context final ServletContext sc, @Context final HttpServletRequest req, @Context final HttpServletResponse resp, @PathParam("project-name") final String projectName,
			@PathParam("url-slug") final String urlSlug, @PathParam("parameter") final List<String> prmsL) throws IOException, PersistentException {

		// Unknown content gets an HTML message with status 200, not a 404.
		final WDProjectPublisherResource.AccessType accessTypeObj = findAccessType(projectName, urlSlug);
		if (accessTypeObj == null) {
			final String errorMsg = "<html><body>No published content available for this project.</body></html>";
			resp.setContentType("text/html");
			final OutputStream os = resp.getOutputStream();
			try {
				os.write(errorMsg.getBytes());
			} finally {
				os.close();
			}
			return Response.ok().build();
		}

		// Rebuilds the full relative path (project, slug, then the remaining segments). It is used
		// both for the file lookup and for the login redirect target.
		final String[] paths = new String[prmsL.size() + 2];
		int c = -1;
		paths[++c] = projectName;
		paths[++c] = urlSlug;
		for (final String s : prmsL) {
			paths[++c] = s;
		}

		final Short accessType = accessTypeObj.accessType;
		final String projectTwId = accessTypeObj.projectTwId;
		final String branchTwId = accessTypeObj.branchTwId;

		// Type 1 needs only a logged-in user, and type 2 is public. Any other value, including the
		// 0 stored when publish received no valid accessType, also needs participant permission on
		// the branch or the project.
		switch (accessType) {
		case 1:
			final WDResource.ValidateResult rr = validateAndGetUserInfoIdAndRedirectLoginVpServer();
			if (rr.redirect) {
				redirectToLogin(resp, paths);
				return Response.ok().build();
			}
			break;
		case 2:
			break;
		default:
			final WDResource.ValidateResult r = validateAndGetUserInfoIdAndRedirectLoginVpServer();
			if (r.redirect) {
				redirectToLogin(resp, paths);
				return Response.ok().build();
			}
			final int userInfoId = r.userInfoId;
			boolean gotAccess = false;
			if (branchTwId != null) {// branch project
				gotAccess = ProjectAccess.isAllowedForProjectId(ProjectPermission.just_participant, userInfoId, ProjectRef.forTwId(branchTwId, true));
			} else {
				gotAccess = ProjectAccess.isAllowedForProjectId(ProjectPermission.just_participant, userInfoId, ProjectRef.forTwId(projectTwId, false));
			}
			if (!gotAccess) {
				final String errorMsg = "<html><body>You do not have permission to access the published content for this project.</body></html>";
				resp.setContentType("text/html");
				final OutputStream os = resp.getOutputStream();
				try {
					os.write(errorMsg.getBytes());
				} finally {
					os.close();
				}
				return Response.ok().build();
			}
			break;
		}

		// The containment check rejects paths that escape the asset root, such as "../" segments
		// in the trailing parameter.
		final File file = getAssetFile(paths);
		if (file == null || !isWithin(getAssetFolder(), file)) {
			throw new WebApplicationException(javax.ws.rs.core.Response.Status.NOT_FOUND);
		}
		if (!file.exists()) {
			throw new WebApplicationException(javax.ws.rs.core.Response.Status.NOT_FOUND);
		}

		// getDateHeader returns -1 when the header is absent, which makes the difference large and
		// forces a full response. The 999 ms slack matches the one-second resolution of HTTP
		// dates. A file modified at 10,500 ms against a header of 10,000 gives 500, which answers
		// 304.
		final long headerLastModified = req.getDateHeader("If-Modified-Since");
		final long fileLastModified = file.lastModified();
		final boolean changed = fileLastModified - headerLastModified > 999;
		// Set before the 304 branch so that both outcomes carry the same caching directive.
		resp.setHeader("Cache-Control", "public, must-revalidate, max-age=0");
		if (!changed) {
			throw new WebApplicationException(HttpURLConnection.HTTP_NOT_MODIFIED);
		} else {
			resp.setDateHeader("Last-Modified", fileLastModified);
		}

		File actualFile = file;
		// A request for the publish folder itself, whose name equals the slug, is served as that
		// folder's index.html.
		if (file.isDirectory() && file.getName().equals(urlSlug) && new File(file, "index.html").exists()) {
			actualFile = new File(file, "index.html");
		}

		// URLConnection guesses the type from the file name. Its input stream is opened by the
		// connection, and it is closed at once because only the type is needed.
		final URLConnection conn = actualFile.toURL().openConnection();
		String contentType = conn.getContentType();
		conn.getInputStream().close();
		// For unrecognized .css and .js files, the type is set explicitly so that browsers apply
		// them. Other unknown types are only logged and sent as "content/unknown".
		if ("content/unknown".equals(contentType)) { // fall back on the file extension
			if (actualFile.getName().endsWith(".css")) {
				contentType = "text/css";
			} else if (actualFile.getName().endsWith(".js")) {
				contentType = "text/javascript";
			} else {
				ErrorLogger.logWarning("Unknown mime-type on showing Project Publisher: " + actualFile);
			}
		}
		resp.setContentType(contentType);
		final OutputStream os = resp.getOutputStream();
		final FileInputStream fis = new FileInputStream(actualFile);
		try {
			FileUtils2.copy(fis, os);
		} finally {
			fis.close();
			os.close();
		}

		return Response.ok().build();
	}

	/**
	 * If the id belongs to a branch, it is replaced by its trunk project's TwId. Otherwise it is
	 * used as is. The project name and display name are then loaded, and all publish rows of the
	 * trunk are listed.
	 */
	static WDProjectPublisherResource.Records loadRecords(final String projectOrBranchTwId) throws PersistentException {
		String projTwId = projectOrBranchTwId;
		// Check branch TwId  ==========================================================
		final TWBranchCriteria branchCrit = new TWBranchCriteria();
		branchCrit.TwId.eq(projTwId);
		branchCrit.createAlias("tWProject", "trunk");
		branchCrit.setProjection(Projections.property("trunk.TwId"));
		String tmpTwId = (String) branchCrit.uniqueResult();
		if (tmpTwId != null) {
			projTwId = tmpTwId;
		}

		// Load Project Name  ========================================================
		String projectName = null;
		String projectDisplayName = null;
		final TWProjectCriteria projCrit = new TWProjectCriteria();
		projCrit.TwId.eq(projTwId);

		projCrit.setProjection(Projections.projectionList().add(Projections.property("Name")).add(Projections.property("DisplayName")));
		final Object[] rowT = (Object[]) projCrit.uniqueResult();
		// When no project row matches, both names stay null.
		if (rowT != null) {
			projectName = (String) rowT[0];
			projectDisplayName = (String) rowT[1];
			// The display name falls back to the internal name, and the publish path later builds
			// slugs from it.
			if (projectDisplayName == null) {
				projectDisplayName = projectName;
			}
		}
		// Load publish records  ========================================================
		final VPProjectPublishCriteria crit = new VPProjectPublishCriteria();
		crit.projectTwId.eq(projTwId);
		return new WDProjectPublisherResource.Records(crit.listVPProjectPublish(), projectName, projectDisplayName, projTwId);
	}

	@POST
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	@Produces({ MediaType.APPLICATION_JSON })
	public Response publish(@Context final HttpServletRequest req, @Context final HttpServletResponse resp) throws IOException, FileUploadException, PersistentException {
		// Authentication, the quota check and the multipart check all happen before the upload is
		// parsed, so rejected requests do not spool files.
		final int userInfoId = validateAndGetUserInfoId();

		// Quota is enforced only when the organization has a disk limit. checkCanWrite reports a
		// reached limit as a DiskUsageException, which becomes a 400 response.
		if (!OrganizationManager.isUnlimitedDiskUsage()) { // if disk-usage limit is already reached
			try {
				OrganizationManager.checkCanWrite();
			} catch (DiskUsageException ex) {
				throw new BadRequestException(ex.getMessage());
			}
		}

		if (!ServletFileUpload.isMultipartContent(req)) {
			throw new BadRequestException("Invalid inputs on publishing");
		}

		final FileItemFactory factory = new DiskFileItemFactory();
		final ServletFileUpload upload = new ServletFileUpload(factory);
		final List<FileItem> items = upload.parseRequest(req);

		File zip = null;
		String twId = null;
		short accessType = 0;

		String customUrlSlug = null;
		try {
		for (final FileItem item : items) {
			if (item.isFormField()) {
				if ("twId".equals(item.getFieldName())) {
					twId = item.getString();
				} else if ("accessType".equals(item.getFieldName())) {
					try {
						// An unparsable value is ignored and leaves the type at 0, which
						// accessFile treats as participants-only.
						accessType = Short.parseShort(item.getString());
					} catch (Exception discardedE) {
					}
				} else if ("selectedUrlSlug".equals(item.getFieldName())) {
					customUrlSlug = item.getString();
				}
			} else { // Attachment file (the zip file)
				// Each file part is copied to a temporary zip. If several are sent, the last one
				// is the one unpacked.
				zip = File.createTempFile("output", ".zip");
				final InputStream is = item.getInputStream();
				final OutputStream os = new FileOutputStream(zip);
				try {
					FileUtils2.copy(is, os);
				} finally {
					try {
						is.close();
					} finally {
						os.close();
					}
				}
			}
		}

		if (twId == null || zip == null) {
			ErrorLogger.logInfo(".... missing Project/Branch Id or Zip: " + twId + ", " + zip);
			throw new BadRequestException("Invalid inputs on publishing");
		}

		// Permission is checked against the id as sent, which may be a branch rather than the
		// trunk.
		if (!ProjectAccess.isAllowedForProjectId(ProjectPermission.manageProjectPublish, userInfoId, ProjectRef.forTwIdChecked(twId))) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}

		VPProjectPublish savedP;
		WDProjectPublisherResource.Records records;

		// Check previous record of the same branch  ==========================================================
		try {
			records = loadRecords(twId);
			final String projectTwId = records.projectTwId;
			// The publish is tied to a branch only when the sent id differs from the trunk's TwId.
			final String branchTwId = twId.equals(projectTwId) ? null : twId;
			
			final String projectDisplayName = records.projectDisplayName;
			final String projectName = records.projectName;

			VPProjectPublish p = null;
			// Find project with that selected UrlSlug
			if (customUrlSlug != null && records.records != null && records.records.length > 0) {
				for (final VPProjectPublish tp : records.records) {
					if (customUrlSlug.equals(tp.getUrlSlug())) {
						if (tp.getIsLocked()) {
							throw new BadRequestException("The published content is locked. Cannot overwrite it.");
						}
						p = tp;
						break;
					}
				}
			}

			if (p == null) { // New Project Publish
				String urlSlug;

				// A custom slug must resolve inside the project's folder, which blocks values such
				// as "../other".
				if (customUrlSlug != null && customUrlSlug.length() > 0) {
					urlSlug = customUrlSlug;
					final File projectFolder = new File(getAssetFolder(), projectName);
					if (!isWithin(projectFolder, new File(projectFolder, urlSlug))) {
						throw new BadRequestException("Invalid inputs on publishing");
					}
				} else { // Convert project name to URL-Slug
						 //Convert spaces to dashes and remove any other non-alphanumeric characters
					urlSlug = projectDisplayName.toLowerCase().replace(" ", "-").replaceAll("[^\\w-]+", "");
					if (urlSlug.length() == 0) {
						urlSlug = UUID.randomUUID().toString(); // A random string
					}
				}

				// Check duplicated url slug
				VPProjectPublishCriteria checkCrit = new VPProjectPublishCriteria();
				checkCrit.orgId.eq(InstanceConfig.getDefaultOrganizationId());
				checkCrit.urlSlug.eq(urlSlug);
				checkCrit.projectTwId.eq(projectTwId);
				checkCrit.setProjection(Projections.rowCount());
				final int count = ((Number) checkCrit.uniqueResult()).intValue();
				// Numbered suffixes start above the existing count. With count 1, the loop tries
				// "slug-2", "slug-3" and so on, up to 101 numbered tries, and then appends a
				// random UUID instead.
				if (count > 0) {
					int c = 0;
					final String oldUrlSlug = urlSlug;
					while (true) {
						if (c > 100) {
							urlSlug = oldUrlSlug + "-" + UUID.randomUUID(); // A random string
							break;
						}
						c++;
						urlSlug = oldUrlSlug + "-" + (count + c);
						checkCrit = new VPProjectPublishCriteria();
						checkCrit.orgId.eq(InstanceConfig.getDefaultOrganizationId());
						checkCrit.urlSlug.eq(urlSlug);
						checkCrit.projectTwId.eq(projectTwId);
						checkCrit.setProjection(Projections.rowCount());
						if (((Number) checkCrit.uniqueResult()).intValue() <= 0) {
							break;
						}
					}
				}

				savedP = new VPProjectPublish();
				savedP.setOrgId(InstanceConfig.getDefaultOrganizationId());
				savedP.setUserInfoId(userInfoId);

				savedP.setProjectTwId(projectTwId);
				savedP.setBranchTwId(branchTwId);
				savedP.setPublishId(UUID.randomUUID().toString());

				savedP.setUrlSlug(urlSlug);
				savedP.setAccessType(accessType);
				savedP.setPublishDate(System.currentTimeMillis());

				// The record is saved before the cache is updated. Readers therefore see the new
				// access type immediately, without waiting for the old entry to expire.
				VPProjectPublishDAO.save(savedP);
				cacheAccessType(projectName, urlSlug, accessType, projectTwId, branchTwId);
			} else { // Update old Project Publish
				p.setUserInfoId(userInfoId);
				p.setAccessType(accessType);
				p.setPublishDate(System.currentTimeMillis());
				VPProjectPublishDAO.save(p);
				cacheAccessType(projectName, p.getUrlSlug(), accessType, projectTwId, branchTwId);
				savedP = p;
			}
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			throw e;
		}

		// Handling file
		final String projectName = records.projectName;
		final String urlSlug = savedP.getUrlSlug();
		final DiskUsageCounter sizeCollector = new DiskUsageCounter();
		// The folder name comes from the database project name, so containment is checked again,
		// this time against the asset root.
		final File targetFolder = new File(new File(getAssetFolder(), projectName), urlSlug);
		if (!isWithin(getAssetFolder(), targetFolder)) {
			throw new BadRequestException("Invalid inputs on publishing");
		}
		// Old files are removed so that files missing from the new archive do not linger. The same
		// counter is passed to both the delete and the unzip.
		if (targetFolder.exists()) {
			FileUtils2.deleteDirectory(targetFolder, sizeCollector); // delete old files
		}

		targetFolder.mkdirs();
		final ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
		try {
			FileUtils2.unzip(zis, targetFolder, sizeCollector);
		} finally {
			zis.close();
		}

		// Only cloud or embedded instances record the rounded size, charged to the id as sent with
		// the 'p' tag.
		if (InstanceConfig.isCloudOrEmbedded()) {
			long nSize = SizeFormatter.roundSize(sizeCollector.getTotalSize());
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsage(InstanceConfig.getDefaultOrganizationId(), twId, nSize, 'p', true);
		}

		return new WDAssetResource.ResponseJson().put("project-name", projectName).put("url-slug", savedP.getUrlSlug()).response(resp);
		} finally {
			if (zip != null) {
				zip.delete();
			}
		}
	}

	/**
	 * Result of loadRecords. projectTwId is always the trunk's TwId. records comes straight from
	 * the criteria list, so callers test it for null and for emptiness.
	 */
	static class Records {
	    public final VPProjectPublish[] records;
	    public final String projectName;
	    public final String projectDisplayName;
	    public final String projectTwId;
    
	    public Records(final VPProjectPublish[] records, final String projectName, final String projectDisplayName, final String projectTwId) {
	        this.records = records;
	        this.projectName = projectName;
	        this.projectDisplayName = projectDisplayName;
	        this.projectTwId = projectTwId;
	    }
	}

	/**
	 * Access type of one publish with its project and branch ids, read from either the Redis value
	 * or the database row. branchTwId is null for a trunk publish.
	 */
	static class AccessType {
	    public final short accessType;
	    public final String projectTwId;
	    public final String branchTwId;
    
	    public AccessType(final short accessType, final String projectTwId, final String branchTwId) {
	        this.accessType = accessType;
	        this.projectTwId = projectTwId;
	        this.branchTwId = branchTwId;
	    }
	}
}
