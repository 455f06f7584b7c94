/*
 * Holds export settings as plain fields with getters and setters: the range to take, where to
 * place it, header inclusion, converters, style, borders and print options. Defaults are all rows
 * and columns (-1), header included, zero borders, empty header text and group expansion on; the
 * other flags start false and the object fields null. Copies are shallow: the copy constructor and
 * clone share the converter and style objects with the source instead of duplicating them.
 */
package app.table.render;

import layout.store.ColumnEditor;

/**
 * Implementing Cloneable is what lets super.clone() copy fields instead of throwing
 * CloneNotSupportedException.
 */
public class TableFormat implements Cloneable {

	/**
	 * Defaults to 0; no setter in this class checks the sign or range of any position or count.
	 */
	private int firstRow;
	private int firstColumn;
	private int numberOfRows = -1; // -1 = all
	private int numberOfColumns = -1; // -1 = all
	/**
	 * Kept apart from firstRow and firstColumn; the two pairs are copied and printed together but
	 * never combined here.
	 */
	private int startRow; 
	private int startColumn;
	private boolean includeTableHeader = true;
	/**
	 * Both converters may stay null; the exporters in this package treat a null converter as
	 * "leave values as they are".
	 */
	private CellConverter cellValueConverter;
	private ColumnEditor columnNameConverter;
	private CellStyler formatStyle;
	/**
	 * Border widths are shorts defaulting to 0 and are stored without validation.
	 */
	private short topBorder = 0;
	private short bottomBorder = 0;
	private short leftBorder = 0;
	private short rightBorder = 0;
	private boolean autoSizeColumns = false;

	private boolean printLandscape;
	private boolean printFitToPage;
	private boolean includePageNumbers;
	private boolean freezePanes;
	/**
	 * Starts as empty text, so getHeader returns null only after setHeader(null).
	 */
	private String header = "";
        private boolean groupExpandable = true;
        
	/**
	 * Assigns every field by hand, so a new field needs a line here and in toString, or copies
	 * silently keep its default. other must not be null, since its fields are read directly.
	 */
	public TableFormat(final TableFormat other) {
		firstRow = other.firstRow;
		firstColumn = other.firstColumn;
		numberOfRows = other.numberOfRows;
		numberOfColumns = other.numberOfColumns;
		startRow = other.startRow;
		startColumn = other.startColumn;
		includeTableHeader = other.includeTableHeader;
		cellValueConverter = other.cellValueConverter;
		columnNameConverter = other.columnNameConverter;
		topBorder = other.topBorder;
		bottomBorder = other.bottomBorder;
		leftBorder = other.leftBorder;
		rightBorder = other.rightBorder;
		autoSizeColumns = other.autoSizeColumns;

		printLandscape = other.printLandscape;
		includePageNumbers = other.includePageNumbers;
		printFitToPage = other.printFitToPage;
		freezePanes = other.freezePanes;
		header = other.header;
                groupExpandable = other.groupExpandable;
		// The style object is shared, not duplicated, so changing it through one copy shows in
		// both.
		formatStyle = other.formatStyle;
	}
	
	public TableFormat() {
		super();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public short getTopBorder() {
		return topBorder;
	}

	public void setTopBorder(final short topBorder) {
		this.topBorder = topBorder;
	}

	public short getBottomBorder() {
		return bottomBorder;
	}

	public void setBottomBorder(final short bottomBorder) {
		this.bottomBorder = bottomBorder;
	}

	public short getLeftBorder() {
		return leftBorder;
	}

	public void setLeftBorder(final short leftBorder) {
		this.leftBorder = leftBorder;
	}

	public short getRightBorder() {
		return rightBorder;
	}

	public void setRightBorder(final short rightBorder) {
		this.rightBorder = rightBorder;
	}

	public boolean isAutoSizeColumns() {
		return autoSizeColumns;
	}

	public void setAutoSizeColumns(final boolean autoSizeColumns) {
		this.autoSizeColumns = autoSizeColumns;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(final int firstRow) {
		this.firstRow = firstRow;
	}

	public int getFirstColumn() {
		return firstColumn;
	}

	public void setFirstColumn(final int firstColumn) {
		this.firstColumn = firstColumn;
	}

	public int getNumberOfRows() {
		return numberOfRows;
	}

	/**
	 * -1 stands for all rows, the same count the exporters' overloads pass by default.
	 */
	public void setNumberOfRows(final int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	public int getNumberOfColumns() {
		return numberOfColumns;
	}

	public void setNumberOfColumns(final int numberOfColumns) {
		this.numberOfColumns = numberOfColumns;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(final int startRow) {
		this.startRow = startRow;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(final int startColumn) {
		this.startColumn = startColumn;
	}

	public boolean isIncludeTableHeader() {
		return includeTableHeader;
	}

	public void setIncludeTableHeader(final boolean includeTableHeader) {
		this.includeTableHeader = includeTableHeader;
	}

	public CellConverter getCellValueConverter() {
		return cellValueConverter;
	}

	/**
	 * Only the reference is stored; copies made later share this converter.
	 */
	public void setCellValueConverter(final CellConverter cellValueConverter) {
		this.cellValueConverter = cellValueConverter;
	}

	public ColumnEditor getColumnNameConverter() {
		return columnNameConverter;
	}

	public void setColumnNameConverter(final ColumnEditor columnNameConverter) {
		this.columnNameConverter = columnNameConverter;
	}

	public CellStyler getFormatStyle() {
		return formatStyle;
	}

	public void setFormatStyle(final CellStyler formatStyle) {
		this.formatStyle = formatStyle;
	}
	
	public boolean isPrintLandscape() {
		return printLandscape;
	}

	public void setPrintLandscape(final boolean printLandscape) {
		this.printLandscape = printLandscape;
	}
	
	public boolean isIncludePageNumbers() {
		return includePageNumbers;
	}

	public void setIncludePageNumbers(final boolean includePageNumbers) {
		this.includePageNumbers = includePageNumbers;
	}
	
	public boolean isPrintFitToPage() {
		return printFitToPage;
	}

	public void setPrintFitToPage(final boolean printFitToPage) {
		this.printFitToPage = printFitToPage;
	}
	
	public boolean isFreezePanes() {
		return freezePanes;
	}

	public void setFreezePanes(final boolean freezePanes) {
		this.freezePanes = freezePanes;
	}
	
	public String getHeader() {
		return header;
	}
	
	/**
	 * null is accepted and then printed as "null" by toString.
	 */
	public void setHeader(final String header) {
		this.header = header;
	}
        
        public boolean isGroupExpandable() {
                return groupExpandable;
        }

        public void setGroupExpandable(boolean groupExpandable) {
                this.groupExpandable = groupExpandable;
        }        

	/**
	 * Builds tab-separated name = value pairs after a fixed label and Object.toString, which gives
	 * the class name and hash code; converter and style fields print through their own toString.
	 */
	@Override
	public String toString() {
		//@formatter:off
		String returnValue =  "HssfTableFormat" + " ( "
	    + super.toString() + "\t"
	    + "firstRow = " + this.firstRow + "\t"
	    + "firstColumn = " + this.firstColumn + "\t"
	    + "numberOfRows = " + this.numberOfRows + "\t"
	    + "numberOfColumns = " + this.numberOfColumns + "\t"
	    + "startRow = " + this.startRow + "\t"
	    + "startColumn = " + this.startColumn + "\t"
	    + "includeTableHeader = " + this.includeTableHeader + "\t"
	    + "cellValueConverter = " + this.cellValueConverter + "\t"
	    + "columnNameConverter = " + this.columnNameConverter + "\t"
	    + "topBorder = " + this.topBorder + "\t"
	    + "bottomBorder = " + this.bottomBorder + "\t"
	    + "leftBorder = " + this.leftBorder + "\t"
	    + "rightBorder = " + this.rightBorder + "\t"
	    + "autoSizeColumns = " + this.autoSizeColumns + "\t"
	    + "printLandscape = " + this.printLandscape + "\t"
	    + "printFitToPage = " + this.printFitToPage + "\t"
	    + "includePageNumbers = " + this.includePageNumbers + "\t"
	    + "freezePanes = " + this.freezePanes + "\t"
	    + "header = " + this.header + "\t"
            + "groupExpandable = " + this.groupExpandable + "\t"
	    + " )";
	        //@formatter:on
		return returnValue;
	}

}
