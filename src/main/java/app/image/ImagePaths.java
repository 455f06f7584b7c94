package app.image;

/**
 * Names of the resources that hold the images embedded in a project's image shapes.
 */
public final class ImagePaths {

	private ImagePaths() {
	}

	/** The resource name of the image embedded in the shape of that id: "Images/" + id. */
	public static String embeddedPathFor(String shapeId) {
		return "Images/" + shapeId;
	}
}
