package app.table;

/**
 * A header decorator that marks filtered columns. While it is measured, the header UI puts the
 * measured column range ({@code int[] {first, last}}) in the header's client property
 * "TableHeaderUIDelegate.filterCellDecoratorProperties".
 */
public interface CellFilterMarker extends CellDecorator {
}
