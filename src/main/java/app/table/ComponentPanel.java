package app.table;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel showing one component over its whole area inside a border (the room subclasses such as
 * {@link TreeLinesPanel} paint in).
 */
public class ComponentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ComponentPanel() {
		super(new BorderLayout());
	}

	/** The component shown inside the border; a null border leaves none. */
	public ComponentPanel(Component c, Border border) {
		this();
		if (c != null) {
			add(c, BorderLayout.CENTER);
		}
		setBorder(border);
	}
}
