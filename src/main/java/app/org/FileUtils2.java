package app.org;

import v.AppLog.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {
    /**
     * Deletion failures are ignored; a directory that is not empty simply stays.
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
        root.delete();
    }

    /**
     * Unreadable directories add nothing to the total.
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

    public static void copyDirectory(File srcDir, File destDir) {
        destDir.mkdirs();

        File[] files = srcDir.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                File dest = new File(destDir, files[i].getName());
                if (files[i].isDirectory())
                    copyDirectory(files[i], dest);
                else
                    copyFile(files[i], dest);
            }
    }

    public static void moveFile(File srcFile, File destFile) {
        // renameTo can fail, for example across file systems, so it falls back to copy then
        // delete.
        if (!srcFile.renameTo(destFile)) {
            copyFile(srcFile, destFile);
            // The source is deleted even if the copy failed, because copyFile only logs its
            // errors.
            srcFile.delete();
        }
    }

    public static void copyFile(File srcFile, File destFile) {
        try {
            FileInputStream in = new FileInputStream(srcFile);
            try {
                copyStream(in, destFile);
            }
            finally {
                in.close();
            }
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Errors are logged, not thrown, so callers can't tell a partial copy from a full one.
     */
    public static void copyStream(InputStream in, File destFile) {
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
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Checks only for "../" and "..\" sequences; a null path counts as not unsafe.
     */
    public static boolean isUnsafePath(String path) {
        if (path==null)
            return false;
        return path.indexOf("../")>=0 || path.indexOf("..\\")>=0;
    }
}
