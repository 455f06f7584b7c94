package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

import app.ui.BorderLookup;
import app.synth.IconPainter;
import layout.store.ComponentUtils;

/**
 * This is the component that is used to paint a filter cell.
 * The component is managed by <code>FilterCellRenderer</code>.
 */
public class FilterCellComponent extends TooltipRendererPane
{
	public static boolean enabledByDefault = true;

	/**
	 * Space needed between the icon and the text
	 */
	public static final int ICON_GAP = 4;

	/**
	 * Icon drawing size
	 */
	public static final int ICON_SIZE = 16;

	/**
	 * Actual data value backing this cell component
	 */
	protected Adjustable value;

	protected JTable table;

	/**
	 * Icon to be painted when the category is opened
	 */
	protected Icon primaryIcon;

	/**
	 * Icon to be painted when the category is closed
	 */
	protected Icon secondaryIcon;

	/**
	 * Color which is used to paint the foreground
	 */
	protected Color foregroundColor;

	/**
	 * Color which is used to paint the background
	 */
	protected Color backgroundColor;

	/**
	 * Denotes if the cell component should be selected
	 */
	protected boolean selected;

	/**
	 * Denotes if the cell component should be focused
	 */
	protected boolean focused;

	/**
	 * Constructor for the filter cell component
	 * 
	 * @param table
	 *            The <code>JTable</code> in which the cell represented by this component is in
	 * @param primaryIcon
	 *            The <code>Icon</code> used when a sub node is expanded
	 * @param secondaryIcon
	 *            The <code>Icon</code> used when a sub node is collapsed
	 * @param backgroundColor
	 *            The background the cell should have
	 * @param foregroundColor
	 *            The foreground the cell should have
	 */
	public FilterCellComponent(final JTable table, final Icon primaryIcon, final Icon secondaryIcon, final Color backgroundColor, final Color foregroundColor)
	{
		this.table = table;

		this.primaryIcon = primaryIcon;
		this.secondaryIcon = secondaryIcon;

		this.backgroundColor = backgroundColor;
		this.foregroundColor = foregroundColor;

		// The table must be set and non-null before this call.
		updateOrientation();
	}

	/**
	 * Constructor for custom renderers
	 * 
	 * @param table
	 *            The <code>JTable</code> in which the cell represented by this component is in
	 * @param renderer
	 *            The <code>Component</code> which represents the cell's renderer
	 * @param primaryIcon
	 *            The <code>Icon</code> used when a sub node is expanded
	 * @param secondaryIcon
	 *            The <code>Icon</code> used when a sub node is collapsed
	 * @param backgroundColor
	 *            The background the cell should have
	 * @param foregroundColor
	 *            The foreground the cell should have
	 */
	public FilterCellComponent(final JTable table, final Component renderer, final Icon primaryIcon, final Icon secondaryIcon, final Color backgroundColor,
			final Color foregroundColor)
	{
		this(table, primaryIcon, secondaryIcon, backgroundColor, foregroundColor);
		// Assigned after the chained constructor, which already applied the orientation.
		c = renderer;
	}

	/**
	 * Updates the component orientation to the table's component orientation
	 */
	protected void updateOrientation()
	{
		applyComponentOrientation(table.getComponentOrientation());
	}

	/**
	 * Sets the value this component should represent
	 * 
	 * @param value
	 *            The value the component should represent
	 */
	public void setValue(final Adjustable value)
	{
		this.value = value;
	}

	/**
	 * Paints the component. It also paints a custom renderer if one is provided.
	 */
	@Override
	public void paint(final Graphics g)
	{
		super.paint(g);

		// paint the background
		paintCellBackground(g);

		paintTooltip(g);

		// Extra room kept on the trailing side in right-to-left text placement, equal to one icon
		// box.
		int reserved = ICON_SIZE;
		int iconSpace = 0;
		// Only a JComponent renderer can switch to the vertical layout, and only when its
		// "isVertical" client property equals the String "true"; a Boolean value does not match.
		boolean isVertical = c instanceof JComponent ? "true".equals(((JComponent) c).getClientProperty("isVertical")) : false;
		// Row height without intercell spacing, used below to centre the text baseline.
		int rowHeight = table.getRowHeight() - table.getIntercellSpacing().height;
		// render the icon
		iconSpace += paintIcon(g, 0);

		// attempt to get the bounds of the rendering area
		int width = isVertical ? getWidth() : getWidth() - iconSpace;
		// In vertical mode the icon sits above the content, so its space comes off the height
		// instead of the width.
		int height = isVertical ? getHeight() - iconSpace : getHeight();

		// check if we had a custom renderer
		if (c != null)
		{
			c.setFont(getFont());

			int intercellSpacingWidth = table.getIntercellSpacing().width;
			int intercellSpacingHeight = table.getIntercellSpacing().height;
			Rectangle r = null;
			if (!isVertical)
			{
				// Left-to-right content starts right after the icon. Right-to-left content
				// narrower than the area is pushed to the right edge, e.g. width 100 and preferred
				// width 60 give x = 40.
				if (getComponentOrientation().isLeftToRight())
					r = new Rectangle(iconSpace, intercellSpacingHeight / 2, width, height);
				else if (c.getPreferredSize().width < width)
				{
					int x = width - c.getPreferredSize().width;

					r = new Rectangle(x, intercellSpacingHeight / 2, c.getPreferredSize().width, height);
				}
				else
					r = new Rectangle(intercellSpacingWidth, intercellSpacingHeight / 2, width - intercellSpacingWidth, height);
			}
			else
			{
				// Switch to vertical heading instead of horizontal heading
				r = new Rectangle(intercellSpacingWidth / 2, iconSpace + (intercellSpacingHeight / 2), getWidth(), height);
			}

			// -1 means no alignment was saved, so nothing is restored. Swing alignment constants
			// are never negative.
			int oldIndex = -1;

			try
			{
				// align the custom renderer to the top while painting
				if (c instanceof ContextSensitiveCellRenderer)
				{
					// Checked before JLabel, so a renderer that is both uses its own alignment
					// accessors.
					oldIndex = ((ContextSensitiveCellRenderer) c).getVerticalAlignment();

					((ContextSensitiveCellRenderer) c).setVerticalAlignment(SwingConstants.TOP);
				}
				else if (c instanceof JLabel)
				{
					oldIndex = ((JLabel) c).getVerticalAlignment();
					((JLabel) c).setVerticalAlignment(SwingConstants.TOP);
				}

				// paint the custom component
				if (c instanceof JComponent)
					((JComponent) c).setOpaque(false);

				// Painted into the rectangle r chosen above, with the alignment forced to top.
				paintComponent(g, c, table, r.x, r.y, r.width, r.height, true);
			}
			// just make sure we get rid of the component
			finally
			{
				if (c instanceof JComponent)
					((JComponent) c).setOpaque(true);

				// Runs even if painting throws. Opacity is always left true afterwards, and a
				// saved alignment is put back.
				if (oldIndex != -1)
				{
					if (c instanceof ContextSensitiveCellRenderer)
						((ContextSensitiveCellRenderer) c).setVerticalAlignment(oldIndex);
					else if (c instanceof JLabel)
						((JLabel) c).setVerticalAlignment(oldIndex);
				}

				// Detaches the renderer from whatever parent painting attached it to, so it is not
				// left as a child.
				Container parent = c.getParent();

				if (parent != null)
				{
					parent = c.getParent();

					parent.remove(c);
				}
			}

			// The custom renderer path ends here. The text drawing below only runs when there is
			// no renderer.
			paintFocusBorder(g);

			return;
		}

		// set the font and colors
		g.setFont(table.getFont());

		if (isSelected())
		{
			// selected component
			g.setColor(table.getSelectionForeground());
		}
		else
		{
			// unselected component
			g.setColor(table.getForeground());
		}

		FontMetrics fontMetrics = g.getFontMetrics();

		// Centres the font in the row, then moves to the baseline. Example: row 20, font height
		// 16, ascent 12 gives (20-16)/2 + 12 + 1 = 15.
		int y = ((rowHeight - fontMetrics.getHeight()) / 2) + fontMetrics.getAscent() + 1;

		String s = value == null ? "" : value.toString();
		int w = SwingUtilities.computeStringWidth(fontMetrics, s);

		// Right-to-left text also keeps the reserved room free.
		if (!getComponentOrientation().isLeftToRight())
			width -= reserved;

		// if the width of the string is bigger than the actual width then we need to truncate
		if (w > width)
		{
			// Starts at the width of "..." so the loop counts only the characters that fit beside
			// it. Example: width 50, dots 9, chars 8 each: five chars reach 49, the sixth reaches
			// 57, so i = 5.
			int ellipse = 0;

			String dots = "...";

			ellipse += SwingUtilities.computeStringWidth(fontMetrics, dots);

			int i = 0;

			for (; i < s.length(); i++)
			{
				ellipse += fontMetrics.charWidth(s.charAt(i));

				if (ellipse > width)
					break;
			}

			// truncate the string
			s = s.substring(0, i) + dots;

			// Recomputed because right-to-left placement below needs the truncated width.
			w = SwingUtilities.computeStringWidth(fontMetrics, s);
		}

		// paint the text
		ComponentUtils.drawString(table, g, s, getComponentOrientation().isLeftToRight() ? iconSpace : getWidth() - iconSpace - reserved - w, y);

		paintFocusBorder(g);
	}

	/**
	 * Paints the icon associated with a cell
	 * 
	 * @param g
	 *            The <code>Graphics</code> to paint with
	 * @param iconSpacing
	 *            The amount of space to allocate for icon painting
	 * @return The offset at which the content after the icon starts
	 */
	protected int paintIcon(final Graphics g, final int iconSpacing)
	{
		boolean isVertical = c instanceof JComponent ? "true".equals(((JComponent) c).getClientProperty("isVertical")) : false;
		int h = table.getRowHeight() - table.getIntercellSpacing().height;
		int w = iconSpacing;

		// determine if we allow for filtering
		boolean filter = isFilterEnabled(table);

		if (filter && value instanceof ParentNode)
		{
			// determine if a filter node is selectable
			if (((ParentNode) value).isSelectable())
			{
				// determine which icon is drawn
				Icon icon = null;

				// An expandable node with no children gets no icon, so nothing is drawn and no
				// space is taken.
				if (((ParentNode) value).isExpandable() && ((ParentNode) value).getChildCount() > 0)
					icon = primaryIcon;
				else if (!((ParentNode) value).isExpandable())
					icon = secondaryIcon;

				// if we have an icon
				if (icon != null)
				{

					// draw the icon if the category is expanded
					if (((ParentNode) value).isExpanded())
					{
						Rectangle r = new Rectangle();
						boolean isSynthIcon = IconPainter.isSynthIcon(icon);

						// if vertical, print below it on a new line
						if (isVertical)
						{
							// compute point vertically centered in the cell
							r.y = iconSpacing + ((ICON_SIZE - icon.getIconHeight()) / 2) + (table.getIntercellSpacing().height / 2);

							r.x = (ICON_SIZE - icon.getIconWidth()) / 2 + 1 + iconSpacing + (table.getIntercellSpacing().width / 2);

							r.width = icon.getIconWidth();
							r.height = icon.getIconHeight();

							if (isSynthIcon)
								IconPainter.paintSynthIconTableCell(table, icon, g, r.x, r.y);
							else
								icon.paintIcon(this, g, r.x, r.y);

							// In vertical mode the returned offset is the icon's bottom edge,
							// which the caller subtracts from the height.
							w = r.y + r.height;
						}
						// print in the horizontal direction
						else
						{

							int leading = (ICON_SIZE - icon.getIconWidth()) / 2 + 1 + iconSpacing + (table.getIntercellSpacing().width / 2);
							int x = leading;

							// Mirrors the icon from the right edge.
							if (!getComponentOrientation().isLeftToRight())
								x = getWidth() - iconSpacing - icon.getIconWidth() - ((ICON_SIZE - icon.getIconWidth()) / 2)
										- (table.getIntercellSpacing().width / 2);

							r.x = x;
							r.y = iconSpacing + ((h - icon.getIconHeight()) / 2) + (table.getIntercellSpacing().height / 2);

							r.width = icon.getIconWidth();
							r.height = icon.getIconHeight();

							if (isSynthIcon)
								IconPainter.paintSynthIconTableCell(table, icon, g, r.x, r.y);
							else
								icon.paintIcon(this, g, r.x, r.y);

							// Uses the left-to-right leading rather than x, so both orientations
							// return the same offset measured from the leading side.
							w = leading + r.width;
						}

						// The gap is added only when an icon was painted.
						w += ICON_GAP;
					}
				}
			}
		}

		// With no icon this is the iconSpacing argument unchanged.
		return w;
	}

	/**
	 * Paints a focus border
	 * 
	 * @param g
	 *            The <code>Graphics</code> to paint with
	 */
	protected void paintFocusBorder(final Graphics g)
	{
		// The selection background is set only while the border paints, then the saved color is
		// restored, so the component's own background is unchanged afterwards.
		Color c = super.getBackground();

		// set the background color
		if (isSelected())
			super.setBackground(table.getSelectionBackground());
		else
			super.setBackground(c);

		// paint the focus border
		if (isFocused())
		{
			Border focusBorder = BorderLookup.getBorder("Table.focusCellHighlightBorder");

			if (focusBorder != null)
			{
				// paint the border
				try
				{
					focusBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
				}
				// if anything goes wrong, we just won't paint the border
				catch (final Exception e)
				{
				}
			}
		}

		// restore the original color
		super.setBackground(c);
	}

	/**
	 * Paints the cell's background
	 * 
	 * @param g
	 *            The <code>Graphics</code> to paint with
	 */
	protected void paintCellBackground(final Graphics g)
	{
		// check if selected
		if (!isSelected())
			return;

		// if this heading isn't using a custom renderer then we need to paint it with the set style
		if (c == null)
		{
			// use the default background
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());

			return;
		}

		// a transparent custom renderer gets the default background
		if (!c.isOpaque())
		{
			// use the default background
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());

			return;
		}

		// determine if the renderer is using a default color and choose our background appropriately
		if (!(c.getBackground() instanceof UIResource))
			g.setColor(c.getBackground());
		else
			g.setColor(getBackground());

		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/**
	 * Paints the grid around the cell
	 * 
	 * @param g
	 *            The <code>Graphics</code> to paint with
	 */
	protected void paintGridLines(final Graphics g)
	{
		// draw the grid
		g.setColor(new Color(226, 222, 205));
		// Three stacked lines along the bottom edge plus one on the right edge. Only the last two
		// use the table's grid color.
		g.drawLine(0, getHeight() - 3, getWidth(), getHeight() - 3);

		g.setColor(new Color(214, 210, 194));
		g.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2);

		g.setColor(table.getGridColor());
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
	}

	/**
	 * Gets whether the cell component should be selected
	 * 
	 * @return Flag indicating whether the component should be selected
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Sets whether the cell component should be selected
	 * 
	 * @param selected
	 *            Flag indicating whether the component should be selected
	 */
	public void setSelected(final boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * Gets whether the cell component should be rendered as focused
	 * 
	 * @return Flag indicating whether the component should be focused
	 */
	public boolean isFocused()
	{
		return focused;
	}

	/**
	 * Sets whether the cell component should be rendered as focused
	 * 
	 * @param focused
	 *            Flag indicating whether the component should be focused
	 */
	public void setFocused(final boolean focused)
	{
		this.focused = focused;
	}

	/**
	 * Gets the minimum size this component should be drawn at
	 * 
	 * @return The minimum size this component should be draw at
	 */
	@Override
	public Dimension getMinimumSize()
	{
		// Zero so layouts may shrink the cell to any size. Text is truncated with "..." when too
		// narrow.
		return new Dimension(0, 0);
	}

	/**
	 * Gets the preferred size this component should be drawn at
	 * 
	 * @return The preferred size this component should be draw at
	 */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension ret = c != null ? c.getPreferredSize() : super.getPreferredSize();

		// 4 pixels of padding. A selectable parent node instead reserves 16 + 4 + 1 = 21, even
		// when its icon is not drawn.
		int extra = 4;

		if (value instanceof ParentNode && ((ParentNode) value).isSelectable())
			extra = ICON_SIZE + ICON_GAP + 1;

		return new Dimension(ret.width + extra, ret.height);
	}

	/**
	 * Sets the background of this component as well as the embedded rendering component
	 * 
	 * @param background
	 *            The background the component and it's custom rendering component should have
	 */
	@Override
	public void setBackground(final Color background)
	{
		// Kept in step with the embedded renderer, which is painted in place of this component.
		super.setBackground(background);

		if (c != null)
			c.setBackground(background);
	}

	/**
	 * Sets the foreground of this component as well as the embedded rendering component
	 * 
	 * @param foreground
	 *            The foreground the component and it's custom rendering component should have
	 */
	@Override
	public void setForeground(final Color foreground)
	{
		super.setForeground(foreground);

		if (c != null)
			c.setForeground(foreground);
	}

	/**
	 * Sets the font of this component as well as the embedded rendering component
	 * 
	 * @param f
	 *            The font the component and it's custom rendering component should have
	 */
	@Override
	public void setFont(final Font f)
	{
		super.setFont(f);

		if (c != null)
			c.setFont(f);
	}

	/**
	 * Gets the tooltip text from this component
	 * 
	 * @see app.table.TooltipRendererPane#getTooltipText(java.awt.event.MouseEvent)
	 */
	@Override
	public String getTooltipText(final MouseEvent e)
	{
		// A non-JComponent renderer yields an empty string, not null.
		if (!(c instanceof JComponent))
			return "";

		return ((JComponent) c).getToolTipText(e);
	}

	/**
	 * Gets whether the table has the feature enabled
	 * 
	 * @param table
	 *            The <code>JTable</code> to check
	 * @return Flag indicating whether the feature is enabled on the table
	 */
	public boolean isFilterEnabled(final JTable table)
	{
		// Tables other than CategorizedTable always show the filter icon.
		return table instanceof CategorizedTable ? ((CategorizedTable) table).isExpandIconVisible() : true;
	}
}
