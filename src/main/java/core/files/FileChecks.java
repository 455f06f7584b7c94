package core.files;

import java.io.File;
import java.io.IOException;

import java.util.zip.ZipFile;

import app.torvodor.DatabaseDiffer;
import app.torvodor.DiffMerger;
import app.torvodor.MergeResult;
import core.archive.DependencyIndex;
import v.AppLog.ErrorLogger;

/**
 * Applies project database diffs one after another to a project database: a reverse diff (zip
 * holding xdiff.vppdif and the result's vppMD5.txt) is checked against its hash; a client's diff
 * (zip holding diff.vppdif) is merged into the database.
 */
public final class FileChecks {
	private FileChecks() {
	}

	/**
	 * Writes base with every patch applied in order to out; false (and out removed) as soon as a
	 * patch cannot be applied or, for a reverse diff, its result does not match its hash. The flag and the last argument are the
	 * callers' options (all pass false and null); each patch is applied and checked either way.
	 */
	public static boolean applyPatches(File base, File[] patches, File out, PatchListener listener, boolean flag, Object options) {
		try {
			DependencyIndex.copyFile(base, out);
			DatabaseDiffer differ = new DatabaseDiffer();
			for (File patch : patches) {
				File next = File.createTempFile("vpst_patch", ".vpp");
				try {
					boolean reverse;
					try (ZipFile zip = new ZipFile(patch)) {
						reverse = zip.getEntry("xdiff.vppdif") != null;
					}
					boolean applied;
					if (reverse) {
						applied = differ.verifyDiff(out, next, patch);
					} else {
						File converted = File.createTempFile("vpst_xdif", ".zip");
						try {
							applied = new DiffMerger().merge(out, patch, converted, next) != MergeResult.FAILED;
						} finally {
							converted.delete();
						}
					}
					if (!applied) {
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

	/** True for a diff archive this class can apply: a zip holding diff.vppdif or xdiff.vppdif. */
	public static boolean isValid(File patch) {
		try (ZipFile zip = new ZipFile(patch)) {
			return zip.getEntry("diff.vppdif") != null || zip.getEntry("xdiff.vppdif") != null;
		} catch (IOException ex) {
			return false;
		}
	}

	public static boolean run(File base, File[] patches, File out, PatchListener listener, boolean flag, Object options) {
		return applyPatches(base, patches, out, listener, flag, options);
	}
}
