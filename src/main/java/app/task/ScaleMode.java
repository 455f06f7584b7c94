package app.task;

/** How the target size of a resize is read (the image scaler reads it). */
public enum ScaleMode {
	/** Exactly the given width and height, whatever the image's proportions. */
	FIT_EXACT
}
