package app.matcher;

import java.util.Locale;

import app.render.CellRenderer;
import app.format.ValueFormatter;

/**
 * A value formatter that shows filter types by their localized names.
 */
public class LocalizedValueFormatter
implements    ValueFormatter {

    /** The locale of this formatter. */
    private Locale locale;
    
    
    /**
     * Creates a new instance of LocalizedValueFormatter.
     * 
     * @param  locale  the locale to which to format.
     */
    public LocalizedValueFormatter(Locale locale) {
        this.locale = locale;
    }
    
    
    /**
     * Returns a string representation of the value.
     * 
     * @param  value  the value to format.
     * @return  a string representation of it, empty for null.
     */
    @Override
    public String format(Object value, CellRenderer renderer) {
     
        // Filter types show their name in this formatter's locale. null gives an empty string, and
        // any other value gives its toString().
        return (!FilterFactory.bypass && value instanceof FilterType) ?
            ((FilterType) value).getLocalizedName(locale) :
            (value == null) ? "" : ("" + value.toString());
    }
    
    
    /**
     * Everything is allowed for input; the editor doesn't do any real editing.
     */
    @Override
    public boolean accepts(Object value, CellRenderer renderer) {
        
        // This formatter only displays values: every value is accepted, parse always returns null
        // and no text counts as parsable.
        return true;
    }
    
    
    /**
     * No parsing is done.
     */
    @Override
    public Object parse(String text, CellRenderer renderer) {
        
        return null;
    }
    
    
    /**
     * Nothing to parse; no editing.
     */
    @Override
    public boolean isParsable(String text, CellRenderer renderer) {
        
        return false;
    }
    
}
