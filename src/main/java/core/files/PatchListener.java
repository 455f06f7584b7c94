package core.files;

import java.io.File;

/**
 * Told of each patch FileChecks applies, with the file it produced.
 */
public interface PatchListener {
	void patchApplied(File patch, File result);
}
