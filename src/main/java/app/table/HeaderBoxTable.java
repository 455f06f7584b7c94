package app.table;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

import app.column.ColumnRenderSpec;
import app.format.CellFormats;
import app.render.CellRenderer;
import app.format.ValueFormatters;
import app.matcher.Filter2;
import app.config.FeatureFlags;
import layout.store.ComponentUtils;

/**
 * Attaches an editable header table above a table, used to sort, filter
 * and edit its columns.
 */
@Deprecated
public class HeaderBoxTable  {
	/**
	 * Main table actually used by the application.
	 */
	protected Settings table;

	/**
	 * View table shown above it
	 */
	protected Settings viewTable;

	/**
	 * Combo model used to drive sorts, filters and edits.
	 */
	protected FilterableTableModel2 model;

	/**
	 * This viewport used to indicate and sync up the table header.
	 */
	private JViewport viewport;

	/**
	 * Current set of values if sort is used
	 */
	Object[] values;

	/**
	 * Table listener
	 */
	private PropertyChangeListener tableListener;
	private PropertyChangeListener headerListener;
	private MouseAdapter headerMouseListener;
	private TableModelChangeListener modelListener;

	/**
	 * True if table is active
	 */
	private boolean active = false;

	/**
	 * Indicates if the active flag has been set or not
	 */
	private boolean activeSet = false;
	/**
	 * The table's model from before attach. teardown restores it only when replaceModel is true.
	 */
	private TableModel originalModel;

	/**
	 * True if the columns are resizable
	 */
	private boolean resizable = true;
	/**
	 * True when the table's model was swapped for this.model. False when a FilterableTableModel2
	 * already in the chain is reused in place.
	 */
	private boolean replaceModel;

	/**
	 * Minimum column width on the primary table
	 */
	private int minimumWidth = 200;

	/**
	 * Popup handler
	 */
	CellStyle popupHandler;

	/**
	 * Color used to show the edit header
	 */
	private Color headerColor;

	/**
	 * If value is being set
	 */
	boolean updatingValue;

	/**
	 * Attach to the given table, reusing its scroll pane if it has one.
	 * @param table
	 * @return the scroll pane holding the table
	 */
	public ColumnSortBase attachTable(Settings table) {
		// Set key fields
		this.table = table;
		
		// Attach to scroll pane
		if (table.getParent() instanceof JViewport
				&& table.getParent().getParent() instanceof ColumnSortBase) {
			ColumnSortBase scrollPane = (ColumnSortBase) table.getParent()
					.getParent();

			// Configure the table
			setupTable(scrollPane);
			return scrollPane;
		}

		// Otherwise create a scroll pane
		else {
			// The new scroll pane is returned but not added to any container here; the caller has
			// to place it.
			ColumnSortBase scrollPane = new ColumnSortBase(table);

			// Configure the table
			setupTable(scrollPane);
			return scrollPane;
		}
	}

	/**
	 * Does nothing for any table other than the attached one. teardown runs only while the table
	 * still sits in a ColumnSortBase viewport; otherwise listeners and the model stay installed.
	 */
	public void detachTable(Settings table) {
		// Set key fields
		if (this.table != table)
			return;

		// Attach to scroll pane
		if (table.getParent() instanceof JViewport
				&& table.getParent().getParent() instanceof ColumnSortBase) 
			teardown((ColumnSortBase) table.getParent().getParent());
	}

	/**
	 * Create a filterable model that serves as a wrapper around the
	 * original model.  Default implementation just returns null.
	 * @param originalModel
	 * @return null by default.
	 */
	protected FilterableTableModel2 createModelWrapper(TableModel originalModel) {
		return null;
	}

	/**
	 * If the table is hierarchical, then do the tree wrap around the table's
	 * model.  Otherwise just use the model as is.
	 *
	 */
	protected FilterableTableModel2 createSortModel(TableModel model) {
		if (ModelUtil.findModel(model, HierarchicalTableModel.class) != null)
			return new TreeFilterTableModel<>(model);
		else
			return new FilterableTableModel2(model);
	}

	protected TableModel createHeaderModel() {
		return new SingleRowTableModel(this);
	}

	/**
	 * Create the table used to show the headers.  The default
	 * implementation is a table that allows in-place editing.
	 * 
	 * @param model
	 * @return Never null.
	 */
	protected Settings createTable(TableModel model) {
		return new EditingJTable(this, model);
	}

	/**
	 * Called upon construction
	 * 
	 */
	private void setupTable(final ColumnSortBase scrollPane) {
		// Set header color
		this.setHeaderColor(new Color (253, 253, 244));
		this.popupHandler = new CellStyle();

		// Given target model, resolve it
		this.viewTable = createTable (createHeaderModel ());
		this.viewTable.enableSorting (true);
		this.viewTable.enableColumnResize(true);
		this.viewTable.enableHeader(true);

		// Bind the cancel action
		this.viewTable.getActionMap().put("cancel",
				new ClearEditorAction(this));
		this.viewTable.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

		// Attach to the viewport of scroll pane
		scrollPane.setView(this.viewTable);

		// Go find viewport from scroll pane
		this.viewport = scrollPane.getViewport();
		// Sized to the table's width and one row height, to fit the single row of the header
		// model.
		this.viewport.setPreferredSize(new Dimension(table.getPreferredSize ().width,
				table.getRowHeight ()));

		// Cache original model for later removal
		this.originalModel = table.getModel ();

		// Isolate hierarchical model if it exists
		TableModel hierarchicalColumnInfoModel = ModelUtil.findModel(this.originalModel, HierarchicalTableModel.class);
		
		// Section out column filtering model
		TableModel targetModel = createModelWrapper(this.originalModel);
		// replaceModel turns false only when no wrapper is created and the chain already holds an
		// FilterableTableModel2; a hierarchical chain sets it back when a sort model is made.
		this.replaceModel = true;
		if (targetModel == null) {
			targetModel = ModelUtil.findModel(this.originalModel, FilterableTableModel2.class);
			if (targetModel != null)
				this.replaceModel = false;
		}
		
		// If there is a hierarchical model
		if (hierarchicalColumnInfoModel != null) {
			// If there is a target model then use TreeFilterTableModel for filtering.
			if (targetModel instanceof TreeFilterTableModel) 
				this.model = (FilterableTableModel2) targetModel;
			
			else {
				// Otherwise, make a filterable model from that chain
				this.model = createSortModel(this.originalModel);
				this.replaceModel = true;
			}
		}
		
		// Otherwise, if the target model is an extended model, then use that
		else if (targetModel instanceof FilterableTableModel2) 
			this.model = (FilterableTableModel2) targetModel; 
		
		// Otherwise, create sort model
		else 
			this.model = createSortModel(this.originalModel);
		
		// See if we replace the original table model
		if (this.replaceModel)
			table.setModel (this.model);
				
		// Install listener to detect table model changes
		if (this.model != null) {
			this.modelListener = new TableModelChangeListener(this);
			this.model.addTableModelListener(this.modelListener);
		}
		
		// Set this so we can see something in the ui
		scrollPane.setViewportBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

		// Install listeners
		installListeners();
	}

	/**
	 * Writes each column's title into row 0 of the header model, skipping cells that already
	 * match. It needs a model set and a SingleRowTableModel in the view table's chain.
	 */
	final void applyDefaults() {
		if (this.model == null)
			return;

		// Take default values uncovered and apply them to view table
		TableModel returnedModel = ModelUtil.findModel(this.viewTable.getModel(), SingleRowTableModel.class);
		for (int i=0; i < returnedModel.getColumnCount(); ++i) {
			// Apply title as default value if there is a title
			String title = "";
			Filter2[] currentValues = this.model.getColumnValues(i);
			// If several FilterableColumnField entries exist, the last one wins. A column with
			// none gets an empty title.
			for (Filter2 entry : currentValues) {
				if (entry instanceof FilterableColumnField) {
					title = ((FilterableColumnField) entry).getPattern();
				}
			}

			// Set the value if it looks different
			if (!ComponentUtils.matches(returnedModel.getValueAt(0, i), title))
				returnedModel.setValueAt(title, 0, i);
		}
	}

	/**
	 * Destroy attached table
	 * 
	 */
	private void teardown(ColumnSortBase scrollPane) {
		// Listeners are removed first, while table and viewTable are still set, because unbinding
		// uses both.
		this.removeListeners();

		// The original model is restored only if the table still shows this model. A model set on
		// the table since attach is left in place.
		if (this.table.getModel() == model && this.replaceModel) 
			table.setModel(originalModel);

		if (this.model != null && this.modelListener != null)
			this.model.removeTableModelListener(this.modelListener);
		this.modelListener = null;
		this.model = null;

		scrollPane.remove(this.viewport);
		this.viewport = null;

		this.viewTable = null;
	}

	/**
	 * Install interactive listeners
	 * 
	 */
	private void installListeners() {
		// Set in sync with table
		viewTable.setAutoResizeMode(table.getAutoResizeMode());

		// Bind columns
		ColumnUtils2.bindColumns (table, viewTable, false);
		ColumnUtils2.bindSelection(table, viewTable);

		JTable[] tables = new JTable[] { viewTable, table };
		// table is passed as the header source for both tables.
		ColumnUtils2.bindHeaders(tables, table);
		ColumnUtils2.bindLayout(tables);
		ColumnUtils2.bindRendering(tables);

		// Create listeners and install them
		headerListener = new DraggedColumnListener(this);
		tableListener = new TableStyleListener(this);
		headerMouseListener = new DragSelectionHandler(this);

		// Install listeners
		table.addPropertyChangeListener(tableListener);
		// Also installs headerListener on the table header. The motion listener depends on
		// FeatureFlags.isSupported, and removeListeners checks the same flag, so adding and
		// removing stay paired.
		addHeaderMouseListeners();

		// Configure table mode
		viewTable.setTableMode (true);
		viewTable.setShowHorizontalLines(table.getShowHorizontalLines());
		viewTable.setShowVerticalLines(table.getShowVerticalLines());
		viewTable.setGridColor(table.getGridColor());
	}

	/**
	 * Remove interactive listeners
	 * 
	 */
	private void removeListeners () {
		// Unbind columns
		ColumnUtils2.unbindColumns(table, viewTable);

		JTable[] tables = new JTable[] { table, viewTable };
		ColumnUtils2.unbindHeaders(tables);
		ColumnUtils2.unbindLayout(tables);
		ColumnUtils2.unbindRendering(tables);

		// Remove listeners installed on target
		table.removePropertyChangeListener(tableListener);

		// Remove header listeners installed on target
		table.getTableHeader ().removePropertyChangeListener (this.headerListener);
		table.getTableHeader ().removeMouseListener (this.headerMouseListener);
		// Same flag as in addHeaderMouseListeners, so only a motion listener that was added is
		// removed.
		if (FeatureFlags.isSupported ())
			table.getTableHeader ().removeMouseMotionListener (this.headerMouseListener);

		tableListener = null;
		headerListener = null;
		headerMouseListener = null;
	}

	/**
	 * Return the header for the given column
	 * 
	 * @param columnIndex
	 * @param entry
	 * @return Never null
	 */
	protected String headerText(int columnIndex, Object entry) {
		// Without a MetaTableModel in the chain, the entry is turned into text by concatenation,
		// so null becomes "null". Otherwise row 0's class and meta format it.
		TableModel returnedModel = ModelUtil.findModel(model, MetaTableModel.class);
		return !(returnedModel instanceof MetaTableModel) ? "" + entry : 
			ValueFormatters.format(entry, ((MetaTableModel) returnedModel)
				.getCellClass(0, columnIndex), ((MetaTableModel) returnedModel)
				.getCellMeta(0, columnIndex));
	}

	/**
	 * Add listeners to the header of the target table
	 */
	final void addHeaderMouseListeners () {
		table.getTableHeader ().addPropertyChangeListener (headerListener);
		table.getTableHeader ().addMouseListener (headerMouseListener);
		if (FeatureFlags.isSupported ())
			table.getTableHeader ().addMouseMotionListener (headerMouseListener);
	}

	/**
	 * Create a model cell that can be edited
	 * 
	 * @param title
	 */
	protected IndexedTableModel createEditor(String title) {
		FilterableColumnField field = new FilterableColumnField (this, title);
		field.setAnchorStart(false);
		field.setAnchorEnd(false);
		field.setIgnoreCase(false);
		return field;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Once called, hasColumnInfo follows this flag instead of only the model type.
	 */
	public void setActive(boolean active) {
		this.active = active;
		this.activeSet = true;
	}

	/**
	 * True if the original model provides column info.
	 * @return
	 */
	private boolean hasColumnInfo() {
		// Until setActive is called, this depends on the model type alone. After setActive(false)
		// it is always false. After setActive(true) the original model must still be a
		// MetaTableModel.
		if (!this.activeSet)
			return originalModel instanceof MetaTableModel;
		else if (!this.isActive())
			return false;
		if (originalModel instanceof MetaTableModel)
			return true;

		return false;
	}

	/**
	 * Format a cell value using backing model or exception delegate
	 * @param value
	 * @param row
	 * @param modelColumn
	 * @return Never null.
	 */
	protected String formatCell(Object value, int row, int modelColumn) {
		// Format by existing model
		if (!this.hasColumnInfo() || !(model instanceof DelegatingModel)
				|| !(((DelegatingModel) model).getSourceModel() instanceof MetaTableModel))
			return toText (value);

		// Reaching here means column info is on and the model delegates to a MetaTableModel. The
		// cell's meta and class come from that delegate.
		CellRenderer cellMeta = ((MetaTableModel) ((DelegatingModel) model).getSourceModel()).getCellMeta(row, modelColumn);
		Class cellClass = ((MetaTableModel) ((DelegatingModel) model).getSourceModel()).getCellClass(row, modelColumn);

		// A column format model may replace class and meta of the cell
		TableModel formatModel = ModelUtil.findModel(model, ColumnFormatProvider.class);
		if (formatModel instanceof ColumnFormatProvider) {
			// The model column is converted into the format model's column space before its format
			// is looked up.
			int formatColumn = ModelUtil.toBaseColumnOfModel(((DelegatingModel) model).getSourceModel(), modelColumn, formatModel);
			ColumnRenderSpec binding = CellFormats.of(cellClass, ((ColumnFormatProvider) formatModel).getColumnFormat(formatColumn));
			// Without a registry binding, the delegate's class and meta are kept.
			if (binding != null) {
				cellClass = binding.getValueClass();
				cellMeta = binding.getRenderer();
			}
		}
		return ValueFormatters.format(value, cellClass, cellMeta);
	}

	/**
	 * Provide option to customize display entry
	 * 
	 * @param entry
	 * @return Never null
	 */
	protected String toText (Object entry) {
		return entry == null ? "" : entry.toString();
	}


	/**
	 * Store the value in the base model
	 * 
	 * @param value Edited value
	 * @param viewColumn Visible column index
	 */
	void storeCell (Object value, int viewColumn) {
		// viewColumn is a view index; converting it keeps reordered columns writing to the right
		// model column.
		int modelColumn = table.convertColumnIndexToModel (viewColumn);

		for (Filter2 filter : model.getColumnValues (modelColumn))
			model.removeFilter (modelColumn, filter);
		// Only a non-empty String creates an editor cell. A null, empty or non-String value still
		// clears the column's filters and filters again.
		if (value != null && value.toString ().length () != 0 && (
				value instanceof String)) 
			model.addFilter (modelColumn, (Filter2) createEditor ((String) value));

		// Indicate the value has been updated
		updatingValue = true; 
		
		// updatingValue is true only while the filter pass runs. The finally block clears it even if
		// that call throws.
		try {
			this.model.clearColumns();
		} finally {
			updatingValue = false;
		}
	}

	/**
	 * Get the values produced by the filter
	 * 
	 * @return
	 */
	public Object[] getValues () {
		return values;
	}

	/**
	 * Set the values associated with the end of the filter
	 * 
	 * @param values
	 */
	public void setValues (Object[] values) {
		// The array is stored as given, so getValues returns the same reference.
		this.values = values;
	}

	/**
	 * True if resizable
	 * 
	 * @return
	 */
	public boolean isResizable() {
		return resizable;
	}

	/**
	 * Control the resizable state
	 * 
	 * @param resizable
	 */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/**
	 * Return the minimum column width
	 * @return
	 */
	public int getMinimumWidth() {
		return minimumWidth;
	}

	/**
	 * Control the minimum width of the table cell.
	 * 
	 * @param minimumWidth In pixels
	 */
	public void setMinimumWidth(int minimumWidth) {
		this.minimumWidth = minimumWidth;
	}

	/**
	 * Return color associated with the display header
	 * @return
	 */
	public Color getHeaderColor() {
		return headerColor;
	}

	/**
	 * Control the color of the header
	 * @param headerColor
	 */
	public void setHeaderColor(Color headerColor) {
		this.headerColor = headerColor;
	}
}
