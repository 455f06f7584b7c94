/*
 * Builds the banner border from a two-color array: element 1 draws the outer one-pixel bottom line
 * and element 0 the one-pixel line just above it, wrapped as a BorderUIResource.
 */
package app.swing;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

import app.ui.theme.ValueFactory;

final class BannerBorderProvider implements ValueFactory {

    @Override
    public Object create(Object values[]) {
        Object objects[] = values;
        Color color = (Color) objects[0];
        Color color1 = (Color) objects[1];
        // The outer matte sits at the very bottom edge, so the border is two pixels tall at the
        // bottom and empty on the other three sides.
        return new BorderUIResource(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(0, 0, 1, 0, color1),
                        BorderFactory.createMatteBorder(0, 0, 1, 0, color)));
    }
}
