/*
 * Serves uploads and downloads of task attachments over HTTP, choosing the branch from the request
 * URI. The URI loses its leading slash and is split on '/', so params[0] is the first path segment
 * and params[1] is the action. doPost stores multipart uploads as per-user temporary files,
 * receives binary screenshot streams into bucket files, and streams teamwork or stored
 * attachments. doGet issues the session CSRF token that uploads must send back, and serves
 * temporary uploads, single downloads, zip archives of a task's attachments, thumbnails and
 * teamwork files. Every file response goes through sendFile, which can re-render images as PNG,
 * and setDownloadHeaders.
 */
package app.task;

import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.PmAttachmentDAO;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoCriteria;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmAttachmentCriteria;
import com.vp.vpserver.server.model.TmBucketFile;
import com.vp.vpserver.server.model.TmBucketFileCriteria;
import com.vp.vpserver.server.model.TmBucketFileDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.BCodec;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.json.JSONArray;
import org.json.JSONObject;
import org.orm.PersistentException;

import app.org.AccessChecker;
import app.org.InstanceConfig;
import app.org.LoginSession;
import app.pelviria.SelriTiaService;
import app.servercomm.ServerCommFacade;
import app.teamwork.LoginHelper;
import app.teamwork.SamlLoginHandler;
import app.teamwork.SessionUtil;
import core.dto.FileRevisionRequest;
import core.dto.FileRevisionResult;
import v.AppLog.ErrorLogger;
import core.archive.ArchiveEntry2;
import lib.zip.ArchiveWriter;

public class AttachmentServlet extends HttpServlet {

	/**
	 * Returns a user-info id, not a login id. A positive login id from the web session is mapped
	 * through LookupHelper. Without one, the TWSessionId header is resolved to a teamwork user id
	 * through ServerCommFacade and mapped instead. Null means neither source yielded a user;
	 * callers answer with 406 or an empty response.
	 */
	public static Integer resolveUserId(final HttpServletRequest request)
			throws PersistentException {
		int userId = LoginSession.getUserId(request.getSession());
		if (userId > 0) {
			return LookupHelper.findUserInfoIdById(userId);
		}

		String twSessionId = request.getHeader("TWSessionId");
		if (twSessionId != null) {
			String twUserId = ServerCommFacade.getInstance()
					.findSessionById(twSessionId).getUserTwId();
			if (twUserId != null) {
				return LookupHelper.findUserInfoIdByTwId(twUserId);
			}
		}

		return null;
	}

	/**
	 * Any Throwable from any branch is logged and rethrown wrapped in a ServletException, so a
	 * failure after output has started can still reach the container.
	 */
	protected void doPost(final HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// This must run before any parameter or multipart field is read, or names and form values
		// would be decoded with the container default instead of UTF-8.
		request.setCharacterEncoding("UTF-8");
		try {
			// Example: "/app/upload" becomes "app/upload", which splits to ["app", "upload"], so
			// the length-2 check below matches exactly one action segment.
			String[] params = request.getRequestURI().substring(1).split("/");
			// upload
			if (params.length == 2 && "upload".equals(params[1])) {
				// Access is checked before the upload is parsed, and a user that cannot be
				// resolved gets 406 before any file is written.
				AccessChecker.checkAccess(request, false);
				Integer userInfoId = resolveUserId(request);
				if (userInfoId == null) {
					response.setStatus(406);
					return;
				}

				// place is the JSON reply. success stays false unless at least one non-empty file
				// part is stored.
				JSONObject place = new JSONObject();
				place.put("success", false);
				response.setContentType("application/json");

				JSONArray fileArray = new JSONArray();

				// Names of attachments already on the task, used below to give new uploads a name
				// that does not clash. A failed lookup is only logged, and the upload goes on
				// without renaming.
				Set<String> existingFileNames = new HashSet<String>();
				String requestParameter = request.getParameter("taskId");
				if (requestParameter != null && requestParameter.trim().length() > 0) {
					try {
						TmTaskCriteria taskCriteria = new TmTaskCriteria();
						taskCriteria.taskId.eq(Integer.parseInt(requestParameter));
						// The alias joins the task to its attachments so the projection returns
						// only their names rather than whole task rows.
						taskCriteria.createAlias("ORM_Attachments", "ORM_Attachments");
						taskCriteria.setProjection(Projections.property("ORM_Attachments.name"));
						List<String> list = (List<String>) taskCriteria.list();
						for (String name : list) {
							existingFileNames.add(name);
						}
					}catch (Throwable t) {
						ErrorLogger.log(t);
					}
				}

				// A non-multipart body skips parsing and produces success false with an empty
				// "files" array.
				if (ServletFileUpload.isMultipartContent(request)) {
					// Create a factory for disk-based file items
					DiskFileItemFactory factory = new DiskFileItemFactory();

					// Create a new file upload handler
					ServletFileUpload upload = new ServletFileUpload(factory);

					// Parse the request
					List<FileItem> items = upload.parseRequest(request);

					// The token field must match the value doGet "csrf" stored in this session.
					// Only the first field with that name is compared, because of the break. A
					// missing field or a session without a token gives 400 before any file part is
					// written.
					boolean foundCsrf = false;
					for (FileItem item : items) {
						if (item.isFormField()) {
							if ("attachment-upload-csrf".equals(item
									.getFieldName())) {
								String csrf = (String) request.getSession()
										.getAttribute("attachment-upload-csrf");
								foundCsrf = (csrf != null)
										&& csrf.equals(item.getString());
								break;
							}
						}
					}
					if (!foundCsrf) {
						response.sendError(HttpServletResponse.SC_BAD_REQUEST);
						return;
					}

					// Each file part gets a fresh random upload id. The id, together with the
					// user-info id, fixes the path that doGet "temp" later serves.
					for (FileItem item : items) {
						if (!item.isFormField()) {
							String uploadId = UUID.randomUUID().toString();
							File file = MemberTaskService.getUploadFile(userInfoId, uploadId);
							
							// Creates the per-user upload directory on first use; item.write would
							// fail without it.
							file.getParentFile().mkdirs();
							
							String name = item.getName();
							item.write(file);
							// Zero-length parts go unreported and only set "reason". success can
							// still be true if another part in the same request had content.
							if (file.length() > 0) {
								String contentType = item.getContentType();
								
								// The browser-supplied type is overridden for .zip and .log names,
								// so later downloads use a fixed type whatever the client sent.
								if (name.toLowerCase().endsWith(".zip")) {
									contentType = "application/zip";
								}
								
								if (name.toLowerCase().endsWith(".log")) {
									contentType = "text/x-log";
								}
								
								place.put("success", true);
								
								// Renaming works on the escaped name, so it is compared in the
								// same form as stored names. Example: with "a.tar.gz" already on
								// the task, getExtension gives ".tar.gz" and base "a", and the
								// loop tries "a_2.tar.gz", then "a_3.tar.gz", until one is free.
								String fileName = escapeHtml(name);
								if (existingFileNames.contains(fileName)) {
									String str = getExtension(fileName);
									String fn = fileName.substring(0, fileName.length() - str.length());
									int i = 2;
									do {
										fileName = fn + "_" + (i++) + str;
									}while(existingFileNames.contains(fileName));
								}
								
								JSONObject fileObject = new JSONObject();
								fileObject.put("uploadId", uploadId);
								fileObject.put("fileName", fileName);
								fileObject.put("fileLength", file.length());
								fileObject.put("contentType", contentType);
								fileArray.put(fileObject);
							}else{
								place.put("reason", "Unable to attach a file in 0 byte.");
							}
						}
						// Releases the FileUpload item's temporary storage for every part, form
						// fields included, once its bytes have been copied to the upload file.
						item.delete();
					}
				}

				// A single stored file is flattened into top-level fields. Zero or several files
				// are reported as a "files" array instead.
				if (fileArray.length() == 1) {
					JSONObject fileObject = (JSONObject)fileArray.get(0);
					place.put("uploadId", fileObject.get("uploadId"));
					place.put("fileName", fileObject.get("fileName"));
					place.put("fileLength", fileObject.getLong("fileLength"));
					place.put("contentType", fileObject.get("contentType"));
				}else{
					place.put("files", fileArray);
				}
				
				
				// Now, create the response.
				response.getWriter().write(place.toString());
			} else if (params.length > 0 && "BucketServlet".equals(params[0])) {

				// The body is a DataInputStream protocol: UTF user name, UTF password, UTF file
				// name, a long byte count, then the raw bytes. The client file name is consumed to
				// advance the stream, but the stored name comes from nextScreenshotName.
				DataInputStream dataIn = new DataInputStream(
						request.getInputStream());

				String username = dataIn.readUTF();
				String password = dataIn.readUTF();
				String fileName = dataIn.readUTF();
				long fileSize = dataIn.readLong();

				PrintWriter output = response.getWriter();
				try {
					// The user is looked up by info email plus the Password column, limited by
					// SamlLoginHandler.restrictToIdP. No match answers "Login failed" as plain
					// text.
					VPUserCriteria crit = new VPUserCriteria();
					SamlLoginHandler.restrictToIdP(crit);
					crit.createInfoCriteria().email.eq(username);
					crit.Password.eq(password);
					VPUser vpUser = crit.uniqueVPUser();
					if (vpUser == null) {
						output.print("Login failed");
						output.close();
						return;
					} else {
						// A non-null message from loginUser rejects the request. Only on null is
						// the user bound to the session through LoginSession.login.
						String msg = LoginHelper.loginUser(
								request.getSession(true),
								request.getRemoteAddr(), vpUser,
								request.getRequestURL().toString(), "web");
						if (msg != null) {
							output.print("Login failure : " + msg);
							return;
						} else {
							LoginSession.login(vpUser, request.getSession(),
									response);
						}

					}

					String name = nextScreenshotName(vpUser);
					TmBucketFile bucketAttachment = TmBucketFileDAO
							.createTmBucketFile();
					bucketAttachment.setCreateDate(System.currentTimeMillis());
					bucketAttachment.setName(name);
					// The storage key is a random UUID with '-' replaced by '_'. getBucketFile
					// turns it into the location on disk.
					bucketAttachment.setFilePath(UUID.randomUUID().toString()
							.replace('-', '_'));
					MemberTaskService user = new MemberTaskService(vpUser.getInfo().getUserInfoId(), null);
					
					File file = user.getBucketFile(bucketAttachment);
					file.getParentFile().mkdirs();
					bucketAttachment.setSize(fileSize);

					// The loop reads at most 8 KiB at a time until the declared count is used up.
					// Example: 20000 bytes arrive as reads of 8192, 8192 and 3616. A stream that
					// ends early throws EOFException, and the finally block deletes the partial
					// file.
					int left = (int) fileSize;
					byte[] buffer = new byte[8 * 1024];
					FileOutputStream output2 = new FileOutputStream(file);
					boolean complete = false;
					try {
						while (left > 0) {
							int read = dataIn.read(buffer, 0,
									Math.min(buffer.length, left));
							if (read < 0) {
								throw new EOFException();
							}
							left -= read;
							output2.write(buffer, 0, read);
						}
						complete = true;
					} finally {
						output2.close();
						if (!complete) {
							file.delete();
						}
					}
					dataIn.close();
				
					// The record is saved only after all bytes are on disk, so a failed transfer
					// leaves neither a row nor a file.
					bucketAttachment.setUserInfoId(vpUser.getInfo().getUserInfoId());
					TmBucketFileDAO.save(bucketAttachment);
					
					output.print("OK");
					output.close();
				} catch (PersistentException p) {
					output.print("Login failed");
					output.close();
					ErrorLogger.log(p);
					return;
				} finally {
					// The ORM session for this thread is closed whatever the outcome. A failure
					// while closing is only logged.
					try {
						VPServerDesignPersistentManager.instance().getSession()
								.close();
					} catch (Throwable err) {
						ErrorLogger.log(err);
					}
				}
			} else if (params.length >= 4 && "twfile".equals(params[1])) {
				// Without an active teamwork session for the "session" parameter, the method
				// returns with an empty response. A missing or non-numeric userinfoid makes
				// parseInt throw, which ends as a ServletException.
				String twSession = request.getParameter("session");
				if (!ServerCommFacade.getInstance().isSessionActive(
						ServerCommFacade.getInstance().findSessionById(twSession)))
					return;
				String userId = request.getParameter("userinfoid");
				int userInfoId = Integer.parseInt(userId);
				String twProjectId = params[2];
				String fileId = params[3];
				File file = null;
				String contentType = null;
				// Finds a teamwork file by id whose project or branch has the given teamwork id.
				// Left outer joins let either side be absent, and a null Deleted flag counts as
				// not deleted.
				TWFileInfoCriteria crit = new TWFileInfoCriteria();
				crit.TwId.eq(fileId);
				crit.createAlias("tWProject", "p", JoinType.LEFT_OUTER_JOIN);
				crit.createAlias("tWBranch", "b", JoinType.LEFT_OUTER_JOIN);

				crit.add(Restrictions.or(Restrictions.eq("p.TwId", twProjectId),
						Restrictions.eq("b.TwId", twProjectId)));
				crit.add(Restrictions.or(Restrictions.isNull("Deleted"), Restrictions.eq("Deleted", false)));
				TWFileInfo twFile = crit.uniqueTWFileInfo();
				if (twFile != null) {
					FileRevisionRequest fileReq = new FileRevisionRequest();
					// Exactly one of project or branch is expected to be set; the request uses
					// whichever one is present.
					if (twFile.gettWProject() != null)
						fileReq.setProjectId(twFile.gettWProject()
								.getTwId());
					else
						fileReq.setProjectId(twFile.gettWBranch()
								.getTwId());

					// The teamwork server is asked for the stored revision. The content type comes
					// from the servlet context's MIME mapping of the current file name, and is
					// null if the name has no mapping.
					fileReq.setRevision(twFile.getRevision());
					fileReq.setFileId(fileId);
					FileRevisionResult revResult = ServerCommFacade
							.getInstance()
							.getFileRevision(ServerCommFacade.getInstance()
									.findSessionById(twSession), fileReq);
					if (revResult != null && revResult.isSuccess()) {
						file = revResult.getFile();
						contentType = this
								.getServletContext()
								.getMimeType(twFile.getCurrentName());
					}

					if (file != null) {
						sendFile(file, request, response, false,
								twFile.getCurrentName(), contentType);
					} else {
						response.sendError(HttpServletResponse.SC_NOT_FOUND);
					}

				} else {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
				}
			} else if (params.length < 2
					|| !"download".equals(params[1])) {
				response.setStatus(406);
				return;
			} else {
				String twSession = request.getParameter("session");

				if (!ServerCommFacade.getInstance().isSessionActive(
						ServerCommFacade.getInstance().findSessionById(twSession)))
					return;

				// The user id in the query must equal the user behind the teamwork session;
				// otherwise the reply is 403 before any lookup.
				String userId = request.getParameter("userinfoid");
				int userInfoId = Integer.parseInt(userId);
				String twUserId = ServerCommFacade.getInstance()
						.findSessionById(twSession).getUserTwId();
				Integer sessionUserInfoId = twUserId == null ? null
						: LookupHelper.findUserInfoIdByTwId(twUserId);
				if (sessionUserInfoId == null
						|| sessionUserInfoId.intValue() != userInfoId) {
					response.sendError(HttpServletResponse.SC_FORBIDDEN);
					return;
				}
				if (params.length < 3) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}
				// The "p" form takes the id from params[3] and checks it through SelriTiaService
				// in "swing" mode. If no attachment has that id, nothing is written.
				if ("p".equals(params[2])) {
					// selritia
					int id = Integer.parseInt(params[3]);
					SelriTiaService.checkAttachmentAccess("swing", userInfoId,
							id);
					PmAttachment pa = PmAttachmentDAO
							.loadPmAttachmentByORMID(id);
					if (pa != null) {
						File file = SelriTiaService.getAttachmentFile(pa
								.getFilePath());
						if (file != null) {
							sendFile(file, request, response, false,
									pa.getName(), pa.getMimeType());
						} else {
							response.sendError(HttpServletResponse.SC_NOT_FOUND);
						}
					}
				} else {
					int id = Integer.parseInt(params[2]);
					// An inaccessible id stops here with an exception, which the outer catch turns
					// into a ServletException. A deleted or unknown attachment leaves an empty
					// response.
					PermissionChecks.requireAttachmentAccess(userInfoId, id);

					TmAttachment ta = loadAttachment(id);
					if (ta == null)
						return;
					File file = null;
					String contentType = null;

					// Attachments with a teamwork file id are fetched from the teamwork server at
					// their current revision; others are read from local storage under their file
					// path.
					if (ta.getTwFileId() != null) {
						// twfile
						TWFileInfoCriteria crit = new TWFileInfoCriteria();
						crit.TwId.eq(ta.getTwFileId());
						crit.createAlias("tWProject", "p", JoinType.LEFT_OUTER_JOIN);
						crit.createAlias("tWBranch", "b", JoinType.LEFT_OUTER_JOIN);
						crit.add(Restrictions.or(Restrictions.eq("p.TwId", ta.getProjectId()),
								Restrictions.eq("b.TwId", ta.getProjectId())));
						crit.add(Restrictions.or(Restrictions.isNull("Deleted"), Restrictions.eq("Deleted", false)));
						TWFileInfo twFile = crit.uniqueTWFileInfo();
						if (twFile != null) {
							FileRevisionRequest fileReq = new FileRevisionRequest();
							fileReq.setProjectId(ta.getProjectId());
							fileReq.setRevision(twFile.getRevision());
							fileReq.setFileId(ta.getTwFileId());
							FileRevisionResult revResult = ServerCommFacade
									.getInstance()
									.getFileRevision(ServerCommFacade.getInstance()
											.findSessionById(twSession), fileReq);
							if (revResult != null && revResult.isSuccess()) {
								file = revResult.getFile();
								contentType = this.getServletContext()
										.getMimeType(ta.getName());
							}
						}
					} else {
						// vp
						file = TaskService.getAttachmentFile(ta.getFilePath());
						contentType = ta.getMimeType();
					}

					if (file != null) {
						sendFile(file, request, response, false, ta.getName(),
								contentType);
					} else {
						response.sendError(HttpServletResponse.SC_NOT_FOUND);
					}
				}
			}
		} catch (Throwable err) {
			ErrorLogger.log(err);
			throw new ServletException(err);
		}
	}

	/**
	 * Multi-dot suffixes that getExtension keeps whole, so renaming inserts the counter before the
	 * full suffix.
	 */
	private static final String[] COMPOUND_EXTENSIONS = { ".tar.gz", ".tar.xz",
			".tar.bz2", ".gwt.xml", ".hbm.xml" };

	/**
	 * Compound suffixes are checked first, then the last dot. Examples: "a.tar.gz" gives
	 * ".tar.gz", "a.b.txt" gives ".txt", and both "README" and ".bashrc" give "", because a dot at
	 * index 0 is not treated as an extension.
	 */
	private String getExtension(final String fileName) {
		for (String ce : COMPOUND_EXTENSIONS) {
			if (fileName.endsWith(ce)) {
				return ce;
			}
		}

		int ei = fileName.lastIndexOf('.');
		return ei > 0 ? fileName.substring(ei) : "";
	}

	/**
	 * '&' is replaced first so the entities added by later steps are not escaped a second time.
	 * Pattern.quote makes each replaceAll match literally. Example: "<a&b>" becomes
	 * "&lt;a&amp;b&gt;".
	 */
	private String escapeHtml(final String str) {
		String s = str;
		s = str.replaceAll(Pattern.quote("&"), "&amp;");
		s = s.replaceAll(Pattern.quote("<"), "&lt;");
		s = s.replaceAll(Pattern.quote(">"), "&gt;");
		s = s.replaceAll(Pattern.quote(">"), "&gt;");
		s = s.replaceAll(Pattern.quote("\""), "&quot;");
		s = s.replaceAll(Pattern.quote("'"), "&#39;");
		return s;
	}

	/**
	 * Scans the user's bucket records and deletes each one whose file is missing on disk, as a
	 * side effect. Among the rest, names of the form "ScreenshotN.png" with numeric N give the
	 * highest N, and N+1 is returned. Example: Screenshot3.png, Screenshot7.png and photo.png give
	 * "Screenshot8.png". With no matching names, nameCount stays 0, so the result is
	 * "Screenshot1.png", as in the empty case.
	 */
	private String nextScreenshotName(final VPUser vpUser) throws PersistentException {
		int nameCount = 0;
		TmBucketFileCriteria crit = new TmBucketFileCriteria();
		crit.userInfoId.eq(vpUser.getInfo().getUserInfoId());
		List<TmBucketFile> allAtts = new ArrayList<TmBucketFile>();
		TmBucketFile[] att = crit.listTmBucketFile();
		for (TmBucketFile ba : att) {
			allAtts.add(ba);
		}

		// iterate over a copy, stale entries are removed from the list
		for (TmBucketFile ba : new ArrayList<TmBucketFile>(allAtts)) {
			MemberTaskService user = new MemberTaskService(vpUser.getInfo().getUserInfoId(), null);
			if (!user.getBucketFile(ba).exists()) {
				allAtts.remove(ba);
				TmBucketFileDAO.delete(ba);
				continue;
			} else {
				String name = ba.getName();
				if(name.startsWith("Screenshot") && name.endsWith(".png")){
					name = name.substring("Screenshot".length(), name.length()-4);
					try{
						int imageid = Integer.parseInt(name);
						nameCount = Math.max(imageid, nameCount);
					}catch(NumberFormatException num){
						//ignore
					}
				}
			}
		}

		if (allAtts.isEmpty())
			return "Screenshot1.png";
		else
			return "Screenshot" + (nameCount + 1) + ".png";
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		try {
			String[] params = request.getRequestURI().substring(1).split("/");
			if (params.length < 2) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}

			String action = params[1];
			// Creates the per-session upload token on first request and returns the same value for
			// the rest of the session. doPost "upload" compares against it.
			if ("csrf".equals(action)) {
				response.setContentType("text/plain");
				String csrf = (String) request.getSession().getAttribute(
						"attachment-upload-csrf");
				if (csrf == null) {
					csrf = UUID.randomUUID().toString();
					request.getSession().setAttribute("attachment-upload-csrf",
							csrf);
				}

				PrintWriter output = response.getWriter();
				output.write(csrf);
				output.close();
				return;
			} else if ("temp".equals(action)) {
				Integer userInfoId = resolveUserId(request);
				if (userInfoId != null) {
					if (params.length < 5) {
						response.sendError(HttpServletResponse.SC_BAD_REQUEST);
						return;
					}
					String uploadId = params[2];
					String contentType = URLDecoder.decode(params[3], "utf8")
					.replace(' ', '/');

					String fileName = params[4];
					File file = MemberTaskService.getUploadFile(userInfoId, uploadId);
					if (file.exists()) {
						sendFile(file, request, response, "true"
								.equalsIgnoreCase(request.getParameter("preview")),
								fileName, contentType);
					}
				}
				return;
			}else if("temp2".equals(action)){
				if (params.length < 6) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}
				int userInfoId = Integer.parseInt(params[2]);
				String uploadId = params[3];
				String contentType = URLDecoder.decode(params[4], "utf8")
				.replace(' ', '/');

				String fileName = params[5];
				File file = MemberTaskService.getUploadFile(userInfoId, uploadId);
				if (file.exists()) {
					sendFile(file, request, response, false,
							fileName, contentType);
				}
				return;
			} else if ("download".equals(action)) {
				File file = null;
				String contentType = null;
				String fileName = null;

				if (params.length < 3) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}

				// Bucket files are resolved through the session user's MemberTaskService and
				// always sent as image/png.
				if ("bucket".equals(params[2])) {
					if (params.length > 3) {
						AccessChecker.checkAccess(request, false);
						MemberTaskService userBean = TaskManagerRpcServlet
								.resolveUserFromSession(request.getSession(), null);
						int id = Integer.parseInt(params[3]);
						TmBucketFile ba = TmBucketFileDAO
								.getTmBucketFileByORMID(id);
						if (ba != null) {
							file = userBean.getBucketFile(ba);
							fileName = ba.getName();
							contentType = "image/png";
						}
					}

				} else if ("p".equals(params[2])) {
					// The layout is /x/download/p/{mode}/{id}. The "android" mode resolves the
					// user through resolveUserId, so a TWSessionId header works there; other modes
					// need a web session. A non-positive user id leaves file null, which gives
					// 404.
					if (params.length > 4) {
						// selritia
						int userId;
						String mode = params[3];
						if("android".equals(mode)){
							Integer userInfoId = resolveUserId(request);
							if(userInfoId != null){
								userId = userInfoId.intValue();
							}else{
								userId = -1;
							}
						}else{
							userId = LoginSession.getUserInfoId(request
									.getSession());
						}
						
						int id = Integer.parseInt(params[4]);
						if (userId > 0) {
							SelriTiaService.checkAttachmentAccess(mode, userId, id);

							PmAttachment pa = PmAttachmentDAO
									.loadPmAttachmentByORMID(id);
							if (pa != null) {
								file = SelriTiaService.getAttachmentFile(pa
										.getFilePath());
								contentType = pa.getMimeType();
								fileName = pa.getName();
							}
						}
					}

				} else {
					// A plain numeric id needs a logged-in session user. resolveDownload picks the
					// teamwork or local file for the attachment.
					int userId = LoginSession.getUserInfoId(request
							.getSession());
					int id = Integer.parseInt(params[2]);
					if (userId > 0) {
						PermissionChecks.requireAttachmentAccess(userId, id);

						TmAttachment ta = loadAttachment(id);
						
						if (ta != null) {
							FileEntry download = resolveDownload(request, ta);
							if (download != null) {
								file = download.getFile();
								contentType = download.getName();
							}
							fileName = ta.getName();
						}
					}
				}

				// Every lookup that ends without an existing file, an unauthenticated session
				// included, gets the same 404.
				if (file != null && file.exists()) {
					sendFile(file, request, response, "true"
							.equalsIgnoreCase(request.getParameter("preview")),
							fileName, contentType);
					return;
				} else {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
			} else if("downloadAll".equals(action)){
				// The layout is /x/downloadAll/{taskId}/{zipName}. A "stage" parameter switches
				// the source to that stage's attachments, and then a missing task is tolerated,
				// although taskId must still parse.
				if (params.length < 4) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}
				
				int taskId = Integer.parseInt(params[2]);
				String fileName = params[3];
				int userId = LoginSession.getUserInfoId(request.getSession());
				if (userId <= 0) {
					response.sendError(HttpServletResponse.SC_FORBIDDEN);
					return;
				}
				
				TmTask task = TmTaskDAO.loadByTaskId(taskId);
				if (task == null && request.getParameter("stage") == null) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				
				// Headers are sent before the archive is streamed, so no Content-Length is set.
				setDownloadHeaders(null, request, response, false, fileName, "application/zip");
				ArchiveWriter writer = new ArchiveWriter(response.getOutputStream());
				Set<String> filenames = new HashSet<String>();
				TmAttachment[] attachments;
				if(request.getParameter("stage") != null){
					int stageId = Integer.parseInt(request.getParameter("stage"));
					attachments = TmTaskStageDAO.loadTmTaskStageByQuery("stageId="+stageId, null)
							.attachments.toArray();
				}else 	
					attachments = task.attachments.toArray();
				// Access to every attachment is checked before any entry is written, so one denied
				// attachment stops the whole archive.
				for (TmAttachment ra : attachments)
					PermissionChecks.requireAttachmentAccess(userId, ra.getId());
				try{
					for (TmAttachment ra : attachments) {
						FileEntry download = resolveDownload(request, ra);
						File file = download == null ? null : download.getFile();
						// Attachments whose file cannot be resolved or is not a regular file are
						// skipped without notice.
						if (file != null && file.exists() && file.isFile()) {
							String adj = ra.getName();
							// Duplicate names get "_2" inserted before the last dot, repeatedly.
							// Example: a third "a.txt" becomes "a_2.txt", finds it taken and
							// becomes "a_2_2.txt". A name with no dot gets the suffix appended.
							while (filenames.contains(adj)) {
								int k = adj.lastIndexOf(".");
								String append = "_2";
								if (k > 0) {
									adj = adj.substring(0, k)+ append + adj.substring(k);
								} else {
									adj = adj + append;
								}
							}

							filenames.add(adj);
							writer.putEntry(new ArchiveEntry2(adj));
							FileInputStream file_input = new FileInputStream(file);
							try {
								IOUtils.copy(file_input, writer);
							} finally {
								file_input.close();
							}
							writer.closeEntry();
						}
					}
				} finally {
					// Closing in finally finishes the archive stream even when copying an entry
					// fails.
					writer.close();
				}
				return;
			}else if ("thumbnail".equals(action)) {
				File file = null;
				String contentType = null;
				String fileName = null;

				if (params.length < 3) {
					response.sendError(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}

				if ("bucket".equals(params[2])) {
					if (params.length > 3) {
						AccessChecker.checkAccess(request, false);
						MemberTaskService userBean = TaskManagerRpcServlet
								.resolveUserFromSession(request.getSession(), null);
						int id = Integer.parseInt(params[3]);
						TmBucketFile ba = TmBucketFileDAO
								.getTmBucketFileByORMID(id);
						if (ba != null) {
							file = userBean.getBucketFile(ba);
							fileName = ba.getName();
							contentType = "image/png";
						}
					}
				} else {
					int id = Integer.parseInt(params[2]);
					int userId = LoginSession.getUserInfoId(request
							.getSession());
					// An unauthenticated request gets an empty response rather than an error
					// status.
					if (userId <= 0) {
						return;
					}
					PermissionChecks.requireAttachmentAccess(userId, id);

					TmAttachment ta = loadAttachment(id);
					if (ta != null) {
						FileEntry download = resolveDownload(request, ta);
						if (download != null) {
							file = download.getFile();
						}
						fileName = ta.getName();
						if (download != null) {
							contentType = download.getName();
						}
					}
				}

				if (file != null && file.exists()) {
					boolean isImage = false;
					// Only image content types are decoded. Others, and images that cannot be
					// read, fall through to sending the original file.
					if(contentType != null && contentType.toLowerCase().startsWith("image/")){
						ImageInputStream iis = ImageIO.createImageInputStream(file);
						try {
						Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
						if(readers.hasNext()){
							try{
								ImageReader imgread = readers.next();
								imgread.setInput(iis);
								int width = imgread.getWidth(0);
								int height = imgread.getHeight(0);
								
								BufferedImage image;
								// Subsampling keeps every skip-th pixel on both axes. Example: an
								// 800x600 image gives skip 10 and an 80x60 result. A height of 150
								// gives skip 1, so no reduction, because of integer division.
								// Heights of 80 or less are read in full.
								if(height > 80 && width > 0){
									ImageReadParam param = new ImageReadParam();
									int skip = height / 80;
									param.setSourceSubsampling(skip, skip, 0, 0);
									image = imgread.read(0, param);
								}else{
									image = imgread.read(0);
								}
								// Thumbnails are always sent inline as PNG, whatever the source
								// format.
								setDownloadHeaders(null, request, response, true, fileName, "image/png");
								ServletOutputStream out = response.getOutputStream();
								ImageIO.write(image, "png", out);
								out.close();
								isImage = true;
							}catch(Exception ex){
								ErrorLogger.error("Cannot load the image from \""+file.getAbsolutePath()+"\"");
							}
						}else{
							ErrorLogger.error("Cannot load the image from \""+file.getAbsolutePath()+"\"");
						}
						} finally {
							if (iis != null) {
								iis.close();
							}
						}
					}
					if(!isImage)
						sendFile(file, request, response, false,
								fileName, contentType);
					return;
				} else {
					return;
				}
			}else if (params.length < 4 || !"twfile".equals(action)) {
				return;
			}

			AccessChecker.checkAccess(request, false);
			int userInfoId = resolveUserId(request);

			String twProjectId = params[2];
			String fileId = params[3];
			File file = null;
			String contentType = null;
			TWFileInfoCriteria crit = new TWFileInfoCriteria();
			crit.TwId.eq(fileId);
			crit.createAlias("tWProject", "p", JoinType.LEFT_OUTER_JOIN);
			crit.createAlias("tWBranch", "b", JoinType.LEFT_OUTER_JOIN);

			crit.add(Restrictions.or(Restrictions.eq("p.TwId", twProjectId),
					Restrictions.eq("b.TwId", twProjectId)));
			crit.add(Restrictions.or(Restrictions.isNull("Deleted"), Restrictions.eq("Deleted", false)));
			TWFileInfo twFile = crit.uniqueTWFileInfo();
			if (twFile != null) {
				FileRevisionRequest fileReq = new FileRevisionRequest();
				if (twFile.gettWProject() != null)
					fileReq.setProjectId(twFile.gettWProject()
							.getTwId());
				else
					fileReq.setProjectId(twFile.gettWBranch()
							.getTwId());
				fileReq.setRevision(twFile.getRevision());
				fileReq.setFileId(fileId);
				// The teamwork session comes from the web session via SessionUtil, unlike doPost,
				// which takes it from the "session" parameter.
				FileRevisionResult revResult = ServerCommFacade
						.getInstance()
						.getFileRevision(ServerCommFacade.getInstance()
								.findSessionById(SessionUtil.getSessionId(request.getSession())), fileReq);
				if (revResult != null && revResult.isSuccess()) {
					file = revResult.getFile();
					contentType = this.getServletContext()
							.getMimeType(twFile.getCurrentName());
				}

				if (file != null) {
					sendFile(file, request, response, false,
							twFile.getCurrentName(), contentType);
				} else {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
				}

			} else {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		} catch (PermissionException e) {
			return;
		} catch (Throwable err) {
			ErrorLogger.log(err);
			throw new ServletException(err);
		}
	}
	
	/**
	 * Returns the file and content type of the attachment, or null when its
	 * teamwork file cannot be fetched.
	 */
	public FileEntry resolveDownload(final HttpServletRequest request, final TmAttachment ta) throws PersistentException{
		// The teamwork path needs an undeleted file under the attachment's project or branch id
		// and uses the teamwork session tied to the current web session. The local path always
		// yields an entry, even if the file is absent on disk, so callers check exists().
		FileEntry entry = null;
		if (ta.getTwFileId() != null) {
			// twfile
			TWFileInfoCriteria crit = new TWFileInfoCriteria();
			crit.TwId.eq(ta.getTwFileId());
			crit.createAlias("tWProject", "p", JoinType.LEFT_OUTER_JOIN);
			crit.createAlias("tWBranch", "b", JoinType.LEFT_OUTER_JOIN);

			crit.add(Restrictions.or(Restrictions.eq("p.TwId", ta.getProjectId()),
					Restrictions.eq("b.TwId", ta.getProjectId())));
			crit.add(Restrictions.or(Restrictions.isNull("Deleted"),
					Restrictions.eq("Deleted", false)));
			TWFileInfo twFile1 = crit.uniqueTWFileInfo();
			if (twFile1 != null) {
				FileRevisionRequest fileReq = new FileRevisionRequest();

				fileReq.setProjectId(ta.getProjectId());
				fileReq.setRevision(twFile1.getRevision());
				fileReq.setFileId(ta.getTwFileId());
				FileRevisionResult revResult = ServerCommFacade
						.getInstance()
						.getFileRevision(ServerCommFacade.getInstance()
								.findSessionById(SessionUtil.getSessionId(request.getSession())), fileReq);
				if (revResult != null && revResult.isSuccess()) {
					entry = new FileEntry(revResult.getFile(), this.getServletContext()
							.getMimeType(ta.getName()));
				}
			}
		} else {
			// vp
			entry = new FileEntry(TaskService.getAttachmentFile(ta.getFilePath()),
					ta.getMimeType());
		}
		return entry;
	}

	public static void sendFile(final File file, final HttpServletRequest request,
			final HttpServletResponse response, final boolean previewMode,
			final String _fileName, final String _contentType) throws IOException {

		String fileName = _fileName;
		String contentType = _contentType;
		// Any non-blank preferredSize switches the content type to image/png and triggers
		// re-rendering. A non-numeric value makes parseInt throw a NumberFormatException, which
		// the IOException handler does not catch.
		String preferredSize = request.getParameter("preferredSize");
		if (preferredSize != null && preferredSize.trim().length() > 0) {
			contentType = "image/png";
		}

		long length = file.length();

		try {
			if (preferredSize != null && preferredSize.trim().length() > 0) {
				int pref = Integer.parseInt(preferredSize);
				InputStream fileIn = new FileInputStream(file);
				BufferedImage image;
				try {
					image = ImageIO.read(fileIn);
				} finally {
					fileIn.close();
				}
				if (image != null) {
					int originalWidth = image.getWidth();
					int originalHeight = image.getHeight();

					// Scales to fit a pref x pref box while keeping the aspect ratio. Example:
					// 1000x500 with pref 200 gives scale min(0.2, 0.4) = 0.2, so 200x100. Images
					// already within the box are re-encoded as PNG without scaling.
					if (originalWidth > pref || originalHeight > pref) {
						double scale = Math.min(
								((double) pref) / originalWidth,
								((double) pref) / originalHeight);

						image = ImageScaler.resize(image,
								ScaleQuality.ULTRA_QUALITY, ScaleMode.FIT_EXACT,
								(int) (originalWidth * scale),
								(int) (originalHeight * scale));
					}
					
					// The original file length is only a starting capacity. length is then
					// replaced by the PNG byte count so Content-Length matches what is actually
					// sent.
					ByteArrayOutputStream generated = new ByteArrayOutputStream((int)length);
					ImageIO.write(image, "png", generated);
					generated.close();
					byte[] bytes = generated.toByteArray();
					length = bytes.length;

					ByteArrayInputStream bytesIn = new ByteArrayInputStream(
							bytes);
					setDownloadHeaders(length, request, response, previewMode, fileName,
							contentType);
					IOUtils.copy(bytesIn, response.getOutputStream());
					return;
				}
			}

			// Files that are not re-rendered are served by FileResponder. A ServletException from
			// it is only logged.
			try {
				FileResponder responder = new FileResponder(file, contentType,
						previewMode, fileName);
				responder.doGet(request, response);
				return;
			} catch (ServletException e) {
				ErrorLogger.log(e);
			}
		} catch (IOException e) {
			StringBuffer message = new StringBuffer("Download failure");
			if (InstanceConfig.getDefaultOrganizationId() > 1){
				message.append(" ("+ InstanceConfig.getOrganization().getDomain()+")");
			}
			for(Throwable t = e; t !=null; t = t.getCause()){
				if (t.getMessage() != null) {
					message.append(", reason: \"" + t.getMessage()+"\"");
				}
			}
			int userId = LoginSession.getUserId(request.getSession());
			VPUser user = null;
			if (userId > 0) {
				try {
					// A failed user lookup is ignored, and the log line reports the user as
					// missing.
					user = VPUserDAO.loadVPUserByORMID(userId);
				} catch (PersistentException e1) {
				}
			}
			if (user == null) {
				message.append(", userId: " + userId + " (user not exists)");
			} else {
				message.append(", user: " + user.getInfo().getEmail());
			}
			message.append(", IP: " + request.getRemoteAddr());
			message.append(", url: " + request.getRequestURL());

			message.append(", file: " + file.getAbsolutePath());
			ErrorLogger.warn(message.toString());
		}
	}

	/**
	 * Sets the Content-Disposition, Content-Type and Content-Length headers.
	 * The file name is URL encoded for MSIE and B-encoded for Firefox and
	 * Chrome.
	 */
	public static void setDownloadHeaders(Long contentLength,
			HttpServletRequest req, HttpServletResponse resp,
			boolean disinline, String name, String contentType)
			throws IOException {
		// A null name omits the filename attribute. Other user agents get the name unencoded.
		// Example: "a b.txt" under MSIE is sent as "a+b.txt", while Firefox and Chrome get it as
		// an RFC 2047 B-encoded word. disinline selects inline instead of attachment, and a null
		// length or type leaves that header unset.
		String fileName = name;
		if (name != null) {
			String userAgnet = req.getHeader("User-Agent");
			if (fileName.toLowerCase().endsWith(".gz")) {
				// keep browsers from decoding the .gz file
				resp.setHeader("Content-Encoding", "no-gzip");
			}

			if (userAgnet != null && userAgnet.indexOf("MSIE") != -1) {
				fileName = URLEncoder.encode(fileName, "utf8");
			} else if (userAgnet != null && (userAgnet.indexOf("Firefox") != -1
					|| userAgnet.indexOf("Chrome") != -1)) {
				try {
					fileName = new BCodec().encode(fileName, "utf8");
				} catch (EncoderException e) {
					// If B-encoding fails, the stack trace is printed and the raw name is kept.
					e.printStackTrace();
				}
			}
		}

		resp.setHeader("Content-Disposition", (disinline ? "inline;"
				: "attachment;")
				+ (fileName == null ? "" : (" filename=\"" + fileName + "\"")));
		if (contentType != null)
			resp.setHeader("Content-Type", contentType);
		if (contentLength != null)
			resp.setHeader("Content-Length", String.valueOf(contentLength));
	}

	/**
	 * Matches only attachments not flagged deleted. Callers treat a null result as not found.
	 */
	private static TmAttachment loadAttachment(final int attachmentId) throws PersistentException {
		TmAttachmentCriteria crit = new TmAttachmentCriteria();
		crit.Id.eq(attachmentId);
		crit.deleted.eq(false);
		return crit.uniqueTmAttachment();
	}

}
