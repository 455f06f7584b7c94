package app.matcher;

import java.util.Locale;

/**
 * A factory to generate filters of a certain format.
 */
public interface FilterType {

    /**
     * Creates a new instance of a filter.
     * 
     * @param  values  the values for the filter.
     * @return  the instantiated filter.
     */
    public Filter2 create(Object... values);
    
    /**
     * Returns the internal name of this filter type.
     * 
     * @return  the name.
     */
    public String getName();
    
    /**
     * Returns the display name of this filter type.
     * 
     * @param  locale  the locale of the name.
     * @return  the display name of the operation.
     */
    public String getLocalizedName(Locale locale);
    
    
    /**
     * Returns the set of classes whose values may be used with this filter.
     * 
     * @return  the value classes.
     */
    public Class[] getValueTypes();
    
}
