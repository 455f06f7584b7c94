package app.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

/** Icon presenting a color swatch. */
public class ColorIcon implements Icon
{
	// --------------------------------------------------------- VARIABLES ---
	/** Owner combo box */
	final ColorIconComboBox owner;

	/** The current inset */
	private int borderInset;
	
	/**
	 * Null means no fill, so the checkerboard or the diagonals stay visible.
	 */
	private Color swatchColor;
	

	// -------------------------------------------------------- CONSTRUCTOR ---

	public ColorIcon( ColorIconComboBox a_owner )
	{
		owner = a_owner;
		borderInset = 1;
		// Creating the icon makes the owner combo non-opaque.
		owner.setOpaque( false );
	}

	// --------------------------------------------------------- METHODS ---
	
	/** Returns the color to be denoted by color plate. */
	public Color getColor()
	{
		return swatchColor;
	}


	/** Sets the color to be denoted by color plate. */
	public void setColor(Color newColor)
	{
		swatchColor = newColor;
	}


	@Override
	public int getIconWidth()
	{
		// Fixed reported size. paintIcon sizes the plate from the component instead and does not
		// use x or y.
		return 26;
	}
	

	@Override
	public int getIconHeight()
	{
		return 20;
	}


	@Override
	public void paintIcon( Component c, Graphics g, int x, int y )
	{
		// Once set to 2, the inset is never set back to 1.
		int nHeight = c.getHeight();
		// Use a wider inset on tall components
		if ( nHeight > 18 )
			borderInset = 2;

		if ( ! owner.getIconVisible() )
			return;
		// Golden-ratio swatch next to the value text, else the full component width
		int nIconWidth = owner.getValueVisible()?
							(int) ( nHeight * 1.618 )
							: c.getWidth();

		// Get full plate shape and draw it...
		Rectangle l_palletteRect = new Rectangle( borderInset, borderInset, 
												nIconWidth - ( 2 * borderInset ), 
												nHeight - ( 2 * borderInset ) - ( ( owner.getHeight() - nHeight + 1 ) % 2 ) );
		// With height 20, inset 2 and owner height 24: width 32 - 4 = 28, height 20 - 4 - (5 % 2)
		// = 15.
		if ( owner.isCrossedOut() )
		{
			g.drawLine( l_palletteRect.x, l_palletteRect.y, l_palletteRect.x + l_palletteRect.width, l_palletteRect.y + l_palletteRect.height );
			g.drawLine( l_palletteRect.x, l_palletteRect.y + l_palletteRect.height, l_palletteRect.x + l_palletteRect.width, l_palletteRect.y );
		} else {
			// Checkerboard background to show transparency
			g.setColor( new Color( 204, 204, 204 ) );
			// Stop positions are inclusive. Tiles are clipped with min so they end at the plate
			// edge.
			int nXStoppos = l_palletteRect.x + l_palletteRect.width;
			int nYStoppos = l_palletteRect.y + l_palletteRect.height;
			boolean bOffset = false;
			int dx = 4;
			int dy = 4;
			// Rows 4 pixels high start 4 pixels apart alternately, and tiles repeat every 8
			// pixels, forming a checkerboard.
			for ( int tableY = l_palletteRect.y + 1; tableY <= nYStoppos; tableY += dy )
			{
				//Iteration for horizontal tiling...
				int tableX = bOffset? l_palletteRect.x + 1 : l_palletteRect.x + 1 + dx;
				bOffset = ! bOffset;
				while ( tableX <= nXStoppos )
				{
					g.fillRect( tableX,
												tableY, 
												Math.min( dx, nXStoppos - tableX + 1 ),
												Math.min( dy, nYStoppos - tableY + 1 ) );
					tableX += 2 * dx;
				}
			}
		}

		// The fill covers the checkerboard. It shows through only where the color is translucent.
		if ( getColor() != null )
		{
			g.setColor( getColor() );
			g.fillRect( l_palletteRect.x, l_palletteRect.y, l_palletteRect.width, l_palletteRect.height );
		}
		// The border is drawn last so that it stays on top of the fill.
		g.setColor( Color.gray );
		g.drawRect( l_palletteRect.x, l_palletteRect.y, l_palletteRect.width, l_palletteRect.height );
	}

} // ColorIcon
