package app.store;

import java.awt.event.FocusListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import app.color.ComboHost;
import layout.store.SelectionState;
import layout.store.Searchable;

/**
 * Key selection of a combo box (its key selection manager, which the combo's look and feel hands
 * the typed letters): the letters typed within a short pause form a prefix, and the next
 * item whose display text starts with it is picked ({@link #selectIndex(int, boolean)}), showing
 * the popup when {@link #shouldShowPopup()}. A pick counts as chosen in the selection state and
 * is committed ({@link #commitSelection()}) at once or when the focus leaves, as the mode says.
 */
public abstract class ComboRendererBase extends Searchable implements JComboBox.KeySelectionManager, PopupMenuListener {

	/** Milliseconds between keys that still extend the typed prefix. */
	public static final long PREFIX_DELAY = 1000;

	/** The combo the keys select in. */
	protected final ComboHost combo;

	private final SelectionState selectionState = new SelectionState();
	private boolean installed;
	private boolean adjusting;
	private boolean popupOnSelect = true;
	private boolean popupOnFocus;
	private String prefix = "";
	private long lastKeyTime;
	private JComboBox.KeySelectionManager previous;

	protected ComboRendererBase(ComboHost combo) {
		super(combo);
		this.combo = combo;
		previous = combo.getKeySelectionManager();
		combo.setKeySelectionManager(this);
		combo.addPopupMenuListener(this);
		FocusListener focus = createFocusListener();
		if (focus != null) {
			combo.addFocusListener(focus);
		}
		installed = true;
	}

	/** The combo as a combo box. */
	public ComboHost getHost() {
		return combo;
	}

	public boolean isInstalled() {
		return installed;
	}

	/** Takes this key selection off the combo. */
	public void uninstall() {
		combo.setKeySelectionManager(previous);
		combo.removePopupMenuListener(this);
		installed = false;
	}

	/** What watches the combo's focus (to commit when it leaves); none here. */
	protected FocusListener createFocusListener() {
		return null;
	}

	public SelectionState getSelectionState() {
		return selectionState;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	/** While adjusting, the pick is not taken over from the combo's selection. */
	public void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
	}

	/** Whether a pick by key opens the popup. */
	protected boolean shouldShowPopup() {
		return popupOnSelect;
	}

	public void setPopupOnSelect(boolean popupOnSelect) {
		this.popupOnSelect = popupOnSelect;
	}

	/** Whether a pick by key opens the popup even when it need not (see shouldShowPopup). */
	protected boolean shouldShowPopupOnFocus() {
		return popupOnFocus;
	}

	public void setPopupOnFocus(boolean popupOnFocus) {
		this.popupOnFocus = popupOnFocus;
	}

	/** The text an item is found by. */
	protected String getDisplayText(Object item) {
		return item == null ? "" : item.toString();
	}

	protected int getItemCount() {
		return combo.getItemCount();
	}

	protected Object getItemAt(int index) {
		return combo.getItemAt(index);
	}

	protected int getSelectedIndex() {
		return combo.getSelectedIndex();
	}

	/** Picks the item at the index: it becomes the combo's selection, without events yet. */
	protected void selectIndex(int index, boolean showList) {
		if (index != combo.getSelectedIndex()) {
			combo.selectItem(getItemAt(index), false);
		}
		if (shouldShowPopup() && !combo.isPopupVisible() && combo.isShowing()) {
			combo.showPopup();
		}
		setMode(combo.getCommitMode() == 1 ? 3 : 1);
	}

	/**
	 * How the pick is taken: bit 1 marks it chosen (committed when the focus leaves), bit 2
	 * commits it at once.
	 */
	protected void setMode(int mode) {
		selectionState.setSelected((mode & 1) != 0);
		if ((mode & 2) != 0) {
			commitSelection();
		}
	}

	/** The picked item becomes the combo's value (with its events); the pick is then taken. */
	public void commitSelection() {
		selectionState.setSelected(false);
		int index = getSelectedIndex();
		if (index >= 0 && index < getItemCount()) {
			combo.selectItem(getItemAt(index), true);
		}
	}

	/**
	 * Picks the first item whose text starts with the given one, ignoring case, from the item
	 * after the current one (wrapping round; from the current one for a longer prefix); nothing
	 * when none does.
	 */
	public void setSelectedItem(String text) {
		int count = getItemCount();
		if (text == null || text.isEmpty() || count == 0) {
			return;
		}
		int start = getSelectedIndex();
		// A longer prefix may still match the current item; a single letter moves on.
		int first = text.length() > 1 ? 0 : 1;
		for (int i = first; i < first + count; i++) {
			int index = (Math.max(start, -1) + i + count) % count;
			String item = getDisplayText(getItemAt(index));
			if (item.regionMatches(true, 0, text, 0, text.length())) {
				selectIndex(index, false);
				return;
			}
		}
	}

	/** The pick follows the combo's own selection. */
	public void updateSelection() {
		if (adjusting) {
			return;
		}
		selectionState.setSelected(false);
	}

	/**
	 * A typed letter extends the prefix (or starts a new one after a pause) and picks by it; the
	 * pick is made here, so the combo is told no index to select.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public int selectionForKey(char key, ComboBoxModel model) {
		long now = System.currentTimeMillis();
		prefix = now - lastKeyTime < PREFIX_DELAY ? prefix + key : String.valueOf(key);
		lastKeyTime = now;
		setSelectedItem(prefix);
		return -1;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		updateSelection();
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		selectionState.setSelected(false);
	}

	// ---- the Searchable over the combo's items (app.table.ComboBoxShrinkSearchableSupport) ----

	@Override
	protected int getElementCount() {
		return getItemCount();
	}

	@Override
	protected Object getElementAt(int index) {
		return getItemAt(index);
	}

	@Override
	public void setSelectedIndex(int index, boolean incremental) {
		selectIndex(index, incremental);
	}

	@Override
	protected String convertElementToString(Object element) {
		return getDisplayText(element);
	}

	/** Items are found by the start of their text, as the typed prefix picks them. */
	@Override
	public boolean isAnchored() {
		return true;
	}
}
