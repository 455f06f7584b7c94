package platform.render;

/** The images model text can show: the icon of a model (16 by 16). */
public enum ImageType {
	ICON(16);

	private final int size;

	ImageType(int size) {
		this.size = size;
	}

	public int getSize() { return size; }

	/** The type of that name (case ignored); null for an unknown name. */
	public static ImageType forName(String name) {
		for (ImageType t : values()) {
			if (t.name().equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}
}
