package app.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Pane showing a property sheet: its {@link PropertyTable} in a scroll pane. The pane's actions
 * ({@link ResetSelectionAction}, {@link SelectAncestorAction}) work on the table.
 */
public class PropertyPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The property sheet shown. */
	final PropertyTable table;

	public PropertyPane(PropertyTable table) {
		super(new BorderLayout());
		this.table = table;
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
