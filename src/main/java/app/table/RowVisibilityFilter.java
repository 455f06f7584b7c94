package app.table;

/**
 * An interface to be implemented by implementers of hidden row visiblity filtering.
 */
public interface RowVisibilityFilter {

  /**
   * Indicates is a row is hidden or not.
   * 
   * @param row of the base table.
   * @return <code>true</code> if the row is to be
   * shown and <code>false</code> if the row is to be hidden.
   */
  boolean isRowVisible2(int row);
  
}
