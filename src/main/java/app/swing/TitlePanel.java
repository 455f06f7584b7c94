/*
 * Stacks a bold title above an optional line of text on a transparent panel, colouring both labels
 * with the panel's own foreground.
 */
package app.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A bold title over a line of text, both transparent; the foreground colours both.
 */
public class TitlePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel;
    private final JLabel textLabel;

    public TitlePanel(String title, String text) {
        super(new BorderLayout(0, 4));
        setOpaque(false);
        titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        textLabel = new JLabel(text);
        add(titleLabel, BorderLayout.NORTH);
        // The text label is always made but only added for a non-empty text, so null or empty text
        // leaves the title alone.
        if (text != null && text.length() > 0) {
            add(textLabel, BorderLayout.CENTER);
        }
    }

    @Override
    public void setForeground(Color fg) {
        super.setForeground(fg);
        // Both labels are still null while the superclass constructor runs, so a call made then
        // skips them.
        if (titleLabel != null) {
            titleLabel.setForeground(fg);
            textLabel.setForeground(fg);
        }
    }
}
