package app.color;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Renderer field of a {@link BaseComboBox}.
 */
public class ComboRendererField<E> extends PanelEditorBase {
	
	/** The combo. */
	final BaseComboBox combo;

	/**
	 * Instantiates a new combo renderer field.
	 *
	 * @param combo the combo
	 * @param type the type
	 */
	public ComboRendererField(BaseComboBox combo,Class<?> type) {
		super(combo,type);
		this.combo=combo;
    }

	/* (non-Javadoc)
	 * @see app.color.PanelEditorBase#installComponent(javax.swing.JComponent)
	 */
	@Override
	protected void installComponent(JComponent component) {
		super.installComponent(component);
		// The combo itself is passed as the component, unlike the editor field which passes the
		// installed component.
		combo.configureEditor(this,combo);
	}

	/**
	 * Returns the preferred size, measured over the items of the model
	 * unless the combo has a prototype value.
	 */
	public Dimension getPreferredSize() {
		Object item=combo.getPrototypeValue();
    	if(item != null) {
    		// A prototype value fixes the size, so the model is not measured.
    		return super.getPreferredSize();
    	}
    	Dimension d=new Dimension(0,0);
    	// Shares the cache with the editor field through the combo; either one can fill it.
    	if(!combo.sizeInvalid && combo.cachedSize != null) {
    		if(combo.isInsetsIncluded()) {
    			return combo.cachedSize;
    		}
    		// The cached size includes insets, so they are removed here as on the first call.
    		Insets ci=combo.getTextField().getInsets();
    		return new Dimension(combo.cachedSize.width - (ci.left + ci.right),
    				combo.cachedSize.height - (ci.top + ci.bottom));
    	}
    	ComboBoxModel model=combo.getItemModel();
    	int len=model.getSize();
    	JTextField f=combo.getTextField();
    	f.setFont(combo.getFont());
    	// Nothing to measure; the empty model is not cached.
    	if(len <= 0) {
    		return super.getPreferredSize();
    	}
		for(int i=0;i < len;i++) {
			f.setText(formatValue(model.getElementAt(i)));
			d.width=Math.max(d.width,f.getPreferredSize().width);
			d.height=Math.max(d.height,f.getPreferredSize().height);
		}
		// A copy is cached so later inset subtraction on d does not change the stored size.
		combo.cachedSize=new Dimension(d.width,d.height);
		combo.sizeInvalid=false;
		Insets i=f.getInsets();
		if(combo.isInsetsIncluded()) {
			return d;
		}
		// Insets are removed only when the combo does not include them.
		d.width-=i.left + i.right;
		d.height-=i.top + i.bottom;
		return d;
    }
}
