/*
 * A wrapping text area for the description, which reports a fixed 60 by 20 preferred size whatever
 * its text.
 */
package app.undo;

import java.awt.Dimension;

import layout.store.WrappedTextArea;

class DescriptionArea extends WrappedTextArea {
    final CellRendererBase owner;
    DescriptionArea(CellRendererBase owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(60, 20);
    }

}
