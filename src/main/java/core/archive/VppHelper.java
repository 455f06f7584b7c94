package core.archive;

/**
 * Stand-in for the modelling engine's project-file helper, which this program does not hold. The
 * engine brings the tables of an older project file up to its current format before the index is
 * loaded; the stand-in index reads no file and holds only what is added to it, so it is always in
 * the current form and there is nothing to bring up.
 */
public final class VppHelper {
	private VppHelper() {
	}

	/** Readies the index for loading and changes (see the class comment: nothing to convert). */
	public static void prepare(DependencyIndex index) {
		// The stand-in index is always in the current form: nothing to convert.
	}
}
