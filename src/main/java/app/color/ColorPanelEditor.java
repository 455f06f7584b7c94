/*
 * Editor used by ColorComboBox when it is not in editable mode: it shows a ColorSwatch at the line
 * start and the inherited value panel in the center. The constructor picks the layout gap from
 * whether an Aqua look and feel is active. refreshLayout rearranges the two children from the
 * owner's icon and value flags. paintComponent copies the owner's current value into the swatch
 * before children paint, and paintChild renders the value shifted right of the swatch.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

import app.platform.PlatformLookCheck;

/**
 *  Panel editor displays a color swatch next to the rendered value, as they'ld normally appear in a combobox.
 *
 */
public class ColorPanelEditor extends PanelEditorBase {

	final ColorComboBox owner;
	private ColorSwatch swatch;

	public ColorPanelEditor(ColorComboBox o, Class valueType) {
		super(o, valueType);
		owner = o;

		// With either Aqua class name available and active, the layout has no gaps; any other look
		// and feel gets 2-pixel gaps.
		if (PlatformLookCheck.isLafAvailable("apple.laf.AquaLookAndFeel") && PlatformLookCheck.isLafActive("apple.laf.AquaLookAndFeel") || PlatformLookCheck.isLafAvailable("com.apple.laf.AquaLookAndFeel") && PlatformLookCheck.isLafActive("com.apple.laf.AquaLookAndFeel")) {
			setLayout( new BorderLayout(0,0) );
		} else {
			setLayout( new BorderLayout(2,2) );
		}

		swatch = new ColorSwatch(o);
		swatch.setOpaque(false);

		// Clearing the children first keeps only the swatch and the value panel in this layout.
		removeAll();
		add(swatch, BorderLayout.LINE_START);
		add(panel, BorderLayout.CENTER);
	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	public void refreshLayout() {
		// Show the swatch, the value or both, depending on the owner's visibility flags
		if (owner.getIconVisible() && owner.getValueVisible()) {
			add(swatch, BorderLayout.LINE_START);
			add(panel, BorderLayout.CENTER);
		} else if (owner.getIconVisible() && !owner.getValueVisible()) {
			add(swatch, BorderLayout.CENTER);
			remove(panel);
		} else if (!owner.getIconVisible() && owner.getValueVisible()) {
			add(panel, BorderLayout.CENTER);
			remove(swatch);
		} else {
			// With both flags off, both children are shown, the same as with both on.
			add(swatch, BorderLayout.LINE_START);
			add(panel, BorderLayout.CENTER);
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

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Only a Color or null updates the swatch; any other value leaves its previous color in
		// place.
		Object o = owner.getValue();
		if (o instanceof Color) swatch.setColor((Color)o);
		if (o == null) {
			swatch.setColor( (Color)o );
		}
	}


	@Override
	protected void paintChild(Graphics g, Component optionPanel) {

		Insets insets = null;
		if (optionPanel instanceof JComponent) {
			insets = ((JComponent)optionPanel).getInsets();
			// All-zero insets become 1 on each side, so the value is not drawn flush against the
			// edge.
			if (insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0) insets = new Insets(1, 1, 1, 1);
		} else {
			// A child that is not a JComponent is painted over the whole editor, with no room left
			// for the swatch.
			panel.paintComponent(g, optionPanel, this, 0, 0, getWidth(), getHeight(), true);
			return;
		}

		// Leave room for the swatch on the left
		insets.left += (int)(((BorderLayout)getLayout()).getVgap() + swatch.getBounds().getWidth());

		// Example: insets 1, a gap of 2 and a swatch 30 wide give left 33, so on an 80x22 editor
		// the value is drawn at (33,1) with size 46x20.
		panel.paintComponent(g, optionPanel, this, insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom, true);
	}



}
