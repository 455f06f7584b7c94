package core.files;

import java.io.File;
import java.io.IOException;

import app.torvodor.DatabaseDiffer;
import core.archive.DependencyIndex;
import v.AppLog.ErrorLogger;

/**
 * Applies project database diffs (zip archives holding xdiff.vppdif and the result's vppMD5.txt)
 * one after another to a project database, checking the result of each against its hash.
 */
public final class FileChecks {
	private FileChecks() {
	}

	/**
	 * Writes base with every patch applied in order to out; false (and out removed) as soon as a
	 * patch fails or its result does not match its hash. The flag and the last argument are the
	 * callers' options (all pass false and null); each patch is applied and checked either way.
	 */
	public static boolean applyPatches(File base, File[] patches, File out, PatchListener listener, boolean flag, Object options) {
		try {
			DependencyIndex.copyFile(base, out);
			DatabaseDiffer differ = new DatabaseDiffer();
			for (File patch : patches) {
				File next = File.createTempFile("vpst_patch", ".vpp");
				try {
					if (!differ.verifyDiff(out, next, patch)) {
						out.delete();
						return false;
					}
					DependencyIndex.copyFile(next, out);
				} finally {
					next.delete();
				}
				listener.patchApplied(patch, out);
			}
			return true;
		} catch (IOException | java.sql.SQLException | ClassNotFoundException ex) {
			ErrorLogger.log(ex);
			out.delete();
			return false;
		}
	}

	public static boolean run(File base, File[] patches, File out, PatchListener listener, boolean flag, Object options) {
		return applyPatches(base, patches, out, listener, flag, options);
	}
}
