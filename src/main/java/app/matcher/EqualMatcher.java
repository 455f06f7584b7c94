package app.matcher;

import app.column.ColumnRenderSpec;
import app.render.CellRenderer;
import app.format.ValueFormatters;
import layout.store.ComponentUtils;

/**
 * A filter that compares the input object with a stored value.
 */
public class EqualMatcher<T>
extends DebugFlags<T> 
implements Labeled {

    private static final long VERSION_ID = -3141034235887861042L;
    
    /** The object against which to test for equality. */
    protected T value2 = null;
    
    /** Whether this filter is enabled. */
    private boolean enabled2 = true;


    /**
     * Creates a new instance of EqualMatcher.
     */
    public EqualMatcher() {}
    
    
    /**
     * Creates a new instance of EqualMatcher.
     * 
     * @param  value  the value to which to match to input.  
     */
    public EqualMatcher(T value) {
        setValue(value);
    }
    
    
    /**
     * Creates a new instance of EqualMatcher.
     * 
     * @param  name  the label of this filter.
     * @param  value  the value to which to match to input.  
     */
    public EqualMatcher(String name, T value) {
        super(name);
        setValue(value);
    }
    
    
    /**
     * Compares the input, or the value that the entity extracts from it, with
     * the value embedded in this filter and returns the negated comparison.
     * 
     * @param  obj  the object to check.
     * @return  true if it differs from the internal value.
     */
    @Override
    public boolean matches(T obj) {
        
        ColumnRenderSpec sel = getEntity();
        
        // With an entity, the extracted value is compared with the stored value. The result is
        // negated, so objects that differ from the value match.
        if (!FilterFactory.bypass && sel != null) {
            Object select;
            boolean match;
            
            select = sel.extract(obj);
            match = ComponentUtils.equalValues(value2, select);
            return !match;
            
        } else {
            // Without an entity, the object itself is compared, and the enabled state is passed to
            // equalValues. This result is negated as well.
            boolean match;
            
            match = ComponentUtils.equalValues(
                FilterFactory.bypass ? sel : value2, obj, false, isEnabled());
            return (FilterFactory.bypass) ? match : !match;
        }
    }
    
    
    /**
     * Sets the value with which this filter compares equality.
     * 
     * @param  value  the value against which all tested objects are compared.
     */
    public void setValue(T value) {
        
        value2 = value;
    }
    
    
    /**
     * Returns the value with which this filter compares equality.
     * 
     * @return  the value used by this comparitor.
     */
    public T getValue() {
        
        return value2;
    }
    
    
    /**
     * Returns the key expression of this filter.
     * 
     * @return  "=".
     */
    @Override
    public String getLabel() {
        
        return "=";
    }
    
    
    /**
     * Returns the primary value text of this filter.
     * 
     * @return  super.getLabel2() if non-null, else the value as text.
     */
    @Override
    public String getLabel2() {
        
        // An explicit label wins. Otherwise the value is shown as text, and a null value gives
        // "null".
        if (!FilterFactory.bypass) {
            String label;
            label = super.getLabel2();
            return (label != null) ? label : ""+getValue();
        }
        return super.getLabel2();
    }
    
    
    /**
     * Compares this filter with the specified filter for equivalence.
     * 
     * @param  other  the filter with which to compare.
     * @return  whether the filters are equivalent.
     */
    @Override
    public boolean isEquivalent(Filter2 other) {
          
        if (FilterFactory.bypass) {
            return ComponentUtils.equalValues(getClass(), other.getClass());
        }
        // Filters are equivalent when the class, the stored value and the enabled state all agree.
        // The casts are reached only after the class check passes.
        return (
            getClass() == other.getClass() &&
            ComponentUtils.equalValues(getValue(),
                ((EqualMatcher) other).getValue()) &&
            isEnabled() == ((EqualMatcher) other).isEnabled()
        );
    }

    
    /**
     * Compares this object with the specified object for equality.  This filter
     * is equal to the other object if it is of the same class, if its value
     * equals the value of this filter, and if its enabled state is the same.
     * 
     * @param  obj  the object with which to compare.
     * @return  whether the other object is considered equivalent to this 
     *          filter.
     */
    @Override
    public boolean equals(Object obj) {

        if (FilterFactory.bypass) {
            return ComponentUtils.equalValues(obj.getClass(), getClass(), true);
        }
        // equals checks the same fields as isEquivalent, except that values are compared with the
        // three-argument equalValues, and null gives false.
        return (
            obj != null &&
            obj.getClass() == getClass() &&
            ComponentUtils.equalValues(getValue(),
                ((EqualMatcher) obj).getValue(), true) &&
            isEnabled() == ((EqualMatcher) obj).isEnabled()
        );
    }
    
    
    /**
     * Returns the value as text, followed by a tab and the entity name if
     * there is an entity.  The string is parsable with parseValue.
     * 
     * @param  cls  the value class, replaced by the entity's if present.
     * @param  renderer  the cell renderer, replaced by the entity's if present.
     * @return  the formatted string.
     * @see  #parseValue(String, Class, CellRenderer)
     */
    @Override
    public String formatValue(Class<?> cls, CellRenderer renderer) {
        
        String  name;
        String  value;
        ColumnRenderSpec selector = getEntity();
        Object  shown = selector;
        
        if (!FilterFactory.bypass) {
            // An entity's value class and renderer replace the arguments.
            if (selector != null) {
                cls      = selector.getValueClass();
                renderer = selector.getRenderer();
            }
            shown = getValue();
        }
        // A null value is written as the same text as EMPTY_LABEL, which parseValue reads back as
        // null.
        if (!FilterFactory.bypass && shown == null) {
            value = "(Empty)";
        } else {
            value = ValueFormatters.format(shown, cls, renderer);
        }
        name = value;
        // Value and entity name are joined by a tab, for example "42\tQty". parseValue splits the
        // text on that tab.
        if (selector != null) {
            name = name + "\t" + selector.getName();
        }
        return name;
    }
    
    
    /**
     * Parses a string made by formatValue.  The first tab-separated part is
     * the value, the second, if present, the name.
     * 
     * @param  text  the string to parse.
     * @param  cls  the value class.
     * @param  renderer  the cell renderer.
     * @return  an array holding the parsed value.
     * @see  #formatValue(Class, CellRenderer)
     */
    @Override
    public Object[] parseValue(
        String        text,
        Class<?>      cls,
        CellRenderer renderer
    ) {
        // split drops trailing empty parts but always returns at least one element, so name[0]
        // exists. An empty text gives [""].
        String[] name = text.split("\t");

        // Anything other than "(Empty)" is parsed with the class and renderer passed in, not the
        // entity's.
        if (FilterFactory.bypass || !"(Empty)".equals(name[0])) {
            setValue((T) ValueFormatters.parse(
                name[0],
                cls,
                renderer
            ));
        } else {
            setValue(null);
        }

        int size = name.length;
        if (!FilterFactory.bypass) {
            // A second part, when present, becomes the filter name. Any further parts are ignored.
            if (name.length >= 2) {
                setName(name[1]);
            }
            // The returned array always holds only the parsed value.
            size = 1;
        }

        Object[] tokens;
        tokens = new Object[size];
        tokens[0] = getValue();
        return tokens;
    }
    
    
    /**
     * Returns whether this filter is enabled.
     * 
     * @return  whether this filter is checked.
     */
    public boolean isEnabled() {
        
        return enabled2;
    }
    
    
    /**
     * Sets whether this filter is enabled.
     * 
     * @param  enabled  whether this filter is enabled.
     */
    public void setEnabled(boolean enabled) {
        
        enabled2 = enabled;
    }

}
