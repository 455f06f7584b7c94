/*
 * A combo box configured from a ComponentDescriptor's elements, value type, config and descriptor,
 * which must be non-null.
 */
package app.table;

import app.color.BaseComboBox;

import app.model.ComponentDescriptor;

public class ValueModel extends BaseComboBox {

	private static final long serialVersionUID = -6464477216392356695L;

	private ComponentDescriptor model;
	
	private transient DisplayValue value;

	public ValueModel(ComponentDescriptor model){
		this(model, model.getElements());
	}
	
	public ValueModel(ComponentDescriptor model, Object[] elements){
		super(elements, model.getValueType());
		this.model = model;
		configure(model.getConfig());
		setDescriptor(model);
	}

	public DisplayValue getValue(){
		DisplayValue cached = this.value;
		// The label value is built lazily only while Settings.flag is 0. Otherwise the cache is
		// returned as is, which may be null. Being transient, it is rebuilt after deserialization.
		if(Settings.flag == 0 && cached == null){
			this.value = new DisplayValue(this.model.getLabel());
			cached = this.value;
		}
		return cached;
	}
	
}
