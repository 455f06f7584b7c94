package app.menubar;

/** One tab of a run {@link TabRunLayout} lays out: its place among the tabs and its width. */
class DbUrlBuilder {
	int index;
	int width;

	void copyFrom(DbUrlBuilder other) {
		index = other.index;
		width = other.width;
	}
}
