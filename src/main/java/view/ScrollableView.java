package view;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeListener;

/**
 * A ViewModel over the rows shown in a scroll pane: a bound view is told whenever the viewport
 * scrolls or changes size.
 */
public abstract class ScrollableView implements ViewModel {

    protected final JScrollPane scrollPane;

    private final Map<DataBinding, ChangeListener> viewportListeners = new IdentityHashMap<>();

    protected ScrollableView(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** How far the rows are scrolled up, in pixels. */
    public int getScrollOffset() {
        JViewport viewport = scrollPane == null ? null : scrollPane.getViewport();
        return viewport == null ? 0 : viewport.getViewPosition().y;
    }

    @Override
    public void bind(DataBinding binding, ChangeHandler controller) {
        if (binding == null || scrollPane == null || viewportListeners.containsKey(binding)) {
            return;
        }
        ChangeListener l = e -> binding.rowsChanged();
        viewportListeners.put(binding, l);
        scrollPane.getViewport().addChangeListener(l);
    }

    @Override
    public void unbind(DataBinding binding, ChangeHandler controller) {
        ChangeListener l = viewportListeners.remove(binding);
        if (l != null) {
            scrollPane.getViewport().removeChangeListener(l);
        }
    }
}
