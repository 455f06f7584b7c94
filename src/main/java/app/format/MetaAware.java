package app.format;

import app.render.CellRenderer;

/**
 * A renderer or editor told the value class and the context (renderer metadata) of the cell it
 * works on.
 */
public interface MetaAware {

    Class<?> getValueType();

    void setValueType(Class<?> valueType);

    CellRenderer getContext();

    void setContext(CellRenderer context);
}
