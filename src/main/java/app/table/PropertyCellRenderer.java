/*
 * Renders cells of a CategorizedTable backed by a PropertyModel, using a shared focused wrapper
 * renderer for model column 0 and this renderer's own label for the other columns. A view row is
 * mapped to a PropertyModel row to fetch its node, and the row's visibility flag, the node's
 * category-row test and the table's flat-row mode choose the colours and font. The wrapper is
 * created lazily on first use and reused for every later cell, so its value, selection, focus and
 * highlight are set again on each call, and clearValue drops its value.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import layout.store.ComponentUtils;

/**
 * Renders property rows; tables without a PropertyModel, or that are not a CategorizedTable, fall
 * back to the delegate renderer, or to this renderer's own default when no delegate is set.
 */
public class PropertyCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Stays null until the first call with both a PropertyModel and a CategorizedTable, then is
	 * kept for all later cells.
	 */
	protected FocusedCellRenderer focusedRenderer;
	/**
	 * Used on the fallback path and to draw first-column values inside the wrapper; when null,
	 * this renderer's own label is used instead.
	 */
	protected TableCellRenderer delegate;

	@Override
	public Component getTableCellRendererComponent(JTable paramJTable, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2) {
	    PropertyModel localPropertyModel = (PropertyModel)ModelUtil.findModel(paramJTable.getModel(), PropertyModel.class);
	    if (localPropertyModel == null || !(paramJTable instanceof CategorizedTable))  return getDelegate() == null ? super.getTableCellRendererComponent(paramJTable, paramObject, paramBoolean1, paramBoolean2, paramInt1, paramInt2) : getDelegate().getTableCellRendererComponent(paramJTable, paramObject, paramBoolean1, paramBoolean2, paramInt1, paramInt2);

	    // The view row is converted to the PropertyModel's row for node lookups; the renderers
	    // below still receive the view row.
	    int i = ModelUtil.toBaseRowOfModel(paramJTable.getModel(), paramInt1, localPropertyModel);
	    TableRow localTableRow = localPropertyModel.getNodeAt(i);
	    CategorizedTable localCategorizedTable = (CategorizedTable)paramJTable;
	    if (this.focusedRenderer == null)  this.focusedRenderer = createFocusedRenderer(localCategorizedTable);
	    // Highlighting is refreshed on every call because the same wrapper instance serves all
	    // rows.
	    this.focusedRenderer.setHighlighted(localCategorizedTable.isCategoryEnabled());
	    Object localObject1;
	    // Rows with no node render with focus off, in white when the row flag is false and in the
	    // grid colour when it is true.
	    if (localTableRow == null) {
	      localObject1 = super.getTableCellRendererComponent(paramJTable, paramObject, paramBoolean1, false, paramInt1, paramInt2);
	      if (!localPropertyModel.isRowVisible2(i)) {
	    	  ((Component)localObject1).setBackground(Color.white);
	      } else {
	    	  ((Component)localObject1).setBackground(paramJTable.getGridColor());
	      }
	      return (Component)localObject1;
	    }
	    // The column is tested by model index, so reordering the view columns does not move the
	    // wrapper off model column 0.
	    int j = paramJTable.convertColumnIndexToModel(paramInt2);
	    if (j == 0) {
	      if ((localTableRow instanceof EditableValue)) {
	    	  this.focusedRenderer.setValue((EditableValue)localTableRow);
	      }
	      this.focusedRenderer.setSelected(paramBoolean1);
	      this.focusedRenderer.setFocused(paramBoolean2);
	      boolean bool1 = localPropertyModel.isRowVisible2(i);
	      // For a flagged row outside flat-row mode, the wrapper is returned with no inner
	      // component, so only the wrapper paints.
	      if ((bool1) && (!localCategorizedTable.isFlatRowMode())) {
		        this.focusedRenderer.setComponent(null);
		        return this.focusedRenderer;
		      }
	      TableCellRenderer localTableCellRenderer = getDelegate();
	      if (localTableCellRenderer != null) {
	    	  // A UI-resource default renderer gets focus passed as false, so it draws no focus
	    	  // border of its own; any other delegate receives the real focus flag.
	    	  boolean bool2 = (localTableCellRenderer instanceof DefaultTableCellRenderer.UIResource) ? false : paramBoolean2;bool2 = bool2 ? true : false;
	        Component localComponent = localTableCellRenderer.getTableCellRendererComponent(paramJTable, paramObject, paramBoolean1, bool2, paramInt1, paramInt2);
	        applyBoldIfNeeded((PropertyNode)localTableRow, localComponent);
	        this.focusedRenderer.setComponent(localComponent);
	      }
	      return this.focusedRenderer;
	    }localObject1 = super.getTableCellRendererComponent(paramJTable, paramObject, paramBoolean1, false, paramInt1, paramInt2);
	    boolean bool3 = localPropertyModel.isRowVisible2(i);
	    if (bool3) {
	      // deriveFont(1) requests Font.BOLD; flagged rows get the bold font on the grid colour,
	      // or on the selection colours when selected.
	      Font localFont = paramJTable.getFont().deriveFont(1);
	      if (!paramBoolean1) ComponentUtils.applyColors((Component)localObject1, paramJTable.getGridColor(), localCategorizedTable.getCategoryForeground(), localFont); else ComponentUtils.applyColors((Component)localObject1, paramJTable.getSelectionBackground(), paramJTable.getSelectionForeground(), localFont);
	      return (Component)localObject1;
	    }bool3 = ((PropertyNode)localTableRow).isCategoryRow();
	    // Category rows use the table's normal foreground, while ordinary property rows below use
	    // the category foreground on the table background.
	    if (bool3) {
	      ComponentUtils.applyColors((Component)localObject1, paramJTable.getBackground(), paramJTable.getForeground(), paramJTable.getFont());
	      return (Component)localObject1;
	    }
	    ComponentUtils.applyColors((Component)localObject1, paramJTable.getBackground(), localCategorizedTable.getCategoryForeground(), paramJTable.getFont());
	    return (Component)localObject1;
	}

	/**
	 * Subclasses can override this to supply a different wrapper; it runs only once per renderer
	 * instance, on the first qualifying cell.
	 */
	protected FocusedCellRenderer createFocusedRenderer(CategorizedTable paramCategorizedTable) {
	    return new FocusedCellRenderer(paramCategorizedTable);
	}

	protected void applyBoldIfNeeded(PropertyNode paramPropertyNode, Component paramComponent) {
	    // Preferred nodes get the delegate component's current font made bold (style 1 is
	    // Font.BOLD); other nodes keep the font the delegate set.
	    if (paramPropertyNode.isPreferred()) paramComponent.setFont(paramComponent.getFont().deriveFont(1));
	}
	
	public TableCellRenderer getDelegate() {
		return this.delegate;
	}
	
	public void setDelegate(TableCellRenderer paramTableCellRenderer) {
		this.delegate = paramTableCellRenderer;
	}
	
	public void clearValue() {
	    // Does nothing until the wrapper has been created by a render call.
	    if (this.focusedRenderer == null) return;
	    this.focusedRenderer.setValue(null);
	}
}
