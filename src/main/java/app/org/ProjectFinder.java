/*
 * Maps a project UID to its TwId by opening project export files. findProjectId first checks
 * projectIdCache. Next it searches non-deleted projects whose name equals the file's base name
 * without ".vpp". If that finds nothing, it searches every non-deleted project. For each candidate
 * not already cached, searchProjects opens the export file, reads the project id and caches UID to
 * TwId. It returns the first TwId whose UID matches, or null.
 */
package app.org;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;

import java.io.File;

import org.orm.PersistentException;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;
import core.archive.DependencyIndex;

public class ProjectFinder {

	private static ThreadLocalMap<String, String> projectIdCache = new ThreadLocalMap<String, String>();
	
	private ProjectFinder() {		
	}
	
	public static String findProjectId(final String projectUID, final String projectName, UserSession userSession) {
		String s = projectIdCache.get(projectUID);
		if (s != null) {
			return s;
		}
		
		// Example: "/a/b/Model.VPP" becomes "Model", since the suffix test ignores case.
		String titleName = new File(projectName).getName();
		if (titleName.toLowerCase().endsWith(".vpp")) {
			titleName = titleName.substring(0, titleName.length() - 4);
		}

		try {
			final TWProjectCriteria c = new TWProjectCriteria();

			c.Deleted.eq(false);

			c.Name.eq(titleName);
			
			String r = searchProjects(projectUID, c, userSession);
			
			if (r != null) {
				return r;
			}
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
		}

		// Reached when the name search finds no match or fails, and scans every non-deleted
		// project.
		try {
			final TWProjectCriteria c = new TWProjectCriteria();

			c.Deleted.eq(false);

			String r = searchProjects(projectUID, c, userSession);
			
			if (r != null) {
				return r;
			}
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
		}
		
		return null;
	}

	private static String searchProjects(final String projectUID, final TWProjectCriteria c,
			UserSession userSession) {
		final TWProject[] result = c.listTWProject();
		if (result != null && result.length > 0) {
			// Projects whose TwId is already cached are skipped. If one had matched projectUID,
			// findProjectId would already have returned it from the cache.
			for (TWProject p : result) {
				// Cache the catalog so that next lookup will be faster
				if (! projectIdCache.values().contains(p.getTwId())) {
					// Lookup details from project
					try {
						File file = ServerCommFacade.getInstance().getExportFile(userSession, p.getTwId(), new String[1]);
						if (file != null) {
							DependencyIndex cat = DependencyIndex.open(file, true, false);
							try {
								String uid = cat.getProjectInfo().getProjectId();
								// Every opened project is cached, whether it matches or not, so
								// later lookups for other UIDs can return without reopening files.
								projectIdCache.put(uid, p.getTwId());
								// check if the uid match the target uid
								if (uid.equals(projectUID)) {
									return p.getTwId();
								}							
							}
							finally {
								cat.close();
							}
						}
					}
					catch (PersistentException e) {
						ErrorLogger.logException(e);
					}
				}
			}
		}
		return null;
	}
	
	
}
