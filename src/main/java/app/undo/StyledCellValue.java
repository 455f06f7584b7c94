/*
 * Exposes an icon, title, description and preferred size for one value.
 */
package app.undo;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public interface StyledCellValue {
    ImageIcon getIcon();

    String getTitle();

    Dimension getPreferredSize();

    String getDescription();
}
