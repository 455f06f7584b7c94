package app.layout;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Scroll pane of a popup list. With auto scroll on, dragging the mouse out of the list keeps
 * producing drag events, so the list scrolls as the mouse stays outside it.
 */
public class PopupScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private boolean autoScroll;

	public PopupScrollPane(Component view) {
		super(view);
	}

	public boolean isAutoScroll() {
		return this.autoScroll;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		Component view = getViewport().getView();
		if (view instanceof JComponent) {
			((JComponent) view).setAutoscrolls(autoScroll);
		}
	}
}
