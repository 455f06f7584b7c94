/*
 * Keeps a table header registered as a column spec with any ColumnStateModel found in its table's
 * model chain, and publishes the sorted columns to the table before each paint. A "table" or
 * "model" property change removes this object from the old model's ColumnStateModel and adds it to
 * the new one; uninstallListeners removes it from the current one. Painting first converts the
 * sort model's column states to view indices and stores them as table client properties. Mouse
 * events go to a BaseTable's mouse delegate, if one is set, before the inherited handling. Most
 * checks run only while TableHeaderDecorator.guard is zero.
 */
package app.menubar;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import app.table.BaseTable;
import app.table.ColumnStateModel;
import app.table.ColumnVisibility;
import app.table.ComparatorModel;
import app.table.FilterChangeEvent;
import app.table.FilterEventListener;
import app.table.ModelUtil;
import app.config.FeatureFlags;

public class SortableHeader extends TableHeaderDecorator 
	implements FilterEventListener 
{
	public SortableHeader(JTableHeader header, CellRendererPane rendererPane) {
		super(header, rendererPane);

		// Registers with the current table's ColumnStateModel straight away, so a header built on
		// an existing table needs no property change first.
		rebuildLabels();
   }

	public void propertyChange(PropertyChangeEvent e) {
		int guard = TableHeaderDecorator.guard;
		boolean doit = "table".equals(e.getPropertyName());
		if (guard == 0) {
			// The old value is a JTable for a "table" change and a TableModel for a "model"
			// change; anything else leaves oldModel null.
			if (doit || "model".equals(e.getPropertyName())) {
      		TableModel oldModel = null;
      		if (e.getOldValue() instanceof JTable) {
         		oldModel = ((JTable)e.getOldValue()).getModel();
	      	}
	      	else {
	         	if (e.getOldValue() instanceof TableModel) {
              	oldModel = (TableModel)e.getOldValue();
         		}
      		}
	
      		// Removal from the old model has to happen before super.propertyChange, which moves
      		// the header to the new table or model.
      		this.attachModel(oldModel);
	   	}

			super.propertyChange(e);
			doit = "table".equals(e.getPropertyName());
	   }

		// Registration here uses the header's table as it stands after super.propertyChange, so it
		// reaches the new model.
		if (doit || "model".equals(e.getPropertyName())) {
      	this.rebuildLabels();
   	}
   }

	public void uninstallListeners() {
		int guard = TableHeaderDecorator.guard;
		super.uninstallListeners();

		// With guard zero, a null header skips the removal entirely.
		if (guard != 0 || this.header != null) {
	   	if (this.header.getTable() != null) {
   			this.attachModel(this.header.getTable().getModel());
	   	}
   	}
	}

	/**
	 * Removes this object from the ColumnStateModel that ModelUtil finds in the model chain; with
	 * guard zero, a chain without one is a silent no-op.
	 */
	private void attachModel(TableModel model) {
		int guard = TableHeaderDecorator.guard;
		TableModel csm = ModelUtil.findModel(model, ColumnStateModel.class);
		if (guard == 0) {
			if (!(csm instanceof ColumnStateModel)) {
				return;
			}
		}

		((ColumnStateModel)csm).removeColumnSpec(this);
	}

	/**
	 * Mirror of attachModel: looks up the ColumnStateModel in the table's model chain and adds
	 * this object, returning early on a null table or no match.
	 */
	private void rebuildLabels() {
		int guard = TableHeaderDecorator.guard;
		JTable table = this.header.getTable();
		if (guard == 0) {
			if (table == null) {
				return;
			}

			table = this.header.getTable();
		}

		TableModel tm = ModelUtil.findModel(table.getModel(), ColumnStateModel.class);
		if (guard == 0) {
			if (!(tm instanceof ColumnStateModel)) {
				return;
			}
		}

		((ColumnStateModel)tm).addColumnSpec(this);
	}

	public void onFilterAdded(FilterChangeEvent e) {
   }

   public void onFilterRemoved(FilterChangeEvent e) {
		int guard = TableHeaderDecorator.guard;
		// Refreshes the header, then invalidates and repaints its parent so layout and painting
		// pick up the change; with guard zero, a null header or parent ends the method after the
		// refresh.
		this.refreshHeader(true, false);
		Container boz = this.header;
		if (guard == 0) {
			if (boz == null) {
				return;
			}

			boz = this.header.getParent();
		}

		if (guard == 0) {
			if (boz == null) {
				return;
			}

			this.header.getParent().invalidate();
			boz = this.header.getParent();
		}

		boz.repaint();
   }

	public void paintHeader(Graphics g, JComponent c) {
		// Recomputing on every paint keeps the published columns in step with column moves and
		// sort changes made since the last paint.
		this.updateSortedColumns();
		super.paintHeader(g, c);
	}

	private void updateSortedColumns() {
		int guard = TableHeaderDecorator.guard;
		BaseTable table = null;
		JTable headerTable = this.header.getTable();
		if (guard != 0 || headerTable instanceof BaseTable) {
			table = (BaseTable)this.header.getTable();
		}

		if (guard == 0) {
			if (table == null) {
				return;
			}
		}

		// Only a BaseTable gets the client properties; other tables return above.
		ColumnStateModel csm = ComparatorModel.findSortModel(table.getModel());
		if (guard == 0) {
			if (csm == null) {
				// Clearing the property when no sort model or no sorted column exists stops stale
				// columns from being painted.
				table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
				return;
			}
		}

		List columnStates = csm.getColumnStates();
		if (guard == 0) {
			if (columnStates.size() == 0) {
				table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
				return;
			}
		}

		// Entries follow the order of the column states. For example, states for model columns 3
		// and 0, with column 3 dragged to view position 1 and column 0 left at 0, give {1, 0};
		// JTable returns -1 for a model column that is not displayed.
		int[] cols = new int[columnStates.size()];
		int i = 0;
		for (int n = columnStates.size(); i < n; i++) {
			cols[i] = table.convertColumnIndexToView(((ColumnVisibility)columnStates.get(i)).getIndex());
			if (guard != 0) {
				return;
			}
		}

		table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", cols);
		table.putClientProperty("SORTABLE_TABLE_PAINT_SORT_BACKGROUND", true);
	}

   public void mouseClicked(MouseEvent e) {
		int guard = TableHeaderDecorator.guard;
		// The delegate sees the event before the header's own handling in super.
		if (this.header.getTable() instanceof BaseTable) {
			if (guard == 0) {
				if (((BaseTable)this.header.getTable()).getMouseDelegate() != null) {
					((BaseTable)this.header.getTable()).getMouseDelegate().mouseClicked(e);
				}
			}
		}

		super.mouseClicked(e);
	}

   public void mouseDragged(MouseEvent e) {
		int guard = TableHeaderDecorator.guard;
		boolean bitch = FeatureFlags.isEnabled();
		// When FeatureFlags.isEnabled() is false, drags skip the delegate and only the inherited
		// handling runs.
		if (guard == 0) {
			if (!bitch) {
				super.mouseDragged(e);
				return;
			}
		}

		if (guard != 0 || bitch) {
			if (this.header.getTable() instanceof BaseTable) {
				if (guard == 0) {
					if (((BaseTable)this.header.getTable()).getMouseDelegate() != null) {
						((BaseTable)this.header.getTable()).getMouseDelegate().mouseDragged(e);
					}
				}
			}
		}

		super.mouseDragged(e);
	}

	public void mousePressed(MouseEvent e) {
		int guard = TableHeaderDecorator.guard;
		if (this.header.getTable() instanceof BaseTable) {
			if (guard == 0) {
				if (((BaseTable)this.header.getTable()).getMouseDelegate() != null) {
					((BaseTable)this.header.getTable()).getMouseDelegate().mousePressed(e);
				}
			}
		}

		super.mousePressed(e);
	}

	public void mouseMoved(MouseEvent e) {
		int guard = TableHeaderDecorator.guard;
		boolean bitch = FeatureFlags.isEnabled();
		// Moves are gated by the same flag as drags.
		if (guard == 0) {
			if (!bitch) {
				super.mouseMoved(e);
				return;
			}
		}

		if (guard != 0 || bitch) {
			if (this.header.getTable() instanceof BaseTable) {
				if (guard == 0) {
					if (((BaseTable)this.header.getTable()).getMouseDelegate() != null) {
						((BaseTable)this.header.getTable()).getMouseDelegate().mouseMoved(e);
					}
				}
			}
		}

		super.mouseMoved(e);
	}

	public void mouseReleased(MouseEvent e) {
		int guard = TableHeaderDecorator.guard;
		if (this.header.getTable() instanceof BaseTable) {
			if (guard == 0) {
				if (((BaseTable)this.header.getTable()).getMouseDelegate() != null) {
					((BaseTable)this.header.getTable()).getMouseDelegate().mouseReleased(e);
				}
			}
		}

		super.mouseReleased(e);
	}

	public void mouseEntered(MouseEvent e) {
		int guard = TableHeaderDecorator.guard;
		if (this.header.getTable() instanceof BaseTable) {
			if (guard == 0) {
				if (((BaseTable)this.header.getTable()).getMouseDelegate() != null) {
					((BaseTable)this.header.getTable()).getMouseDelegate().mouseEntered(e);
				}
			}
		}

		super.mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		int guard = TableHeaderDecorator.guard;
		if (this.header.getTable() instanceof BaseTable) {
			if (guard == 0) {
				if (((BaseTable)this.header.getTable()).getMouseDelegate() != null) {
					((BaseTable)this.header.getTable()).getMouseDelegate().mouseExited(e);
				}
			}
		}

		super.mouseExited(e);
	}
}
