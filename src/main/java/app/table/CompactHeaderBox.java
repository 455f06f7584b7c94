/*
 * A ChooserTable variant with no title label that works directly on the owner's shared column
 * model rather than a model of its own. syncText keeps the row's pattern in step with the typed
 * text before applying it, and collectItems copies the owner's matching filters into that shared
 * model under the owner's column key. The icon button shows icons only while the field holds text.
 */
package app.table;

import app.matcher.Filter2;
import app.matcher.NotMatcher;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Compact variant of the header box.  It has no title label, so the title
 * for the column has to be shown elsewhere.
 */
public class CompactHeaderBox extends ChooserTable {
	final ColumnAwareTable owner;

	public CompactHeaderBox(ColumnAwareTable owner, TableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	protected JLabel createLabel() {
		return null;
	}

	@Override
	protected JTextField createCompactField() {
		JTextField result = super.createCompactField();
		result.setName("CompactField");
		return result;
	}

	@Override
	protected ColumnAwareTableModel createModel(TableModel model) {
		// The passed model is ignored, so this box and its owner read and change the same column
		// model.
		return owner.columnModel;
	}

	@Override
	public void syncText() {
		String currentText = currentText();
		this.filterText = currentText;

		// Only a CompactHeaderBoxRow receives the pattern; any other row type is left as is and
		// only applyText runs.
		if (filterItem != null && filterItem instanceof CompactHeaderBoxRow) {
			((CompactHeaderBoxRow) filterItem).setPattern(filterText);
		}

		applyText(currentText);
	}

	@Override
	protected Filter2 createRow() {
		return new CompactHeaderBoxRow(this);
	}

	@Override
	protected void collectItems() {
		// Copy wildcard, equals and column-value filters into the column model
		for (Filter2 item : owner.getFilters()) {
			if (item instanceof WildcardFilter) {
				owner.columnModel.setColumn(owner.columnKey, item);
			} else if (item instanceof EqualsFilter) {
				owner.columnModel.setColumn(owner.columnKey, item);
			} else if (item instanceof ColumnValues) {
				owner.columnModel.setColumn(owner.columnKey, item);
			} else if (item instanceof NotMatcher) {
				if (((NotMatcher) item).getOperand() instanceof ColumnValues) {
					owner.columnModel.setColumn(owner.columnKey, item);
				}
			}
		}
		// After the copied filters, the box's own current filter is inserted under the same key.
		owner.columnModel.insertColumn(owner.columnKey, currentFilter());
	}

	@Override
	public void updateIcons(String text) {
		super.updateIcons(text);
		if (iconButton == null)
			return;

		// An empty field clears both icons; any text, even one character, shows the normal and
		// rollover icons.
		iconButton.setIcon(currentText().length() == 0 ? null : normalIcon());
		iconButton.setRolloverIcon(currentText().length() == 0 ? null
				: rolloverIcon());
	}
}
