package layout.store;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The content pane of a docking window: a panel laid out by border layout, its docking layout in
 * the centre.
 */
public class LayoutPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public LayoutPanel() {
        super(new BorderLayout());
    }

    public LayoutPanel(java.awt.LayoutManager layout) {
        super(layout);
    }
}
