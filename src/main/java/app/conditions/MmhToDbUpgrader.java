/*
 * Copies the check-in history of every stored project from revision files on disk into revision
 * records in the database, all in one transaction. upgradeMmhToDb picks the repository root folder
 * and walks every project. convertProject gathers that project's revision files from its month
 * folders and sorts them. It saves one record per usable file, then repeats the same steps for
 * each branch target. parseRevisionNumber takes the revision number out of a file name.
 */
package app.conditions;

import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.checkin.ProjectLogFile;
import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;
import common.mmh.MmhFile;
import core.dto.ProjectLogSink;

public class MmhToDbUpgrader {

	/**
	 * Returns true both when the work is skipped and when it commits. A PersistentException raised
	 * outside the per-file loop rolls back the whole transaction and is thrown again.
	 */
	public boolean upgradeMmhToDb(boolean isOracle) throws PersistentException {
		ErrorLogger.info("Start upgrade Teamwok mmh to database ");
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			String rf = null;
			TWModuleCriteria criteria = new TWModuleCriteria();
			// Only the first module is read. No module, or a null one, leaves rf null, so the
			// upgrade is skipped.
			criteria.setMaxResults(1);
			TWModule[] twModules = criteria.listTWModule();
			if (twModules.length == 1) {
				TWModule twModule = twModules[0];
				if (twModule != null) {
					if (isOracle) {
						rf = InstanceConfig.getOrganization().getRepositoryFolder();
					} else {
						rf = twModule.getRepositoryFolder();
					}
				}
			}
			if (rf == null) {
				ErrorLogger.warn("Convert mmh to DB, no repository folder, skip.");
				t.rollback();
				return true;
			}
			TWProjectCriteria projectCriteria = new TWProjectCriteria();
			for (TWProject proj : projectCriteria.listTWProject()) {
				// Each project is wrapped as a target, and convertProject reaches its branches by
				// recursion.
				convertProject(new ProjectTarget(proj), rf);
			}
			t.commit();
			ErrorLogger.info("End upgrade Teamwok mmh to database, success");
			return true;
		} catch (PersistentException spe) {
			t.rollback();
			ErrorLogger.logException(spe);
			ErrorLogger.info("End upgrade Teamwok mmh to database, fail");
			throw spe;
		}
	}

	/**
	 * Saves a revision record for every revision file of the target, then converts its branches.
	 */
	private void convertProject(UpgradeTarget target, String rf) {
		ErrorLogger.info("START convert mmh to DB for project:  " +target.getProjectName() + ", projectDir: " + target.getProjectDir());
		String logFN = target.getProjectName() + ".v1.log";
		List<File> revFiles = new ArrayList<File>();
		// The layout is rf/projectDir/monthDir/file. listFiles returns null for a missing folder,
		// which yields no files, but the branches are still visited.
		File[] monthDirs = new File(rf, target.getProjectDir()).listFiles(new MonthFileFilter());	// for mmh folders
		if (monthDirs != null) {
			FilenameFilter filter = new MmhFileFilter(logFN);
			for (File mDir : monthDirs) {
				File[] revs = mDir.listFiles(filter);
				if (revs != null) {
					revFiles.addAll(Arrays.asList(revs));
				}
			}
		}
		// RevisionComparator is given this instance and the project name, so records are saved in
		// the order it defines.
		Collections.sort(revFiles, new RevisionComparator(this, target.getProjectName()));

		int count = 0;
		for (File f : revFiles) {
			try {
				int rev = -1;
				long date = 0;
				String user = null;
				String desc = null;
				String rfn = f.getName();
				if (rfn.startsWith(target.getProjectName() + ".v")) {
					if (rfn.endsWith(".mmh")) {
						// For project "Demo", "Demo.v12.mmh" gives substring(6, 9) = "12", so rev
						// is 12.
						rev = parseRevisionNumber(rfn, target.getProjectName());
						MmhFile mmhFile = new MmhFile(f);
						date = mmhFile.getCheckInTime();
						user = mmhFile.getCheckInUserName();
						desc = mmhFile.getCheckInDescription();
					} else if (rfn.equals(logFN)) {
						// The log file is always saved as revision 1, and its check-in data comes
						// from the project log reader.
						rev = 1;
						String path = f.getAbsolutePath();
						ProjectLogSink projInfo = new ProjectLogFile(null).readProjectLog(null, path, rev, false, false, false, false, true, false);
						if (projInfo != null) {
							date = projInfo.getCheckInTime();
							user = projInfo.getCheckInUserName();
							desc = projInfo.getCheckInDescription();
						}
					}
				}
				// rev stays below 1 for names outside the pattern and for parsed values of 0 or
				// less. The file is then skipped.
				if (rev < 1) {
					ErrorLogger.error("skip mmh file which file name does not match pattern: " + f);
					continue;
				}
				TWProjectRevision pr = TWProjectRevisionDAO.createTWProjectRevision();
				pr.settWProject(target.getProject());
				pr.settWBranch(target.getBranch());
				pr.setRevision(rev);
				// If the log could not be read, date is still 0, so the timestamp is the epoch and
				// user and description stay null.
				pr.setCheckInTime(new Timestamp(date));
				pr.setCheckInUserName(user);
				pr.setCheckInDescription(desc);
				pr.setVppRevision(rev);
				TWProjectRevisionDAO.save(pr);
				count++;
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		ErrorLogger.info("END convert mmh to DB for project:  " +target.getProjectName() + ", saved: " + count);
		UpgradeTarget[] b = target.getBranches();
		if (b != null) {
			for (UpgradeTarget bran : b) {
				convertProject(bran, rf);
			}
		}
	}

	/**
	 * Both suffixes are four characters long, so one substring serves both. "Demo.v1.log" gives
	 * "1". A non-numeric middle part throws NumberFormatException, and a mismatched name returns
	 * 0.
	 */
	int parseRevisionNumber(String fileName, String pname) {
		if (fileName.startsWith(pname + ".v") && (fileName.endsWith(".mmh") || fileName.endsWith(".log"))) {
			return Integer.parseInt(fileName.substring(pname.length() + 2, fileName.length() - 4));
		}
		return 0;
	}
}
