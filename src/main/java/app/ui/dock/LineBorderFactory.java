/*
 * Builds a one-pixel line border in the first argument's Color, wrapped as a BorderUIResource,
 * with one pixel of inset on every side.
 */
package app.ui.dock;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

import app.ui.theme.ValueFactory;

final class LineBorderFactory  implements ValueFactory {
	@Override
	public Object create(Object[] e) {
	    return new BorderUIResource(BorderFactory.createLineBorder((Color) e[0]));
	}
}
