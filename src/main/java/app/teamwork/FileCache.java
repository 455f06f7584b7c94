/*
 * Keeps batches of objects on disk under a per-session folder, serialized with Kryo, so they can
 * be read back once and then removed. The constructor deletes files older than 31 days and records
 * which numeric group folders still hold files; load only serves those ids, each at most once.
 * store writes each item to groupId/fileName.epochSeconds while a minute-stamped .working marker
 * sits in the root folder, and the first load waits for such markers before reading. All paths
 * hang off getDirectory, whose root depends on the instance type.
 */
package app.teamwork;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import v.AppLog;
import app.diskusage.InstanceManager;
import app.org.InstanceConfig;

public class FileCache<T> {
    /**
     * Minute-precision stamp for .working marker names; waitForWorkingFiles parses it back, so
     * both sides must keep this pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
    private String sessionName;
    private FileKeyProvider<T> keyProvider;
    /**
     * Group ids that had unexpired files at construction; load removes an id as it reads it, and
     * store never adds one.
     */
    private Set<Integer> loadedIds = new HashSet<Integer>();
    private Class<T> entityType;
    /**
     * Set once the first load has waited out the .working markers, so later loads skip that scan.
     */
    private boolean cleanupDone = false;

    public static <U> FileCache<U> create(Class<U> entityType, String sessionName, FileKeyProvider<U> keyProvider) {
        return new FileCache<U>(entityType, sessionName, keyProvider);
    }

    private FileCache(Class<T> entityType, String sessionName, FileKeyProvider<T> keyProvider) {
        this.entityType = entityType;
        this.sessionName = sessionName;
        this.keyProvider = keyProvider;
        cleanupExpired();
    }

    /**
     * Runs from the constructor. Each subfolder whose name parses as an int is scanned; files
     * whose suffix stamp is older than expiredAt are deleted, and the folder is kept in loadedIds
     * if any remain, otherwise removed. Folder names that are not integers throw
     * NumberFormatException and are skipped.
     */
    private void cleanupExpired() {
        File rootDir = getDirectory();
        File[] dirs = null;
        if (rootDir.exists()) {
            dirs = rootDir.listFiles(new DirectoryFilter(this));
        }

        // Cutoff in epoch seconds: 86400*31 = 2,678,400, so anything stamped more than 31 days ago
        // goes.
        long expiredAt = System.currentTimeMillis()/1000 - 86400*31;
        if (dirs != null) {
            for (File dir : dirs) {
                try {
                    int boardId = Integer.parseInt(dir.getName());
                    int count = 0;
                    if (dir.exists()) {
                        File[] files = dir.listFiles();
                        if (files != null) {
                            count = files.length;
                            for (File f : files) {
                                // A name with no dot parses to 0 and is always deleted; a
                                // non-numeric suffix throws NumberFormatException, which ends the
                                // scan of this folder without adding it to loadedIds or deleting
                                // it.
                                if (parseTimestamp(f.getName()) < expiredAt) {
                                    AppLog.ErrorLogger.info("Delete refresh hash file: " + f.getAbsolutePath());
                                    f.delete();
                                    --count;
                                }
                            }
                        }
                        if (count > 0) {
                            loadedIds.add(boardId);
                        } else {
                            dir.delete();
                        }
                    }
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    /**
     * Null is ignored. The marker is created before writing and deleted in finally, so it is
     * removed even when writeEntries throws; failure to create it is only logged and the write
     * still happens.
     */
    public void store(T[] items) {
        if (items != null) {
            File dir = getDirectory();
            dir.mkdirs();
            File workingFile = new File(dir, dateFormat.format(new Date()) + ".working");
            try {
                workingFile.createNewFile();
            } catch (IOException e) {
                AppLog.ErrorLogger.info(e);
            }
            try {
                writeEntries(dir, items);
            } finally {
                workingFile.delete();
            }
        }
    }

    /**
     * Returns null when the id was not recorded at construction, was already loaded, or its folder
     * is gone; otherwise returns the objects read, possibly empty. Files are sorted with
     * FileNameComparator and only the first readable file per base name is kept, so item.100 and
     * item.200 give at most one object. Every file is deleted after its turn and the folder is
     * removed once empty.
     */
    public List<T> load(int id) {
        // Runs before the id check so stores still in progress get a chance to finish before any
        // folder is read.
        waitForWorkingFiles();
        if (loadedIds.contains(id)) {
            loadedIds.remove(id);
            File dir = new File(getDirectory(), String.valueOf(id));
            if (dir.exists()) {
                File[] files = dir.listFiles();
                Set<String> ids = new HashSet<String>();
                List<T> result = new ArrayList<T>();
                if (files != null && files.length > 0) {
                    if (files.length > 1) {
                        Arrays.sort(files, new FileNameComparator(this));
                    }
                    Kryo kryo = new Kryo();
                    kryo.setRegistrationRequired(false);
                    for (File file : files) {
                        String key = file.getName();
                        int pos = key.lastIndexOf('.');
                        if (pos >= 0) {
                            key = key.substring(0, pos);
                        }
                        if (!ids.contains(key)) {
                            Input input = null;
                            try {
                                input = new Input(new FileInputStream(file));
                                result.add(kryo.readObject(input, entityType));
                                ids.add(key);
                            } catch (Exception ex) {
                                // Kryo's own read errors are dropped silently by class name; other
                                // failures are logged. Either way the key is not marked, so a
                                // later file with the same base name can still supply it.
                                if (!ex.getClass().getName().equals("com.esotericsoftware.kryo.KryoException")) {
                                    AppLog.ErrorLogger.info(ex);
                                }
                            } finally {
                                if (input != null) {
                                    input.close();
                                }
                            }
                        }
                        // Skipped duplicates and failed reads are deleted too, so no file is read
                        // on a later load.
                        file.delete();
                    }
                }
                String[] files2 = dir.list();
                if (files2 == null || files2.length == 0) {
                    dir.delete();
                }

                return result;
            }
        }

        return null;
    }

    /**
     * Only the first call does any work. For each .working marker it parses the minute stamp and
     * polls every second until the marker is gone or 300000 ms have passed since that stamp; an
     * unparsable name is logged and skipped. Interruption restores the flag and returns without
     * setting cleanupDone, so the next load scans again.
     */
    private void waitForWorkingFiles() {
        if (cleanupDone) {
            return;
        }
        File dir = getDirectory();
        File[] workingFiles = null;
        if (dir.exists()) {
            workingFiles = dir.listFiles(new WorkingFileFilter(this));
        }
        if (workingFiles != null && workingFiles.length > 0) {
            for (File file : workingFiles) {
                String dateStr = file.getName().substring(0, file.getName().length() - ".working".length());
                try {
                    Date date = dateFormat.parse(dateStr);
                    while (file.exists() &&
                            System.currentTimeMillis() - date.getTime() < 300000/*5 minutes*/) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            AppLog.ErrorLogger.info(e);
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                } catch (ParseException e) {
                    AppLog.ErrorLogger.info(e);
                }
            }
        }
        cleanupDone = true;
    }

    /**
     * One Kryo instance serves all items. mkdir makes only the group level, relying on store's
     * mkdirs for the root. A FileNotFoundException is logged and the loop moves to the next item;
     * the seconds suffix is what parseTimestamp later reads.
     */
    private void writeEntries(File rootDir, T[] items) {
        Kryo kryo = new Kryo();
        kryo.setRegistrationRequired(false);
        for (T item : items) {
            Output output = null;
            try {
                File dir = new File(rootDir, String.valueOf(keyProvider.getGroupId(item)));
                dir.mkdir();
                output = new Output(
                        new FileOutputStream(new File(dir, keyProvider.getFileName(item) + "." + String.valueOf(System.currentTimeMillis()/1000))));
                kryo.writeObject(output, item);
            } catch (FileNotFoundException ex) {
                AppLog.ErrorLogger.info(ex);
            } finally {
                if (output != null) {
                    output.close();
                }
            }
        }
    }

    /**
     * Instance type 1 roots under the instance manager's data folder, any other type under the
     * configured root folder; the result is root/session/sessionName.
     */
    private File getDirectory() {
        String root;
        if (InstanceConfig.getInstance().getType() == 1) {
            root = InstanceManager.getInstance().getConfig().getDataFolderPath();
        } else {
            root = InstanceConfig.getInstance().getRootFolder();
        }

        return new File(root, "session/" + sessionName);
    }

    /**
     * Reads the digits after the last dot as epoch seconds, e.g. item.12345 gives 12345 and a.b.7
     * gives 7; no dot gives 0, and non-digits throw NumberFormatException.
     */
    long parseTimestamp(String fileName) {
        long result = 0;

        int pos = fileName.lastIndexOf('.');
        if (pos >= 0) {
            result = Long.parseLong(fileName.substring(pos+1));
        }

        return result;
    }
}
