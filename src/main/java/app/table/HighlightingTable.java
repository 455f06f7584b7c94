/*
 * Renders a picker table whose rows can be shown disabled, and installs a shared transfer handler
 * when drag and drop is switched on. Rendering asks the owning picker for its mode and filter on
 * every cell.
 */
package app.table;

import java.awt.Component;

import javax.swing.TransferHandler;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import layout.store.ComponentUtils;
import app.config.FeatureFlags;
import app.undo.TransferHandlerBase;

class HighlightingTable extends BaseTable {

		final boolean highlightEnabled;

		
		final DualTablePanel picker;
		

		HighlightingTable(DualTablePanel picker,
				TableModel model, boolean hightlightSelection) {
			super(model);
			this.picker= picker;
			this.highlightEnabled= hightlightSelection;
		}

		
		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row,
				int column) {
			int guard= Settings.guard;
			// Renderer components are reused across cells, so the enabled state must be set on
			// every path; without the reset below, a greyed cell would leak its look into later
			// cells.
			Component c= super.prepareRenderer(renderer, row, column);
			if(guard == 0) {
				if (highlightEnabled) {
					if(guard == 0) {
						// Rows are greyed out only when the picker is in mode 1 and highlighting
						// was requested at construction.
						if (picker.getMode() == 1) {
							if(guard == 0) {
								// The view row is passed through ModelUtil.toBaseRow before the
								// filter is asked, so the check targets the underlying model's
								// row.
								if (picker.getFilter().and(ModelUtil.toBaseRow(getModel(), row))) {
									ComponentUtils.setEnabled(c, false);
									return c;
								}
							}
						}
					}
				}
			}
			ComponentUtils.setEnabled(c, true);
			return c;
		}

		@Override
		protected TransferHandler createTransferHandler() {
			// With drag and drop disabled, the table keeps whatever handler its superclass
			// creates.
			return FeatureFlags.isDragAndDropEnabled() ? new TransferHandlerBase() : super.createTransferHandler();
		}

	}
