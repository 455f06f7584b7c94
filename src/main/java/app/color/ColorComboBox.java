package app.color;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *  Combo box for choosing a color, with a color-chooser panel as its popup.
 *
 */
public class ColorComboBox extends ComboBoxBase implements PropertyChangeListener {

	// Keep a local record of color mode - this is needed since the mode is required
	// for the creation of the color-chooser panel in popupComponent
	private int colorMode = 1;
	private boolean colorValueVisible = true;
	private boolean colorIconVisible = true;
	private boolean alphaEnabled = true;

	public static final String COLOR_MODE_PROPERTY = "colorMode";
	public static final String SELECTED_COLOR_PROPERTY = "selectedColor";
	public static final String COLOR_VALUE_VISIBLE_PROPERTY = "colorValueVisible";
	public static final String COLOR_ICON_VISIBLE_PROPERTY = "colorIconVisible";

	// True if color indicator should be highlighted
	private boolean colorValueHighlighted = false;

	//
	//  -------------------------------------------------------------------------------------------------------
	//

	public ColorComboBox() {
		super(0);
		setItemType(Color.class);
		init();
	}

	public ColorComboBox(int colorMode) {
		super(0);
		setItemType(Color.class);
		this.colorMode = colorMode;
		init();
	}

	//
	//  -------------------------------------------------------------------------------------------------------
	//

	@Override
	public ColorEditor createEditor() {

		ColorEditor e;

		if (isEditableMode()) {
			e = new ColorSwatchEditor(this, Color.class);
			((ColorSwatchEditor)e).setValueVisible(getValueVisible());
			((ColorSwatchEditor)e).setIconVisible(getIconVisible());
		} else {
			e = new ColorPanelEditor(this, Color.class);
			((ColorPanelEditor)e).setValueVisible(getValueVisible());
			((ColorPanelEditor)e).setIconVisible(getIconVisible());
		}

		return e;

	}

	//
	//  -------------------------------------------------------------------------------------------------------
	//

	// Implemented so we can return a ColorChooserPanel
	@Override
	public PopupComponent createPopupComponent() {
		// The panel is built from the current mode, preview and null flags, so every setter for
		// these calls resetPopup.
		ColorChooserPanel  ccp = new ColorChooserPanel(getColorMode(), getPreviewVisible(), getNullAllowed(), getLocale());
		ccp.addPropertyChangeListener(SELECTED_COLOR_PROPERTY, this);
		// Only the swatch editor holds a color to seed the panel's alpha from; with alpha
		// disabled, or no color yet, the panel starts fully opaque at 255.
		if ((editor != null) && (editor instanceof ColorSwatchEditor)) {
			Color c = null;
			if (editor instanceof ColorSwatchEditor) c = ((ColorSwatchEditor)editor).swatch.getColor();
			int comboAlpha = 255;
			if (c != null) {
				if (getAlphaEnabled()) comboAlpha = c.getAlpha();
			}
			ccp.setAlpha(comboAlpha);
		}
		return ccp;
	}

	//
	//  -------------------------------------------------------------------------------------------------------
	//

	// Will get called if the user changes the color inside the popup (ColorChooserPanel)
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Events are acted on only while the popup is a ColorChooserPanel.
		Object o = getPopupComponent();
		if (!(o instanceof ColorChooserPanel)) return;
		Object newValue = e.getNewValue();

		// If the combobox is set to not allow alpha, make sure we keep the current alpha value from the editor
		if (!getAlphaEnabled()  &&  (newValue instanceof Color)) {
			if (editor != null) {
				if ((editor instanceof ColorSwatchEditor)) {
					Color c = ((ColorSwatchEditor)editor).swatch.getColor();
					// With alpha disabled the chosen RGB keeps the swatch's alpha, e.g. a picked
					// (10,20,30,128) with swatch alpha 255 becomes (10,20,30,255).
					if (c != null) newValue = new Color(((Color)newValue).getRed(), ((Color)newValue).getGreen(), ((Color)newValue).getBlue(), c.getAlpha());
					getComboEditor().setItem(newValue);
					return;
				}
			}
		}

		getComboEditor().setItem(newValue);
	}


	public int getColorMode() {
		return colorMode;
	}

	public void setColorMode(int colorMode) {
		int oldValue = this.colorMode;
		if (oldValue == colorMode) {
			return;
		}
		this.colorMode = colorMode;
		// Listeners receive the old and new mode, then the popup is rebuilt, since the chooser
		// panel takes the mode only when it is created.
		firePropertyChange(COLOR_MODE_PROPERTY, oldValue, this.colorMode);
		resetPopup();
	}


	/** When false, a null color is rejected; the flag is also passed to the color-chooser panel */
	private boolean nullAllowed = true;
	public boolean getNullAllowed() {
		return nullAllowed;
	}
	public void setNullAllowed(boolean b) {
		nullAllowed = b;
		resetPopup();
	}

	//
	//  -------------------------------------------------------------------------------------------------------
	//

	private boolean previewVisible = true;
	public boolean getPreviewVisible() {
		return previewVisible;
	}
	public void setPreviewVisible(boolean previewVisible) {
		this.previewVisible = previewVisible;
		resetPopup();
	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	// Returns the selected value if it is a Color - otherwise returns null
	public Color getSelectedColor() {
		// The editor may hold typed text not yet committed, so it is synced before the value is
		// read.
		syncFromEditor();
		Object value = getValue();
		if (value instanceof Color) {
			return ((Color)getValue());
		} else {
			return null;
		}
	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	/*
	 * Update the state of this instance from its editor.
	 */
	protected void syncFromEditor() {
		// Take over the editor's value when it is a different color, or when it was cleared
		Object ce = getComboEditor().getItem();
		Object cv = getValue();
		// A differing color is taken over without notifying listeners; the return stops the null
		// check from running afterwards.
		if (ce instanceof Color && !ce.equals(cv)) {
			setSelectedItemChecked(ce, false);
			return;
		}
		// A cleared editor clears the value, but only when one is set; this throws
		// IllegalArgumentException if null is not allowed.
		if (ce == null && cv != null) {
			setSelectedItemChecked(null, false);
		}
	}

	//
	//  --------------------------------------------------------------------------------------------------------
	//

	public void setSelectedColor(Color c) {
		setSelectedItem(c);
	}

	//
	//  -------------------------------------------------------------------------------------------------------
	//

	@Override
	public void setSelectedItemChecked(Object item, boolean notifyListeners) throws IllegalArgumentException {
		if (item instanceof Color) {
			// Before initialization the item is stored with its own alpha even when alpha is
			// disabled.
			if (isInitialized() && !getAlphaEnabled()) {
				// Keep the current alpha of the swatch
				int curAlpha = 255;
				if (editor != null) {
					if ((editor instanceof ColorSwatchEditor)) {
						// Without a swatch color the alpha falls back to opaque 255.
						if (((ColorSwatchEditor)editor).swatch != null  &&  ((ColorSwatchEditor)editor).swatch.getColor() != null) curAlpha = ((ColorSwatchEditor)editor).swatch.getColor().getAlpha();
					}
				}
				Color newAlphaColor = new Color(((Color)item).getRed(), ((Color)item).getGreen(), ((Color)item).getBlue(), curAlpha);
				item = newAlphaColor;
			}
		} else if (!getLocked() && item != null) {
			// Only colors are accepted unless locked
			item = null;
			// A non-color outside locked mode becomes null silently, so it still throws when null
			// is not allowed.
			notifyListeners = false;
		}
		// A null value needs the locked mode or an allowed null
		if (getLocked() || item != null) {
			super.setSelectedItemChecked(item, notifyListeners);
		} else {
			if (getNullAllowed()) {
				super.setSelectedItemChecked(item, notifyListeners);
			} else {
				throw new IllegalArgumentException("Null color not accepted.");
			}
		}
	}

	//
	//  -------------------------------------------------------------------------------------------------------
	//

	public boolean getHighlighted() {
		return colorValueHighlighted;
	}
	public void setHighlighted(boolean b) {
		if (colorValueHighlighted == b) return;
		colorValueHighlighted = b;
		this.repaint();
	}


	//
	//  -------------------------------------------------------------------------------------------------------
	//

	public boolean getAlphaEnabled() {
		return alphaEnabled;
	}
	public void setAlphaEnabled(boolean b) {
		if (alphaEnabled == b) return;
		alphaEnabled = b;
		if (editor == null) return;
		// Reapplying the selection makes the editor and any open panel pick up the new alpha rule.
		editor.setItem(getSelectedColor());
	}


	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// The 20 extra pixels are added to the base width only while the value text is shown.
		if (getValueVisible()) d.width += 20;
		return d;
	}



	public boolean getValueVisible() {
		return colorValueVisible;
	}

	public void setValueVisible(boolean b) {
		if (colorValueVisible == b) return;
		boolean old = colorValueVisible;
		colorValueVisible = b;
		if (getComboEditor() instanceof ColorSwatchEditor) ((ColorSwatchEditor)getComboEditor()).setValueVisible(getValueVisible());
		// The panel editor receives the value flag, as the swatch editor does.
		if (getComboEditor() instanceof ColorPanelEditor) ((ColorPanelEditor)getComboEditor()).setValueVisible(getValueVisible());
		this.firePropertyChange(COLOR_VALUE_VISIBLE_PROPERTY, old, b);
	}

	public boolean getIconVisible() {
		return colorIconVisible;
	}

	public void setIconVisible(boolean b) {
		if (colorIconVisible == b) return;
		boolean old = colorIconVisible;
		colorIconVisible = b;
		if (getComboEditor() instanceof ColorSwatchEditor) ((ColorSwatchEditor)getComboEditor()).setIconVisible(getIconVisible());
		if (getComboEditor() instanceof ColorPanelEditor) ((ColorPanelEditor)getComboEditor()).setIconVisible(getIconVisible());
		this.firePropertyChange(COLOR_ICON_VISIBLE_PROPERTY, old, b);
	}


	private boolean colorValueLocked = false;

	/** When true, values other than colors are accepted and shown as text */
	public boolean getLocked() {
		return colorValueLocked;
	}
	public void setLocked(boolean b) {
		colorValueLocked = b;
	}


}
