package app.table;

import java.awt.BorderLayout;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * Search field that filters as the user types: edits are debounced by the delay
 * (RefreshScheduler), the clear button empties the field (ClearSearchAction), and each run tells
 * the filter listeners, which test their values with matchesText.
 */
public class FilterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	JTextField searchField;
	JButton toggleButton;

	private int delay = 200;
	private boolean filtering = true;
	private boolean caseSensitive;
	private boolean wholeWord;
	private boolean matchStart;
	private boolean matchEnd;

	private final EventListenerList filterListeners = new EventListenerList();

	public FilterPanel() {
		super(new BorderLayout());
		this.searchField = new JTextField();
		this.toggleButton = new JButton(new ClearSearchAction(this));
		this.toggleButton.setBorderPainted(false);
		this.toggleButton.setContentAreaFilled(false);
		this.toggleButton.setFocusable(false);
		add(this.searchField, BorderLayout.CENTER);
		add(this.toggleButton, BorderLayout.LINE_END);
		this.searchField.getDocument().addDocumentListener(new RefreshScheduler(this));
	}

	public String getText() {
		return this.searchField.getText();
	}

	/** Milliseconds between the last edit and the filter run; 0 runs at once, negative never. */
	public int getDelay() {
		return this.delay;
	}

	public Icon getIcon() {
		return UIManager.getIcon("InternalFrame.closeIcon");
	}

	public Icon getRolloverIcon() {
		return getIcon();
	}

	public void setFiltering(boolean filtering) {
		this.filtering = filtering;
		applyFilter();
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		applyFilter();
	}

	public void setWholeWord(boolean wholeWord) {
		this.wholeWord = wholeWord;
		applyFilter();
	}

	public void setMatchStart(boolean matchStart) {
		this.matchStart = matchStart;
		applyFilter();
	}

	public void setMatchEnd(boolean matchEnd) {
		this.matchEnd = matchEnd;
		applyFilter();
	}

	/** Whether filtering is off, so every value matches. */
	public boolean hasNoFilter() {
		return !this.filtering;
	}

	/** Whether no filter listener takes this panel's text. */
	public boolean hasNoFilters() {
		return this.filterListeners.getListenerCount(FilterListener.class) == 0;
	}

	public void addFilterListener(FilterListener listener) {
		this.filterListeners.add(FilterListener.class, listener);
	}

	public void removeFilterListener(FilterListener listener) {
		this.filterListeners.remove(FilterListener.class, listener);
	}

	/** Tells the listeners that the filter text or its options changed. */
	public void applyFilter() {
		FilterEvent event = new FilterEvent(this, FilterEvent.VALUE_CHANGED);
		for (FilterListener listener : this.filterListeners.getListeners(FilterListener.class)) {
			listener.valueChanged(event);
		}
	}

	/**
	 * Whether the value's text matches the filter text: anywhere in it, at its start, at its end or
	 * all of it (matchStart/matchEnd), optionally only as a whole word and ignoring case unless
	 * case-sensitive; "*" stands for any run of characters. With filtering off or no filter text
	 * every value matches.
	 */
	public boolean matchesText(Object value, String text) {
		if (!this.filtering || text == null || text.length() == 0) return true;
		String str = value == null ? "" : value.toString();
		StringBuilder regex = new StringBuilder();
		if (this.matchStart) regex.append('^');
		else if (this.wholeWord) regex.append("(?<!\\w)");
		String[] parts = text.split("\\*", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) regex.append(".*");
			if (parts[i].length() > 0) regex.append(Pattern.quote(parts[i]));
		}
		if (this.matchEnd) regex.append('$');
		else if (this.wholeWord) regex.append("(?!\\w)");
		int flags = Pattern.DOTALL | (this.caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return Pattern.compile(regex.toString(), flags).matcher(str).find();
	}
}
