package app.color;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Editor field of a {@link BaseComboBox}.
 */
public class ComboEditorField<E> extends SwatchEditorBase {
	
	/** The combo. */
	final BaseComboBox combo;

	/**
	 * Instantiates a new combo editor field.
	 *
	 * @param combo the combo
	 * @param type the type
	 */
	public ComboEditorField(BaseComboBox combo,Class<?> type) {
		super(combo,type);
		this.combo=combo;
		// The handler lets a double click in the text area cycle the combo's items.
		editorComponent.addMouseListener(new ComboClickHandler(this,combo));
    }

	/* (non-Javadoc)
	 * @see app.color.SwatchEditorBase#installComponent(javax.swing.JComponent)
	 */
	@Override
	protected void installComponent(JComponent component) {
		super.installComponent(component);
		// Runs after the base install so the combo can adjust the component already added.
		combo.configureEditor(this,component);
	}
	
	/**
	 * Returns the preferred size, measured over the items of the model
	 * unless the combo has a prototype value.
	 */
	public Dimension getPreferredSize() {
		Object item=combo.getPrototypeValue();
    	if(item != null) {
    		// With a prototype value the size comes from the prototype and the item scan is
    		// skipped.
    		return super.getPreferredSize();
    	}
    	Dimension d=new Dimension(0,0);
    	// The measured size is shared with the combo and reused until sizeInvalid is set again.
    	if(!combo.sizeInvalid && combo.cachedSize != null) {
    		d=new Dimension(combo.cachedSize);
    		if(!combo.isInsetsIncluded()) {
    			Insets in=combo.getTextField().getInsets();
    			d.width-=in.left + in.right;
    			d.height-=in.top + in.bottom;
    		}
    		return d;
    	}
    	ComboBoxModel model=combo.getItemModel();
    	int len=model.getSize();
    	JTextField f=combo.getTextField();
    	f.setFont(combo.getFont());
    	if(len <= 0) {
    		// An empty model has no text to measure, so the base size is used and nothing is
    		// cached.
    		return super.getPreferredSize();
    	}
		for(int i=0;i < len;i++) {
			f.setText(formatValue(model.getElementAt(i)));
			// Width and height are maxima over all items, e.g. texts 40x18 and 72x16 give 72x18.
			d.width=Math.max(d.width,f.getPreferredSize().width);
			d.height=Math.max(d.height,f.getPreferredSize().height);
		}
		combo.cachedSize=new Dimension(d.width,d.height);
		combo.sizeInvalid=false;
		Insets i=f.getInsets();
		if(combo.isInsetsIncluded()) {
			return d;
		}
		// Subtracts the shared text field's insets, e.g. 72 wide with insets 2 and 2 gives 68.
		d.width-=i.left + i.right;
		d.height-=i.top + i.bottom;
		return d;
    }
}
