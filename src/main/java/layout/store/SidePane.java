package layout.store;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The strip along one side of a docking window holding the tabs of its auto-hidden views: titled
 * groups of rows ({@link EntrySelector} of {@link RowEntry}), one row of each group selected. Its
 * placement is the side it runs along (SwingConstants NORTH, EAST, SOUTH or WEST). The look and
 * feel paints it through the UI registered as "SidePaneUI" (app.menubar.EntryList); without one
 * it stays blank.
 */
public class SidePane extends JComponent implements SwingConstants {

	private static final long serialVersionUID = 1L;

	private final List<EntrySelector> groups = new ArrayList<EntrySelector>();
	private final int placement;
	private boolean hoverEnabled;

	public SidePane(int placement) {
		this.placement = placement;
		updateUI();
	}

	@Override
	public void updateUI() {
		if (UIManager.get(getUIClassID()) != null) {
			setUI(UIManager.getUI(this));
		}
	}

	@Override
	public String getUIClassID() {
		return "SidePaneUI";
	}

	/** NORTH, EAST, SOUTH or WEST. */
	public int getPlacement() {
		return placement;
	}

	public List<EntrySelector> getGroups() {
		return groups;
	}

	public void addGroup(EntrySelector group) {
		groups.add(group);
		revalidate();
		repaint();
	}

	public void removeGroup(EntrySelector group) {
		if (groups.remove(group)) {
			revalidate();
			repaint();
		}
	}

	/** The index of the group holding the row of the component, or -1. */
	public int getGroupIndex(Component component) {
		for (int i = 0; i < groups.size(); i++) {
			for (RowEntry entry : groups.get(i)) {
				if (entry.getComponent() == component) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Whether a row is activated by the mouse resting on it rather than by a press. */
	public boolean isHoverEnabled() {
		return hoverEnabled;
	}

	public void setHoverEnabled(boolean hoverEnabled) {
		this.hoverEnabled = hoverEnabled;
	}
}
