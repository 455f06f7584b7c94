package app.util;

import java.awt.Frame;

/**
 * Frame state helpers.
 */
public final class FrameUtils {

	private FrameUtils() {
	}

	/** The frame's extended state (normal, iconified, maximized horizontally, vertically or both). */
	public static int getExtendedState(Frame frame) {
		return frame.getExtendedState();
	}
}
