/*
 * A regex filter that turns each cell value into the string to match. An optional entity format is
 * applied first, then the panel's cell formatting, using the row and column last stored through
 * the IndexedTableModel methods. The formatter set through setModel is only stored and returned
 * here.
 */
package app.table;

import app.matcher.RegexFilter;

/**
 * Filter that turns cell values into display strings through the panel's cell formatting.
 */
public class FilterableColumnField extends RegexFilter implements IndexedTableModel {

    protected int row;
    protected int column;
    protected IndexedValueSource formatter;

    private static final long serialVersionUID = 8557612591275627332L;

    final HeaderBoxTable panel;

    public FilterableColumnField(HeaderBoxTable paramSinglePanel, String paramString) {
        super(paramString);
        this.panel = paramSinglePanel;
    }

    @Override
    public void setModel(IndexedValueSource paramIndexedValueSource) {
        this.formatter = paramIndexedValueSource;
    }

    @Override
    public IndexedValueSource getModel() {
        return this.formatter;
    }

    /**
     * insertAt stores the column used for formatting, and getMinIndex returns it.
     */
    @Override
    public void insertAt(int paramInt) {
        this.column = paramInt;
    }

    /**
     * removeAt stores the row used for formatting, and getMaxIndex returns it.
     */
    @Override
    public void removeAt(int paramInt) {
        this.row = paramInt;
    }

    @Override
    public int getMinIndex() {
        return this.column;
    }

    @Override
    public int getMaxIndex() {
        return this.row;
    }

    @Override
    protected String toMatchString(Object paramObject) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        // With the flag true and an entity present, the entity's format runs before the panel's
        // formatting; the panel then receives the formatted value.
        if (bool)
            if (getEntity() != null)
                paramObject = getEntity().format(paramObject);
        return this.panel.formatCell(paramObject, this.row, this.column);
    }

}
