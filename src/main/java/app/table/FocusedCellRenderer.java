package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import app.ui.BorderLookup;
import app.icon.IconConverter;
import layout.store.ComponentUtils;

/**
 * Renders a tree-aware table cell with a 16 pixel indicator column, an optional expand/collapse
 * icon indented by node level, and text or a renderer component. Several paths cast the table to
 * CategorizedTable, so those paths need the table to be one.
 */
public class FocusedCellRenderer extends TreeAwareRenderer {

    private Color customColor = null;
    private boolean highlighted = true;
    private Font boldFont;

    public FocusedCellRenderer(JTable table) {
        super(table);
    }

    @Deprecated
    public FocusedCellRenderer(JTable table, Icon expandableIcon, Icon expandedIcon, Color gridColor, Color categoryGridColor) {
        super(table, expandableIcon, expandedIcon, gridColor, categoryGridColor);
    }

    @Override
    public void paint(Graphics graphics) {

        if (table != null) {
            // The bold font is derived again on every paint, so a font change on the table takes
            // effect on the next repaint.
            boldFont = table.getFont().deriveFont(Font.BOLD);
        }

        // paint the background and borders
        paintBackground(graphics);

        // determine the value of the orientation property of the container
        // component
        boolean leftToRight = table.getComponentOrientation()
                .isLeftToRight();

        // determine if this table is a <code>PropertyTable</code>
        boolean isPropertyTable = table instanceof PropertyTable;

        // determine if this table has row categories
        boolean hasCategories = isPropertyTable
                && ((PropertyTable) table).hasCategories();

        // declare a variable to store the indentation level of the parent
        // node of this row
        int indentation = (node.getDepth() * 16) + 1;

        // vertical center of the expansion indicator
        int expansionY = -1;
        // -1 marks "no table-specific centre". Heights from ExpandableTable or TreeTable are
        // used when they return something else.
        if (table instanceof ExpandableTable) {
            expansionY = ((ExpandableTable) table).getParentRow(getHeight());
        } else if (table instanceof TreeTable) {
            expansionY = ((TreeTable) table).getLineY(getHeight());
        }
        // With no table-specific value, the indicator is centred on the cell height.
        if (expansionY == -1) {
            expansionY = getHeight() / 2;
        }

        // the expansion indicator is only painted in tree tables without row categories
        boolean paintIcon = isTreeTable(table) && !hasCategories;

        // A node counts as a parent only if it has children and, when it is a HandleNode, its
        // handle is visible.
        boolean isParent = node instanceof ParentNode && ((ParentNode) node).hasChildren()
                && (!(node instanceof HandleNode) || ((HandleNode) node).isHandleVisible());

        Icon parentIcon = getIcon(node);

        // paint the element's parent indicator, if required
        if (paintIcon && isParent && parentIcon != null) {
            // declare a variable for holding the size and shape of the
            // collapse indicator
            Rectangle indicator = new Rectangle();

            // Right-to-left mirrors the slot, measuring the indentation from the right edge and
            // subtracting the icon width.
            if (leftToRight) {

                // initialize the indicator's bounds
                indicator.x = indentation + ((16 - (parentIcon != null ? parentIcon.getIconWidth() : 8)) / 2);

            } else {

                // initialize the indicator's bounds
                indicator.x = getWidth()
                        - indentation
                        - (parentIcon != null ? parentIcon.getIconWidth() : 8)
                        - ((16 - (parentIcon != null ? parentIcon.getIconWidth() : 8)) / 2);

            }

            /*
             * In Java, integers are always rounded down when an operation is
             * performed. Under normal circumstances, this is fine, but we're
             * trying to be precise with our GUI calculations. So, we need to
             * account for the occasional roundoff error.
             */
            int yHash = -(getHeight() + 1) % 2;

            // initialize the indicator's bounds
            indicator.y = expansionY - (parentIcon != null ? parentIcon.getIconHeight() : 8) / 2 + yHash;

            // The 8 pixel fallback never applies here, because this block only runs when
            // parentIcon is non-null.
            indicator.width = parentIcon != null ? parentIcon.getIconWidth() : 8;

            indicator.height = parentIcon != null ? parentIcon.getIconHeight() : 8;

            // paint the collapse indicator
            if (parentIcon != null) {

                // store the indicator's x location
                int indicatorX = indicator.x;

                // store the indicator's y location
                int indicatorY = indicator.y;

                parentIcon.paintIcon(this, graphics, indicatorX, indicatorY);

            }

        }

        // paint the element's icon manually, if necessary
        if (isPropertyTable) {

            // check if this property table specifies a custom renderer for
            // icons
            if (((PropertyTable) table).getSpecialRenderer() != null) {
                // create a variable for the currently active special icon
                // renderer (if any)
                TableCellRenderer renderer = ((PropertyTable) table).getSpecialRenderer();
                // Row and column are passed as -1 because the special renderer gets the node
                // rather than a table position.
                Component component = renderer.getTableCellRendererComponent(table, node, isSelected(), hasFocus(), -1, -1);

                if (component != null) {
                    // The special renderer's component is confined to the leading 16 pixel column,
                    // for the full cell height.
                    this.paintComponent(graphics, component, table, leftToRight ? 0 : getWidth() - 16, 0, 16, getHeight(), true);
                }
            }
        }

        // declare a variable for holding the indentation of the component
        int textIndentation = indentation + (hasCategories ? 0 : 16);

        // declare a variable for the available width of the text component
        int availableWidth = getWidth() - indentation - (hasCategories ? 0 : 16) - 0;

        // create a rectangle for the component's bounds
        Rectangle bounds = leftToRight ? new Rectangle(indentation + (hasCategories ? 0 : 16), 0,
                getWidth() - indentation - (hasCategories ? 0 : 16), getHeight()) : new Rectangle(
                        0, 0, getWidth() - indentation - (hasCategories ? 0 : 16) - 0, getHeight());

        // check if the text rendering component for this cell is not null
        if (c != null) {
            // set the orientation of the renderer component to the
            // orientation of the table
            c.applyComponentOrientation(table.getComponentOrientation());

            if (value != null) {
                if (value.isEditable() && !(table instanceof PropertyTable && ((PropertyTable) table).isFlatRowMode())) {
                    if (boldFont != null) {
                        c.setFont(boldFont);
                    }
                    if (isSelected()) {
                        if (!value.isEditable()) {
                            c.setForeground(table.getSelectionForeground());
                        } else {
                            c.setForeground(((CategorizedTable) table).getCategoryForeground());
                        }
                    } else {
                        c.setForeground(((CategorizedTable) table).getCategoryForeground());

                    }
                }
            }

            // paint the component for this cell
            paintComponent(graphics, c, table, bounds.x, bounds.y, bounds.width, bounds.height,
                    true);

        } else {

            if (value != null && value.isEditable()) {
                if (boldFont != null) {
                    graphics.setFont(boldFont);
                }
                if (isSelected() && !value.isEditable()) {
                    graphics.setColor(table.getSelectionForeground());
                } else {
                    graphics.setColor(((CategorizedTable) table).getCategoryForeground());
                }
            } else {
                graphics.setFont(table.getFont());
                if (isSelected() && (value == null || !value.isEditable())) {
                    graphics.setColor(table.getSelectionForeground());
                } else {
                    // handle plain values
                    if (value != null) {
                        if (value.isModified()) {
                            graphics.setColor(table.getForeground());
                        } else {
                            graphics.setColor(((CategorizedTable) table).getCategoryForeground());
                        }
                    } else {
                        graphics.setColor(((CategorizedTable) table).getCategoryForeground());
                    }
                }

            }

            // A disabled table always paints text in the category foreground, whatever colour was
            // chosen above.
            if (!table.isEnabled()) {
                graphics.setColor(((CategorizedTable) table).getCategoryForeground());
            }

            FontMetrics metrics = graphics.getFontMetrics();

            // This centres the font's line height in the cell. With height 20 and a metrics height
            // of 14, the offset is 3. With an ascent of 11, the baseline is 3 + 11 + 1 = 15.
            int descent = (getHeight() - metrics.getHeight()) / 2;
            int baseline = descent + metrics.getAscent() + 1;

            String text;

            // The tree column shows the label and other columns show the display name. Entries for
            // which isPropertyNode is false fall back to toString().
            if (value == null) {
                text = "";
            } else if (isPropertyNode(value)) {
                if (isFocused()) {
                    text = value.getTitle();
                } else {
                    text = value.getDisplayName();
                }
            } else {
                text = value.toString();
            }

            int textWidth = SwingUtilities.computeStringWidth(metrics, text);

            // If the text is too wide, keep as many leading characters as fit alongside "..." and
            // stop at the first character that would overflow. With availableWidth 50, "..." at 9
            // and 8 pixel characters, five characters give 49 and the sixth gives 57, so five are
            // kept. If not even one fits, the text becomes "..." alone.
            if (textWidth > availableWidth) {
                String ellipses = "...";
                int ellipsesWidth = SwingUtilities
                        .computeStringWidth(metrics, ellipses);
                int width = ellipsesWidth;
                int i = 0;

                for (; i < text.length(); i++) {
                    width += metrics.charWidth(text.charAt(i));
                    if (width > availableWidth) {
                        break;
                    }
                }

                text = text.substring(0, i) + ellipses;

                // The width is measured again after truncation, because the right-to-left x
                // position below depends on the final width.
                textWidth = SwingUtilities.computeStringWidth(metrics, text);
            }
            // In right-to-left order the text ends textIndentation pixels from the right edge.
            // With width 200, textIndentation 33 and textWidth 60, x is 107.
            ComponentUtils.drawString(table, graphics, text, leftToRight ? textIndentation : getWidth() - textIndentation - textWidth, baseline);
        }

        // The focus border is drawn only for the tree row, after content, so it lies on top of the
        // text.
        if (isFocused()) {

            Border rendererBorder = getBorder();

            if (rendererBorder == null) {
                if (isSelected()) {
                    rendererBorder = BorderLookup.find("Table.focusSelectedCellHighlightBorder");
                    // The selection background is set here only to paint this border, and line 299
                    // clears it again.
                    setBackground(table.getSelectionBackground());

                }
            }

            if (rendererBorder == null) {
                rendererBorder = BorderLookup
                        .find("Table.focusCellHighlightBorder");
            }

            // Any exception from a look-and-feel border is swallowed, so painting the cell never
            // fails because of the border.
            try {

                if (rendererBorder != null) {
                    if (value != null && value.isEditable()) {
                        // Editable entries get the border around the text bounds only.
                        rendererBorder.paintBorder(this, graphics, bounds.x,
                                bounds.y, bounds.width, bounds.height);
                    } else if (isHighlighted() && !hasCategories) {
                        // When highlighted without categories, the 16 pixel indicator column is
                        // left outside the border.
                        rendererBorder.paintBorder(this, graphics,
                                leftToRight ? 16 : 0, 0, getWidth() - 16, getHeight());
                    } else {
                        rendererBorder.paintBorder(this, graphics, 0, 0,
                                getWidth(), getHeight());
                    }
                }

            } catch (Exception ex) {

                // failures while painting the focus border are ignored

            }
            // Clearing the background stops the selection colour from carrying over when the
            // renderer is reused for another cell.
            setBackground(null);
        }

    }

    /**
     * Returns null unless the node is both a ParentNode and a TreeItem. Expandable nodes get the
     * expanded or plain expanded icon, others the category collapsed or plain collapsed icon.
     */
    protected Icon getIcon(Adjustable node) {
        Icon result = null;
        if (!(node instanceof ParentNode) || !(node instanceof TreeItem)) {
            return result;
        }
        if (((ParentNode) node).isExpandable()) {
            if (((ParentNode) node).isExpanded()) {
                result = ((CategorizedTable) table)
                        .getCategoryExpandedIcon();
            } else {
                result = ((CategorizedTable) table).getExpandedIcon();
            }
        } else {
            if (((ParentNode) node).isExpanded()) {
                result = ((CategorizedTable) table)
                        .getCategoryCollapsedIcon();
            } else {
                result = ((CategorizedTable) table)
                        .getCollapsedIcon();
            }
        }

        // Invisible nodes have their icon passed through IconConverter.
        if (((ParentNode) node).isHidden()) {
            result = IconConverter.convert(this, result);
        }

        return result;
    }

    protected boolean isPropertyNode(EditableValue entry) {
        // True when the argument is not a PropertyNode, or when this renderer's own entry has a
        // null value.
        boolean result = !(entry instanceof PropertyNode) || ((PropertyNode) this.value).getValue() == null;
        return result;
    }

    /**
     * Fills the cell background. Editable entries return early, getting a full border-colour fill
     * only when highlighted.
     */
    @Override
    protected void paintBackground(Graphics graphics) {
        // determine the value of the orientation property of the container
        // component
        boolean leftToRight = table.getComponentOrientation()
                .isLeftToRight();

        // determine if this table is a <code>PropertyTable</code>
        boolean isPropertyTable = table instanceof PropertyTable;

        // determine if this table has row categories
        boolean hasCategories = isPropertyTable
                && ((PropertyTable) table).hasCategories();

        if (value != null && value.isEditable()) {
            if (isSelected() && !value.isEditable()) {
                Color selectionBackground = table.getSelectionBackground();
                if (isHighlighted()) {
                    if (!isPropertyNode(value) || hasCategories) {
                        graphics.setColor(selectionBackground);
                        graphics.fillRect(0, 0, getWidth(), getHeight());
                    } else if (leftToRight) {
                        graphics.setColor(getBorderColor());
                        graphics.fillRect(0, 0, 16, getHeight());
                        graphics.setColor(selectionBackground);
                        graphics.fillRect(16, 0, getWidth() - 16, getHeight());
                    } else {
                        graphics.setColor(getBorderColor());
                        graphics.fillRect(getWidth() - 16, 0, 16, getHeight());
                        graphics.setColor(selectionBackground);
                        graphics.fillRect(0, 0, getWidth() - 16, getHeight());
                    }
                } else {
                    graphics.setColor(selectionBackground);
                    graphics.fillRect(0, 0, getWidth(), getHeight());
                }
                return;
            }
            if (isHighlighted()) {
                graphics.setColor(getBorderColor());
                graphics.fillRect(0, 0, getWidth(), getHeight());
            }
            return;
        }

        // paint the indicator column
        if (isHighlighted() && !hasCategories) {
            graphics.setColor(getBorderColor());
            if (leftToRight) {
                graphics.fillRect(0, 0, 16, getHeight());
            } else {
                graphics.fillRect(getWidth() - 16, 0, 16, getHeight());
            }
        }

        // Cells that are not the selected cell keep only the indicator column and no background
        // fill.
        if (!isSelected()) {
            return;
        }

        graphics.setColor(isSelected() ? table.getSelectionBackground() : getBackground());
        if (isHighlighted() && !hasCategories) {
            if (leftToRight) {
                graphics.fillRect(16, 0, getWidth() - 16, getHeight());
            } else {
                graphics.fillRect(0, 0, getWidth() - 16, getHeight());
            }
            return;
        }
        // The fill stops one pixel short of the right edge, leaving that column unpainted.
        graphics.fillRect(0, 0, getWidth() - 1, getHeight());
    }

    public Color getBorderColor() {
        // Precedence is the custom colour if set, then the category grid colour of a
        // CategorizedTable, then the table's grid colour.
        return customColor == null ? table instanceof CategorizedTable ? ((CategorizedTable) table).getCategoryGridColor() : table.getGridColor() : customColor;
    }

    /**
     * Passing null restores the table-derived border colour.
     */
    public void setCustomColor(Color customColor) {
        this.customColor = customColor;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Whether the table shows rows that expand: an ExpandableTable or a TreeTable (the expansion
     * indicator is painted only there).
     */
    protected boolean isTreeTable(JTable table) {
        return table instanceof ExpandableTable || table instanceof TreeTable;
    }
}
