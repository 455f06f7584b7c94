package app.table;

import app.matcher.Filter2;
import app.column.ColumnRenderSpec;

/**
 * Interface for a component that holds an array of Filter2 values and accepts a ColumnRenderSpec
 * through setSelectionListener.
 */
public interface SelectionHost
{
    public Filter2[] getValues();

    public void setValues(Filter2[] values);

    public void setSelectionListener(ColumnRenderSpec spec);
}
