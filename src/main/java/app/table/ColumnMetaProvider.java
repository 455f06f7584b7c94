package app.table;

/**
 * Provides column meta data for a column aware header table.
 */
public interface ColumnMetaProvider extends ColumnInfoProvider {

}
