/*
 * Assembles a multi-page wizard from a PageList: the pages become named cards in a CardLayout, a
 * side pane next to them is rebuilt for each page, and a button bar carries Back, Next, Finish and
 * Cancel actions. setPageList must run before createPanel, because createCardPanel throws while
 * the list is null. showPage carries every page change: confirmPageChange lets the leaving page
 * veto, the history list is pushed or popped, the new card is shown, and the side pane is rebuilt
 * from the step's item flags. The fields currentPage, nextPage and history hold the navigation
 * state shared by these methods, and most branches also depend on ImagePage.flag and
 * WizardDefaults.getStyle().
 */
package app.swing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import app.dialog.AbstractPage;
import app.dialog.BannerPanel;
import app.dialog.ColumnType;
import app.dialog.DialogPage;
import app.dialog.DialogResource;
import app.dialog.Handle;
import app.dialog.PageList;

/**
 * <code>WizardPane</code> is the main panel of a wizard.
 * <p>
 * It is made up of a side pane at the leading side, which shows information about the wizard,
 * a content pane holding the pages in a <code>CardLayout</code>, and a button panel with the
 * Back, Next, Finish and Cancel buttons.
 */
public class WizardPane extends ColumnType {

    /**
     * Initialised true, and only showPage reads it; while true, each page change updates the
     * history list.
     */
    private boolean enabled = true;

    /**
     * Holds the list only after setPageList has checked it for duplicate titles, so lookups by
     * title find one page at most.
     */
    PageList pageList;

    /**
     * A null value means getCustomSizeOrDefault falls back to the standard size from
     * WizardDefaults.
     */
    private Dimension customSize;

    /**
     * Zero or a negative value means getLeftPaneWidthOrDefault uses the standard width. The int
     * default of 0 also falls into this case.
     */
    private int leftPaneWidth;

    /**
     * The current page.
     */
    DialogPage currentPage;

    /**
     * The next page.
     */
    private DialogPage nextPage;

    /**
     * Pages left by forward moves, most recent last. A non-animated showPage appends the page
     * being left, and an animated one removes the last entry instead.
     */
    List<AbstractPage> history = new ArrayList<>();

    /**
     * The side panel.
     */
    private JComponent sidePane;

    /**
     * The content panel.
     */
    private JComponent contentPane;

    /**
     * Created in createCardPanel, and showPage switches its visible card by page title.
     */
    private CardLayout cardLayout;

    /**
     * Stays null until createButtons runs. setBackAction checks this before it touches the button.
     */
    JButton backButton;

    JButton nextButton;

    private JButton cancelButton;

    private JButton finishButton;

    private AbstractAction backAction;

    private AbstractAction nextAction;

    private AbstractAction cancelAction;

    private AbstractAction finishAction;

    private PageTabs stepsPanel;

    private HelpPage titlePanel;

    private Image bannerImage;

    /**
     * Made once in the constructor, so showPage and confirmPageChange add and remove the same
     * instance on each page.
     */
    private PropertyChangeListener pageListener;
    /**
     * Passed to every PageTabs that createSteps builds.
     */
    private boolean tabbed = false;

    /**
     * Creates a <code>WizardPane</code> instance.
     *
     * @throws HeadlessException headless Exception.
     */
    public WizardPane() throws HeadlessException {
        // Made here, before any page is shown, because showPage registers it on the first page
        // that has a banner.
        pageListener = createListener();
    }

    /**
     * The banner gets its background in every case. The title font, height and border from
     * WizardDefaults apply only while ImagePage.flag is 0, and the font only when the style is 0.
     */
    @Override
    public JComponent createBanner() {
        BannerPanel banner = new BannerPanel("AAAAA", "AAAAAAA");
        banner.setBackground(WizardDefaults.getColor("Wizard.bannerBackground"));

        if (ImagePage.flag == 0) {
            if (WizardDefaults.getStyle() == 0) {
                banner.setTitleFont(WizardDefaults.getFont("Wizard.bannerTitleFont"));
            }

            // Only the height is taken from defaults here; the preferred width stays at 0.
            banner.setPreferredSize(new Dimension(0, WizardDefaults.getInt("Wizard.bannerHeight")));

            banner.setBorder(WizardDefaults.getBorder("Wizard.bannerBorder"));
        }

        return banner;
    }

    /**
     * Returns a PaneListener built with this pane. showPage attaches it to the current page while
     * that page shows a banner.
     */
    private PropertyChangeListener createListener() {
        return new PaneListener(this);
    }

    /**
     * A property change whose source is a DialogPage copies that page's heading, icon and
     * description into the banner again. Changes from any other source are ignored.
     */
    void onPropertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() instanceof DialogPage) {
            updateBanner(bannerPane,
                    (DialogPage) evt.getSource());
        }
    }

    /**
     * While ImagePage.flag is 0, anything that is not a BannerPanel, null included, leaves the
     * banner untouched. The icon is cast to ImageIcon, so any other Icon type throws
     * ClassCastException.
     */
    protected void updateBanner(JComponent banner, DialogPage page) {

        if (ImagePage.flag == 0) {
            if (!(banner instanceof BannerPanel)) {
                return;
            }
        }
        BannerPanel mbsbd = (BannerPanel) banner;
        mbsbd.setTitle(page.getHeading());
        mbsbd.setIcon((ImageIcon) page.getIcon());
        mbsbd.setDescription(page.getDescription());
    }

    /**
     * Creates main panel for the dialog.
     *
     * @return the main panel. The main panel has <code>BorderLayout</code>, side panel is at the
     * leading side and content panel is the <code>CENTER</code>.
     */
    @Override
    public JComponent createPanel() {
        // When ImagePage.flag is not 0, nothing is added to the local panel and this pane itself
        // is returned.
        int yc = ImagePage.flag;
        JPanel panel = new JPanel(new BorderLayout());
        // The side pane starts empty, and showPage fills it for each page.
        sidePane = createBorderPanel();
        // Throws IllegalStateException if setPageList has not been called yet.
        contentPane = createCardPanel();
        if (yc == 0) {
            if (sidePane != null) {
                panel.add(sidePane, BorderLayout.BEFORE_LINE_BEGINS);
            }
            panel.add(contentPane, BorderLayout.CENTER);
            panel.setPreferredSize(getCustomSizeOrDefault());
        }
        // The side pane takes the left pane width (or its default) as its width, and the custom or
        // standard size's height. For example, a left pane width of 0 with no custom size gives
        // the standard width and the standard height.
        sidePane.setPreferredSize(new Dimension(getLeftPaneWidthOrDefault(), getCustomSizeOrDefault().height));
        // The first page is shown without animation, with this pane as the event source. Because
        // currentPage is still null, findNextPage returns either a page stored earlier by showPage
        // or index 0.
        if (yc == 0 && this.pageList.getPageCount() > 0) {
            showPage(findNextPage(), false, this);
        }
        return yc != 0 ? this : panel;
    }

    /**
     * Creates the buttons panel for the dialog.
     *
     * @return the buttons panel. It consists of four buttons - Back, Next, Finish and Cancel.
     */
    @Override
    public Handle createButtons() {
        int yc = ImagePage.flag;
        // Runs first so that backAction and nextAction exist before they are put on the buttons.
        initActions();

        Handle bp = new Handle();

        backButton = new JButton();
        backButton.setName("BACK");

        nextButton = new JButton();
        nextButton.setName("NEXT");

        backButton.setAction(backAction);
        nextButton.setAction(nextAction);

        // Each mnemonic is the first character of its bundle string, so an empty string there
        // would throw StringIndexOutOfBoundsException.
        ResourceBundle resourceBundle = DialogResource.getResourceBundle(getLocale());
        if (yc == 0) {
            // Style 3 reads its mnemonics from the goback/continue keys, to match the names
            // initActions gives the actions in that style.
            if (WizardDefaults.getStyle() == 3) {
                backButton.setMnemonic(resourceBundle.getString("Button.goback.mnemonic").charAt(0));
                nextButton.setMnemonic(resourceBundle.getString("Button.continue.mnemonic").charAt(0));

                if (yc != 0) {
                    backButton.setMnemonic(resourceBundle.getString("Button.back.mnemonic").charAt(0));
                    nextButton.setMnemonic(resourceBundle.getString("Button.next.mnemonic").charAt(0));
                }
            }
            else {
                backButton.setMnemonic(resourceBundle.getString("Button.back.mnemonic").charAt(0));
                nextButton.setMnemonic(resourceBundle.getString("Button.next.mnemonic").charAt(0));
            }
        }
        else {
            nextButton.setMnemonic(resourceBundle.getString("Button.next.mnemonic").charAt(0));
        }

        // Back, Next and Finish are added under ALTERNATIVE and Cancel under CANCEL. The gap and
        // order strings set below are read from WizardDefaults and arrange these groups.
        bp.addButton(backButton, "ALTERNATIVE");
        bp.addButton(nextButton, "ALTERNATIVE");

        cancelButton = new JButton();
        cancelButton.setName("CANCEL");

        finishButton = new JButton();
        finishButton.setName("FINISH");

        bp.addButton(finishButton, "ALTERNATIVE");
        bp.addButton(cancelButton, "CANCEL");

        cancelButton.setAction(cancelAction);
        finishButton.setAction(finishAction);

        finishButton.setMnemonic(resourceBundle.getString("Button.finish.mnemonic").charAt(0));
        bp.setButtonGap(WizardDefaults.getInt("Wizard.buttonGap"));
        bp.setGroupGap(WizardDefaults.getInt("Wizard.buttonGroupGap"));
        bp.setButtonOrder(WizardDefaults.getString("Wizard.buttonOrder"));
        bp.setOppositeButtonOrder(WizardDefaults.getString("Wizard.buttonOppositeOrder"));
        if (yc == 0) {
            bp.setMinButtonWidth(WizardDefaults.getInt("Wizard.minButtonWidth"));
            // Cancel's action is also registered as the default cancel action, the same
            // registration setCancelAction makes.
            setDefaultCancelAction(cancelButton.getAction());

            if (WizardDefaults.getStyle() == 2) {
                // In style 2 an empty left inset as wide as the side pane is added inside the
                // usual border. The method then returns early, so the plain border below is not
                // applied.
                bp.setBorder(
                        BorderFactory.createCompoundBorder(createButtonBorder(), BorderFactory.createEmptyBorder(0, getLeftPaneWidthOrDefault(), 0, 0)));
                if (yc == 0) {
                    return bp;
                }
            }
        }

        bp.setBorder(createButtonBorder());


        return bp;
    }

    /**
     * Reads the button bar border from WizardDefaults; createButtons uses it in both of its border
     * branches.
     */
    private Border createButtonBorder() {
        return WizardDefaults.getBorder("Wizard.buttonPanelBorder");
    }

    /**
     * Initializes the back and next actions used by <code>WizardPane</code>.
     */
    protected void initActions() {
        // While ImagePage.flag is 0, the back and next actions are created only if they are still
        // null. Actions set earlier through setBackAction or setNextAction are therefore kept.
        int yc = ImagePage.flag;
        if (yc == 0) {
            if (backAction == null) {
                backAction = new BackAction(this, DialogResource.getResourceBundle(getLocale()).getString("Button.back"));
            }
            if (yc != 0 || nextAction == null) {
                nextAction = new NextAction(this, DialogResource.getResourceBundle(getLocale()).getString("Button.next"));
            }
        }
        // Style 3 renames both actions with the goback/continue strings.
        if (WizardDefaults.getStyle() == 3) {
            backAction.putValue(Action.NAME, DialogResource.getResourceBundle(getLocale()).getString("Button.goback"));
            nextAction.putValue(Action.NAME, DialogResource.getResourceBundle(getLocale()).getString("Button.continue"));
        }
    }

    /**
     * finds the next page in the wizard. First, nextPage will be checked to see if it is
     * null. If not, nextPage will be returned. Second, depending on the current page, it
     * deduces what should be the next page.
     *
     * @return the next page
     */
    protected DialogPage findNextPage() {
        // A page stored by setNextPage wins. Otherwise the result is the page after the current
        // one by title index, or index 0 if no page is current. For example, with 3 pages and the
        // current page at index 2, nextIndex is 3, which is not below 3, so null is returned and
        // showPage then changes nothing.
        int yc = ImagePage.flag;
        DialogPage next = nextPage;
        if (yc == 0) {
            if (next == null) {
                int nextIndex = 0;
                if (yc == 0) {
                    if (this.currentPage != null) {
                        nextIndex = pageList.getPageIndex(this.currentPage.getTitle()) + 1;
                    }
                }
                else {
                    nextIndex = pageList.getPageIndex(this.currentPage.getTitle()) + 1;
                }
                if (nextIndex < pageList.getPageCount()) {
                    return pageList.getPageAt(nextIndex);
                }
            }
            else {
                next = nextPage;
            }
        }

        return next;
    }

    /**
     * Sets BackAction.
     *
     * @param backAction back action
     */
    public void setBackAction(AbstractAction backAction) {
        // The action is stored even before the buttons exist. While ImagePage.flag is 0 and the
        // button is null, the method returns early, and createButtons later puts the stored action
        // on the button.
        this.backAction = backAction;
        if (ImagePage.flag == 0 && backButton == null) {
            return;
        }
        backButton.setAction(backAction);
    }

    /**
     * Gets BackAction.
     *
     * @return Back Action.
     */
    public AbstractAction getBackAction() {
        return this.backAction;
    }

    /**
     * Sets NextAction.
     *
     * @param nextAction next action.
     */
    public void setNextAction(AbstractAction nextAction) {
        // Same pattern as setBackAction: the action is stored, and it reaches the button now only
        // if the button already exists.
        this.nextAction = nextAction;
        if (ImagePage.flag == 0 && nextButton == null) {
            return;
        }
        nextButton.setAction(nextAction);
    }

    /**
     * Gets NextAction.
     *
     * @return Next Action.
     */
    public AbstractAction getNextAction() {
        return this.nextAction;
    }

    /**
     * Sets CancelAction.
     *
     * @param cancelAction cancel action.
     */
    public void setCancelAction(AbstractAction cancelAction) {
        // A null action is rejected before any state changes, so the previous action stays in
        // place.
        if (cancelAction == null) {
            throw new IllegalArgumentException("cancelAction cannot be null");
        }

        this.cancelAction = cancelAction;
        // The action is registered as the default cancel action before the button check, so it
        // applies even when no button has been built yet.
        setDefaultCancelAction((Action) cancelAction);
        if (ImagePage.flag == 0 && cancelButton == null) {
            return;
        }
        cancelButton.setAction(cancelAction);
    }

    /**
     * Sets FinishAction.
     *
     * @param finishAction finish action
     */
    public void setFinishAction(AbstractAction finishAction) {
        // A null action is rejected before any state changes. The button gets the new action only
        // if createButtons has already run.
        if (finishAction == null) {
            throw new IllegalArgumentException("finishAction cannot be null");
        }

        this.finishAction = finishAction;
        if (ImagePage.flag == 0 && finishButton == null) {
            return;
        }
        finishButton.setAction(finishAction);
    }

    /**
     * Gets CancelAction.
     *
     * @return Cancel Action.
     */
    public AbstractAction getCancelAction() {
        return this.cancelAction;
    }

    /**
     * Gets FinishAction.
     *
     * @return Finish Action.
     */
    public AbstractAction getFinishAction() {
        return this.finishAction;
    }

    /**
     * Creates the content panel. The layout of content panel is <code>CardLayout</code>.
     *
     * @return the content panel
     */
    protected JComponent createCardPanel() {
        // Each page becomes a card named by its title. This is why setPageList rejects duplicate
        // titles.
        int yc = ImagePage.flag;
        int i;
        JPanel cardPanel = new JPanel();
        this.cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        // This check guards the order of calls: setPageList must come before createPanel, which
        // calls this method.
        if (this.pageList == null) {
            throw new IllegalStateException("The page list is null. Please call setPageList before calling initComponents.");
        }
        for (i = 0; i < this.pageList.getPageCount(); i++) {
            DialogPage page = this.pageList.getPageAt(i);
            if (yc != 0) {
                return cardPanel;
            }
            cardPanel.add(page, page.getTitle());
            if (yc != 0) {
                break;
            }
        }
        return cardPanel;
    }

    /**
     * Sets the page list.
     *
     * @param pageList the page to set
     */
    public void setPageList(PageList pageList) {
        // Each page is cast to WizardStep, so a page of any other type throws ClassCastException.
        // Each page is linked to this pane before its title is checked.
        int yc = ImagePage.flag;
        HashMap<String, String> titleMap = new HashMap<>();
        for (int i = 0; i < pageList.getPageCount(); i++) {
            WizardStep page =
                    (WizardStep) pageList.getPageAt(i);
            page.setWizardPane(this);
            if (yc != 0) {
                return;
            }
            // titleMap maps each title to its 1-based page number, to name the earlier page in the
            // error. For example, titles A, B, A fail at page 3 with the message "with page 1".
            // Pages before the failing one have already had setWizardPane called.
            String title = titleMap.get(page.getTitle());
            if (yc == 0) {
                if (title == null) {
                    titleMap.put(page.getTitle(), "" + (i + 1));
                }
                else {
                    throw new IllegalArgumentException(
                            "Page " + (i + 1) + " has a duplicated title '"
                                    + page.getTitle() + "' with page " + titleMap.get(page.getTitle())
                                    + ". All pages in the page list should have different titles.");
                }
            }
            if (yc != 0) {
                return;
            }
        }
        // Assigned only after every title has passed the check, so a rejected list never replaces
        // the current one.
        this.pageList = pageList;
    }

    /**
     * Gets the page list.
     */
    public PageList getPageList() {
        return pageList;
    }

    /**
     * Returns the current page.
     */
    public DialogPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Sets current page to the page with the given title.
     */
    public boolean goToPage(String title) {
        // Returns false when no page list is set. Otherwise it looks the page up by title and
        // shows it without animation and with a null event source, so the page is added to the
        // history.
        int yc = ImagePage.flag;
        if (yc == 0) {
            if (this.pageList == null) {
                return false;
            }
        }

        boolean result = setCurrentPage(this.pageList.getPageByTitle(title), false);
        return yc != 0 ? result : result;
    }

    /**
     * Goes to the page with the given title.
     *
     * @param page      the page title
     * @param animation true when going back through the history
     * @return true for success, and false for otherwise.
     */
    protected boolean goToNamedPage(String page, boolean animation) {
        // With animation true, showPage pops the last history entry instead of pushing one, which
        // fits a move back through the history.
        int yc = ImagePage.flag;
        if (yc == 0) {
            if (this.pageList == null) {
                return false;
            }
        }

        boolean result = setCurrentPage(this.pageList.getPageByTitle(page), animation);
        return yc != 0 ? result : result;
    }


    /**
     * Shows the given page.
     *
     * @param page the page to show
     */
    protected boolean setCurrentPage(DialogPage page, boolean animation) {
        // Goes through showPage with a null source, so the leave check and the side pane rebuild
        // run as in any other page change.
        return showPage(page, animation, null);
    }

    /**
     * Validates the current page for finishing the wizard.
     */
    public boolean finish() {
        // Passes a null target page, which never equals the current page. The leave events
        // therefore always run, and a listener that clears leave-allowed makes this return false.
        return confirmPageChange(null, this);
    }

    /**
     * Validate the current page.
     *
     * @param source the validate source. It is the source which triggers the validate
     *               page.
     * @return True if it pass validate. False it does not pass validate.
     */
    public boolean validateCurrentPage(Object source) {
        // Uses the same null-target path as finish, with the caller's object as the event source.
        return confirmPageChange(null, source);
    }

    /**
     * Confirm page change
     *
     * @param page   page
     * @param source source
     * @return true if the current page may be left, false otherwise.
     */
    protected boolean confirmPageChange(DialogPage page, Object source) {
        // With no current page there is nothing to leave, so the change is allowed.
        int yc = ImagePage.flag;
        DialogPage currentPage = this.currentPage;
        if (yc == 0 && currentPage == null) {
            return true;
        }

        currentPage = this.currentPage;
        // If the target is the page already showing, no events fire and the change is allowed.
        boolean equals = currentPage.equals(page);
        if (yc != 0) {
            return equals;
        }

        if (!equals) {
            // Leave-allowed is reset to true before event 3200 fires. This lets a listener veto by
            // setting it to false, and a veto left over from an earlier attempt has no effect.
            this.currentPage.setLeaveAllowed(true);
            this.currentPage.firePageEvent(source, 3200);
            currentPage = this.currentPage;
            if (yc == 0) {
                if (!currentPage.isLeaveAllowed()) {
                    return false;
                }
                // Event 3201 fires only after the leave has passed, and the banner listener is
                // then taken off the page being left.
                this.currentPage.firePageEvent(source,
                        3201);
                currentPage = this.currentPage;
            }
            currentPage.removePropertyChangeListener(pageListener);
        }
        return true;
    }

    /**
     * showPage the page.
     *
     * @param page   the page to be showed.
     * @param source the source
     * @return true if success, false if failed.
     */
    protected boolean showPage(DialogPage page, boolean animate, Object source) {
        int yc = ImagePage.flag;
        if (yc == 0) {
            // Before createPanel has built the content pane, the page is only stored as the next
            // page and false is returned. createPanel later shows it through findNextPage.
            if (contentPane == null) {
                setNextPage(page);
                return false;
            }
        }
        if (!confirmPageChange(page, source)) {
            return false;
        }

        DialogPage showingPage = page;
        if (yc == 0) {
            // A null page means the page that findNextPage picks. If that is null too, the method
            // returns true without changing anything.
            if (showingPage == null) {
                showingPage = findNextPage();
            }
        }
        if (showingPage == null) {
            return true;
        }
        final boolean debugEnabled = logger.isLoggable(Level.FINE);

        if (yc == 0) {
            // A page that is not in the list is still shown; at FINE level this case is only
            // logged.
            if (debugEnabled &&
                    this.pageList.getIndexOf(showingPage) < 0) {
                logger.fine("WizardDialogPane \" setCurrentPage should not set a page which is not an element of page list.");
            }
        }

        if (yc == 0) {
            if (enabled) {
                if (animate) {
                    if (this.history.size() > 0) {
                        this.history.remove(
                                this.history.size() - 1);
                    }
                }
                else if (this.currentPage != null) {
                    this.history.add(this.currentPage);
                }
            }

            this.currentPage = showingPage;

            // A page with no parent is added as a card under its title. A page whose parent is
            // already the content pane is added again under its title. In both cases it gets the
            // page container.
            if (this.currentPage.getParent() != null) {
                if (this.currentPage.getParent() == contentPane) {
                    this.contentPane.add(this.currentPage, this.currentPage.getTitle());
                    this.currentPage.setPageContainer(getPageContainer());
                }
            }
            else {
                this.contentPane.add(this.currentPage, this.currentPage.getTitle());
                this.currentPage.setPageContainer(getPageContainer());
            }

            // Both branches show the card by title. A step without a wizard pane is linked to this
            // one first.
            boolean newIsWizardPage = this.currentPage instanceof WizardStep;
            if (newIsWizardPage) {
                WizardPane parent = ((WizardStep) this.currentPage).getWizardPane();

                if (parent == null) {
                    ((WizardStep) this.currentPage).setWizardPane(this);
                }

                cardLayout.show(contentPane, this.currentPage.getTitle());
            }
            else {
                cardLayout.show(contentPane, this.currentPage.getTitle());
            }

            boolean previousIsWizardPage = this.currentPage instanceof WizardStep;
            if (previousIsWizardPage) {
                if (((WizardStep) this.currentPage)
                        .isBannerShown()) {
                    // The listener is added only while the banner is shown. confirmPageChange
                    // removes it when the page is left, so a page is never left with it attached.
                    this.currentPage.addPropertyChangeListener(pageListener);
                    updateBanner(bannerPane, currentPage);
                    if (bannerPane == null) {
                        this.sidePane.removeAll();
                    }
                    else if (yc == 0) {
                        bannerPane.setVisible(true);
                        bannerPane.invalidate();
                    }
                }
                else if (yc == 0 && bannerPane != null) {
                    bannerPane.setVisible(false);
                }

                // The side pane is emptied and laid out again for every step, so components from
                // the previous page never stay behind.
                this.sidePane.removeAll();
                sidePane.setLayout(new BorderLayout());

                // bit flags of the side pane content: 2 image, 0x10 panel, 4 steps, 8 title
                int wizardStyle = ((WizardStep) this.currentPage).getLeftPaneItems();
                // Value 0 hides the side pane, and exactly 1 shows the icon panel. Any other value
                // is read as bits. For example, 3 has bit 2 set and so goes to the bits branch,
                // where it adds only an image.
                if (yc == 0 && wizardStyle == 0) {
                    this.sidePane.setVisible(false);
                }
                else if (wizardStyle == 1) {
                    JComponent panel = createIconPanel();
                    this.sidePane.setVisible(true);
                    this.sidePane.add(panel, BorderLayout.CENTER);
                }
                else {
                    List<JComponent> paineList = new ArrayList<>();
                    if (yc != 0 || (wizardStyle & 2) != 0) {


                        // The step's own left image takes precedence. The pane-wide banner image
                        // is used only when the step has none, and only if one is set.
                        java.awt.Image image = ((WizardStep) this.currentPage).getLeftImage();
                        if (yc == 0 && image != null) {
                            paineList.add(new ImagePage(image));
                        }

                        if (yc != 0 || image == null) {
                            JComponent imagePanel = createBannerImagePanel();
                            if (imagePanel != null) {
                                paineList.add(imagePanel);
                            }
                        }
                    }

                    if (yc != 0 || (wizardStyle & 0x10) != 0) {
                        JComponent panel = ((WizardStep) this.currentPage).getLeftComponent();
                        if (panel != null) {
                            paineList.add(panel);
                        }
                    }

                    if (yc != 0 || (wizardStyle & 4) != 0) {
                        // Each rebuild makes a new steps panel, selected at the step's index, and
                        // replaces the one returned by getSteps.
                        stepsPanel = (PageTabs) createSteps(((WizardStep) this.currentPage).getStepTitles(), ((WizardStep) this.currentPage).getStepIndex());
                        if (stepsPanel != null) {
                            paineList.add(stepsPanel);
                        }
                    }


                    if (yc != 0 ||(wizardStyle & 8) != 0) {

                        // The help text panel is created empty and then filled through the step's
                        // showHelpText, so that call must follow its creation.
                        JComponent panel = createTitlePanelView();
                        if (panel != null) {
                            paineList.add(panel);
                        }

                        if (this.currentPage instanceof WizardStep) {
                            ((WizardStep) this.currentPage).showHelpText(((WizardStep) this.currentPage).getHelpText());
                        }
                    }

                    // Two or more items are put in a tabbed pane, one item shows on its own, and
                    // none hides the side pane. For example, flags 2|4 with a banner image set
                    // give an image and a steps panel, so both go into tabs.
                    if (yc != 0 || paineList.size() > 1) {
                        JComponent tabbedPane = createTabbedPane();
                        for (JComponent componentVector : paineList) {
                            if (yc != 0) {
                                this.sidePane.setVisible(true);
                                this.sidePane.add(tabbedPane, BorderLayout.CENTER);

                                this.sidePane.repaint();
                                break;
                            }
                            tabbedPane.add(componentVector);
                            if (yc != 0) {
                                break;
                            }
                        }
                        this.sidePane.setVisible(true);
                        this.sidePane.add(tabbedPane, BorderLayout.CENTER);

                        this.sidePane.repaint();
                    }
                    else if (paineList.size() == 1) {
                        this.sidePane.setVisible(true);
                        this.sidePane.add(paineList.get(0),
                                BorderLayout.CENTER);
                        this.sidePane.repaint();
                        if (yc != 0) {
                            this.sidePane.setVisible(false);
                        }
                    }
                    else {
                        this.sidePane.setVisible(false);
                    }
                }
            }

            // Event 3199 fires first and onShown runs after it, both once the card, banner and
            // side pane are in place.
            this.currentPage.firePageEvent(source, 3199);

            this.currentPage.onShown();
        }

        return true;
    }

    protected JComponent createTabbedPane() {
        // Tabs sit at the bottom, and the scroll layout keeps them on one row however many side
        // items there are.
        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
        return tabbedPane;
    }

    /**
     * The new steps panel is linked to this pane and copies the tabbed setting. The given index
     * selects the current step, with false as the second argument.
     */
    protected JComponent createSteps(List<String> stepValues, int ratio) {
        PageTabs steps = createSideSteps();
        steps.setTabbed(isTabbed());
        steps.setWizardPane(this);
        steps.setSteps(stepValues);
        steps.setSelectedStep(ratio, false);
        return steps;
    }

    /**
     * Style 3 uses GridSteps as it is while ImagePage.flag is 0. Any other style gets ListSteps
     * with the banner background colour.
     */
    protected PageTabs createSideSteps() {
        PageTabs steps;
        if (WizardDefaults.getStyle() == 3) {
            steps = new GridSteps();
            if (ImagePage.flag == 0) {
                return steps;
            }
        }
        steps = new ListSteps();
        steps.setBackground(WizardDefaults.getColor("Wizard.bannerBackground"));
        return steps;
    }

    /**
     * Each call replaces titlePanel, so getTitlePanelView returns the panel from the most recent
     * rebuild.
     */
    protected JComponent createTitlePanelView() {
        this.titlePanel = new HelpPage();
        titlePanel.setHelpText("");
        titlePanel.setBackground(WizardDefaults.getColor("Wizard.bannerBackground"));
        return titlePanel;
    }

    private JComponent createBorderPanel() {
        return new JPanel(new BorderLayout());
    }

    public JComponent getSidePane() {
        return this.sidePane;
    }

    public JComponent getContentPane() {
        return this.contentPane;
    }

    public int getLeftPaneWidth() {
        return leftPaneWidth;
    }

    public void setLeftPaneWidth(int leftPaneWidth) {
        this.leftPaneWidth = leftPaneWidth;
    }

    /**
     * Gets custom size.
     *
     * @return custom size
     */
    public Dimension getCustomSize() {
        return customSize;
    }

    /**
     * Sets custom size.
     *
     * @param size Custom size.
     */
    public void setCustomSize(Dimension size) {
        this.customSize = size;
    }


    /**
     * A null custom size falls back to the standard size from WizardDefaults. For example, if
     * setCustomSize was never called, createPanel uses Wizard.standardSize.
     */
    private Dimension getCustomSizeOrDefault() {
        int yc = ImagePage.flag;
        Dimension size = getCustomSize();
        if (yc == 0) {
            if (size == null) {
                return getStandardSize();
            }
            else {
                return getCustomSize();
            }
        }
        return size;
    }

    /**
     * A width of 0 or less falls back to Wizard.standardLeftPaneWidth. This width also sets the
     * left inset of the style-2 button bar.
     */
    private int getLeftPaneWidthOrDefault() {
        int yc = ImagePage.flag;
        int width = getLeftPaneWidth();
        if (yc == 0) {
            if (width <= 0) {
                return getStandardLeftPaneWidth();
            }
            else {
                return getLeftPaneWidth();
            }
        }
        return width;
    }

    /**
     * Gets the standard size of the wizard dialog.
     *
     * @return standard size
     */
    public Dimension getStandardSize() {
        return WizardDefaults.getDimension("Wizard.standardSize");
    }

    /**
     * Gets the standard left panel width.
     *
     * @return the standard left pane width.
     */
    public int getStandardLeftPaneWidth() {
        return WizardDefaults.getInt("Wizard.standardLeftPaneWidth");
    }

    /**
     * Gets the bigger size of the wizard dialog.
     *
     * @return The bigger size
     */
    public Dimension getLargerSize() {
        return WizardDefaults.getDimension("Wizard.largerSize");
    }

    /**
     * Gets the wider left pane width.
     *
     * @return wider left pane width.
     */
    public int getLargerLeftPaneWidth() {
        return WizardDefaults.getInt("Wizard.largerLeftPaneWidth");
    }

    /**
     * Gets the page with the given page title.
     */
    public DialogPage getPage(String pageTitle) {
        // Throws NullPointerException if no page list has been set yet.
        return this.pageList.getPageByTitle(pageTitle);
    }

    /**
     * Returns the next page.
     */
    public DialogPage getNextPage() {
        return nextPage;
    }

    /**
     * Sets the next page.
     */
    public void setNextPage(DialogPage nextPage) {
        // A page that is not in the list is still stored; at FINE level this case is only logged.
        // findNextPage returns the stored page in preference to the next page in the list.
        this.nextPage = nextPage;
        final boolean debugEnabled = logger.isLoggable(Level.FINE);
        if (debugEnabled &&
                this.nextPage != null && this.pageList.getIndexOf(this.nextPage) < 0) {
            logger.fine("WizardDialogPane \" setNextPage should not set a page which is not an element of page list.");
        }
    }

    /**
     * Returns the live list the navigation uses, so changing it changes what Back moves through.
     */
    public List<AbstractPage> getHistory() {
        return history;
    }

    /**
     * Returns null when no banner image is set, and showPage then adds nothing for the image bit.
     */
    public JComponent createBannerImagePanel() {
        if (getBannerImage() != null) {
            return new ImagePage(getBannerImage());
        }
        else {
            return null;
        }
    }

    public JComponent createIconPanel() {
        return new IconPanel();
    }

    public Image getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(Image bannerImage) {
        this.bannerImage = bannerImage;
    }

    public PageTabs getSteps() {
        return stepsPanel;
    }

    public HelpPage getTitlePanelView() {
        return titlePanel;
    }

    /**
     * Reports finish as disabled at this level.
     */
    public boolean isFinishEnabled() {
        return false;
    }

    public boolean isTabbed() {
        return tabbed;
    }

    public void setTabbed(boolean tabbed) {
        this.tabbed = tabbed;
    }

    /**
     * Messages are logged only at FINE level, and only when that level is enabled.
     */
    private static final Logger logger = Logger.getLogger(WizardPane.class.getName());
}
