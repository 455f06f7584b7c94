package app.task;

/** How carefully an image is scaled when it is resized (the image scaler reads it). */
public enum ScaleQuality {
	ULTRA_QUALITY
}
