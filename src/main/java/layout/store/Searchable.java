package layout.store;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.event.EventListenerList;

import app.event.SelectionEvent;
import app.listener.SearchListener;

/**
 * Search as you type over the elements of a component (a list, a combo box, a table column): the
 * typed characters form the search text, shown in a small popup over the component, and the first
 * element whose text holds it (ignoring case) from the current one on is selected. Escape, a
 * focus loss or hidePopup end the search. The listeners get SelectionEvents: 3000 search started,
 * 3001 search ended, 3002 match found, 3003 no match, 3004 the search text changed (value: the
 * index selected, -1 for none), 3005 the searched content changed. The searchable registers itself
 * as the component's "Searchable" client property (forComponent).
 */
public abstract class Searchable {

	public static final String CLIENT_PROPERTY_SEARCHABLE = "Searchable";

	protected final Component component;

	private final EventListenerList listenerList = new EventListenerList();
	private boolean eventsEnabled = true;
	private boolean processModelChangeEvent = true;
	private String searchText;
	private Popup popup;
	private boolean wrapping = true;

	private final KeyListener keyListener = new KeyAdapter() {
		@Override
		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || e.isControlDown() || e.isMetaDown()
					|| e.isAltDown()) {
				return;
			}
			search(searchText == null ? String.valueOf(c) : searchText + c);
			e.consume();
		}

		@Override
		public void keyPressed(KeyEvent e) {
			if (!isPopupVisible()) {
				return;
			}
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				hidePopup();
				e.consume();
			} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				if (searchText.length() > 1) {
					search(searchText.substring(0, searchText.length() - 1));
				} else {
					hidePopup();
				}
				e.consume();
			}
		}
	};

	private final FocusListener focusListener = new FocusAdapter() {
		@Override
		public void focusLost(FocusEvent e) {
			hidePopup();
		}
	};

	public Searchable(Component component) {
		this.component = component;
		if (component != null) {
			if (component instanceof JComponent) {
				((JComponent) component).putClientProperty(CLIENT_PROPERTY_SEARCHABLE, this);
			}
			component.addKeyListener(keyListener);
			component.addFocusListener(focusListener);
		}
	}

	/** The searchable installed on the component, or null. */
	public static Searchable forComponent(JComponent component) {
		Object o = component == null ? null : component.getClientProperty(CLIENT_PROPERTY_SEARCHABLE);
		return o instanceof Searchable ? (Searchable) o : null;
	}

	public Component getComponent() {
		return component;
	}

	// ---- the elements searched ----

	protected abstract int getElementCount();

	protected abstract Object getElementAt(int index);

	protected abstract int getSelectedIndex();

	/** Selects the element; incremental adds it to the selection. */
	public abstract void setSelectedIndex(int index, boolean incremental);

	/** The text of an element the search looks at. */
	protected String convertElementToString(Object element) {
		return element == null ? "" : element.toString();
	}

	public String convertToString(Object element) {
		return convertElementToString(element);
	}

	/** Whether the element's text holds the search text (starts with it when anchored), ignoring case. */
	protected boolean matches(String elementText, String searchFor) {
		if (elementText == null || searchFor == null) {
			return false;
		}
		String text = elementText.toLowerCase(Locale.ROOT);
		String search = searchFor.toLowerCase(Locale.ROOT);
		return isAnchored() ? text.startsWith(search) : text.contains(search);
	}

	/** The indexes of all elements matching the search text, in order. */
	public List<Integer> getMatches(String searchFor) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0, n = getElementCount(); i < n; i++) {
			if (matches(convertToString(getElementAt(i)), searchFor)) {
				result.add(Integer.valueOf(i));
			}
		}
		return result;
	}

	/** The text of the element at index (a marker's description). */
	public String getDescription(int index) {
		return convertToString(getElementAt(index));
	}

	// ---- the search ----

	public String getSearchingText() {
		return searchText;
	}

	/**
	 * Searches for the text: the first match from the selected element on (then from the top, when wrapping) is
	 * selected. Starts the search (3000) when none runs, then tells the text (3004) and whether it
	 * matched (3002/3003). Returns the index selected, or -1.
	 */
	public int search(String text) {
		boolean started = searchText == null;
		searchText = text;
		if (started) {
			fireSearchableEvent(new SelectionEvent(this, 3000, text, Integer.valueOf(getSelectedIndex())));
		}
		int found = findFrom(Math.max(0, getSelectedIndex()), text);
		if (found >= 0 && found != getSelectedIndex()) {
			setSelectedIndex(found, false);
		}
		showPopup(text);
		fireSearchableEvent(new SelectionEvent(this, 3004, text, Integer.valueOf(found)));
		fireSearchableEvent(new SelectionEvent(this, found >= 0 ? 3002 : 3003, text,
				found >= 0 ? getElementAt(found) : null));
		return found;
	}

	private int findFrom(int start, String text) {
		int n = getElementCount();
		for (int k = 0; k < n; k++) {
			if (!wrapping && start + k >= n) {
				break;
			}
			int i = (start + k) % n;
			if (matches(convertToString(getElementAt(i)), text)) {
				return i;
			}
		}
		return -1;
	}

	private void showPopup(String text) {
		if (popup != null) {
			popup.hide();
			popup = null;
		}
		if (component == null || !component.isShowing()) {
			return;
		}
		JLabel label = new JLabel(text);
		label.setOpaque(true);
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(label.getForeground()),
				BorderFactory.createEmptyBorder(1, 3, 1, 3)));
		Point p = component.getLocationOnScreen();
		popup = PopupFactory.getSharedInstance().getPopup(component, label, p.x,
				p.y - label.getPreferredSize().height);
		popup.show();
	}

	/** Whether the search goes on from the top after the last element (true by default). */
	public void setWrapping(boolean wrapping) {
		this.wrapping = wrapping;
	}

	/** Whether a search runs (its text shows over the component). */
	public boolean isPopupVisible() {
		return searchText != null;
	}

	/** Ends the search (3001). */
	public void hidePopup() {
		if (popup != null) {
			popup.hide();
			popup = null;
		}
		if (searchText != null) {
			String text = searchText;
			searchText = null;
			fireSearchableEvent(new SelectionEvent(this, 3001, text));
		}
	}

	// ---- listeners ----

	public void addSearchListener(SearchListener l) {
		listenerList.add(SearchListener.class, l);
	}

	public void removeSearchListener(SearchListener l) {
		listenerList.remove(SearchListener.class, l);
	}

	public boolean hasSearchListener(SearchListener l) {
		for (SearchListener s : listenerList.getListeners(SearchListener.class)) {
			if (s == l) {
				return true;
			}
		}
		return false;
	}

	public boolean hasListener(SearchListener l) {
		return hasSearchListener(l);
	}

	public SearchListener[] getSearchListeners() {
		return listenerList.getListeners(SearchListener.class);
	}

	/** Tells the listeners, unless the events are off. */
	public void fireSearchableEvent(SelectionEvent e) {
		if (!eventsEnabled) {
			return;
		}
		for (SearchListener l : listenerList.getListeners(SearchListener.class)) {
			l.searchEventFired(e);
		}
	}

	public boolean isEventsEnabled() {
		return eventsEnabled;
	}

	public void setEventsEnabled(boolean enabled) {
		this.eventsEnabled = enabled;
	}

	/** Whether a change of the searched content ends the search and is told (3005). */
	public boolean isProcessModelChangeEvent() {
		return processModelChangeEvent;
	}

	public void setProcessModelChangeEvent(boolean process) {
		this.processModelChangeEvent = process;
	}

	/** Takes the searchable off its component. */
	public void uninstallListeners() {
		hidePopup();
		if (component != null) {
			component.removeKeyListener(keyListener);
			component.removeFocusListener(focusListener);
			if (component instanceof JComponent
					&& ((JComponent) component).getClientProperty(CLIENT_PROPERTY_SEARCHABLE) == this) {
				((JComponent) component).putClientProperty(CLIENT_PROPERTY_SEARCHABLE, null);
			}
		}
	}
	// ---- filtering searches (app.table.ListShrinkSearchableSupport) ----

	private app.filter.TextFilter textFilter;

	/** Rewrites the typed text into the pattern of a filtering search; null takes the text as typed. */
	public app.filter.TextFilter getTextFilter() {
		return textFilter;
	}

	public void setTextFilter(app.filter.TextFilter textFilter) {
		this.textFilter = textFilter;
	}

	/** Whether a filtering search passes the typed text through the text filter: when one is set. */
	public boolean isTextFilterEnabled() {
		return textFilter != null;
	}

	/** Whether a match must start at the start of an element's text; here it may stand anywhere in it. */
	public boolean isAnchored() {
		return false;
	}
}
