package model.feature;

import model.element.Label;

/**
 * Stand-in for the feature check of the modelling engine's element sync (not in this tree, not
 * rebuilt): whether two labels differ in engine features beyond their fields. The stand-in's labels
 * carry no such features, so none differ. It reads no project file.
 */
public class FeatureSupport {
	public static boolean needsSync(Label label1, Label label2) {
		return false;
	}
}
