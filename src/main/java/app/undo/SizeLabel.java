/*
 * A label for the size text, which reports a fixed 60 by 12 preferred size whatever its text.
 */
package app.undo;

import java.awt.Dimension;

import javax.swing.JLabel;

class SizeLabel extends JLabel {
    final CellRendererBase owner;
    SizeLabel(CellRendererBase owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(60, 12);
    }

}
