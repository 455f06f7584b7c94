package app.table;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.cache.ComponentCache;
import app.config.FeatureFlags;
import app.render.CellRenderer;
import app.format.MetaAware;
import app.format.ValueFormatters;

/**
 * Table component that picks renderers and editors from the cell meta-data
 * provided by a {@link MetaTableModel}.
 * <p>
 * A custom renderer, if set, is used for all cells.
 * Otherwise column renderers and editors are tried first, then renderers and editors
 * built from the cell meta-data, then the defaults of the base class.
 */
public class MetaTable extends Settings {
	
	/**
	 * When false, getCellEditor skips column editors and createCellEditor and falls back to the
	 * column editor or the default editor for the cell class.
	 */
	private boolean editingEnabled = true;
	/**
	 * When false, getCellRenderer skips column renderers and meta-data renderers; a custom
	 * renderer is still used if set.
	 */
	private boolean renderingEnabled = true;
	
	private TableCellRenderer customRenderer;
	
	/** renderers cached per value class and cell type */
	private static ComponentCache<Object, EditorContext> rendererCache = new ComponentCache<>(EditorContext.DEFAULT);
	
	{
		// This instance initializer runs after the Settings constructor returns, so anything that
		// constructor triggers sees these fields before initialize has run.
		initialize();
	}
	
	/** see {@link javax.swing.JTable#JTable()} */
	public MetaTable() {
		super();
	}

	/** see {@link javax.swing.JTable#JTable(int, int)} */
	public MetaTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	/** see {@link javax.swing.JTable#JTable(TableModel)} */
	public MetaTable(TableModel dm) {
		super(dm);
	}

	/** see {@link javax.swing.JTable#JTable(Object[][], Object[])} */
	public MetaTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	/** see {@link javax.swing.JTable#JTable(Vector, Vector)} */
	public MetaTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
	}

	/** see {@link javax.swing.JTable#JTable(TableModel, TableColumnModel)} */
	public MetaTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
	}

	/** see {@link javax.swing.JTable#JTable(TableModel, TableColumnModel, ListSelectionModel)} */
	public MetaTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
	}

	/** empty initialization method */
	private void initialize() {
	}
	
	/** {@inheritDoc} */
	@Override
	protected TransferHandler createTransferHandler() {
		// FeatureFlags is read once per handler creation, so changing the flag later does not
		// replace a handler already installed.
		return FeatureFlags.isEnabled() ?
				new MetaTableClipboard() :
				super.createTransferHandler();
	}
	
	/** {@inheritDoc} */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// A custom renderer overrides everything, including the renderingEnabled switch.
		TableCellRenderer renderer = this.getCustomRenderer();
		if (renderer != null) return renderer;	// always uses assigned custom renderer 

		if (isRenderingEnabled()) {
			// try column renderer first (if renderer was assigned to the column)
			if (acceptsRow(row) && column >= 0 && column < this.getColumnModel().getColumnCount())
				renderer = this.getColumnModel().getColumn(column).getCellRenderer();

			// most control: get cell renderer
			if (renderer == null && getModel() instanceof MetaTableModel)
				renderer = this.createCellRenderer(row, column);
		}
		// 2nd case: default cell renderer
		if (renderer == null)
			renderer = super.getCellRenderer(row, column);
		// This is never null because the base class always supplies a default renderer.
		return renderer;
	}
	
	/**
	 * Resolves cell renderer for the class and data type of the cell
	 * given by the {@link MetaTableModel} and sets it up for the cell.
	 * Renderers are cached per value class and data type.
	 * @param row view row index
	 * @param column view column index
	 * @return renderer instance or null (to use default renderer)
	 */
	protected TableCellRenderer createCellRenderer(int row, int column) {
		TableCellRenderer renderer = null;
		
		// A null cell class means no meta renderer, and the caller falls back to the base class
		// default.
		Class<?> typeClass = getCellClass(row, column);
		if (typeClass != null)
		{
			EditorContext type = getCellType(row, column);
			
			// Cached renderers are shared by all MetaTable instances, so the setters below
			// overwrite the state of the last cell set up. Rendering one cell at a time keeps this
			// consistent, but a renderer must not be held across cells.
			renderer = resolveRenderer(typeClass, type);
			if (renderer instanceof MetaAware) {
				((MetaAware) renderer).setValueType(typeClass);
				((MetaAware) renderer).setContext(getCellMeta(row, column));
			}
			if (renderer instanceof TypedCellEditor)
				((TypedCellEditor) renderer).setColumnKey(type);
			if (renderer instanceof ValueAwareRenderer) {
				((ValueAwareRenderer) renderer).setRow(row);
				((ValueAwareRenderer) renderer).setColumn(column);
				((ValueAwareRenderer) renderer).setValueLookup((ValueLookup) ModelUtil.findModel(getModel(), ValueLookup.class));
			}
		}
		
		return renderer;
	}
	
	private TableCellRenderer resolveRenderer(Class<?> typeClass, EditorContext type)
	{
		// A null type is normalised so that cache keys are never null; the cache default is also
		// DEFAULT.
		if (type == null)
			type = EditorContext.DEFAULT;
		// most control: get renderer cached for the type
		Object cachedRenderer = rendererCache.get(typeClass, type);
		if (cachedRenderer != null) {
			// A cached entry that is not a renderer is ignored and replaced by a newly created
			// renderer.
			if (cachedRenderer instanceof TableCellRenderer)
				return (TableCellRenderer) cachedRenderer;
		}

		// not found: resolve new renderer matching the data type 
		TableCellRenderer newRenderer = RendererRegistry.lookupRenderer(typeClass, type);
		if (newRenderer != null) {
			// A null result is not cached, so the factory is asked again on the next call for that
			// class and type.
			rendererCache.put(typeClass, newRenderer, type);
		}
		return newRenderer;
	}
	
	/** clears cached data type renderers */
	public void clearRendererCache() {
		// The cache is static, so this clears the renderers of every MetaTable, not just this one.
		if (rendererCache != null)
			rendererCache.clear();
	}
	
	/** {@inheritDoc} */
	@Override
	public void updateUI() {
		// Look-and-feel changes make the cached renderers stale; clearing them after the super
		// call forces renderers to be rebuilt under the new UI.
		super.updateUI();
		
		// invalidate previous L&F renderers
		clearRendererCache();
	}
	
	/** {@inheritDoc} */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = null;
		
		if (this.isEditingEnabled())
		{
			// try column editor first (if editor was assigned to the column)
			if (column >= 0 && column < this.getColumnModel().getColumnCount())
				editor = this.getColumnModel().getColumn(column).getCellEditor();

			if (editor == null) {
				// most control: get cell editor
				if (getModel() instanceof MetaTableModel)
					editor = this.createCellEditor(row, column);
			}
		}
		// This fallback also runs when editing is disabled, so the column editor is still honoured
		// then.
		if (editor == null)
		{
			// 2nd case: default cell editor
			editor = this.getColumnModel().getColumn(column).getCellEditor();
			if (editor == null) {
				// For a MetaTable model this uses the cell class rather than the column class, so
				// the default editor matches each cell's own type.
				editor = this.getDefaultEditor(getCellClass(row, column));
			}
		}

		return editor;
	}
	
	/** {@inheritDoc} */
	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		if (editor instanceof ConditionalCellEditor) {
			if (this.getModel() instanceof ConditionalTableModel) {
				// The model is asked with model indexes, while the editor keeps working in view
				// indexes.
				int actions = ((ConditionalTableModel) this.getModel()).getActions(
						convertRowIndexToModel(row),
						convertColumnIndexToModel(column));
	
				// Actions are applied only if the editor accepts them; otherwise the editor keeps
				// its previous actions.
				if (((ConditionalCellEditor) editor).acceptsMode(actions))
					((ConditionalCellEditor) editor).setMode(actions);
			}
		}
		return super.prepareEditor(editor, row, column);
	}
	
	/**
	 * Creates and sets up CellEditor instance for particular cell.
	 * Cells of the combo type get a combo-box editor listing the values of the model's {@link ValueLookup};
	 * other cells get the editor from {@link CellEditorManager#getEditor(Class, EditorContext)}.
	 * @param row view row index
	 * @param column view column index
	 * @return CellEditor instance or null
	 */
	protected TableCellEditor createCellEditor(int row, int column) {
		TableCellEditor editor = null;
		
		Class<?> typeClass = getCellClass(row, column);
		if (typeClass != null)
		{
			EditorContext type = getCellType(row, column);
			
			// check for combo-box model first (as more comprehensive case)
			if (EditorContext.COMBO.equals(type))
			{
				// A new combo editor is built for each edit, because it holds this cell's row,
				// column and value list.
				ValueLookup metaProvider = (ValueLookup) ModelUtil.findModel(getModel(), ValueLookup.class);
				if (metaProvider != null)
					editor = new LookupComboCellEditor(this,
							metaProvider.getSpanValues(convertRowIndexToModel(row), convertColumnIndexToModel(column)),
							typeClass, metaProvider, row, column);
			}
			// This also covers combo cells when the model has no ValueLookup, which then get the
			// registry editor.
			if (editor == null)
				editor = (TableCellEditor) CellEditorManager.getEditor(typeClass, type);
			
			if (editor instanceof MetaAware) {
				((MetaAware) editor).setValueType(typeClass);
				((MetaAware) editor).setContext(getCellMeta(row, column));
			}
			if (editor instanceof TypedCellEditor)
				((TypedCellEditor) editor).setColumnKey(type);
		}
		
		return editor;
	}
	
//----- SETTINGS --------------------------------------------------------------------------------

	/** Enables editors built from cell meta-data; when disabled, column or default editors are used */
	public boolean isEditingEnabled() {
		return editingEnabled;
	}
	/** Enables editors built from cell meta-data; when disabled, column or default editors are used */
	public void setEditingEnabled(boolean editingEnabled) {
		this.editingEnabled = editingEnabled;
	}

	/** Allows subclasses to skip the column renderer for a row */
	boolean acceptsRow(int row) {
		return true;
	}

	/** Disables custom rendering so default renderers are used */
	public boolean isRenderingEnabled() {
		return renderingEnabled;
	}
	/** Disables custom rendering so default renderers are used */
	public void setRenderingEnabled(boolean renderingEnabled) {
		this.renderingEnabled = renderingEnabled;
	}

	/**
	 * Holds single custom renderer to use for the whole table's cells.
	 * Set to null to automatically assign specific renderers for cells basing on renderer registry and predefined settings.
	 */
	public TableCellRenderer getCustomRenderer() {
		return customRenderer;
	}
	/**
	 * Holds single custom renderer to use for the whole table's cells.
	 * Set to null to automatically assign specific renderers for cells basing on renderer registry and predefined settings.
	 */
	public void setCustomRenderer(TableCellRenderer customRenderer) {
		this.customRenderer = customRenderer;
	}
	
//---- MODEL ACCESSOR UTILITIES ------------------------------------------------------------------
	
	/** Gets custom meta-data definition for table cell */ 
	public CellRenderer getCellMeta(int row, int column) {
		// The view indexes are converted to model indexes here, so callers always pass view
		// indexes even when the table is sorted or its columns are moved.
		return (getModel() instanceof MetaTableModel) ?
				((MetaTableModel) getModel()).getCellMeta(convertRowIndexToModel(row), convertColumnIndexToModel(column)) :
				null;
	}
	
	/** Gets data type of table cell */ 
	public EditorContext getCellType(int row, int column) {
		return (getModel() instanceof MetaTableModel) ?
				((MetaTableModel) getModel()).getCellType(convertRowIndexToModel(row), convertColumnIndexToModel(column)) :
				null;
	}
	
	/** Gets custom class definition for table cell. */ 
	public Class<?> getCellClass(int row, int column) {
		// A model that does not implement MetaTableModel falls back to the column class, so this
		// returns null only if that model does.
		return (getModel() instanceof MetaTableModel) ?
				((MetaTableModel) getModel()).getCellClass(convertRowIndexToModel(row), convertColumnIndexToModel(column)) :
				getModel().getColumnClass(convertColumnIndexToModel(column));
	}
	
	/** {@inheritDoc} */
	@Override
	protected String formatValue(Object value, int row, int column) {
		return ValueFormatters.format(value, getCellClass(row, column), getCellMeta(row, column));
	}
	
}
