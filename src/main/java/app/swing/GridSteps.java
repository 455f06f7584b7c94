/*
 * Numbers each step from one: index 0 titled Start reads 1. Start.
 */
package app.swing;

/** The steps numbered: "1. title". */
public class GridSteps extends PageTabs {

    private static final long serialVersionUID = 1L;

    @Override
    protected String stepText(int index, String title) {
        return (index + 1) + ". " + title;
    }
}
