package app.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The item of a {@link DockingGroup} that holds what is docked at a side; an auto-hidden view
 * slides out beside it, into the same group ({@link DockAnimator}).
 */
public class DockedFrameContainer extends JPanel {
	private static final long serialVersionUID = 1L;

	public DockedFrameContainer(Component content) {
		super(new BorderLayout());
		setOpaque(false);
		if (content != null) {
			add(content, BorderLayout.CENTER);
		}
	}
}
