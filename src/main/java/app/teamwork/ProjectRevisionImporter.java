/*
 * Imports a project with its full revision and branch history from a zip archive that may arrive
 * as a chain of uploaded parts. Each part's info.prop names the part itself on line one and,
 * optionally, the next part on line two. storeUploadedFile checks each upload and moves it into a
 * shared import folder, and resolveBaseFileName walks the chain to find the part still missing.
 * Once the chain is complete, listRevisionUsers reports the users in the nested revision.xml files
 * so the caller can map them to accounts. importProject then creates the project, replays every
 * revision and branch into repository folders, and empties the import folder.
 */
package app.teamwork;

import com.google.gson.Gson;
import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWMergedRevisionInfo;
import com.vp.vpserver.server.model.TWMergedRevisionInfoDAO;
import com.vp.vpserver.server.model.TWProcessActionResult;
import com.vp.vpserver.server.model.TWProcessActionResultDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.orm.PersistentException;

import app.checkin.CheckinSessionManager;
import app.export.UeXcelerImporter;
import app.file.ProjectWorker;
import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.util.PasswordHasher;
import core.paths.ProjectPaths;
import core.permission.ActionItem;
import core.dto.BranchCreateRequest;
import core.dto.BranchCreateResult;
import core.permission.BranchSaveRequest;
import core.repository.FileCommitResult;
import core.repository.ProjectSaveRequest;
import shared.data.UserInfo;
import core.repository.ContentRepository;
import app.checkin.ProjectLogFile;
import shared.dto.ItemDto;
import util.size.SizeFormatter;
import core.diff.DiffFile;
import core.io.FileCopier;
import lib.project.ModelElementInfo;
import core.archive.DependencyIndex;
import core.archive.ModelDocument;
import core.archive.ContentRepositoryArchive;
import core.archive.ModelArchive;
import core.json.JsonException;
import core.json.JsonParser2;
import app.json.JsonObject2;
import core.json.JsonWriter2;
import core.modeljson.ModelFactory;
import core.modeljson.ModelJsonReader;
import core.modeljson.ModelJsonWriter;
import core.modeljson.ModelWriter;
import core.files.FileChecker;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Has no instance fields, so all state between calls lives in the import folder on disk.
 */
public class ProjectRevisionImporter {
	/**
	 * This subfolder of the organization repository folder collects uploaded parts until
	 * importProject consumes them or clearImportFolder removes them.
	 */
	private static final String IMPORT_FOLDER_NAME = "import_projects_with_revisions";
	/**
	 * This entry identifies a part. Line one is the part's own file name, and line two, if
	 * present, is the file name of the next part.
	 */
	private static final String INFO_FILE_NAME = "info.prop";

	public boolean hasImportFile(java.io.File repositoryFolder) {
		File file = findImportFile();
		return file != null;
	}

	/**
	 * Returns the first file in path order that passes isRevisionArchive with the name check, or
	 * null when there is none. It also returns null when the folder is missing, because listFiles
	 * then gives null.
	 */
	public File findImportFile() {
		File folder = getImportFolder();
		File[] children = folder.listFiles();
		if (children != null) {
			// listFiles gives no defined order, so sorting makes the choice repeatable when
			// several files would qualify.
			Arrays.sort(children);
			for (File child : children) {
				if (isRevisionArchive(child, true)) {
					return child;
				}
			}
		}
		return null;
	}

	public void clearImportFolder() {
		// getImportFolder reads the organization's repository folder, so nothing is touched
		// without an organization context.
		if (InstanceConfig.hasOrganizationContext()) {
			File folder = getImportFolder();
			if (folder.exists()) {
				FileCopier.deleteRecursively(folder);
			}
		}
	}

	private File getImportFolder() {
		return new File(InstanceConfig.getOrganization().getRepositoryFolder(), IMPORT_FOLDER_NAME);
	}

	/**
	 * A file qualifies only if it opens as a zip, contains revision.xml and has an info.prop with
	 * at least one line. A file that is not a zip, or cannot be read, is logged and reported as
	 * false.
	 */
	private boolean isRevisionArchive(File file, boolean checkFileName) {
		try {
			ZipFile zip = new ZipFile(file);
			try {
				ZipEntry revisionEntry = zip.getEntry("revision.xml");
				if (revisionEntry != null) {
					String[] info = readInfoLines(zip);
					if ((info != null) && (info.length >= 1)) {
						// If a file is saved as part1.zip and its info.prop starts with part1.zip,
						// it passes. The same bytes saved as upload123.tmp pass only when
						// checkFileName is false, which is how storeUploadedFile tests temp files.
						return !checkFileName || file.getName().equals(info[0]);
					}
					return false;
				}
			} finally {
				if (zip != null) {
					zip.close();
				}
			}
		} catch (ZipException e) {
			ErrorLogger.logException(e);
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
		return false;
	}

	// Follows the chain of uploaded parts and returns the name of the first part that is not uploaded yet.
	public String resolveBaseFileName(File repositoryFolder) {
		// The result is null when no first part exists. It is also null when the last reachable
		// part has no second info line, meaning the chain is complete.
		String nextBaseFileName = null;
		File folder = getImportFolder();
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			File firstFile = null;
			for (File file : files) {
				if (isRevisionArchive(file, true)) {
					firstFile = file;
					break;
				}
			}
			if (firstFile != null) {
				String nextFileName = null;
				Set<String> seenPaths = new HashSet<String>();
				try {
					seenPaths.add(firstFile.getCanonicalPath());
					nextFileName = readNextFileName(firstFile);
					// The walk stops at the first name that is not in the folder, or that resolves
					// outside it, and that name is returned. For example, a.zip names b.zip, b.zip
					// names c.zip, and only a.zip and b.zip exist, so the result is c.zip.
					while (nextFileName != null && isInsideFolder(folder, new File(folder, nextFileName)) && new File(folder, nextFileName).exists()) {
						// a part naming one already followed ends the chain, as in ZipVolumeChain
						File next = new File(folder, nextFileName);
						nextFileName = seenPaths.add(next.getCanonicalPath()) ? readNextFileName(next) : null;
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
				nextBaseFileName = nextFileName;
			}
		}
		return nextBaseFileName;
	}

	/**
	 * Compares canonical paths, so .. segments are resolved before the prefix test. The appended
	 * separator stops a sibling such as import_projects_with_revisions2 from counting as inside.
	 * The folder itself does not count as inside itself.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Returns the second info.prop line, or null when info.prop is missing or has only one line.
	 * The early return still passes through finally, so the zip is closed either way.
	 */
	private String readNextFileName(File file) throws ZipException, IOException {
		String nextFileName = null;
		ZipFile zip = new ZipFile(file);
		try {
			String[] info = readInfoLines(zip);
			if ((info == null) || (info.length < 2)) return null;
			nextFileName = info[1];
		} finally {
			if (zip != null) {
				zip.close();
			}
		}
		return nextFileName;
	}

	/**
	 * Decodes info.prop as UTF-8 into one array element per line. It returns null when the entry
	 * is absent and an empty array when the entry is empty.
	 */
	String[] readInfoLines(ZipFile zipFile) throws IOException {
		ZipEntry infoEntry = zipFile.getEntry(INFO_FILE_NAME);
		if (infoEntry != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(infoEntry), "UTF-8"));
			List lines = new ArrayList();
			for (String line=reader.readLine(); line != null; line=reader.readLine()) {
				lines.add(line);
			}
			return (String[])lines.toArray(new String[lines.size()]);
		}
		return null;
	}

	/**
	 * Checks one uploaded temp file, moves it into the import folder under its own info.prop name,
	 * and returns the next part's name, or null for the last part. A null expectedBaseFileName
	 * means a first part is expected. Otherwise the first info line must equal the expected name.
	 * Every rejection or zip/I/O error becomes a TeamworkServerControllerException, whose text
	 * names the expected file when one is known.
	 */
	public String storeUploadedFile(File repositoryFolder, String expectedBaseFileName, File temp) throws TeamworkServerControllerException {
		String nextBaseFileName = null;
		// Becomes true just before the move. Any rejection or error before that point reaches the
		// finally block, which deletes the temp file.
		boolean copied = false;
		try {
			ZipFile zip = new ZipFile(temp);
			try {
				String[] info = readInfoLines(zip);
				if ((info == null) || (info.length < 1)) {
					if (expectedBaseFileName == null) {
						throw new TeamworkServerControllerException("import project with revisions invalid file");
					}
					throw new TeamworkServerControllerException("Invalid file, please upload "+expectedBaseFileName);
				}
				if ((expectedBaseFileName != null) && !expectedBaseFileName.equals(info[0])) {
					throw new TeamworkServerControllerException("Wrong file, please upload "+expectedBaseFileName);
				}
				// Only the first upload must contain revision.xml. Later parts are matched by name
				// alone.
				if ((expectedBaseFileName == null) && !isRevisionArchive(temp, false)) {
					throw new TeamworkServerControllerException("Wrong file, please upload the first file");
				}
				if (info.length >= 2) {
					nextBaseFileName = info[1];
				} else {
					nextBaseFileName = null;
				}
				File folder = getImportFolder();
				// The destination name comes from inside the archive, so it must resolve inside
				// the import folder. A first line such as ../x.zip is rejected before anything is
				// written.
				File destination = new File(folder, info[0]);
				if (!isInsideFolder(folder, destination)) {
					if (expectedBaseFileName == null) {
						throw new TeamworkServerControllerException("import project with revisions invalid file");
					}
					throw new TeamworkServerControllerException("Invalid file, please upload "+expectedBaseFileName);
				}
				copied = true;
				// mkdirs creates the import folder on the first upload and does nothing on later
				// ones.
				folder.mkdirs();
				FileUtils2.moveFile(temp, destination);
			} finally {
				if (zip != null) {
					zip.close();
				}
			}
		} catch (ZipException e) {
			ErrorLogger.logException(e);
			if (expectedBaseFileName == null) {
				throw new TeamworkServerControllerException("import project with revisions invalid file");
			}
			throw new TeamworkServerControllerException("Invalid file, please upload "+expectedBaseFileName);
		} catch (IOException e) {
			ErrorLogger.logException(e);
			if (expectedBaseFileName == null) {
				throw new TeamworkServerControllerException("import project with revisions invalid file");
			}
			throw new TeamworkServerControllerException("Invalid file, please upload "+expectedBaseFileName);
		} finally {
			if (!copied) {
				temp.delete();
			}
		}
		return nextBaseFileName;
	}

	/**
	 * Lists the distinct user names from revision.xml in the first part and, recursively, from
	 * every branch folder. Each name appears once, in the order it was first seen.
	 */
	public String[] listRevisionUsers(File repositoryFolder) throws TeamworkServerControllerException {
		File archive = findImportFile();
		try {
			ZipFile zip = new ZipFile(archive);
			try {
				List users = new ArrayList();
				collectUsers(zip, users, "");
				return (String[])users.toArray(new String[users.size()]);
			} finally {
				zip.close();
			}
		} catch (ZipException e) {
			ErrorLogger.logException(e);
			throw new TeamworkServerControllerException(e.getMessage());
		} catch (IOException e) {
			ErrorLogger.logException(e);
			throw new TeamworkServerControllerException(e.getMessage());
		}
	}

	/**
	 * Walks depth first. The revision.xml under path lists Revision elements with a user attribute
	 * and Branch elements whose path names a subfolder with its own revision.xml. For example,
	 * Branch dev leads to dev/revision.xml, and a branch inside it leads to
	 * dev/feature/revision.xml.
	 */
	private void collectUsers(ZipFile zip, List users, String path) throws IOException {
		ZipEntry entry = zip.getEntry(path + "revision.xml");
		XmlParser parser = new XmlParser();
		InputStream stream = zip.getInputStream(entry);
		try {
			XmlElement element = parser.parse(stream).getChild(0);
			Iterator iterator = element.getChildren("Revision");
			while (iterator.hasNext()) {
				XmlElement revisionElement = (XmlElement)iterator.next();
				String user = revisionElement.getAttribute("user");
				// List.contains keeps each name once and preserves the order of first appearance.
				if (!users.contains(user)) {
					users.add(user);
				}
			}
			for (iterator=element.getChildren("Branch"); iterator.hasNext();) {
				XmlElement branchElement = (XmlElement)iterator.next();
				String branchName = branchElement.getAttribute("path");
				collectUsers(zip, users, path+branchName+"/");
			}
		} finally {
			stream.close();
			parser.close();
		}
	}

	/**
	 * userMap keys are the user values recorded in the archive's revisions, and values are ORM ids
	 * of existing users. Each distinct id becomes a member with Read project and Update project
	 * enabled. Each archive name maps to that account's email for the revision records. Returns
	 * the new project's id. Persistence, zip, I/O and JSON errors are logged and rethrown as
	 * TeamworkServerControllerException.
	 */
	public int importProject(HttpServletRequest request, Map userMap) throws TeamworkServerControllerException {
		File archive = findImportFile();
		// A null here covers two cases: no first part, or a revision tree that could not be read.
		// Both surface as Invalid file.
		ProjectTreeNode rootNode = archive == null ? null : readRevisionInfo(archive);
		if (rootNode == null) {
			throw new TeamworkServerControllerException("Invalid file");
		}
		TWProject project = null;
		Map emailMap = new HashMap();
		try {
			ProjectSaveRequest createProjectRequest = new ProjectSaveRequest();
			String projectName = rootNode.getName();
			createProjectRequest.setName(projectName);
			createProjectRequest.setDescription(rootNode.getDisplayName());
			createProjectRequest.setTwId(IdGenerator.nextId());
			createProjectRequest.setDisplayName(projectName);
			List members = new ArrayList();
			Set processedUsers = new HashSet();
			for (Iterator iterator=userMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry)iterator.next();
				String userEmail = (String)entry.getKey();
				Integer userId = (Integer)entry.getValue();
				VPUser user = VPUserDAO.loadVPUserByORMID(userId.intValue());
				emailMap.put(userEmail, user.getInfo().getEmail());
				// Several archive names may map to one account. That account is added as a member
				// only once, but every name still gets an email entry.
				if (!processedUsers.contains(userId)) {
					processedUsers.add(userId);
					UserInfo userInfo = new UserInfo();
					userInfo.setTwId(user.getTwId());
					userInfo.setEmail(user.getInfo().getEmail());
					userInfo.setContactEmail(user.getInfo().getEmail());
					userInfo.setInviteCode(user.getInviteCode());
					userInfo.setAcceptInviteAt(user.getAcceptInviteAt() == null ? null : Long.valueOf(user.getAcceptInviteAt().getTime()));
					BranchSaveRequest saveRequest = new BranchSaveRequest(userInfo);
					saveRequest.setActionItems(new ActionItem[] { new ActionItem("Read project"), new ActionItem("Update project") });
					saveRequest.setActionEnabled("Read project", true);
					saveRequest.setActionEnabled("Update project", true);
					saveRequest.setUserTwId(user.getTwId());
					members.add(saveRequest);
				}
			}
			createProjectRequest.setMembers((BranchSaveRequest[])members.toArray(new BranchSaveRequest[members.size()]));
			Date finishTime = new Date();
			UserSession session = SessionUtil.getLoginSession(request.getSession());
			// The project is created through this call. A null result and an unsuccessful result
			// both abort before anything is written to disk.
			FileCommitResult result = ServerCommFacade.getInstance().getItemInfo(session, createProjectRequest);
			if (result == null) {
				throw new TeamworkServerControllerException("Save failed");
			}
			if (!result.isSuccess()) {
				throw new TeamworkServerControllerException(result.getError());
			}
			// Reloads the persisted project by the twId generated for the request, which supplies
			// its id and project directory.
			project = TWProjectDAO.loadByTwId(createProjectRequest.getTwId());
			SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
			File folder1 = new File(ProjectPaths.resolveDirectory(project.getProjectDir(),
					InstanceConfig.getOrganization().getRepositoryFolder(), false));
			// This is the month folder of the current time under the new project's directory, and
			// it is removed before revisions are written into their own month folders.
			File folder2 = new File(folder1, monthFormat.format(finishTime));
			FileCopier.deleteRecursively(folder2);
			boolean success = false;
			// Revisions, branches and the .vux entry are all read through the chain, so it stays
			// open for the whole import. It is closed even when importing throws.
			ZipVolumeChain chain = new ZipVolumeChain(this, archive);
			try {
				ProjectRevisionStore revisionStore = new TWProjectRevisionStore(project);
				importRevisions(chain, project, project.getTwId(), session, folder1, rootNode, emailMap, monthFormat, revisionStore, "");
				// The last root revision's month folder and the number of root revisions locate
				// the newest trunk .vpp written by importRevisions. For example, project Shop with
				// 12 root revisions gives Shop.v12.vpp in the yyyyMM folder of the twelfth
				// revision's time. This step needs at least one root revision.
				File lastRevisionFolder = new File(folder1, monthFormat.format(new Date((rootNode.attachments.get(rootNode.attachments.size()-1)).getTime())));
				File vppFile = new File(lastRevisionFolder, projectName+".v"+rootNode.attachments.size()+".vpp");
				success = importVuxFile(chain, project, vppFile);
			} finally {
				chain.close();
			}
			// Only this success path reaches here, after the chain is closed. Any thrown error
			// skips it and leaves the uploaded parts in the import folder.
			clearImportFolder();
			if (InstanceConfig.isCloudOrEmbedded()) {
				long packageSize = 302080;
				InstanceConfig.getInstance().getServerContext().scheduleProjectDiskUsageUpdate(project, 1, false);
				InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, -SizeFormatter.toBytes(packageSize), 'p', false);
			}
			KeyDiagramThumbnailUpdater.requestUpdate(true);
			// The project worker is woken only when a .vux model was imported.
			if (success) {
				ProjectWorker.getInstance().wake();
			}
			return project.getId();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			throw new TeamworkServerControllerException(e.getMessage());
		} catch (ZipException e) {
			ErrorLogger.logException(e);
			throw new TeamworkServerControllerException(e.getMessage());
		} catch (IOException e) {
			ErrorLogger.logException(e);
			throw new TeamworkServerControllerException(e.getMessage());
		} catch (JsonException e) {
			ErrorLogger.logException(e);
			throw new TeamworkServerControllerException(e.getMessage());
		}
	}

	/**
	 * Prefers an entry named after the project with .vux, and otherwise takes the first .vux entry
	 * found, scanning the chain's zip files in order. The entry is copied to a temp file, the
	 * project is flagged as UeXceler, and both go to UeXcelerImporter together with the newest
	 * trunk .vpp. Returns true only on that path. An I/O error is logged and gives false, and the
	 * temp file is deleted in finally.
	 */
	private boolean importVuxFile(ZipVolumeChain chain, TWProject project, File vppFile) {
		ZipEntry vuxEntry = chain.findEntry(project.getName()+".vux");
		if (vuxEntry == null) {
			if (chain.zipFiles != null) {
				for (ZipFile file : chain.zipFiles) {
					Enumeration entries = file.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = (ZipEntry)entries.nextElement();
						if (entry.getName().endsWith(".vux")) {
							vuxEntry = entry;
							break;
						}
					}
					if (vuxEntry != null) break;
				}
			}
		}
		if (vuxEntry != null) {
			File temp = null;
			try {
				temp = File.createTempFile("project", ".vux");
				InputStream stream = chain.openEntry(vuxEntry);
				FileCopier.copyStream(stream, temp);
				stream.close();
				project.setUeXceler(true);
				new UeXcelerImporter().importProject(project.getTwId(), temp, vppFile, false, project);
				return true;
			} catch (IOException e) {
				ErrorLogger.logException(e);
			} finally {
				if (temp != null) {
					temp.delete();
				}
			}
		}
		return false;
	}

	/**
	 * Replays one node of the revision tree. Root revisions are stored through the project's
	 * revision store and branch revisions through a BranchRevisionAdapter. Each child branch is
	 * then created on the server and imported by recursion. prefix is this node's folder inside
	 * the archive: empty for the root, dev/ or dev/feature/ for branches. Every entry name is
	 * looked up under it.
	 */
	private void importRevisions(ZipVolumeChain chain, TWProject project, String twId, UserSession session, File parentFolder, ProjectTreeNode node, Map emailMap, SimpleDateFormat monthFormat, ProjectRevisionStore revisionStore, String prefix) throws IOException, JsonException, PersistentException, TeamworkServerControllerException {
		String projectName = node.getName();
		Map actionsMap = new HashMap();
		// processActionResult.json is optional. Its items are keyed by getKey and matched below
		// against the new revision number, which starts at 1.
		ZipEntry actionsEntry = chain.findEntry(prefix+"processActionResult.json");
		if (actionsEntry != null) {
			InputStreamReader reader = new InputStreamReader(chain.openEntry(actionsEntry), "UTF-8");
			try {
				ItemDto[] items = new Gson().fromJson(reader, ItemDto[].class);
				if (items != null) {
					for (ItemDto item : items) {
						actionsMap.put(item.getKey(), item);
					}
				}
			} finally {
				reader.close();
			}
		}
		Revision[] revisions = node.getAttachments();
		// Revisions are renumbered from 1 in archive order, but their entries are still found
		// under the archived revision number. For example, archived revisions 3, 5 and 9 become 1,
		// 2 and 3. The second one's .vpp is read from name.v5.vpp and written as name.v2.vpp.
		for (int counter=0; counter < revisions.length; counter++) {
			TWProjectRevision projectRevision = revisionStore.getProjectRevision(counter);
			projectRevision.setRevision(counter+1);
			// An archive user with no entry in emailMap gets a null check-in user name.
			projectRevision.setCheckInUserName((String)emailMap.get(revisions[counter].getUser()));
			projectRevision.setCheckInDescription(revisions[counter].getComment());
			projectRevision.setCheckInTime(new Timestamp(revisions[counter].getTime()));
			projectRevision.setVppRevision(counter+1);
			ItemDto actionItem = (ItemDto)actionsMap.get(counter+1);
			if (actionItem != null) {
				TWProcessActionResult actionResult = TWProcessActionResultDAO.createTWProcessActionResult();
				CheckinSessionManager.fillActionResult(actionItem, actionResult);
				actionResult.setRevision(projectRevision);
			}
			// Each revision's files go into the yyyyMM folder of its own check-in time under
			// parentFolder. mkdir creates only that last level.
			File folder = new File(parentFolder, monthFormat.format(new Date(revisions[counter].getTime())));
			folder.mkdir();
			// Only the first revision gets a log file, holding the check-in header for its user
			// and time. If the file cannot be created, the error is logged and the import
			// continues.
			if (counter == 0) {
				String text = ProjectLogFile.createCheckinHeader((String)emailMap.get(revisions[counter].getUser()), revisions[counter].getTime());
				File file = new File(folder, projectName+".v1.log");
				try {
					PrintWriter writer = new PrintWriter(file);
					try {
						writer.print(text);
					} finally {
						writer.close();
					}
				} catch (FileNotFoundException e) {
					ErrorLogger.logException(e);
				}
			}
			// A revision may carry a full .vpp, a .dif or an .mmh. The .vpp and .dif are rewritten
			// so their metadata carry the new id, the mapped user and the new revision number. The
			// .mmh is copied unchanged.
			ZipEntry vppEntry = chain.findEntry(prefix+projectName+".v"+revisions[counter].getRevision()+".vpp");
			if (vppEntry != null) {
				InputStream stream = chain.openEntry(vppEntry);
				File file = new File(folder, projectName+".v"+(counter+1)+".vpp");
				FileCopier.copyStream(stream, file);
				importVppRevision(file, twId, revisions[counter], counter+1, emailMap);
				stream.close();
			}
			ZipEntry difEntry = chain.findEntry(prefix+projectName+".v"+revisions[counter].getRevision()+".dif");
			if (difEntry != null) {
				InputStream stream = chain.openEntry(difEntry);
				File file = new File(folder, projectName+".v"+(counter+1)+".dif");
				FileCopier.copyStream(stream, file);
				importDiffRevision(file, twId, revisions[counter], counter+1, emailMap);
				stream.close();
			}
			ZipEntry mmhEntry = chain.findEntry(prefix+projectName+".v"+revisions[counter].getRevision()+".mmh");
			if (mmhEntry != null) {
				InputStream stream = chain.openEntry(mmhEntry);
				File file = new File(folder, projectName+".v"+(counter+1)+".mmh");
				FileCopier.copyStream(stream, file);
				stream.close();
			}
		}
		// The revision count of this node is passed so the store can record the latest version.
		revisionStore.saveVersion(revisions.length);

		List children = Arrays.asList(node.getChildren());
		for (int counter = 0; counter < children.size(); counter++) {
			BranchCreateRequest createRequest = new BranchCreateRequest();
			ProjectTreeNode child = (ProjectTreeNode)children.get(counter);
			// The child's path, index and depth come from the branchName, branchType and
			// copyFromRevision attributes read by readRevisionTree.
			createRequest.setBranchName(child.getPath());
			int branchType = child.getIndex();
			createRequest.setBranchType(branchType);
			createRequest.setCopyFromRevision(child.getDepth());
			createRequest.setTwId(twId);
			// Its month names the new branch's folder, which is removed before the branch's
			// revisions are imported.
			Date finishTime = new Date();
			BranchCreateResult result = ServerCommFacade.getInstance().createBranch(session, createRequest);
			// A non-null error stops the import by throwing. Any earlier branches and revisions
			// have already been written.
			if (result.getError() != null) {
				ErrorLogger.logError(result.getError());
				throw new TeamworkServerControllerException(result.getError());
			}
			// Finds the branch just created by project twId, branch name and type among undeleted
			// rows. uniqueTWBranch expects a single match.
			TWBranchCriteria branchCriteria = new TWBranchCriteria();
			TWProjectCriteria projectCriteria = branchCriteria.createTWProjectCriteria();
			projectCriteria.Deleted.eq(false);
			projectCriteria.TwId.eq(project.getTwId());
			branchCriteria.BranchName.eq(child.getPath());
			branchCriteria.Delete.eq(false);
			branchCriteria.BranchType.eq(branchType);
			TWBranch branch = branchCriteria.uniqueTWBranch();
			if (branch == null) {
				ErrorLogger.logError("Cannot find branch "+child.getPath());
				throw new TeamworkServerControllerException("Cannot find branch "+child.getPath());
			}
			File branchParentFolder = new File(ProjectPaths.resolveDirectory(branch.getProjectDir(),
					InstanceConfig.getOrganization().getRepositoryFolder(), false));
			File branchFolder = new File(branchParentFolder, monthFormat.format(finishTime));
			FileCopier.deleteRecursively(branchFolder);
			// The merge source for this node's twId decides whether merge records point at the
			// project, when it has no branch, or at the parent branch.
			MergeSource mergeSource = ProjectLookup.findTarget(twId, false);
			MergeInfo startInfo = child.getStart();
			// The start record comes from branchMergedRevisions and is always type 2, targeting
			// the new branch. The end record comes from trunkMergedRevisions: it is type 1 towards
			// the project when the source has no branch, and otherwise type 2 from this branch
			// into the parent branch.
			if (startInfo != null) {
				TWMergedRevisionInfo info = TWMergedRevisionInfoDAO.createTWMergedRevisionInfo();
				info.setType(2);
				info.setLastMergedRevision(startInfo.getLastMergedRevision());
				info.setRevision(startInfo.getRevision());
				if (mergeSource.getBranch() == null) {
					info.settWBranch(branch);
					info.settWProject(project);
				} else {
					info.settWBranch(branch);
					info.setFromTwBranch(mergeSource.getBranch());
				}
				TWMergedRevisionInfoDAO.save(info);
			}
			MergeInfo endInfo = child.getEnd();
			if (endInfo != null) {
				TWMergedRevisionInfo info = TWMergedRevisionInfoDAO.createTWMergedRevisionInfo();
				if (mergeSource.getBranch() == null) {
					info.setType(1);
					info.settWBranch(branch);
					info.settWProject(project);
				} else {
					info.setType(2);
					info.settWBranch(mergeSource.getBranch());
					info.setFromTwBranch(branch);
				}
				info.setLastMergedRevision(endInfo.getLastMergedRevision());
				info.setRevision(endInfo.getRevision());
				TWMergedRevisionInfoDAO.save(info);
			}
			// The recursion uses the branch's own twId, its directory and a prefix extended by the
			// branch path, so nested branches resolve to nested archive folders.
			BranchRevisionAdapter adapter = new BranchRevisionAdapter(branch);
			importRevisions(chain, project, branch.getTwId(), session, branchParentFolder, child, emailMap, monthFormat, adapter, prefix+child.getPath()+"/");
		}
	}

	/**
	 * Rewrites a .dif file in place. diff.vppdif is extracted, its model document is updated by
	 * importModelRevision, and a new zip is built from the updated diff, a freshly computed
	 * diffMD5.txt, and vppMD5.txt and history.txt copied from the old zip. The new zip then
	 * replaces the original. A .dif without diff.vppdif is left unchanged.
	 */
	private void importDiffRevision(File difFile, String twId, Revision revision, int counter, Map emailMap) throws JsonException, ZipException, IOException {
		ZipFile zipFile = new ZipFile(difFile);
		try {
			ZipEntry entry = zipFile.getEntry("diff.vppdif");
			if (entry != null) {
				File temp = File.createTempFile("vpts", null);
				InputStream stream = zipFile.getInputStream(entry);
				FileCopier.copyStream(stream, temp);
				stream.close();
				DiffFile diffFile = DiffFile.open(temp, false);
				try {
					ModelDocument document = diffFile.getDocument();
					importModelRevision(document, twId, revision, counter, emailMap);
					diffFile.saveDocument(document);
				} finally {
					diffFile.close();
				}
				File temp2 = File.createTempFile("vpts", null);
				FileOutputStream fileOut = null;
				try {
					fileOut = new FileOutputStream(temp2);
					ZipOutputStream out = new ZipOutputStream(fileOut);
					out.putNextEntry(new ZipEntry("diff.vppdif"));
					FileCopier.copyFileTo(temp, out);
					out.closeEntry();
					// Hashing after the rewrite makes diffMD5.txt match the diff.vppdif just
					// written, not the archived one.
					String md5 = PasswordHasher.hashFile(temp);
					out.putNextEntry(new ZipEntry("diffMD5.txt"));
					out.write(md5.getBytes("UTF-8"));
					out.closeEntry();
					temp.delete();
					entry = zipFile.getEntry("vppMD5.txt");
					stream = zipFile.getInputStream(entry);
					out.putNextEntry(new ZipEntry("vppMD5.txt"));
					FileCopier.copyStream(stream, out);
					out.closeEntry();
					entry = zipFile.getEntry("history.txt");
					stream = zipFile.getInputStream(entry);
					out.putNextEntry(new ZipEntry("history.txt"));
					FileCopier.copyStream(stream, out);
					out.closeEntry();
					// The zip stream is finished before the original is deleted and replaced, so
					// the file moved into place is complete.
					out.close();
					difFile.delete();
					FileCopier.moveFile(temp2, difFile);
				} finally {
					if (fileOut != null) {
						fileOut.close();
					}
					temp.delete();
					temp2.delete();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * Handles two .vpp formats. A content repository has its project/.project JSON updated with
	 * id, user, comment, time and revision, then saved back, and errors there are logged so the
	 * import goes on. Any other file is opened as a DependencyIndex and updated through
	 * importModelRevision, and its errors propagate to the caller.
	 */
	private void importVppRevision(File vppFile, String twId, Revision revision, int counter, Map emailMap) throws JsonException, IOException {
		if (FileChecker.isContentRepository(vppFile)) {
			ContentRepository repository = null;
			try {
				repository = new ContentRepository();
				if (repository.open(vppFile, false)) {
					ModelArchive archive = new ContentRepositoryArchive(repository);
					JsonObject2 rootObject = ModelJsonReader.readJson(archive);
					ModelElementInfo modelElement = ModelJsonReader.toModelElement(rootObject);
					modelElement.setProjectId(twId);
					modelElement.setUser((String)emailMap.get(revision.getUser()));
					modelElement.setComment(revision.getComment());
					modelElement.setTime(revision.getTime());
					modelElement.setRevision(counter);
					ModelJsonWriter.write(modelElement, rootObject);
					archive.writeEntry(rootObject, "project/.project");
					repository.save(vppFile);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			} finally {
				if (repository != null) {
					repository.close();
				}
			}
		} else {
			DependencyIndex dependencyIndex = DependencyIndex.open(vppFile, false, false);
			try {
				ModelDocument document = dependencyIndex.getDocument();
				importModelRevision(document, twId, revision, counter, emailMap);
				dependencyIndex.saveDocument(document);
			} finally {
				dependencyIndex.close();
			}
		}
	}

	/**
	 * Parses the document's JSON and sets the mapped user, comment, time, new revision number and
	 * project or branch twId. It writes the result back as the document content, and callers save
	 * the document afterwards.
	 */
	private void importModelRevision(ModelDocument document, String twId, Revision revision, int counter, Map emailMap) throws JsonException, IOException {
		JsonObject2 rootObject = JsonParser2.parse(document.getContent());
		ModelElementInfo modelElement = ModelFactory.create(rootObject);
		modelElement.setUser((String)emailMap.get(revision.getUser()));
		modelElement.setComment(revision.getComment());
		modelElement.setTime(revision.getTime());
		modelElement.setRevision(counter);
		modelElement.setProjectId(twId);
		ModelWriter.write(modelElement, rootObject);
		document.setContent(JsonWriter2.write(rootObject));
	}

	/**
	 * Returns the root of the revision tree, or null when the archive cannot be read or has no
	 * top-level revision.xml.
	 */
	private ProjectTreeNode readRevisionInfo(File archive) {
		try {
			ZipFile zipFile = new ZipFile(archive);
			try {
				return readRevisionTree(zipFile, "");
			} finally {
				if (zipFile != null) {
					zipFile.close();
				}
			}
		} catch (ZipException e) {
			ErrorLogger.logException(e);
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
		return null;
	}

	/**
	 * Builds one node from inFolder/revision.xml and then recurses into each Branch path. A branch
	 * folder without revision.xml is skipped. The node stores name, description (default empty),
	 * branchType as index (default -1), branchName as path, and copyFromRevision as depth.
	 */
	private ProjectTreeNode readRevisionTree(ZipFile zipFile, String inFolder) throws IOException {
		ZipEntry fileEntry = zipFile.getEntry(inFolder+"revision.xml");
		if (fileEntry != null) {
			InputStream stream = zipFile.getInputStream(fileEntry);
			XmlParser parser = new XmlParser();
			XmlElement rootXmlElement = parser.parse(stream).getChild(0);
			ProjectTreeNode rootNode = new ProjectTreeNode();
			rootNode.setName(rootXmlElement.getAttribute("name"));
			rootNode.setDisplayName(rootXmlElement.getAttribute("description", ""));
			rootNode.setIndex(rootXmlElement.getIntAttribute("branchType", -1));
			rootNode.setPath(rootXmlElement.getAttribute("branchName"));
			rootNode.setDepth(rootXmlElement.getIntAttribute("copyFromRevision"));
			for (Iterator revisionIterator = rootXmlElement.getChildren("Revision"); revisionIterator.hasNext();) {
				XmlElement revisionElement = (XmlElement)revisionIterator.next();
				int revision = revisionElement.getIntAttribute("revision");
				String user = revisionElement.getAttribute("user");
				long time = revisionElement.getLongAttribute("datetime");
				String comment = revisionElement.getAttribute("comment");
				rootNode.addAttachment(new Revision(revision, user, time, comment));
			}
			List branches = new ArrayList();
			for (Iterator iterator=rootXmlElement.getChildren("Branch"); iterator.hasNext();) {
				XmlElement branchElement = (XmlElement)iterator.next();
				String branchName = branchElement.getAttribute("path");
				branches.add(branchName);
			}
			// Only the first MergeInfo element is read. Its branch attributes give the start merge
			// record and its trunk attributes give the end record, each built only when its
			// revisions attribute is present.
			XmlElement mergeInfoElement = rootXmlElement.getChild("MergeInfo", 0);
			if (mergeInfoElement != null) {
				String mergedRevisions = mergeInfoElement.getAttribute("branchMergedRevisions");
				if (mergedRevisions != null) {
					rootNode.setStart(new MergeInfo(mergedRevisions, mergeInfoElement.getIntAttribute("branchLastMergedRevision")));
				}
				mergedRevisions = mergeInfoElement.getAttribute("trunkMergedRevisions");
				if (mergedRevisions != null) {
					rootNode.setEnd(new MergeInfo(mergedRevisions, mergeInfoElement.getIntAttribute("trunkLastMergedRevision")));
				}
			}
			// The parser and stream are closed before recursing, so reading branch files does not
			// keep the parent's stream open.
			parser.close();
			stream.close();
			for (Iterator iterator=branches.iterator(); iterator.hasNext();) {
				String branchName = (String)iterator.next();
				ProjectTreeNode child = readRevisionTree(zipFile, inFolder+branchName+"/");
				if (child != null) {
					rootNode.addChild(child);
				}
			}
			return rootNode;
		}
		return null;
	}
}
