package app.table;

import app.sort.ColumnFilter;

/**
 * Use this interface to
 * customize sort indicators.
 */
public interface RendererLookup {

   /**
    * Retrieves the object used to 
    * render the sort indicators for a column.
    *
    * @param o the ComparatorModel used to determine
    * sort state.
    * @param logicalColumn the column
    *
    * @return a ColumnFilter
    */
  ColumnFilter getSortIndicator(ComparatorModel o,
      int logicalColumn);
}
