package view;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A component drawing items beside the rows of a ViewModel.
 */
public interface ListView {

    ViewModel getModel();

    void setModel(ViewModel model);

    Component getComponent();

    void addItem(ListItem item);

    void removeItem(ListItem item);

    /** The width the view asks for. */
    int preferredWidth();

    /** Draws what lies between the items below size 1000 and the others. */
    void paintOverlay(Graphics g);
}
