package core.diagram;

/** How a wireframe is scaled: to fit the image, or at its actual size. */
public enum ZoomMode {
	FIT, ACTUAL
}
