package layout.store;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel showing one component indented by a number of pixels from the left.
 */
@SuppressWarnings("serial")
public class IndentedComponent extends JPanel {

	public IndentedComponent(Component component, int indent) {
		super(new BorderLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
		add(component, BorderLayout.CENTER);
	}
}
