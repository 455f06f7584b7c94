package app.color;

import java.util.ArrayList;
import java.util.List;

import app.format.ValueFormatter;
import app.render.CellRenderer;

/**
 * Combo box of a String[] value: the box shows the items separated by commas, its popup a text
 * area holding one item a line (app.table.PanelWrapper edits String[] cells with it).
 */
public class PopupStringArrayModel extends ComboBoxBase {

	/** Items joined with ", "; text split at commas, each item trimmed, empty text no items. */
	static final ValueFormatter ITEMS_FORMAT = new ValueFormatter() {
		public String format(Object value, CellRenderer renderer) {
			if (!(value instanceof String[])) {
				return value == null ? "" : value.toString();
			}
			return String.join(", ", (String[]) value);
		}

		public boolean accepts(Object value, CellRenderer renderer) {
			return value == null || value instanceof String[];
		}

		public Object parse(String text, CellRenderer renderer) {
			return split(text, ",");
		}

		public boolean isParsable(String text, CellRenderer renderer) {
			return true;
		}
	};

	public PopupStringArrayModel() {
		super(1);
		setItemClass(String[].class);
		setFormatter(ITEMS_FORMAT);
		this.parser = ITEMS_FORMAT;
		init();
	}

	@Override
	public PopupComponent createPopupComponent() {
		return new MultilineTextPopup() {
			@Override
			public Object getValue() {
				// one item a line; blank lines are no items
				return split((String) super.getValue(), "\n");
			}

			@Override
			public void setValue(Object obj) {
				super.setValue(obj instanceof String[] ? String.join("\n", (String[]) obj) : obj);
			}
		};
	}

	@Override
	public ColorEditor createEditor() {
		return isEditorEnabled() ? new SwatchEditorBase(this, getItemClass())
				: new PanelEditorBase(this, getItemClass());
	}

	static String[] split(String text, String separator) {
		List<String> items = new ArrayList<String>();
		if (text != null) {
			for (String item : text.split(separator)) {
				if (!item.trim().isEmpty()) {
					items.add(item.trim());
				}
			}
		}
		return items.toArray(new String[items.size()]);
	}
}
