package app.undo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.ListModel;

import app.matcher.Filter2;
import app.table.FilterEvent;
import app.table.FilterListener;
import app.table.FilterPanel;
import app.table.TextFilter;
import layout.store.MenuContainer;

/**
 * A filter field over a list: the text typed filters a model wrapping the list model (made by
 * createModel; a JList shows getDelegate()). The field's popup menu chooses where the text must
 * match: anywhere, from the start, or exactly.
 */
public abstract class ListFilterBase extends FilterPanel {

	private static final long serialVersionUID = 1L;

	public static final int MATCH_ANYWHERE = 0;
	public static final int MATCH_FROM_START = 1;
	public static final int MATCH_EXACTLY = 2;

	private static final String[] MATCH_NAMES = { "Filter.matchAnywhere", "Filter.matchFromStart", "Filter.matchExactly" };

	private ListModel listModel;
	private DelegatingListModel delegate;
	private String filterText = "";
	private boolean active;
	private boolean caseSensitive;
	private boolean luceneInputMode;
	private int matchMode = MATCH_ANYWHERE;

	protected ListFilterBase(ListModel model) {
		super();
		addFilterListener(new FilterListener() {
			@Override
			public void valueChanged(FilterEvent e) {
				if (active) {
					applyFilter(getText());
				}
			}
		});
		final JTextField field = getTextField();
		if (field != null) {
			field.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					showMenu(e);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					showMenu(e);
				}

				private void showMenu(MouseEvent e) {
					if (e.isPopupTrigger()) {
						getMenu().show(field, e.getX(), e.getY());
					}
				}
			});
		}
		setModel(model);
	}

	/** The model that filters the list model; the list shows it. */
	protected abstract DelegatingListModel createModel(ListModel src);

	/** Filters another list model. */
	public void setModel(ListModel model) {
		this.listModel = model;
		this.delegate = model == null ? null : createModel(model);
	}

	public ListModel getListModel() {
		return this.listModel;
	}

	/** The filtering model over the list model, or null without a list model. */
	public DelegatingListModel getDelegate() {
		return this.delegate;
	}

	public boolean isActive() {
		return this.active;
	}

	/** Only an active field filters as the user types. */
	public void setActive(boolean active) {
		this.active = active;
	}

	public String getFilterText() {
		return this.filterText;
	}

	/** Shows the text in the field and filters with it at once. */
	public void setFilterText(String text) {
		JTextField field = getTextField();
		if (field != null && !field.getText().equals(text)) {
			boolean was = this.active;
			this.active = false;
			try {
				field.setText(text);
			} finally {
				this.active = was;
			}
		}
		applyFilter(text);
	}

	/** Filters with the text: the text is taken (setFilterText2), then the list is filtered again. */
	public void applyFilter(String text) {
		setFilterText2(text);
		if (this.delegate != null) {
			this.delegate.updateSelection();
		}
	}

	/** Takes the filter text: the wrapped model gets one text filter for it (none for no text). */
	protected void setFilterText2(String text) {
		this.filterText = text == null ? "" : text;
		if (this.delegate == null) {
			return;
		}
		if (this.filterText.length() == 0) {
			this.delegate.filters = null;
		} else {
			TextFilter filter = new TextFilter(this);
			filter.setFilterText(this.filterText);
			this.delegate.filters = Collections.<Filter2>singletonList(filter);
		}
	}

	public JTextField getTextField() {
		for (Component c : getComponents()) {
			if (c instanceof JTextField) {
				return (JTextField) c;
			}
		}
		return null;
	}

	public boolean isCaseSensitive() {
		return this.caseSensitive;
	}

	@Override
	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		super.setCaseSensitive(caseSensitive);
	}

	/** The text as the filter compares it: as typed when case-sensitive, else in lower case. */
	public String normalize(String text) {
		return text == null || this.caseSensitive ? text : text.toLowerCase(getLocale());
	}

	public int getMatchMode() {
		return this.matchMode;
	}

	public void setMatchMode(int matchMode) {
		this.matchMode = matchMode;
		setMatchStart(matchMode != MATCH_ANYWHERE);
		setMatchEnd(matchMode == MATCH_EXACTLY);
	}

	public boolean isPrefixSearch() {
		return this.matchMode == MATCH_FROM_START;
	}

	public boolean isExactMatch() {
		return this.matchMode == MATCH_EXACTLY;
	}

	/** Whether the text is one quoted phrase, which is searched as it stands. */
	public boolean isExactPhrase() {
		String t = this.filterText.trim();
		return t.length() > 1 && t.startsWith("\"") && t.endsWith("\"");
	}

	public boolean isLuceneInputMode() {
		return this.luceneInputMode;
	}

	/** In input mode the text is a query the user writes in the query syntax. */
	public void setLuceneInputMode(boolean luceneInputMode) {
		this.luceneInputMode = luceneInputMode;
	}

	/** A text of the list's resources, or null where they have none for the key. */
	public String getMenuString(String key) {
		try {
			return ResourceBundle.getBundle("com.jidesoft.list.list", getLocale()).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** The field's popup menu: the three places the text may match, the current one chosen. */
	protected MenuContainer getMenu() {
		MenuContainer menu = new MenuContainer();
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < MATCH_NAMES.length; i++) {
			final int mode = i;
			String text = getMenuString(MATCH_NAMES[i]);
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(text != null ? text : MATCH_NAMES[i]);
			item.setName(MATCH_NAMES[i]);
			item.setSelected(this.matchMode == mode);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setMatchMode(mode);
					applyFilter(getFilterText());
				}
			});
			group.add(item);
			menu.add(item);
		}
		return menu;
	}
}
