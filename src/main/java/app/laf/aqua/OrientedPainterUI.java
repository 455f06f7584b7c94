/*
 * Paints a DragSource component: first its background, then the painter draws across the
 * component's full bounds in the component's orientation.
 */
package app.laf.aqua;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.PainterComponentUI;
import layout.store.DragSource;

public class OrientedPainterUI extends PainterComponentUI {

    public static ComponentUI createComboUI(JComponent c) {


        return new OrientedPainterUI();
    }


    @Override
    public void paint(Graphics g, JComponent c) {


        // Installing this UI on anything other than a DragSource throws ClassCastException here.
        final DragSource progressRing = (DragSource) c;
        paintBackground(g, progressRing);
        getPainter().paintOriented(c, g, new Rectangle(0, 0, c.getWidth(), c.getHeight()), progressRing.getOrientation(), 0);

    }


}
