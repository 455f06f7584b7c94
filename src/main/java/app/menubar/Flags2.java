package app.menubar;

/**
 * Run switches of the combo and grid classes of this package; 0 (the default) runs them
 * normally.
 */
final class Flags2 {

	/** Switch of the combo editor and popup handlers. */
	static int mode;
	/** Switch of the cell keys. */
	static int r;

	private Flags2() {
	}
}
