package app.matcher;

import java.io.Serializable;

import app.render.CellRenderer;
import app.table.SelectionListener;

/**
 * A filter that determines whether an object matches a criterion.
 */
public interface Filter2<T>
extends Serializable, Cloneable {
    
    /** Label for the filter that matches all values. */
    public static final String ALL_LABEL = "(All)";
    
    /** Label for the filter that matches non-values. */
    public static final String EMPTY_LABEL = "(Empty)";
    
    /** Label for the filter with a custom display. */
    public static final String CUSTOM_LABEL = "(Custom...)";

    /** Separator between a saved value and its source entity. */
    public static final String SEPARATOR = "\t";
    
    
    /**
     * Returns the principal text of this filter.
     * 
     * @return  the label text.
     */
    String getLabel2();
    
    
    /**
     * Sets the label of this filter.
     * 
     * @param  name  the label of this filter.
     */
    void setLabel(String name);
    
    
    /**
     * Returns whether the value is accepted by this filter.
     * 
     * @param  obj  the value to test for matching.
     * @return  true if the value is accepted.
     */
    public boolean matches(T obj);
    
    
    /**
     * Returns whether this filter is valid.
     * 
     * @return  whether the filter is valid.
     */
    public boolean isValid();
    
    
    /**
     * Marks this filter as either valid or invalid.
     * 
     * @param  valid  whether this filter is valid.
     */
    public void setValid(boolean valid);
    
    
    /**
     * Returns the type of this filter.
     * 
     * @return  the type of this filter.
     */
    public FilterType getType();
    
    
    /**
     * Sets the type of this filter.
     * 
     * @param  type  the type of this filter.
     */
    public void setType(FilterType type);

    /**
     * Returns the text used by this filter.
     * 
     * @return  the text.
     * @see  #setText(String)
     */
    public String getText();
    
    
    /**
     * Sets the text used by this filter.
     * 
     * @param  pattern  the text defining this filter.
     * @see  #getText()
     */
    public void setText(String pattern);
    
    /**
     * Adds a listener to this filter.
     * 
     * @param  listener  the listener to add.
     */
    public void addListener(SelectionListener listener);
    
    
    /**
     * Removes a listener from this filter.
     * 
     * @param  listener  the listener to remove.
     */
    public void removeListener(SelectionListener listener);

    /**
     * Compares this filter with the specified filter for equivalence.
     * 
     * @param  f  the filter with which to compare.
     * @return  whether the filters are equivalent.
     */
    public boolean isEquivalent(Filter2 f);
    
    
    /**
     * Returns a string describing the value of this filter, parsable with
     * parseValue.
     * 
     * @param  cls  the value class.
     * @param  renderer  the cell renderer with which to render the value.
     * @return  the formatted string.
     * @see  #parseValue(String, Class, CellRenderer)
     */
    public String formatValue(Class<?> cls, CellRenderer renderer);
    
    
    /**
     * Parses a string made by formatValue.
     * 
     * @param  text  the string to parse.
     * @param  cls  the value class.
     * @param  renderer  the cell renderer with which to render the value.
     * @return  the parsed values.
     * @see  #formatValue(Class, CellRenderer)
     */
    public Object[] parseValue(
        String        text,
        Class<?>      cls,
        CellRenderer renderer
    );
    
    
    /**
     * Returns a clone of this filter.
     * 
     * @return  a clone of this filter.
     * @throws  CloneNotSupportedException  if the filter cannot be cloned.
     */
    public Object clone() throws CloneNotSupportedException;
}
