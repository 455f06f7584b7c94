/*
 * Builds a one-pixel line in the first argument's Color around a one-pixel empty gap, so the
 * border takes two pixels per side, wrapped as a BorderUIResource.
 */
package app.ui.dock;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

import app.ui.theme.ValueFactory;

final class CompoundLineBorderFactory implements ValueFactory {
	@Override
	public Object create(Object[] e) {
	    return new BorderUIResource(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder((Color) e[0]), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
	}
}
