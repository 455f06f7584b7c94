/*
 * Converts the stored rdif files of every revision chain into xdif files as a data-only patch, but
 * only when the first listed module is configured. patchData walks each non-deleted project, then
 * each of its non-deleted branches, and hands the revision list and folder to convertRevisions;
 * the first false result stops the whole patch. convertRevisions orders and filters the revisions,
 * may first call verifyDiff to supply missing vpp files from newer ones and their xdif files, then
 * merges downward from the newest rdif, pairing each revision with the one below it. Every
 * revision file is located through getRevisionFile, which builds month-folder paths with
 * buildRevisionPath. Vpp files that are only needed for the conversion are tracked as temporary
 * and deleted after use or when conversion ends.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;
import core.paths.ProjectPaths;
import core.files.FileChecks;
import common.vpp.VppHeaders;
import core.archive.DependencyIndex;

import app.torvodor.DatabaseDiffer;
import app.torvodor.DiffMerger;
import app.torvodor.MergeResult;

public class RevisionFileConversion extends DbPatch implements BackgroundPatch
{
    @Override
    public String getVersion()
    {
        return "20130218";
    }
    
    @Override
    protected String[] getDataScripts()
    {
        return null;
    }

    @Override
    protected PatchStatement[] getScripts()
    {
        return null;
    }

    /**
     * Does nothing with the session and reports success; the data conversion runs in patchData
     * instead.
     */
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException
    {
        return true;
    }
    
    @Override
    public boolean patchData() throws PersistentException
    {
        if (TWModuleDAO.listTWModuleByQuery(null, null)[0].getConfigured())
        {
            // Repository root passed to resolveProjectDir together with each stored project or
            // branch directory.
            String repository = InstanceConfig.getOrganization().getRepositoryFolder();
            
            TWProject[] twProjects = TWProjectDAO.listTWProjectByQuery(null, null);
            
            if (twProjects != null)
            {
                for (TWProject project : twProjects)
                {
                    if (project.getDeleted())
                    {
                        continue;
                    }
                    
                    // The project's own revisions are converted before its branches; a false
                    // result returns at once, leaving later projects and branches unconverted.
                    if (!convertRevisions(project.getName(), project.tWProjectRevision.toArray(), 
                        new File(ProjectPaths.resolveProjectDir(project.getProjectDir(), repository, false))))
                    {
                        return false;
                    }
                    
                    for (TWBranch branch : project.tWBranch.toArray())
                    {
                        if (branch.getDelete())
                        {
                            continue;
                        }
                        
                        // Each branch has its own revision list and directory but reuses the
                        // project name, so its files are looked up under the project name too.
                        if (!convertRevisions(project.getName(), branch.tWProjectRevision.toArray(), 
                            new File(ProjectPaths.resolveProjectDir(branch.getProjectDir(), repository, false))))
                        {
                            return false;
                        }
                    }
                }
            }
        }
        
        return true;
    }

    private boolean convertRevisions(String projectName, TWProjectRevision[] revisionList, File root)
    {
        // The filter below keeps a revision only if its vpp revision exceeds every one kept before
        // it, so which revisions survive depends on this ordering.
        Arrays.sort(revisionList, new RevisionComparator(this));
        
        // Keep only revisions whose vpp revision number increases
        List<TWProjectRevision> revisions = new ArrayList<TWProjectRevision>();
        
        int last = -1;
        for (TWProjectRevision revision : revisionList)
        {
            int vppRevision = revision.getVppRevision();
            // Strictly greater, so duplicates and lower numbers are dropped, e.g. vpp revisions 1,
            // 2, 2, 3 keep only the first 2 and yield 1, 2, 3.
            if (vppRevision > last)
            {
                revisions.add(revision);
                last = vppRevision;
            }
        }
        
        // Find the newest rdif file and the oldest non-empty vpp file above it
        int start = -1;
        int dataStart = -1;
        {
            int max = revisions.size() - 1;
            // Index 0 is never examined because each conversion step pairs revision x with x - 1.
            // The vpp test runs before the rdif test, so dataStart ends as the lowest index at or
            // above start with a non-empty vpp; e.g. with five revisions, a non-empty vpp only at
            // index 4 and an rdif at index 2, start is 2 and dataStart is 4.
            for (int x = max; x >= 1; x--)
            {
                File file = getRevisionFile(projectName, root, "vpp", revisions.get(x));
                if (file.exists() && file.length() > 0)
                {
                    dataStart = x;
                }
                
                file = getRevisionFile(projectName, root, "rdif", revisions.get(x));
                if (file.exists())
                {
                    start = x;
                    break;
                }
            }
        }
        
        // Without any rdif file the chain needs no conversion and counts as success.
        if (start != -1)
        {
            // Vpp files needed only for this conversion; they are deleted after each merge step
            // that does not fail and again in the finally block on every exit.
            List<File> tempFiles = new ArrayList<File>();
            try
            {
                if (dataStart > start)
                {
                    // Walks down from dataStart; where the older vpp is missing or empty and the
                    // newer revision has an xdif, verifyDiff gets the newer vpp, the older vpp and
                    // that xdif, and the older vpp is recorded as temporary. Each caught exception
                    // is logged and ends the conversion with false.
                    for (int x = dataStart; x > start; x--)
                    {
                        File f1 = getRevisionFile(projectName, root, "vpp", revisions.get(x - 1));
                        if (!f1.exists() || f1.length() == 0)
                        {
                            File xdifFile = getRevisionFile(projectName, root, "xdif", revisions.get(x));
                            File vppFile = getRevisionFile(projectName, root, "vpp", revisions.get(x));
                            if (xdifFile.exists())
                            {
                                try
                                {
                                    new DatabaseDiffer().verifyDiff(vppFile, f1, xdifFile);
                                    tempFiles.add(f1);
                                }
                                catch (FileNotFoundException e)
                                {
                                    ErrorLogger.logException(e);
                                    return false;
                                }
                                catch (SQLException e)
                                {
                                    ErrorLogger.logException(e);
                                    return false;
                                }
                                catch (ClassNotFoundException e)
                                {
                                    ErrorLogger.logException(e);
                                    return false;
                                }
                                catch (IOException e)
                                {
                                    ErrorLogger.logException(e);
                                    return false;
                                }
                            }
                        }
                    }
                }
            
                DiffMerger merger = new DiffMerger();
                // Pairs each revision x with x - 1, from start down to 1, so the rdif of x is
                // merged against the files of the revision below it.
                for (int x = start; x >= 1; x--)
                {
                    File f1 = getRevisionFile(projectName, root, "rdif", revisions.get(x));
                    File vpp1 = null;
                    
                    if (f1.exists())
                    {
                        String name = f1.getName();
                        // Cuts the four letters of rdif but keeps the dot, so P.v7.rdif gives
                        // P.v7.vpp in the same folder the rdif was found in, which may be a
                        // neighbouring month.
                        vpp1 = new File(f1.getParentFile(), name.substring(0, name.length() - 4) + "vpp");
                    }
                    else
                    {
                        vpp1 = getRevisionFile(projectName, root, "vpp", revisions.get(x));
                    }
                    
                    File f2 = getRevisionFile(projectName, root, "dif", revisions.get(x - 1));
                    File vpp2 = null;
                    if (f2.exists())
                    {
                        String name = f2.getName();
                        // Same derivation for the dif file, cutting three letters.
                        vpp2 = new File(f2.getParentFile(), name.substring(0, name.length() - 3) + "vpp");
                    }
                    else
                    {
                        vpp2 = getRevisionFile(projectName, root, "vpp", revisions.get(x - 1));
                    }
                    
                    if (f1.exists())
                    {
                        // An rdif that fails FileChecks.isValid ends the loop without error, so
                        // this and every lower revision keep their rdif files and the method still
                        // returns true.
                        if (!FileChecks.isValid(f1))
                        {
                            break;
                        }
                        
                        boolean deletePrevious = false;
                        // An older vpp not found on disk before the merge makes it a candidate for
                        // deletion below.
                        if (!vpp2.exists())
                        {
                            deletePrevious = true;
                        }
                        
                        String name = f1.getName();
                        File outFile = new File(f1.getParentFile(), name.substring(0, name.length() - 4) + "xdif");
                        String version = null;
                        try
                        {
                            version = VppHeaders.readVersion(vpp1);
                        }
                        catch (NullPointerException npe)
                        {
                            ErrorLogger.logError("Error processing " + vpp1.getAbsolutePath());
                            
                            // Logged with the file path and rethrown, so the exception leaves
                            // patchData instead of turning into a false result.
                            throw npe;
                        }
                        
                        // Plain string comparison: a version that equals or sorts before the
                        // constant has its dependency store migrated before merging, and the index
                        // is closed even if migrate throws.
                        if ("20120407".compareTo(version) >= 0)
                        {
                            DependencyIndex index = DependencyIndex.open(vpp1, false, false, false, null);
                            if (index != null)
                            {
                                try
                                {
                                    index.getStore().migrate();
                                }
                                finally
                                {
                                    index.close();
                                }
                            }
                        }
                        
                        // Only FAILED aborts with false; any other result lets the conversion
                        // continue.
                        MergeResult result = merger.merge(vpp1, f1, outFile, vpp2);
                        if (result == MergeResult.FAILED)
                        {
                            ErrorLogger.logError(getClass().getSimpleName() + ": convert rdif to xdif " +
                                    "failed for  " + f1.getAbsolutePath() + ".");
                            return false;
                        }
                        
                        // Temporary vpp files from earlier steps are deleted once this merge is
                        // done.
                        for (File file : tempFiles)
                        {
                            file.delete();
                        }
                        
                        // The older vpp stays on disk if the merge did not report SUCCESS, if it
                        // already existed, or if revision x - 1 is a snapshot revision; otherwise
                        // it is queued as temporary and deleted after the next merge or when the
                        // method ends. A kept file is released from DependencyIndex instead.
                        if (result == MergeResult.SUCCESS && deletePrevious && 
                            !DatabaseDiffer.isSnapshotRevision(revisions.get(x - 1).getRevision()))
                        {
                            tempFiles.add(vpp2);
                        }
                        else
                        {
                            DependencyIndex.release(vpp2);
                        }
                        
                        // After the rename a later lookup no longer finds this rdif, so a repeated
                        // run starts below it.
                        f1.renameTo(new File(f1.getParentFile(), f1.getName() + ".bak"));
                    }
                    else
                    {
                        // Without an rdif at this index, the revision below must already have its
                        // vpp; otherwise the method logs and returns false.
                        if (!vpp2.exists())
                        {
                            ErrorLogger.logError(getClass().getSimpleName() + ": " + f1.getAbsolutePath() + 
                                " not found.");
                            return false;
                        }
                    }
                }
            }
            finally
            {
                for (File file : tempFiles)
                {
                    file.delete();
                }
            }
        }
        return true;
    }

    public static File getRevisionFile(String projectName, File root, String extension,
        TWProjectRevision revision)
    {
        // Copies the check-in time into a Date that selects the month folder.
        Date date = new Date(revision.getCheckInTime().getTime());
        // The check-in month is tried first; if neither neighbouring month has the file either,
        // this absent path is returned, so callers must test exists() themselves.
        File file = new File(buildRevisionPath(projectName, root, extension, 
            date, revision.getVppRevision()));
        
        // Fall back to the folders of the next and the previous month
        if (!file.exists())
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            calendar.add(Calendar.MONTH, 1);
            
            File nextFile = new File(buildRevisionPath(projectName, root, extension, 
                calendar.getTime(), revision.getVppRevision()));

            if (nextFile.exists())
            {
                return nextFile;
            }
            
            // Resets to the check-in time before subtracting, so the previous month is counted
            // from the check-in date and not from the next-month value.
            calendar.setTimeInMillis(date.getTime());
            calendar.add(Calendar.MONTH, -1);
            
            File prevFile = new File(buildRevisionPath(projectName, root, extension, 
                calendar.getTime(), revision.getVppRevision()));

            if (prevFile.exists())
            {
                return prevFile;
            }
        }
        
        return file;
    }

    private static String buildRevisionPath(String projectName, File root, String extension,
        Date date, int revision)
    {
        // Builds root/yyyyMM/name.vN.ext, e.g. project P, vpp revision 7 and extension rdif give
        // the path root, month folder, then P.v7.rdif; the month is formatted in the default time
        // zone, as is the Calendar in getRevisionFile.
        StringBuffer path = new StringBuffer(root.getAbsolutePath());
        path.append('/');
        path.append(new SimpleDateFormat("yyyyMM").format(date));
        path.append('/');
        path.append(projectName);       
        path.append(".v");
        path.append(revision);
        path.append("." + extension);
        
        return path.toString();
    }
}
