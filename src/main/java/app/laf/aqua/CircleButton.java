/*
 * Draws a small close-style button as an X glyph on a transparent, borderless surface, with a gray
 * oval behind the glyph while the mouse is over it. updateUI reapplies the zero margin, empty
 * border and rollover tracking after each look-and-feel change, and paintComponent takes its
 * colors from the button model and from DockableFrame's shared colors.
 */
package app.laf.aqua;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.UIResource;

public class CircleButton extends JButton implements UIResource{
	
	final DockableFrame titleBar;
 
	@Override
	public void updateUI(){
		super.updateUI();
		setMargin(new Insets(0,0,0,0));
		setBorder(BorderFactory.createEmptyBorder());
		setFocusPainted(false);
		// Rollover tracking must be on for getModel().isRollover() to change, and that flag drives
		// the hover oval.
		setRolloverEnabled(true);
	}

	public CircleButton(DockableFrame titleBar) {
		super();
		this.titleBar = titleBar;
		setContentAreaFilled(false);
	}
	
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(16, 16);
	}
	
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(5, 5);
	}
	
	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}


	@SuppressWarnings("boxing")
	@Override
	protected void paintComponent(Graphics g) {
		FolderTree.setAntialiasing(g, true);

		Color oldColor = g.getColor();
		int left = 0;
		int top = 0;
		
		// When disabled no color is set here, so the thin glyph is drawn in whatever color g
		// already holds.
		if (isEnabled()){
				
			if (getModel().isRollover()){
				
				if (getModel().isPressed()){
					 g.setColor(DockableFrame.grayColor);
				     // For a 16x16 button the oval is filled at (1,2) with size 13x12.
				     g.fillOval(left+1, top+2, getWidth()-3, getHeight()-4);
				     g.setColor(DockableFrame.darkGrayColor);
				}else if (getModel().isRollover()){
					g.setColor(DockableFrame.grayColor);
					g.fillOval(left+1, top+2, getWidth()-3, getHeight()-4);
					g.setColor(DockableFrame.lightColor);
				}else{
					g.setColor(DockableFrame.grayColor);
				}
			}else{
				g.setColor(DockableFrame.grayColor);
			}
		}

		int cx = (getWidth() >> 1);
		int cy = (getHeight() >> 1);

		if (isEnabled()) {
			// For 16x16, cx and cy are 8, so the pairs (6,6)-(10,10) with (5,6)-(9,10) and
			// (10,6)-(6,10) with (9,6)-(5,10) give two-pixel-wide diagonals.
			g.drawLine(cx-2, cy-2, cx + 2, cy + 2);
			g.drawLine(cx-3, cy-2, cx + 1, cy + 2);

			g.drawLine(cx+2, cy-2, cx - 2, cy + 2);
			g.drawLine(cx+1, cy-2, cx - 3, cy + 2);
		} else {
			int size = 3;
			g.drawLine(cx - size, cy - size, cx + size, cy + size);
			g.drawLine(cx + size, cy - size, cx - size, cy + size);
		}		
		
		
		// Restoring the color and turning antialiasing off leaves g as callers expect.
		g.setColor(oldColor);
		FolderTree.setAntialiasing(g,false);		
	}
	
	@Override
	public boolean isOpaque() {
		return false;
	}
		

}
