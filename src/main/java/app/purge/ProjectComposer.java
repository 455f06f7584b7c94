/*
 * Rebuilds the vpp file of one project version by patching backward from a newer stored vpp
 * through per-version diffs, and during a purge builds xdif diffs between older vpp files and
 * deletes the older vpps those diffs make redundant. All files are found by locateVersionFile,
 * which tries root/yyyyMM/path.vN.ext under the month of a base timestamp, then each later month
 * up to now. cleanRedundantVpp deletes an older vpp only when an xdif of the next version already
 * exists beside that version's vpp, which is what generateXdifs writes. composeProjectVpp later
 * recovers deleted versions from those xdifs, or from rdif files.
 */
package app.purge;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.torvodor.DatabaseDiffer;
import app.org.InstanceConfig;
import app.org.LockRegistry;
import app.org.ProjectTempFileController;
import app.project.MergeSource;

import core.archive.DependencyIndex;
import v.AppLog.ErrorLogger;

public class ProjectComposer {
  public static final String FILE_PREFIX = "twcomposer";
  /**
   * Count of newest entries at the end of the id array that generateXdifs leaves out; with 7 ids
   * it starts at index 7 - 5 = 2.
   */
  private int keepCount = 5;

  /**
   * Returns the stored vpp of request.getCount() if it exists; otherwise rebuilds it from diffs,
   * or falls back to a second lookup that may give null.
   */
  public File composeProjectVpp(String repoRoot, PurgeRequest request, FileRegistry fileRegistry) {
    int version = request.getCount();
    PurgeInfo purgeInfo = request.getInfo();
    int[] versions = purgeInfo.getIds();
    String root = purgeInfo.getName();
    String projectPath = purgeInfo.getPath();
    // The info's size value is used as the base month timestamp for every file lookup.
    long monthTs = purgeInfo.getSize();

    File resultFile = null;
    ErrorLogger.debug("composeProjectByRdifFirst , lProjectName , TargetVersion : " + projectPath + " " + version);
    File vpp = resolveVersionFile(root, projectPath, monthTs, version, "vpp");
    if (vpp != null && vpp.exists()) {
      return vpp;
    }
    
    int targetIndex = -1;
    List rdifFileList = null;
    List targetVersionList = null;
    if (versions != null) {
      int versionLen = versions.length;
      // Scans from the newest end, and the break below keeps only the first match.
      for (int i = versionLen - 1; i >= 0; i--) {
        if (versions[i] == version) {
          targetIndex = i;
          rdifFileList = new ArrayList();
          targetVersionList = new ArrayList();
          // collect the diffs of the newer versions up to the next stored vpp
          for (int j = targetIndex + 1; j < versionLen; j++) {
            int checkVersion = versions[j];
            File rdif = resolveVersionFile(root, projectPath, monthTs, checkVersion, "xdif");
            if (rdif != null && rdif.exists()) {
              rdifFileList.add(rdif);
              // A diff stored under version v is recorded as producing version v - 1.
              targetVersionList.add(checkVersion - 1);
            } else {
              rdif = resolveVersionFile(root, projectPath, monthTs, checkVersion, "rdif");
              if (rdif != null && rdif.exists()) {
                rdifFileList.add(rdif);
                targetVersionList.add(checkVersion - 1);
              } else {
                break;
              }
            }
  
            // The diff of this version is already in the list, so a stored vpp here gives the
            // starting point for patching backward.
            vpp = resolveVersionFile(root, projectPath, monthTs, checkVersion, "vpp");
            if (vpp != null && vpp.exists()) {
              break;
            }
          }
          break;
        }
      }
    } else {
      ErrorLogger.error("composeProjectByRdifFirst, lVersions == null: " + InstanceConfig.getDefaultOrganizationId() + ", " + projectPath + ", " + root);
    }
    
    ErrorLogger.debug("lTargetVersionIndex " + targetIndex);
    if (rdifFileList != null && !rdifFileList.isEmpty() && targetVersionList != null) {
      ErrorLogger.debug("lRdifFileList " + rdifFileList.size());
      File biggestVpp = (File) rdifFileList.get(rdifFileList.size() - 1);
      String fileName = biggestVpp.getName();
      // Cuts the 4-character extension but keeps the dot, so "p.v9.xdif" becomes "p.v9.vpp". If
      // the scan stopped on a missing diff, this vpp usually does not exist, and the fallback at
      // the end is used.
      biggestVpp = new File(biggestVpp.getParentFile(), fileName.substring(0, fileName.length() - 4) + "vpp");
      ErrorLogger.debug("lBiggestVppFle " + biggestVpp);
      if (biggestVpp.exists()) {
        PatchTool patchTool = new PatchTool();
        DatabaseDiffer rdiffPatcher = new DatabaseDiffer();
        File sourceFile = biggestVpp;
        int pos = rdifFileList.size();
        boolean hasError = false;
        if (pos > 0) {
          // The per-organization lock serializes creating and filling the shared temp files.
          synchronized (LockRegistry.getLock(InstanceConfig.getDefaultOrganizationId())) {
            // A temp file already composed for the target version is returned as is.
            File targetFile = ProjectTempFileController.touchTempFile(repoRoot, root, projectPath, version,false);
            if (targetFile.exists()) {
              sourceFile = targetFile;
            } else {
              // apply the diffs backwards from the newest stored vpp down to the target version
              for (int i = pos - 1; i >= 0; i--) {
                File rdif = (File) rdifFileList.get(i);
                targetFile = ProjectTempFileController.touchTempFile(repoRoot, root, projectPath, ((Integer) targetVersionList.get(i)).intValue(),true);
                if (!targetFile.exists()) {
                  targetFile.getParentFile().mkdir();
                  // An xdif goes through DatabaseDiffer.verifyDiff, and a false result or an
                  // exception deletes the partial output. Any other diff goes through PatchTool.
                  if (rdif.getName().toLowerCase().endsWith(".xdif")) {
                    try {
                      if (rdiffPatcher.verifyDiff(sourceFile, targetFile, rdif) == false) {
                        targetFile.delete();
                      }
                    } catch (Exception e) {
                      ErrorLogger.logException(e);
                      targetFile.delete();
                    }
                  } else {
                    patchTool.applyPatch(sourceFile, rdif, targetFile);
                  }
                  // A missing output stops the chain, and hasError sends control to the stored-vpp
                  // fallback.
                  if (!targetFile.exists()) {
                    hasError = true;
                    break;
                  }
                }
                sourceFile = targetFile;
              }
            }
          }
        }

        ErrorLogger.debug("lHasError " + hasError);
        if (!hasError) {
          resultFile = sourceFile;
          ErrorLogger.debug("composeProjectByRdifFirst return vpp by rdif : " + resultFile + " , file.exists "
                  + (resultFile.exists()));
        }
      }
    }
    
    // Reached when no diffs were collected, the starting vpp was absent, or patching failed.
    if (resultFile == null) {
      resultFile = resolveVersionFile(root, projectPath, monthTs, version, "vpp");
      ErrorLogger.debug("composeProjectByRdifFirst return existing vpp : " + resultFile + " , file.exists "
              + (resultFile != null ? resultFile.exists() + "" : "null"));
    }

    return resultFile;
  }
  
  private File resolveVersionFile(String root, String projectPath, long monthTs, int version, String ext) {
    FileLookupResult result = new FileLookupResult();
    locateVersionFile(root, projectPath, monthTs, version, ext, result);
    return result.getFile();
  }
  
  /**
   * Builds the path from the yyyyMM of monthTs, for example root "r", path "p", version 7, ext
   * "vpp" gives r/<yyyyMM>/p.v7.vpp. The listener gets the file and the timestamp of the month it
   * was found in, or notFound.
   */
  public static void locateVersionFile(String root, String projectPath, long monthTs, int version, String ext, FileLookupListener listener) {
    StringBuffer sb = new StringBuffer(32);
    sb.append(root);
    sb.append('/');
    sb.append(new SimpleDateFormat("yyyyMM").format(new Date(monthTs)));
    sb.append('/');
    sb.append(projectPath);
    sb.append(".v");
    sb.append(version);
    sb.append(".");
    sb.append(ext);
    File vpp = new File(sb.toString());
    if (vpp.exists()) {
      listener.found(vpp, monthTs);
      return;
    } 
    
    // A timestamp of zero or less skips the forward search.
    if (monthTs > 0) {
      // not in its own month folder: look through the following months up to now
      Calendar nextMonth = Calendar.getInstance();
      nextMonth.setTimeInMillis(monthTs);
      // Moving to the first day before adding a month keeps the month step from overflowing on
      // days such as the 31st.
      nextMonth.set(Calendar.DAY_OF_MONTH, 1);
      nextMonth.set(Calendar.HOUR_OF_DAY, 0);
      nextMonth.set(Calendar.MINUTE, 0);
      nextMonth.set(Calendar.SECOND, 0);
      nextMonth.add(Calendar.MONTH, 1);
      // Stops once the next month's start is no longer before the current time.
      while (!vpp.exists() && nextMonth.getTimeInMillis() < System.currentTimeMillis()) {
        StringBuffer sb2 = new StringBuffer(32);
        sb2.append(root);
        sb2.append('/');
        sb2.append(new SimpleDateFormat("yyyyMM").format(nextMonth.getTime()));
        sb2.append('/');
        sb2.append(projectPath);
        sb2.append(".v");
        sb2.append(version);
        sb2.append(".");
        sb2.append(ext);
        vpp = new File(sb2.toString());
        if (vpp.exists()) {
          listener.found(vpp, nextMonth.getTimeInMillis());
          return;
        }
        nextMonth.add(Calendar.MONTH, 1);
      }
    }

    listener.notFound();
  }
  
  /**
   * Replaces the trailing "vpp" with "xdif" in the same folder, so p.v7.vpp maps to p.v7.xdif.
   */
  private File toXdifFile(File vpp) {
    String name = vpp.getName();
    return new File(vpp.getParent(), name.substring(0, name.length() - 3) + "xdif");
  }
  
  /**
   * Walks from ids[len - keepCount] down to ids[1], diffing each version's vpp against the next
   * older vpp and storing the xdif beside the newer one. Returns the estimated bytes freed and the
   * created xdifs.
   */
  public PurgeResult generateXdifs(PurgeJob purgeJob, MergeSource source) {
    long sizeSaved = 0;
    Collection xdifFiles = new ArrayList();
    PurgeInfo lPi = purgeJob.getInfo();

    int[] lVersions = lPi.getIds();
    if (lVersions != null && lVersions.length > keepCount) {
      DatabaseDiffer rdiffBuilder = new DatabaseDiffer();
      
      String root = lPi.getName();
      String projectName = lPi.getPath();
      long monthTs = lPi.getSize();
      
      int pos = lVersions.length - keepCount;
      File sourceFile = resolveVersionFile(root, projectName, monthTs, lVersions[pos], "vpp");
      if (sourceFile != null && sourceFile.exists()) {
        for (int i = pos; i > 0; i--) {
          File targetFile = resolveVersionFile(root, projectName, monthTs, lVersions[i - 1], "vpp");
          // When either vpp is missing the pair is skipped, but sourceFile still moves to the
          // older file.
          if (sourceFile != null && sourceFile.exists() && targetFile != null && targetFile.exists()) {
            File xdif = toXdifFile(sourceFile);
            rdiffBuilder.checkDiff(sourceFile, targetFile, xdif);
            if (xdif != null && xdif.exists()) {
              // Counts only older vpps that cleanRedundantVpp may delete, excluding endsWithOne
              // versions and ids[0], which it keeps. With pos 2, only ids[1] can add to the total.
              if (!DatabaseDiffer.endsWithOne(lVersions[i - 1])) {
                if (i - 1 > 0) {
                  sizeSaved += targetFile.length() - xdif.length();
                }
              }
              xdifFiles.add(xdif);
            }
            ErrorLogger.debug("generate xdif " + xdif + " , exist " + (xdif != null ? xdif.exists() + "" : "null"));
          }
          sourceFile = targetFile;
        }
      }
    }
    ErrorLogger.debug("lSumOfWillFreeSize " + sizeSaved);
    PurgeResult result = new PurgeResult();
    result.setSize(sizeSaved);
    if (!xdifFiles.isEmpty()) {
      result.setFiles((File[]) xdifFiles.toArray(new File[xdifFiles.size()]));
      // Cloud or embedded setups add the normalized total xdif size to the project's disk usage,
      // or to the branch's when there is no project.
      if (InstanceConfig.isCloudOrEmbedded()) {
        long newSize = 0;
        Iterator iter = xdifFiles.iterator();
        while (iter.hasNext()) {
          File rdffile = (File) iter.next();
          newSize += rdffile.length();
        }
        newSize = util.size.SizeFormatter.normalizeSize(newSize);
        
        TWProject lProject = source.getProject();
        if (lProject != null) {
          InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(lProject, newSize,  'p', false); 
        } else {
          TWBranch lBranch = source.getBranch();
          if (lBranch != null) {
            InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(lBranch, newSize, 'p', false);
          }
        }
      }
    }
    return result;
  }

  /**
   * Walks the same pairs as generateXdifs and queues the older vpp ids[i-1] for deletion when the
   * xdif of ids[i] exists and checkDiff against ids[i]'s vpp returns true. endsWithOne versions
   * and ids[0] are never queued, and a dry run only logs.
   */
  public void cleanRedundantVpp(PurgeJob job, MergeSource source) {
    PurgeInfo info = job.getInfo();
    int[] versions = info.getIds();
    // Independent of keepCount, so changing that field does not change which versions are checked
    // here.
    int reserveCount = 5;
    if (versions != null && versions.length > reserveCount) {
      boolean dryRun = job.isDryRun();
      DatabaseDiffer rdiffPatcher = new DatabaseDiffer();
    
      String root = info.getName();
      String projectName = info.getPath();
      long monthTs = info.getSize();
      
      int pos = versions.length - reserveCount;
      // stays set while every older vpp so far still exists
      boolean nextReserveVpp = true;
      List deleteList = new ArrayList();
      for (int i = pos; i > 0; i--) {
        int version = versions[i];
        File targetFile = resolveVersionFile(root, projectName, monthTs, versions[i - 1], "vpp");
        if (targetFile != null && targetFile.exists()) {
          if (DatabaseDiffer.endsWithOne(versions[i - 1])
                  || i - 1 == 0) {
            if (nextReserveVpp) {
              // Kept files are registered only until the first missing older vpp is met.
              DependencyIndex.register(targetFile);
            }
          } else {
            File vpp = resolveVersionFile(root, projectName, monthTs, versions[i], "vpp");
            File xdif = resolveVersionFile(root, projectName, monthTs, versions[i], "xdif");
            ErrorLogger.debug("get lRdif " + xdif + " , exist " + (xdif == null ? "null" : xdif.exists() + "") + ", revision: " + version);
            if (xdif != null && xdif.exists()) {
              boolean wait4Vpp = vpp != null && vpp.exists();
              boolean lCanDeleteNow;
              if (wait4Vpp) {
                lCanDeleteNow = rdiffPatcher.checkDiff(xdif, vpp); 
              } else {
                lCanDeleteNow = false;
              }
              if (lCanDeleteNow) {
                if (!dryRun) {
                  ErrorLogger.debug("delete : " + targetFile);
                  deleteList.add(targetFile);
                } else {
                  ErrorLogger.debug("dry run delete : " + targetFile);
                }
              } else {
                ErrorLogger.debug("not delete " + targetFile);
                if (nextReserveVpp) {
                  DependencyIndex.register(targetFile);
                }
              }
            }
          }
        } else {
          nextReserveVpp = false;
        }
      }
      // Deleting after the scan keeps ids[i]'s vpp, which may have been queued on the previous
      // step, present for its own checkDiff.
      Iterator targetList = deleteList.iterator();
      while (targetList.hasNext()) {
        File del = (File) targetList.next();
        if (del.exists()) {
          del.delete();
        }
      }
    }
  }

  
  /**
   * Deletes only files that are in the registry and whose names start with FILE_PREFIX, then
   * unregisters them. A null registry, or a null or empty array, does nothing.
   */
  public void deleteStaleFiles(FileRegistry fileRegistry, File[] files) {
    if (fileRegistry != null && files != null && files.length > 0) {
      for (int i = 0; i < files.length; i++) {
        File file = files[i];
        if (fileRegistry.containsFile(file)) {
          String name = file.getName();
          if (name.startsWith(FILE_PREFIX)) {
            file.delete();
            fileRegistry.removeFile(file);
          }
        }
      }
    }
  }
}
