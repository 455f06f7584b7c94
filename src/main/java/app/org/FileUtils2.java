/*
 * Static helpers for whole file trees: recursive delete, size totals, copy, move, stream copy and
 * zip extraction that adds written sizes to a DiskUsageCounter. Each recursive walk relies on
 * listFiles returning null for a plain file, which ends the recursion at the leaves. The
 * File-to-File and stream-to-file copies log any IOException through ErrorLogger and return false,
 * while the stream-to-stream copy and the byte and string readers and writers throw. Several
 * public methods only delegate to copyFile, copyStream, moveFile or delete under another name.
 */
package app.org;

import v.AppLog.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import core.io.DiskUsageCounter;

public class FileUtils2 {
    /**
     * Children are removed before their directory, so the directory is empty by the time it is
     * deleted; a plain file as root has null listFiles and is simply deleted. Failed deletes are
     * ignored and nothing is reported.
     */
    public static void deleteRecursively(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())
                    deleteRecursively(files[i]);
                else
                    files[i].delete();
            }
        // Runs last because File.delete cannot remove a directory that still has entries.
        root.delete();
    }

    /**
     * Only regular file lengths are summed; directories add only through their children. Example:
     * a(100 bytes) and sub/b(50 bytes) give 150, and a plain file as root gives 0 because its
     * listFiles is null.
     */
    public static long totalSize(File root) {
        long result = 0;
        File files[] = root.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())
                    result += totalSize(files[i]);
                else
                    result += files[i].length();
            }
        return result;
    }

    /**
     * True where everything was copied.
     */
    public static boolean copyDirectory(File srcDir, File destDir) {
        // ok starts true if the directory was created or already exists; a false here does not
        // stop the loop below.
        boolean ok = destDir.mkdirs() || destDir.isDirectory();

        File[] files = srcDir.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                File dest = new File(destDir, files[i].getName());
                // The &= keeps walking after a failed entry, so everything else is still copied,
                // but any single false makes the final result false.
                if (files[i].isDirectory())
                    ok &= copyDirectory(files[i], dest);
                else
                    ok &= copyFile(files[i], dest);
            }
        return ok;
    }

    public static void moveFile(File srcFile, File destFile) {
        // Renaming is tried first; the copy-and-delete path runs only when the rename returns
        // false.
        if (!srcFile.renameTo(destFile)) {
            // The source is deleted only if the copy succeeded; copyFile only logs its
            // errors.
            if (copyFile(srcFile, destFile))
                srcFile.delete();
        }
    }

    public static boolean copyFile(File srcFile, File destFile) {
        try {
            // The input is closed in the finally whatever copyStream returns; since copyStream
            // handles its own IOExceptions, only opening or closing the source reaches the catch
            // here.
            FileInputStream in = new FileInputStream(srcFile);
            try {
                return copyStream(in, destFile);
            }
            finally {
                in.close();
            }
        } catch (IOException e) {
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * Creates or truncates destFile and writes until read returns 0 or -1; the input stream is not
     * closed here, which is the caller's job.
     */
    public static boolean copyStream(InputStream in, File destFile) {
        try {
            FileOutputStream out = new FileOutputStream(destFile);
            try {
                byte tmp[] = new byte[8192];
                int size = in.read(tmp);
                while (size > 0) {
                    out.write(tmp, 0, size);
                    size = in.read(tmp);
                }
            }
            finally {
                out.close();
            }
            // Reached only after out.close succeeds, so a failing close also yields false.
            return true;
        } catch (IOException e) {
            ErrorLogger.logException(e);
            return false;
        }
    }

    public static boolean copy(File srcFile, File destFile) {
        return copyFile(srcFile, destFile);
    }

    /**
     * Copies the rest of the stream; both streams stay open.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte tmp[] = new byte[8192];
        // Reads until -1, so a zero-byte read does not end the copy.
        for (int size; (size = in.read(tmp)) != -1;) {
            out.write(tmp, 0, size);
        }
        out.flush();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        copy(in, out);
    }

    public static boolean copyToFile(InputStream in, File destFile) {
        return copyStream(in, destFile);
    }

    public static boolean writeToFile(InputStream in, File destFile) {
        return copyStream(in, destFile);
    }

    public static boolean writeStream(InputStream in, File destFile) {
        return copyStream(in, destFile);
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        Files.write(file.toPath(), data);
    }

    public static String readFileToString(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Renames the file, or copies it and deletes the source; false where it could not be moved
     * (the source then stays).
     */
    public static boolean move(File srcFile, File destFile) {
        // A directory falls back to copyDirectory, a file to copyFile; the source is deleted only
        // if the whole copy reported true. On a false result the source stays, but files already
        // copied stay at the destination.
        if (srcFile.renameTo(destFile))
            return true;
        if (srcFile.isDirectory() ? copyDirectory(srcFile, destFile) : copyFile(srcFile, destFile)) {
            deleteRecursively(srcFile);
            return true;
        }
        return false;
    }

    public static void transferFile(File srcFile, File destFile) {
        moveFile(srcFile, destFile);
    }

    /**
     * Deletes the file or the directory with its content; true where it is gone.
     */
    public static boolean delete(File file) {
        if (file.isDirectory())
            deleteRecursively(file);
        else
            file.delete();
        // The answer comes from existence, not from the delete calls: a partly deleted tree gives
        // false, and a file that never existed gives true.
        return !file.exists();
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir);
    }

    public static boolean isUnsafePath(String path) {
        if (path==null)
            return false;
        // Matches the sequence anywhere in the string. Example: "a/../b" and "x\..\y" give true,
        // "a/b" gives false, and null gives false.
        return path.indexOf("../")>=0 || path.indexOf("..\\")>=0;
    }
    /** Deletes the folder and subtracts the sizes of the files it held from the collector. */
    public static boolean deleteDirectory(File dir, DiskUsageCounter collector) {
        // Sizes are subtracted before deleting because the lengths cannot be read afterwards; they
        // are subtracted even if the delete then fails.
        collect(dir, collector, -1);
        return delete(dir);
    }

    /** Adds the sizes of all files under the given file to the collector. */
    public static void collect(File file, DiskUsageCounter collector) {
        collect(file, collector, 1);
    }

    /**
     * sign is 1 to add and -1 to subtract. A node counts as a leaf when listFiles returns null, so
     * only files, never directories, contribute their own length.
     */
    private static void collect(File file, DiskUsageCounter collector, int sign) {
        File[] files = file.listFiles();
        if (files == null) {
            collector.add(sign * file.length());
            return;
        }
        for (File f : files) {
            collect(f, collector, sign);
        }
    }

    /** Unzips the stream into the folder, adding the size of each written file to the collector. */
    public static void unzip(ZipInputStream zis, File targetFolder, DiskUsageCounter collector) throws IOException {
        // Entries whose names fail isUnsafePath are skipped without writing anything. Directory
        // entries only create folders, and each file entry creates its parent folders first.
        for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
            if (isUnsafePath(entry.getName()))
                continue;
            File f = new File(targetFolder, entry.getName());
            if (entry.isDirectory()) {
                f.mkdirs();
                continue;
            }
            f.getParentFile().mkdirs();
            // Only the file stream is closed; copy stops at the end of the current entry and
            // leaves zis open, so the next getNextEntry continues the archive.
            try (OutputStream out = new FileOutputStream(f)) {
                copy(zis, out);
            }
            // Adds the length actually on disk after the stream is closed, not any size recorded
            // in the entry.
            collector.add(f.length());
        }
    }
}
