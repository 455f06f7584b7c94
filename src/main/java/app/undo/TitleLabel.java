/*
 * A label for the title text, which reports a fixed 60 by 12 preferred size however long it is.
 */
package app.undo;

import java.awt.Dimension;

import javax.swing.JLabel;

class TitleLabel extends JLabel {
    final CellRendererBase owner;
    TitleLabel(CellRendererBase owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(60, 12);
    }

}
