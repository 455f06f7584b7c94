package core.files;

import java.io.File;

/**
 * A patch listener that ignores every event.
 */
public class NullPatchListener implements PatchListener {
	@Override
	public void patchApplied(File patch, File result) {
	}
}
