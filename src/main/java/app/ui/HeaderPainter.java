package app.ui;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints a table or table header for its UI delegate.
 */
public interface HeaderPainter {

    void paint(Graphics g, JComponent c);
}
