package app.color;

import java.awt.BorderLayout;
import java.awt.Color;

/**
 *  Swatch editor displays a color swatch and a textfield as they'ld normally appear in a combobox.
 *
 *
 */
public class ColorSwatchEditor extends SwatchEditorBase {

	ColorSwatch swatch;
	final ColorComboBox combo;

	public ColorSwatchEditor(final ColorComboBox param, Class valueType) {
		super(param, valueType);
		combo = param;

		swatch = new ColorSwatch(param);

		SwatchMouseListener ms = new SwatchMouseListener(this, param);
		swatch.addMouseListener(ms);
		textField.addMouseListener(ms);

		swatch.setOpaque(false);
		add(swatch, BorderLayout.LINE_START);

	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	public void refreshLayout() {
		// Show the swatch, the textfield or both, depending on the combo's visibility flags
		if (combo.getIconVisible() && combo.getValueVisible()) {
			// When both flags are false, both parts are still shown, the same as when both are
			// true.
			add(swatch, BorderLayout.LINE_START);
			add(textField, BorderLayout.CENTER);
		} else if (combo.getIconVisible() && !combo.getValueVisible()) {
			// Alone, the swatch takes the center so that it fills the editor's width.
			add(swatch, BorderLayout.CENTER);
			remove(textField);
		} else if (!combo.getIconVisible() && combo.getValueVisible()) {
			add(textField, BorderLayout.CENTER);
			remove(swatch);
		} else {
			add(swatch, BorderLayout.LINE_START);
			add(textField, BorderLayout.CENTER);
		}
		revalidate();
	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	public void setValueVisible(boolean b) {
		refreshLayout();
	}

	public void setIconVisible(boolean b) {
		refreshLayout();
	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	/**
	 * Returns the current value of the editor; in locked mode a null value falls back to the raw entry.
	 * @return Object the current value of the editor
	 */
	@Override
	public Object getItem() {
		Object item = super.getItem();
		if (item == null) {
			// In locked mode a value that is not a color comes back as the raw entry, so
			// syncFromEditor can see it.
			if (hasRawItem() && combo.getLocked()) item = getRawItem();
		}
		return item;
	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	/**
	 * Shows a Color (or null) in the swatch and passes its alpha to an open ColorChooserPanel.
	 * In locked mode any other value is shown as text.
	 *
	 * @param item the current value of the editor
	 */
	@Override
	public void setItem(Object item) {
		super.setItem(item);
		if (item instanceof Color) {
			swatch.setColor((Color)item);
			swatch.repaint();
			// The popup may not exist yet; the alpha is passed on only to an existing chooser
			// panel.
			if (combo.popupComponent == null) return;
			if (!(combo.popupComponent instanceof ColorChooserPanel)) return;
			int alpha = 255;
			// With alpha disabled the panel is always told 255.
			if (combo.getAlphaEnabled()) alpha = ((Color)item).getAlpha();
			((ColorChooserPanel)combo.popupComponent).setAlpha(alpha);
			return;
		}
		if (item == null) {
			swatch.setColor(null);
			swatch.repaint();
			if (combo.popupComponent == null) return;
			if (!(combo.popupComponent instanceof ColorChooserPanel)) return;
			((ColorChooserPanel)combo.popupComponent).setAlpha(255);
			return;
		}
		// Outside locked mode a non-color item only goes to the superclass, and the swatch keeps
		// its old color.
		if (!combo.getLocked()) return;
		swatch.setColor(null);
		swatch.repaint();
		if (combo.popupComponent != null) {
			if (combo.popupComponent instanceof ColorChooserPanel) ((ColorChooserPanel)combo.popupComponent).setAlpha(255);
		}
		textField.setText(item.toString());
	}

	public ColorSwatch getSwatch() {
		return swatch;
	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//





}
