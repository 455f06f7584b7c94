package app.swing;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The steps of a wizard in its side pane, one label a page, the selected one in bold. When
 * tabbed, clicking a step goes to its page.
 */
public abstract class PageTabs extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<JLabel> labels = new ArrayList<>();
    private List<String> steps = new ArrayList<>();
    private boolean tabbed;
    private WizardPane wizardPane;
    private int selectedStep = -1;

    protected PageTabs() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    /** The text of the step at the index. */
    protected abstract String stepText(int index, String title);

    public void setTabbed(boolean tabbed) {
        this.tabbed = tabbed;
    }

    public void setWizardPane(WizardPane wizardPane) {
        this.wizardPane = wizardPane;
    }

    public void setSteps(List<String> steps) {
        this.steps = new ArrayList<>(steps);
        removeAll();
        labels.clear();
        for (int i = 0; i < this.steps.size(); i++) {
            final String title = this.steps.get(i);
            JLabel label = new JLabel(stepText(i, title));
            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (tabbed && wizardPane != null) {
                        wizardPane.goToPage(title);
                    }
                }
            });
            labels.add(label);
            add(label);
        }
        setSelectedStep(selectedStep, false);
        revalidate();
    }

    /** Marks the step at the index; with go set, also shows its page. */
    public void setSelectedStep(int index, boolean go) {
        selectedStep = index;
        for (int i = 0; i < labels.size(); i++) {
            JLabel label = labels.get(i);
            label.setFont(label.getFont().deriveFont(i == index ? Font.BOLD : Font.PLAIN));
        }
        if (go && wizardPane != null && index >= 0 && index < steps.size()) {
            wizardPane.goToPage(steps.get(index));
        }
        repaint();
    }
}
