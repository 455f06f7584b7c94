package layout.store;

import javax.swing.JMenu;

/**
 * A menu that is also a button: its body can be clicked to run its action while a strip at its
 * end opens the popup. It can instead open the popup from its whole face (popup only), open it
 * already on press, or repeat its action while held (scrolling).
 */
public class ScrollingButton extends JMenu {

	private static final long serialVersionUID = 1L;

	private boolean clickable = true;
	private boolean popupOnly;
	private boolean popupOnPress;
	private boolean scrolling;

	public ScrollingButton() {
		super();
	}

	public ScrollingButton(String text) {
		super(text);
	}

	/** Whether a click on the body runs the button's action. */
	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/** Whether the whole face opens the popup, with no clickable body. */
	public boolean isPopupOnly() {
		return popupOnly;
	}

	public void setPopupOnly(boolean popupOnly) {
		this.popupOnly = popupOnly;
	}

	/** Whether the popup opens on press rather than on release. */
	public boolean isPopupOnPress() {
		return popupOnPress;
	}

	public void setPopupOnPress(boolean popupOnPress) {
		this.popupOnPress = popupOnPress;
	}

	/** Whether the action repeats while the button is held. */
	public boolean isScrolling() {
		return scrolling;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}
}
