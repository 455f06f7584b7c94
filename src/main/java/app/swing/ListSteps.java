package app.swing;

/** The steps as a plain list of the page titles. */
public class ListSteps extends PageTabs {

    private static final long serialVersionUID = 1L;

    @Override
    protected String stepText(int index, String title) {
        return title;
    }
}
