/*
 * Builds a colour picker from a fixed swatch grid and optional buttons, and keeps the chosen
 * colour as the value of the PopupComponent it extends. Every swatch, the "None" button and the
 * "More..." dialog pass through choose, which applies the panel's alpha (or rejects null) and then
 * calls setColor. setColor stores the value, tints the preview and fires the property that
 * ColorComboBox listens for. setAlpha changes only the colours chosen after it, not the current
 * one.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Popup panel of the colour combos and the colour menu: a grid of colour swatches, with an
 * optional "none" button (null colour) and an optional "more" button opening the full chooser.
 * Choosing a colour sets the panel's value (item events) and fires the "selectedColor" property;
 * the chosen colour carries the panel's alpha.
 */
public class ColorChooserPanel extends PopupComponent {
	/**
	 * There are 40 colours, laid out 8 to a row (5 rows). Each column keeps one hue family, and
	 * the rows go from light to dark: the first column runs white, light gray, gray, dark gray,
	 * black.
	 */
	private static final Color[] PALETTE = {
			Color.WHITE, new Color(255, 204, 204), new Color(255, 229, 204), new Color(255, 255, 204),
			new Color(204, 255, 204), new Color(204, 255, 255), new Color(204, 204, 255), new Color(255, 204, 255),
			Color.LIGHT_GRAY, new Color(255, 102, 102), new Color(255, 178, 102), new Color(255, 255, 102),
			new Color(102, 255, 102), new Color(102, 255, 255), new Color(102, 102, 255), new Color(255, 102, 255),
			Color.GRAY, Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
			Color.DARK_GRAY, new Color(153, 0, 0), new Color(153, 76, 0), new Color(153, 153, 0),
			new Color(0, 153, 0), new Color(0, 153, 153), new Color(0, 0, 153), new Color(153, 0, 153),
			Color.BLACK, new Color(51, 0, 0), new Color(51, 25, 0), new Color(51, 51, 0),
			new Color(0, 51, 0), new Color(0, 51, 51), new Color(0, 0, 51), new Color(51, 0, 51) };

	private final int colorMode;
	private final boolean nullAllowed;
	private final JPanel preview = new JPanel();
	private int alpha = 255;

	/**
	 * previewVisible and nullAllowed are passed on in the private constructor's order, and
	 * useCustomizer is always false here, so panels built this way never get a "More..." button.
	 */
	public ColorChooserPanel(int colorMode, boolean previewVisible, boolean nullAllowed, Locale locale) {
		this(colorMode, nullAllowed, false, previewVisible);
		if (locale != null) {
			setLocale(locale);
		}
	}

	/**
	 * This constructor keeps the preview hidden.
	 */
	public ColorChooserPanel(int displayMode, boolean nullButton, boolean useCustomizer) {
		this(displayMode, nullButton, useCustomizer, false);
	}

	private ColorChooserPanel(int colorMode, boolean nullAllowed, boolean useCustomizer, boolean previewVisible) {
		super(new BorderLayout(2, 2));
		this.colorMode = colorMode;
		this.nullAllowed = nullAllowed;
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// GridLayout with 0 rows lets the 8 fixed columns decide the row count: 40 swatches give 5
		// rows.
		JPanel grid = new JPanel(new GridLayout(0, 8, 2, 2));
		grid.setOpaque(false);
		for (final Color c : PALETTE) {
			grid.add(swatchButton(c));
		}
		add(grid, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(1, 0, 2, 2));
		buttons.setOpaque(false);
		if (nullAllowed) {
			JButton none = new JButton("None");
			none.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					choose(null);
				}
			});
			buttons.add(none);
		}
		if (useCustomizer) {
			JButton more = new JButton("More...");
			more.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// showDialog returns null when the user cancels, so the current colour stays.
					// An accepted colour still goes through choose, which replaces its alpha with
					// the panel's.
					Color c = JColorChooser.showDialog(ColorChooserPanel.this, null, getColor());
					if (c != null) {
						choose(c);
					}
				}
			});
			buttons.add(more);
		}
		// An empty button row is left out, so a panel without None and More has no gap at the
		// bottom.
		if (buttons.getComponentCount() > 0) {
			add(buttons, BorderLayout.SOUTH);
		}
		this.preview.setPreferredSize(new Dimension(24, 24));
		this.preview.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		this.preview.setVisible(previewVisible);
		add(this.preview, BorderLayout.NORTH);
	}

	private JComponent swatchButton(final Color c) {
		JButton b = new JButton();
		b.setBackground(c);
		b.setOpaque(true);
		b.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		b.setPreferredSize(new Dimension(14, 14));
		b.setFocusable(false);
		b.setToolTipText(c.getRed() + "," + c.getGreen() + "," + c.getBlue());
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				choose(c);
			}
		});
		return b;
	}

	/** Selects the colour (with the panel's alpha) as if the user had clicked it. */
	void choose(Color c) {
		// A null choice is ignored when nulls aren't allowed: the value stays and no event fires.
		if (c == null && !this.nullAllowed) {
			return;
		}
		// The colour is rebuilt with the panel's alpha. For example, with alpha 128, a click on
		// red (255,0,0) yields (255,0,0,128).
		setColor(c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue(), this.alpha));
	}

	public int getColorMode() {
		return this.colorMode;
	}

	public Color getColor() {
		// A value that isn't a Color reads as null.
		Object v = getValue();
		return v instanceof Color ? (Color) v : null;
	}

	/** Sets the colour: item listeners hear of it and "selectedColor" is fired. */
	public void setColor(Color c) {
		Color old = getColor();
		setValue(c);
		// With no colour chosen, the preview shows the panel's own background.
		this.preview.setBackground(c == null ? getBackground() : c);
		firePropertyChange(ColorComboBox.SELECTED_COLOR_PROPERTY, old, c);
	}

	public int getAlpha() {
		return this.alpha;
	}

	/** The alpha given to the colours chosen from now on (0..255). */
	public void setAlpha(int alpha) {
		// Out-of-range values are clamped to 0..255: for example, 300 becomes 255 and -5 becomes
		// 0.
		this.alpha = Math.max(0, Math.min(255, alpha));
	}
}
