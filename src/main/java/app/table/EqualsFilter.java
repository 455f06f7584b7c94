/*
 * Filter that compares a record, or a value taken from it through the ColumnRenderSpec entity,
 * against one stored value, and turns that value into tab-separated text and back. matches returns
 * true only when no compared value equals the stored one, using ComponentUtils.areEqual.
 * formatValue and parseValue are meant as a pair: the text holds the formatted value or a
 * localized null marker, followed by a tab and the entity id.
 */
package app.table;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Locale;
import java.util.ResourceBundle;

import app.matcher.Filter2;
import app.matcher.Labeled;
import app.render.CellRenderer;
import app.format.ValueFormatters;
import app.column.ColumnRenderSpec;
import layout.store.ComponentUtils;

/**
 * @param <T>
 */
public class EqualsFilter<T> extends BoundedRange<T> implements Labeled {

	private static final long serialVersionUID = -2966264431623894768L;

	private T value;

    public EqualsFilter() {
        this.value = null;
    }

    public EqualsFilter(T value) {
        this.value = value;
    }

    public EqualsFilter(String fieldname, T value) {
        super(fieldname);
        this.value = value;
    }

    @Override
    public boolean matches(T record) {
    	Object obj = null;
    	ColumnRenderSpec cr = getEntity();
    	if (cr == null) {
    		// Without an entity and with nullAllowed set, arrays and collections are checked
    		// element by element: any equal element rejects the record, and an empty one is
    		// accepted.
    		if (isNullAllowed() && record != null && record.getClass().isArray()) {
    	        int len = Array.getLength(record);
    	        for (int i = 0; i < len; i++) {
    	        	obj = Array.get(record, i);
    	            if (ComponentUtils.areEqual(value, obj)) {
    	                return false;
    	            }
    	        }
    	        return true;
    		} else if (isNullAllowed() && record instanceof Collection<?>) {
    			Collection<?> collection = (Collection<?>) record;
    	        for (Object obj2 : collection) {
    	            if (ComponentUtils.areEqual(value, obj2)) {
    	                return false;
    	            }
    	        }
    	        return true;
    		}else {
        		return !ComponentUtils.areEqual(value, record);
    		}
    	} else {
    		// With an entity, only the value it extracts is compared, and nullAllowed has no
    		// effect here.
    		obj = cr.getValue(record);
    		return !ComponentUtils.areEqual(value, obj);
    	}
    }    
    

    /**
     * @return the value
     */
    public T getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public String getLabel2() {
        String s = super.getLabel2();
        // Falls back to the value's string form, which reads "null" for a null value through
        // string concatenation.
        return (s != null) ? s : "" + getValue();    	
    }

    @Override
    public boolean isEquivalent(Filter2 other) {
        // Requires the same concrete class, so a subclass instance never counts as equivalent.
        if (getClass() != other.getClass())
            return false;
        if (!ComponentUtils.areEqual(getEntity(), ((EqualsFilter<?>) other).getEntity()))
            return false;
        if (!ComponentUtils.areEqual(getValue(), ((EqualsFilter<?>) other).getValue()))
            return false;
        return true;
    }

	@Override
	public String getLabel() {
		return "=";
	}

    @SuppressWarnings("rawtypes")
	@Override
	public String formatValue(Class<?> type, CellRenderer renderer) {
		Object obj = null;
    	ColumnRenderSpec cr = getEntity();
    	// The entity's type and renderer override the ones passed in.
    	if (cr != null) {
    		type = cr.getType();
    		renderer = cr.getRenderer();
    		obj = getValue();
    	} else {
    		obj = getValue();
    	}
    	String buf = null;
    	if(obj == null){
    		ResourceBundle bundle = GridResources.getBundle(Locale.getDefault());
    		buf = bundle.getString("Filter.null");
    	}else {
        	// get getValue() and convert to string
    		buf = ValueFormatters.format(getValue(),type,renderer);
    	}
        // For example, value text abc and entity id col1 give abc, then a tab, then col1.
        if (cr != null)
            buf += "\t" + cr.getId();
        return buf;   
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object[] parseValue(String string, Class<?> type, CellRenderer renderer) {
		// Only the first token is parsed as the value; a second token, if present, is applied
		// through setName.
		String[] tokens = (string).split("\t");;
		// Text equal to the localized null marker restores a null value, matching what formatValue
		// writes for null.
		if (GridResources.getBundle(Locale.getDefault()).getString("Filter.null").equals(tokens[0])) {
			setValue(null);
		} else {		
			setValue((T) ValueFormatters.parse(tokens[0], type, renderer));
		}
		if (tokens.length>=2) {
			String id = tokens[1];
			setName(id);
		}
		return new Object[] { getValue() };
	}

	/** How the record's value is taken before it is compared. */
	public void setRenderSpec(ColumnRenderSpec spec) {
		setEntity(spec);
	}

	public boolean isNullAllowed() {
		return nullAllowed;
	}

	public void setNullAllowed(boolean value) {
		this.nullAllowed = value;
	}
	

	private boolean nullAllowed = false;

}
