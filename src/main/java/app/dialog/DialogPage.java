package app.dialog;

import javax.swing.Icon;

/**
 * A page shown in a dialog pane: its heading is the banner title, its content is built the first
 * time it is shown, and it knows the container that shows it.
 */
public abstract class DialogPage extends AbstractPage {

    private static final long serialVersionUID = 1L;

    private PageContainer pageContainer;
    private boolean initialized;

    protected DialogPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }

    /** The banner title of the page: its title. */
    public String getHeading() {
        return getTitle();
    }

    public PageContainer getPageContainer() {
        return pageContainer;
    }

    public void setPageContainer(PageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /** Builds the content of the page on its first showing. */
    public void onShown() {
        if (!initialized) {
            initialized = true;
            initComponents();
            revalidate();
        }
    }

    /** Drops the built content; the next showing builds it again. */
    public void reset() {
        removeAll();
        initialized = false;
    }

    /** Adds the content of the page to it. */
    protected abstract void initComponents();
}
