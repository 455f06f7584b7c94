package app.layout;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A list shown in a combo popup: the combo's UI forwards mouse events to the list's listeners and
 * aligns the list's text like the combo's own.
 */
public interface PopupContent {
	MouseListener getListMouseListener();

	MouseMotionListener getListMouseMotionListener();

	int getHorizontalAlignment();

	void setHorizontalAlignment(int alignment);

	int getVerticalAlignment();

	void setVerticalAlignment(int alignment);
}
