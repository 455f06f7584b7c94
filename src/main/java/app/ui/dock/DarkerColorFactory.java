/*
 * Returns the first argument's Color made darker by Color.darker(), wrapped as a ColorUIResource;
 * other arguments are ignored.
 */
package app.ui.dock;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import app.ui.theme.ValueFactory;

final class DarkerColorFactory  implements ValueFactory {
	@Override
	public Object create(Object[] e) {
	    return new ColorUIResource(((Color) e[0]).darker());
	}
}
