/*
 * Image-backed page that shows help text. It has a title panel with the localized Wizard.help
 * string on top and a scrollable, transparent TextLabel in the center, and setHelpText replaces
 * that label's text.
 */
package app.swing;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.store.TextLabel;

public class HelpPage extends ImagePage {
    public HelpPage() {
        super();
        this.initComponents();
    }

    public HelpPage(final Image image) {
        super(image);
        this.initComponents();
    }

    /**
     * Called from both constructors after the image is set up, so the layout and children exist
     * before any setHelpText call.
     */
    private void initComponents() {
        this.setName(WizardResources.getBundle(Locale.getDefault()).getString("Wizard.help"));
        this.helpPane = new TextLabel("");
        this.helpPane.setOpaque(false);
        this.helpPane.getAccessibleContext().setAccessibleDescription("");

        final JScrollPane scrollPane = new JScrollPane(this.helpPane);
        // 31 is JScrollPane's never-show horizontal scroll bar policy, so the help text is never
        // scrolled sideways.
        scrollPane.setHorizontalScrollBarPolicy(31);
        // The viewport, the scroll pane and the label are all non-opaque, so the page's tiled
        // image shows behind the text.
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);

        final JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);


        final TitlePanel titlePanel = new TitlePanel(WizardResources.getBundle(Locale.getDefault()).getString("Wizard.help"), "");
        titlePanel.setForeground(this.getForeground());
        panel.add(titlePanel, "North");

        this.setLayout(new BorderLayout());
        this.add(panel, "North");
        this.add(scrollPane, "Center");

        // The page border is looked up once here from the current style table.
        this.setBorder(WizardDefaults.getBorder("Wizard.pageBorder"));
        this.setOpaque(true);
    }

    public void setHelpText(final String text) {
        // Replaces the whole help text; the repaint redraws the label at once.
        this.helpPane.setText(text);
        this.helpPane.repaint();
    }

    private TextLabel helpPane;
}
