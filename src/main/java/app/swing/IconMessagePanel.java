/*
 * Panel that shows an icon next to a message. The icon is top-aligned at the line start and the
 * text fills the rest, with a 5-pixel gap.
 */
package app.swing;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.store.TextLabel;

public class IconMessagePanel extends JPanel {
    public IconMessagePanel(final Icon icon, final String s) {
        super();
        final JLabel jLabel = new JLabel(icon);
        jLabel.setVerticalAlignment(SwingConstants.TOP);
        jLabel.setOpaque(false);

        final TextLabel textLabel = new TextLabel(s);
        textLabel.setOpaque(false);
        this.setLayout(new BorderLayout(5, 5));
        // "Before" is BorderLayout's line-start position, which is the left side in a
        // left-to-right orientation.
        this.add(jLabel, "Before");
        this.add(textLabel, "Center");
        this.setOpaque(false);
    }
}
