package app.docking;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

import app.layout.DockWindowBase;
import app.layout.DockingContainer;
import app.layout.DockingHost;
import app.menubar.DefaultPainters;
import app.menubar.EntryList;

/**
 * Example: a docking frame with two dockable views around a text workspace, and a menu bar and a
 * toolbar of the views' docking actions as command bars of the frame's bar manager. Run it with
 * {@code java -cp target/classes app.docking.DockingExample} (under Xvfb on a machine without a
 * display).
 */
public final class DockingExample {

	private DockingExample() {
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				open();
			}
		});
	}

	static DockingFrame open() {
		// the look of the side panes that hold the tabs of auto-hidden views
		UIManager.put("SidePaneUI", EntryList.class.getName());
		UIManager.put("SidePane.font", UIManager.getFont("Label.font"));
		UIManager.put("SidePane.margin", new InsetsUIResource(2, 2, 2, 2));
		UIManager.put("SidePane.buttonBackground", UIManager.getColor("control"));
		UIManager.put("SidePane.lineColor", UIManager.getColor("controlShadow"));
		UIManager.put("Theme.painter", DefaultPainters.getInstance());
		DockWindowBase frame = new DockWindowBase("Docking example");
		final DockingConstants manager = (DockingConstants) frame.getDockingManager();
		manager.setWorkspaceComponent(new JScrollPane(new JTextArea("Workspace", 20, 40)));

		DockableComponent project = new DockableComponent("Project");
		project.add(new JScrollPane(new JTree()), BorderLayout.CENTER);
		project.setSide(DockableComponent.SIDE_WEST);
		DockableComponent output = new DockableComponent("Output");
		output.add(new JScrollPane(new JTextArea("Output", 6, 40)), BorderLayout.CENTER);
		output.setSide(DockableComponent.SIDE_SOUTH);
		manager.addDockable(project);
		manager.addDockable(output);

		DockingContainer menuBar = new DockingContainer("Menu");
		menuBar.setMenuBar(true);
		DockingContainer toolBar = new DockingContainer("Tools");
		for (final DockableComponent view : new DockableComponent[] { project, output }) {
			JMenu menu = new JMenu(view.getTitle());
			menu.add(new AbstractAction("Show") {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					manager.activateDockable(view.getKey());
				}
			});
			menu.add(new FloatAction(view));
			menu.add(new DockAction(view));
			menu.add(new MaximizeAction(view));
			menu.add(new AutohideAction(view));
			menu.add(new DockableCloseAction(view));
			menuBar.add(menu);
			toolBar.add(new MaximizeAction(view)).setText(view.getTitle() + " " + view.getText("DockableFrameTitlePane.maximizeText"));
		}
		DockingHost bars = frame.getDockableBarManager();
		bars.addDockableItem(menuBar);
		bars.addDockableItem(toolBar);
		frame.setDefaultCloseOperation(DockingFrame.DISPOSE_ON_CLOSE);
		frame.setSize(800, 600);
		frame.setVisible(true);
		return frame;
	}
}
