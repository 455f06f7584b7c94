/*
 * Shows a centred icon; setValue shows the value when it is an Icon and clears the icon for
 * anything else, including null.
 */
package app.table;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class IconCellRenderer extends ContextSensitiveCellRenderer {

	public IconCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setValue(Object value) {
		Icon icon = null;
		if (value instanceof Icon) {
			icon = (Icon)value;
		}
		setIcon(icon);
	}

}
