package layout.store;

import javax.swing.JLabel;

import app.menubar.Flags;

/**
 * The label showing the title of a dockable view in its title pane. Mouse events over the label
 * reach the pane too, so the pane's context menu opens over the title as well.
 */
public class TitleLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private Flags titlePane;

    public TitleLabel(String text) {
        super(text);
    }

    public void setTitlePane(Flags pane) {
        if (titlePane != null) {
            removeMouseListener(titlePane);
        }
        titlePane = pane;
        if (pane != null) {
            addMouseListener(pane);
        }
    }
}
