/*
 * Lays out a banner with a bold title above a description, in a transparent inner panel at the
 * centre, and an icon label at the trailing edge. The setters write straight into the labels and
 * the getters read them back, so the labels hold all the state.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The banner at the top of a dialog: a title over a description, with an icon at the trailing
 * side.
 */
public class BannerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel = new JLabel();
    private final JLabel descriptionLabel = new JLabel();
    private final JLabel iconLabel = new JLabel();

    public BannerPanel(String title, String description) {
        // 6 pixels between the text and the icon, 2 pixels vertically.
        super(new BorderLayout(6, 2));
        // Insets of 6 on the top, bottom and right, and 12 on the left.
        setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 6));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JPanel text = new JPanel(new BorderLayout(0, 2));
        // Transparent, so the banner's own background shows behind the text.
        text.setOpaque(false);
        text.add(titleLabel, BorderLayout.NORTH);
        text.add(descriptionLabel, BorderLayout.CENTER);
        add(text, BorderLayout.CENTER);
        // LINE_END puts the icon on the right in left-to-right layouts and on the left in
        // right-to-left ones.
        add(iconLabel, BorderLayout.LINE_END);
        setTitle(title);
        setDescription(description);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setDescription(String description) {
        descriptionLabel.setText(description);
    }

    public String getDescription() {
        return descriptionLabel.getText();
    }

    public void setTitleFont(Font font) {
        titleLabel.setFont(font);
    }

    public void setIcon(ImageIcon icon) {
        iconLabel.setIcon(icon);
    }
}
