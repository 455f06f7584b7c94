package app.swing;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

import app.dialog.DialogPage;
import app.dialog.PageContainer;
import app.dialog.PageList;

/**
 * A page of a wizard: its content is the panel the subclass gives, its side pane shows what
 * getLeftPaneItems asks for (bit flags: 2 image, 4 steps, 8 help title, 0x10 the left
 * component; 0 none, 1 the icon panel), and each time it is shown it sets the wizard's buttons
 * through setButtonLabels.
 */
public abstract class WizardStep extends DialogPage {

    private static final long serialVersionUID = 1L;

    private WizardPane wizardPane;

    public WizardStep(String title) {
        this(title, "", null);
    }

    public WizardStep(String title, String description) {
        this(title, description, null);
    }

    public WizardStep(String title, Icon icon) {
        this(title, "", icon);
    }

    public WizardStep(String title, String description, Icon icon) {
        super(title, description, icon);
        addPageListener(new WizardActionListener(this));
    }

    public WizardPane getWizardPane() {
        return wizardPane;
    }

    public void setWizardPane(WizardPane wizardPane) {
        this.wizardPane = wizardPane;
    }

    /** The content of the page. */
    public abstract JComponent getPanel();

    /** Sets the wizard's buttons for this page (through setButton). */
    public abstract void setButtonLabels();

    /** Hands a button event (an id of ColumnType) for the button of the name to the container. */
    public void setButton(int id, String buttonName) {
        PageContainer container = getPageContainer();
        if (container != null) {
            container.fireButtonEvent(id, buttonName);
        }
    }

    @Override
    protected void initComponents() {
        setLayout(new BorderLayout());
        add(getPanel(), BorderLayout.CENTER);
    }

    public boolean hasBanner() {
        return true;
    }

    public boolean isBannerShown() {
        return hasBanner();
    }

    /** The side pane items: the steps in the Java style, none otherwise. */
    public int getPanelPosition() {
        return WizardDefaults.getStyle() == WizardDefaults.STYLE_JAVA ? 4 : 0;
    }

    public int getLeftPaneItems() {
        return getPanelPosition();
    }

    /** The image of the side pane; null takes the wizard's banner image. */
    public Image getLeftImage() {
        return null;
    }

    /** The component of the side pane (item 0x10); null shows none. */
    public JComponent getLeftComponent() {
        return null;
    }

    /** The text of the page: its description. */
    public String getText() {
        return getDescription();
    }

    /** The help shown in the side pane's help panel: the page's text. */
    public String getHelpText() {
        return getText();
    }

    public void showHelpText(String text) {
        if (wizardPane != null && wizardPane.getTitlePanelView() != null) {
            wizardPane.getTitlePanelView().setHelpText(text == null ? "" : text);
        }
    }

    /** The titles of the wizard's pages, the steps of the side pane. */
    public List<String> getStepTitles() {
        List<String> titles = new ArrayList<>();
        PageList pages = wizardPane == null ? null : wizardPane.getPageList();
        if (pages != null) {
            for (int i = 0; i < pages.getPageCount(); i++) {
                titles.add(pages.getPageAt(i).getTitle());
            }
        }
        return titles;
    }

    /** The index of this page among the steps, or -1. */
    public int getStepIndex() {
        PageList pages = wizardPane == null ? null : wizardPane.getPageList();
        return pages == null ? -1 : pages.getIndexOf(this);
    }

    public Border getDefaultBorder() {
        return WizardDefaults.getBorder("Wizard.pageBorder");
    }

    /** A change of a title panel of the step lays the step out again. */
    void pageChanged(TitlePanel panel, WizardStep step) {
        step.revalidate();
        step.repaint();
    }
}
