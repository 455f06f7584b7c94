/*
 * Base combo-box editor panel that holds the edited item, shows it as text through the host's
 * formatter, and parses the text back only when it has changed. Subclasses supply the text
 * component through the abstract text and editable methods, and call markTextChanged from their
 * edit listeners. setItem clears that flag, so getItem returns the stored item until the user
 * types. installKeyBindings binds Enter to EnterKeyAction, and F4, Down and Alt+Down to a popup
 * toggle action, on the given component.
 */
package app.color;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import app.format.ValueFormatters;
import layout.store.AlignableComponent;
import layout.store.ComponentUtils;
import layout.store.KeyAction;

public abstract class ColorEditor<E> extends JPanel implements ComboBoxEditor, AlignableComponent {
	protected Object item;
	protected Class<?> itemClass;
	private boolean textChanged;
	private KeyAction enterAction;
	final ComboHost comboBox;

	public ColorEditor(ComboHost comboBox, Class itemClass) {
		super();
		this.comboBox = comboBox;
		this.itemClass = itemClass;
	}

	public abstract String getText2();

	public abstract void setText2(String text);

	public abstract void setEditable3(boolean view);

	public abstract boolean isEditable2();

	@Override
	public Object getItem() {
		// Reparses only when the editor is editable and the text was edited, and caches the result
		// in item; a read-only editor returns the stored item even if its text differs.
		return this.isEditable2() && this.textChanged ? (this.item = this.parseItem(this.getText2())) : this.item;
	}

	protected String formatItem(Object item) {
		app.format.ValueFormatter formatter = this.comboBox.getFormatter();
		if (formatter != null) {
			return this.comboBox.getFormatter().format(item, this.comboBox.getFormatLocale());
		}
		// With no formatter set, formatting falls back to the host's value class and locale.
		return ValueFormatters.format(item, this.comboBox.getValueClass(), this.comboBox.getFormatLocale());
	}

	protected Object parseItem(String text) {
		app.format.ValueFormatter parser = this.comboBox.parser;
		return (parser != null ? this.comboBox.parser.parse(text, this.comboBox.getFormatLocale())
				: ValueFormatters.parse(text, this.comboBox.getValueClass(), this.comboBox.getFormatLocale()));
	}

	@Override
	public void setItem(Object item) {
		this.item = item;
		if (this.comboBox.selector != null) {
			if (!ComponentUtils.isEqual(this.comboBox.selector.getSelectedItem(), item, true)) {
				// Pushes the item into the host only when it differs from the selector's
				// selection, so setting the current value again fires nothing.
				this.comboBox.setValueAndFire(item, false);
			}
		}

		this.setText2(this.formatItem(item));
		// Must follow setText2: changing the text fires the subclass's document listener, which
		// would otherwise leave the flag set.
		this.textChanged = false;
	}

	protected void markTextChanged() {
		this.textChanged = true;
	}

	protected void installKeyBindings(JComponent comp) {
		this.enterAction = new EnterKeyAction(this);
		KeyAction.bind(comp, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), this.enterAction);
		PopupToggleAction toggleAction = new PopupToggleAction(this);
		KeyAction.bind(comp, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), toggleAction);
		KeyAction.bind(comp, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), toggleAction);
		KeyAction.bind(comp, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), toggleAction);
	}

	KeyAction getEnterAction() {
		return this.enterAction;
	}

	@Override
	public Dimension getPreferredSize() {
		Object value = this.comboBox.getCurrentValue();
		Font font = this.getFont();
		if (font == null) {
			return super.getPreferredSize();
		} else if (value != null) {
			String text = this.formatItem(value);
			FontMetrics fm = this.getFontMetrics(font);
			int width = SwingUtilities.computeStringWidth(fm, text);
			// Sized to the formatted current value plus 10 pixels, so text 60 pixels wide gives
			// 70; with no value the width is a fixed 100.
			return new Dimension(10 + width, fm.getHeight());
		} else {
			FontMetrics fm = this.getFontMetrics(font);
			return new Dimension(100, fm.getHeight());
		}
	}

	@Override
	public int getHorizontalAlignment() {
		return -1;
	}

	@Override
	public void setHorizontalAlignment(int alignment) {

	}

	@Override
	public int getVerticalAlignment() {
		return -1;
	}

	@Override
	public void setVerticalAlignment(int alignment) {

	}
}
