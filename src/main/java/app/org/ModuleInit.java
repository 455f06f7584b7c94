/*
 * Keeps the locally stored activity galleries of types 0 and 1 in step with the running version.
 * downloadGalleries decides for each type whether its gallery is missing, outdated or empty,
 * purging outdated activities when it finds an older version. It then starts one
 * GalleryDownloadThread for the types that need a download. downloadGallery fetches a type's zip,
 * imports it and writes gallery.prop with the current version, which is what later runs of
 * downloadGalleries read.
 */
package app.org;

import com.vp.vpserver.server.admin.rest.AdJITResource;
import com.vp.vpserver.server.admin.rest.WorkItemDelegate;
import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmActivityCriteria;
import com.vp.vpserver.server.model.PmActivityDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import common.info.AppInfo;
import app.org.FileUtils2;
import v.AppLog.ErrorLogger;
import common.util.VersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

public class ModuleInit {

	/**
	 * Set to true just before the download thread starts; no method in this class sets it back to
	 * false.
	 */
	public static boolean downloading;

	static public void downloadGalleries() {
		// Setting the system property download.workitems to false disables the whole check.
		if ("false".equals(System.getProperty("download.workitems"))) {
			return;
		}

		List types = new ArrayList();
		for (short type : new short[] { 0, 1 }) {
			boolean incompleted = false;
			File workItemFolder = WorkItemDelegate.create(type).getFolder();

			File gallaryInfo = new File(workItemFolder, "gallery.prop");
			if (!gallaryInfo.exists()) {
				//never downloaded
				incompleted = true;
			}
			else {
				Properties prop = new Properties();
				try {
					FileReader reader = new FileReader(gallaryInfo);
					try {
						prop.load(reader);
					}
					finally {
						reader.close();
					}
					String version = prop.getProperty("version");
					// A missing version, or one older than AppInfo.VERSION, marks the type for
					// download. For example, a stored 15.0 compared with a current 16.0 gives a
					// result above zero.
					if (version == null || VersionUtil.compare(AppInfo.VERSION, version) > 0) {
						try {
							removeOutdatedActivities();
						}
						catch (Exception ex1) {
							ErrorLogger.logException(ex1);
						}
						incompleted = true;
					}
				}
				catch (IOException ex) {
					// An unreadable gallery.prop is logged, and the type falls through to the file
					// check below.
					ErrorLogger.logException(ex);
				}
			}

			if (!incompleted) {
				String[] files = workItemFolder.list(new DatFileFilter());
				// list returns null when the folder does not exist, and that also counts as
				// incomplete.
				incompleted = (files == null || files.length == 0);
			}

			if (incompleted) {
				types.add(type);
			}
		}

		if (!types.isEmpty()) {
			//download gallery in background
			downloading = true;
			new GalleryDownloadThread("Download JIT/Process Canvas Activity", types).start();
		}
	}

	private static void removeOutdatedActivities() {
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			PmActivityCriteria actCriteria = new PmActivityCriteria();
			// The query keeps activities by the fixed author whose stored version is numerically
			// below the current one. Each result is re-checked with VersionUtil.compare before it
			// is deleted.
			actCriteria.vpVersion.lt(Float.parseFloat(AppInfo.VERSION));
			actCriteria.author.eq("Visual Paradigm");
			PmActivity[] eligibleActs = actCriteria.listPmActivity();
			for (PmActivity act : eligibleActs) {
				if (VersionUtil.compare(AppInfo.VERSION, String.valueOf(act.getVpVersion())) > 0) {
					// The activity file, its thumbnail and the thumbnail's .svg copy are deleted
					// before the database row; these file deletions are not part of the
					// transaction.
					if (act.getFilePath() != null) {
						File workItemFolder = WorkItemDelegate.create(act.getAvailableType()).getFolder();
						File activityFile = new File(workItemFolder, act.getFilePath());
						activityFile.delete();
						//delete thumbnail
						File thumbFile = AdJITResource.getThumbnailFile(activityFile);
						if (thumbFile.exists()) {
							thumbFile.delete();
						}
						File svgFile = new File(thumbFile.getAbsolutePath() + ".svg");
						if (svgFile.exists()) {
							svgFile.delete();
						}
					}
					PmActivityDAO.delete(act);
				}
			}

			// All row deletions commit together. On a PersistentException the transaction is
			// rolled back, while other exceptions propagate to downloadGalleries, which logs them.
			trans.commit();
		}
		catch (PersistentException e) {
			ErrorLogger.logException(e);
			if (trans != null) {
				try {
					trans.rollback();
				}
				catch (PersistentException ex) {
					ErrorLogger.logException(ex);
				}
			}
		}
	}

	static void downloadGallery(short type) {
		File galleryFile = null;
		WorkItemDelegate workItemDelegate = WorkItemDelegate.create(type);
		try {
			// The zip is downloaded to a temporary file that is deleted on every path, either in
			// the catch below or in the final finally.
			galleryFile = File.createTempFile("jitgallary", ".zip");
			InputStream in = new URL(workItemDelegate.getDownloadUrl()).openStream();
			FileOutputStream out = new FileOutputStream(galleryFile);
			try {
				FileUtils2.copy(in, out);
			}
			finally {
				in.close();
				out.close();
			}
		}
		catch (IOException ex2) {
			ErrorLogger.logException(ex2);
			if (galleryFile != null) {
				galleryFile.delete();
			}
			return;
		}

		try {
			if (galleryFile != null && galleryFile.exists()) {
				try {
					// gallery.prop is written only after a successful import, so a failed import
					// leaves the type to be downloaded again on the next run of downloadGalleries.
					AdJITResource.importJITActivity(galleryFile, type, false);
					File activityFolder = workItemDelegate.getFolder();
					File info = new File(activityFolder, "gallery.prop");
					if (info.getParentFile().exists()) {
						Properties prop = new Properties();
						prop.put("version", AppInfo.VERSION);
						FileWriter writer = new FileWriter(info);
						try {
							prop.store(writer, null);
						}
						finally {
							writer.close();
						}
					}
				}
				catch (PersistentException ex) {
					ErrorLogger.logException(ex);
				}
				catch (IOException ex2) {
					ErrorLogger.logException(ex2);
				}
			}
		}
		finally {
			if (galleryFile != null) {
				galleryFile.delete();
			}
		}
	}
}
