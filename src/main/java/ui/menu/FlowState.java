package ui.menu;

/**
 * Paint-pass counter shared by the entry painters of {@link ListItemsUI}: read at the start of
 * each pass, advanced at its end while {@code app.core.GlobalFlags.toggle} is set; a nonzero value
 * makes a pass paint only the first group's frame.
 */
final class FlowState {

    static int counter;

    private FlowState() {
    }
}
