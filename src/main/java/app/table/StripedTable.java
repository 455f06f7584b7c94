/*
 * Gathers per-cell styles from several sources, folds them into one style, and applies that style
 * to the renderer or editor component of each cell. It also paints stripes in the empty space
 * below the last row. For a rendered cell, prepareRenderer calls styleComponent, which sets
 * currentStyle from getCellStyle and lets applyStyle write the style onto the component.
 * getCellStyle has collectStyles fill the shared pendingStyles list, then merges it and clears it.
 * While currentStyle is set, the paint hooks draw overlays, borders and painters, and
 * releaseRenderer clears it again. applyStyle keeps each replaced property in a single saved
 * field, which styleRenderer writes back and resets, so one cell must be undone before the next is
 * styled. Most methods take their normal path only when Settings.mode is 0.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.config.FeatureFlags;
import app.util.ObservableList;
import layout.store.AlignableComponent;
import layout.store.ComponentUtils;

public class StripedTable extends Settings {
    /**
     * Asked for a style with model row and column indices, unlike the row styler. setCellStyler
     * repaints the table. When it is a StripedModelColors, its primary colors can drive the
     * stripes.
     */
    private CellStyleProvider cellStyler;
    /**
     * Asked through create(this, row, column) with view indices. When it is a StripedTableColors,
     * its primary colors take precedence over the cell styler's in getStripeColor.
     */
    private CellRendererFactory rowStyler;
    /**
     * Created lazily by addStyleListener and set back to null by clearStyleListeners, so null
     * simply means no listeners. Each applyStyle, styleRenderer and applyEditorStyle call notifies
     * every entry.
     */
    private List<StyleListener> listeners;
    /**
     * Style of the cell being rendered right now. styleComponent sets it and releaseRenderer
     * clears it, so the paint hooks only see it between those two calls.
     */
    private transient CellStyle currentStyle;
    /**
     * Set when a paint hook made the renderer non-opaque, so releaseRenderer knows to make it
     * opaque again.
     */
    private transient boolean opaqueOverridden = false;
    /**
     * Original background of an unselected renderer, saved once by applyStyle before it overwrites
     * the background. Null means nothing is saved, so a renderer whose own background was null is
     * recorded as CellStyle.BLACK, and styleRenderer turns that back into null.
     */
    private Color rendererBackground = null;
    /**
     * Original foreground of an unselected renderer. If the table foreground is not a UIResource,
     * it is saved only when the renderer's foreground differs from the table's.
     */
    private Color rendererForeground = null;
    /**
     * Set when applyStyle changes a selected cell's background. styleRenderer does not put this
     * value back: it resets the background to null and clears the field.
     */
    private Color selectedBackground = null;
    /**
     * Foreground counterpart of selectedBackground, also restored as null by styleRenderer.
     */
    private Color selectedForeground = null;
    /**
     * Font that the current cell's renderer had before styling. CellStyle.EMPTY_FONT marks an
     * original null font.
     */
    private Font savedFont = null;
    /**
     * Original renderer border, with CellStyle.EMPTY_BORDER standing for null, because a null
     * field means nothing has been saved.
     */
    private Border savedBorder = null;
    /**
     * Original label or button icon, with CellStyle.EMPTY_ICON standing for null.
     */
    private Icon savedIcon = null;
    /**
     * This field and the three after it use -1 for nothing saved. Otherwise each holds the
     * alignment or text position that applyStyle replaced.
     */
    private int savedHorizontalAlignment = -1;
    private int savedVerticalAlignment = -1;
    private int savedHorizontalTextPosition = -1;
    private int savedVerticalTextPosition = -1;
    /**
     * Original text of a label, button or text field. The literal "AN_EMPTY_STRING" marks an
     * original null text, and styleRenderer writes null back for it.
     */
    private String savedText = null;
    /**
     * Original tooltip, with the same "AN_EMPTY_STRING" marker for null.
     */
    private String savedToolTip = null;
    /**
     * Added first to the pending styles, and last to getCellStyles, but only for cells where
     * isDefaultStyled is true. setDefaultStyle does not repaint.
     */
    private CellStyle defaultStyle;
    /**
     * Cache of fonts derived with a new style. The key joins the font name, size and style, so
     * "Dialog;12;1" is a 12-point Dialog font derived with style 1.
     */
    private Map<String, Font> derivedFontCache = new WeakHashMap<>();
    /**
     * Gates shouldPaintStripes. When false, getStripeColor also returns the plain background for
     * row indices outside the data.
     */
    private boolean fillsViewportWithStripe = true;
    /**
     * Name used in the property change event fired by setFillsViewportWithStripe.
     */
    public static final String FILLS_VIEWPORT_WITH_STRIPE_PROPERTY_OBSOLETE = "fillsViewportWithStripe";
    /**
     * When true, a selected row's stripe uses the selection background, provided selection is
     * row-only and not overridden.
     */
    private boolean fillsSelection = true;
    public static final String FILLS_SELECTION_PROPERTY_OBSOLETE = "fillsSelection";
    /**
     * Scratch list shared by every getCellStyle call. collectStyles appends to it and getCellStyle
     * reads and clears it while holding the list's monitor. It is built over an ArrayList with a
     * ZOrderAscComparator bound to this table.
     */
    protected final List<CellStyle> pendingStyles;

    /**
     * Each constructor lets the superclass set up the table and then creates the same
     * pendingStyles list, so the final field is non-null in all of them.
     */
    public StripedTable() {
        pendingStyles = new ObservableList<CellStyle>(new ArrayList<CellStyle>(), new ZOrderAscComparator(this));
    }

    public StripedTable(int row, int col) {
        super(row, col);
        pendingStyles = new ObservableList<CellStyle>(new ArrayList<CellStyle>(), new ZOrderAscComparator(this));
    }

    public StripedTable(TableModel tm) {
        super(tm);
        pendingStyles = new ObservableList<CellStyle>(new ArrayList<CellStyle>(), new ZOrderAscComparator(this));
    }

    public StripedTable(Object[][] data, Object[] header) {
        super(data, header);
        pendingStyles = new ObservableList<CellStyle>(new ArrayList<CellStyle>(), new ZOrderAscComparator(this));
    }

    public StripedTable(Vector<? extends Vector> data, Vector<?> header) {
        super(data, header);
        pendingStyles = new ObservableList<CellStyle>(new ArrayList<CellStyle>(), new ZOrderAscComparator(this));
    }

    public StripedTable(TableModel tm, TableColumnModel cm) {
        super(tm, cm);
        pendingStyles = new ObservableList<CellStyle>(new ArrayList<CellStyle>(), new ZOrderAscComparator(this));
    }

    public StripedTable(TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
        super(tm, cm, sm);
        pendingStyles = new ObservableList<CellStyle>(new ArrayList<CellStyle>(), new ZOrderAscComparator(this));
    }

    /**
     * Start of the model chain that collectStyles and getCellStyles walk. With mode 0, the table's
     * own model is returned if it is a RowCellSource, otherwise ModelUtil.findModel searches from
     * it for one.
     */
    public TableModel getStyledModel() {
        TableModel baseModel = getModel();
        if (Settings.mode == 0) {
            if (!(baseModel instanceof RowCellSource)) {
                baseModel = ModelUtil.findModel(baseModel, RowCellSource.class);
            }
            return baseModel;
        }
        return baseModel;
    }

    /**
     * Step of the model walk: from a DelegatingModel it goes to the next RowCellSource found from
     * its source model. Any other model returns null, which ends the walk.
     */
    public TableModel unwrapStyledModel(TableModel model) {
        if (Settings.mode == 0) {
            if (!(model instanceof DelegatingModel)) {
                return null;
            }
            return ModelUtil.findModel(((DelegatingModel) model).getSourceModel(), RowCellSource.class);
        }
        return model;
    }

    /**
     * After the superclass paints the background, a current style with an overlay painter fills
     * the whole cell and runs that painter. It then makes the renderer non-opaque and sets
     * opaqueOverridden, so the renderer cannot cover the overlay before releaseRenderer makes it
     * opaque again.
     */
    @Override
    public void paintCellBackground(Graphics g, Component renderer, int row, int column, Rectangle cellRect) {
        int mode = Settings.mode;
        super.paintCellBackground(g, renderer, row, column, cellRect);
        CellStyle style = this.currentStyle;
        // Outside the styleComponent to releaseRenderer window there is no current style, and only
        // the superclass background is painted.
        if (mode == 0 && style == null) {
            return;
        }
        CellPainter overlayPainter = style.getOverlayPainter();
        // Without an overlay the renderer keeps its opacity and opaqueOverridden stays false.
        if (overlayPainter == null) {
            return;
        }
        Color fill;
        // As in applyStyle, the style's selection foreground (selected cell) or foreground (other
        // cells) serves as the fill color.
        if (mode == 0 && isCellSelected(row, column)) {
            fill = this.currentStyle.getSelectionForeground();
        } else {
            fill = this.currentStyle.getForeground();
        }
        if (mode == 0) {
            // If the style gives no color, the table's own colors are used: getSelectionBackground
            // for a selected cell, getBackground for any other.
            if (fill == null) {
                fill = isCellSelected(row, column) ? getSelectionBackground() : getBackground();
            }
            g.setColor(fill);
            g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
            // The overlay painter gets the table, the cell coordinates, its rectangle and the
            // value from getValueAt.
            overlayPainter.paintCell(g, this, row, column, cellRect, getValueAt(row, column));
            // The renderer must not paint over the overlay.
            if (renderer instanceof JComponent) {
                ((JComponent) renderer).setOpaque(false);
                this.opaqueOverridden = true;
                return;
            }
            // A TooltipRendererPane gets its tooltip turned off and its inner component made
            // transparent, and releaseRenderer undoes both.
            if (!(renderer instanceof TooltipRendererPane)) {
                // A renderer that is neither a JComponent nor a TooltipRendererPane is left as it
                // is, and the flag stays false.
                return;
            }
        } else if (!(renderer instanceof JComponent)) {
            return;
        }
        ((TooltipRendererPane) renderer).setTooltipEnabled(false);
        Component child = ((TooltipRendererPane) renderer).getComponent();
        if (mode != 0 || child instanceof JComponent) {
            ((JComponent) child).setOpaque(false);
        }
        this.opaqueOverridden = true;
    }

    /**
     * After the superclass releases the renderer, any opacity change from paintCellBackground is
     * undone. Then, under certain conditions, the component's background is reset to the table's.
     * With mode 0, currentStyle is cleared on every exit, so the paint hooks stop seeing this
     * cell's style.
     */
    @Override
    public void releaseRenderer(TableCellRenderer renderer, int row, int column, Component c) {
        int mode = Settings.mode;
        super.releaseRenderer(renderer, row, column, c);
        boolean applyWorkaround = this.opaqueOverridden;
        if (mode == 0) {
            if (applyWorkaround) {
                // The types are checked in the same order as in paintCellBackground, so the branch
                // that made a component transparent is the one that makes it opaque and re-enables
                // the tooltip.
                if (c instanceof JComponent) {
                    ((JComponent) c).setOpaque(true);
                    this.opaqueOverridden = false;
                } else if (c instanceof TooltipRendererPane) {
                    ((TooltipRendererPane) c).setTooltipEnabled(true);
                    Component child = ((TooltipRendererPane) c).getComponent();
                    if (child instanceof JComponent) {
                        ((JComponent) child).setOpaque(true);
                    }
                    this.opaqueOverridden = false;
                }
            }
            // The background reset needs three things: the client property equal to the string
            // "true", FeatureFlags enabled, and a UIResource background on the component. Each
            // failed check clears currentStyle and returns early.
            applyWorkaround = "true".equals(getClientProperty("workaroundForDefaultTableCellRendererSetBackgroundBug"));
        }
        if (mode == 0) {
            if (!applyWorkaround) {
                this.currentStyle = null;
                return;
            }
            applyWorkaround = FeatureFlags.isEnabled();
        }
        if (mode == 0) {
            if (!applyWorkaround) {
                this.currentStyle = null;
                return;
            }
            // Only a UIResource background is replaced, so a color the renderer set explicitly
            // survives.
            applyWorkaround = c.getBackground() instanceof UIResource;
        }
        if (applyWorkaround) {
            c.setBackground(getBackground());
        }
        this.currentStyle = null;
    }

    /**
     * After the superclass paints the foreground, the current style's outer border is painted
     * around the full cell rectangle. The style's painter then draws over it with the cell value.
     * Both steps are skipped when no cell style is current or the style lacks them.
     */
    @Override
    public void paintCellForeground(Graphics g, Component comp, int row, int column, Rectangle cellRect) {
        int mode = Settings.mode;
        super.paintCellForeground(g, comp, row, column, cellRect);
        CellStyle style = this.currentStyle;
        if (mode == 0 && style == null) {
            return;
        }
        Border b = this.currentStyle.getOuterBorder();
        if (mode != 0 || b != null) {
            b.paintBorder(this, g, cellRect.x, cellRect.y, cellRect.width, cellRect.height);
        }
        CellPainter painter = this.currentStyle.getPainter();
        if (mode == 0 && painter == null) {
            return;
        }
        painter.paintCell(g, this, row, column, cellRect, getValueAt(row, column));
    }

    /**
     * styleComponent sets currentStyle here, and it stays set until releaseRenderer, which is the
     * window in which the two paint hooks can use it.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        return styleComponent(row, column, c);
    }

    /**
     * Applies the cell style with selected forced to true, so the selection color pair is used
     * whatever the table's selection. currentStyle is not set, so the paint hooks ignore this
     * component.
     */
    @Override
    Component prepareStyledRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareStyledRenderer(renderer, row, column);
        CellStyle style = getCellStyle(row, column);
        if (style != null) {
            applyStyle(row, column, c, style, true);
        }
        return c;
    }

    /**
     * Editors are styled through applyEditorStyle, which writes properties directly and saves
     * nothing for later restoring.
     */
    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component c = super.prepareEditor(editor, row, column);
        if (Settings.mode == 0 && c != null) {
            c = styleEditor(row, column, c);
        }
        return c;
    }

    /**
     * Undoes applyStyle for one cell, then calls the superclass. A ComponentHolder with an inner
     * component has both the inner component and the holder restored. The selected flag and
     * isCellSelected must agree with the applyStyle call being undone. If they do not, the other
     * pair of color fields stays saved, and later applyStyle calls skip saving into them.
     */
    @Override
    void styleRenderer(TableCellRenderer r, int row, int column, Component c, boolean selected) {
        int mode = Settings.mode;
        Component cc = c;
        boolean hasComponent = false;
        boolean isHolder = cc instanceof ComponentHolder;
        boolean isSelected = isHolder;
        if (mode == 0) {
            if (isHolder) {
                cc = ((ComponentHolder) cc).getComponent();
                if (cc != null) {
                    hasComponent = true;
                } else {
                    cc = c;
                }
            }
            // Selected if the caller says so or the table has the cell selected. This chooses
            // which pair of color fields to restore.
            isSelected = selected || isCellSelected(row, column);
        }
        if (mode == 0) {
            // Put back whatever applyStyle replaced on the renderer.
            if (isSelected) {
                if (this.selectedBackground != null) {
                    // Selected-cell colors go back to null rather than to the saved value, and the
                    // field is only used to tell whether a change was made.
                    cc.setBackground(null);
                    if (hasComponent) {
                        c.setBackground(null);
                    }
                    this.selectedBackground = null;
                }
                if (this.selectedForeground != null) {
                    cc.setForeground(null);
                    if (hasComponent) {
                        c.setForeground(null);
                    }
                    this.selectedForeground = null;
                }
            } else {
                if (this.rendererBackground != null) {
                    // CellStyle.BLACK marks an original null background. If an unselected renderer
                    // started with null, applyStyle stored BLACK and null is written back here.
                    Color background = this.rendererBackground == CellStyle.BLACK ? null : this.rendererBackground;
                    cc.setBackground(background);
                    if (hasComponent) {
                        c.setBackground(background);
                    }
                    this.rendererBackground = null;
                }
                if (this.rendererForeground != null) {
                    cc.setForeground(this.rendererForeground);
                    if (hasComponent) {
                        c.setForeground(this.rendererForeground);
                    }
                    this.rendererForeground = null;
                }
            }
            // Font, border and the label, button, text-field and AlignableComponent properties are
            // restored whatever the selection state. Each saved field is reset so the next cell
            // starts with nothing saved.
            if (this.savedFont != null) {
                Font font = this.savedFont == CellStyle.EMPTY_FONT ? null : this.savedFont;
                cc.setFont(font);
                if (hasComponent) {
                    c.setFont(font);
                }
                this.savedFont = null;
            }
            if (this.savedBorder != null) {
                Border border = this.savedBorder == CellStyle.EMPTY_BORDER ? null : this.savedBorder;
                if (cc instanceof JComponent) {
                    ((JComponent) cc).setBorder(border);
                }
                if (hasComponent && c instanceof JComponent) {
                    ((JComponent) c).setBorder(border);
                }
                this.savedBorder = null;
            }
            // Uses the same type order as applyStyle (label, button, text field,
            // AlignableComponent), so each saved value returns to the kind of component it came
            // from. Only the outer cc gets these properties back, not the holder.
            if (cc instanceof JLabel) {
                JLabel label = (JLabel) cc;
                if (this.savedIcon != null) {
                    label.setIcon(this.savedIcon == CellStyle.EMPTY_ICON ? null : this.savedIcon);
                    this.savedIcon = null;
                }
                if (this.savedHorizontalAlignment != -1) {
                    label.setHorizontalAlignment(this.savedHorizontalAlignment);
                    this.savedHorizontalAlignment = -1;
                }
                if (this.savedVerticalAlignment != -1) {
                    label.setVerticalAlignment(this.savedVerticalAlignment);
                    this.savedVerticalAlignment = -1;
                }
                if (this.savedHorizontalTextPosition != -1) {
                    label.setHorizontalTextPosition(this.savedHorizontalTextPosition);
                    this.savedHorizontalTextPosition = -1;
                }
                if (this.savedVerticalTextPosition != -1) {
                    label.setVerticalTextPosition(this.savedVerticalTextPosition);
                    this.savedVerticalTextPosition = -1;
                }
                if (this.savedText != null) {
                    // "AN_EMPTY_STRING" is the marker applyStyle stores for an original null text,
                    // so null is written back.
                    label.setText("AN_EMPTY_STRING".equals(this.savedText) ? null : this.savedText);
                    this.savedText = null;
                }
            } else if (cc instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) cc;
                if (this.savedIcon != null) {
                    button.setIcon(this.savedIcon == CellStyle.EMPTY_ICON ? null : this.savedIcon);
                    this.savedIcon = null;
                }
                if (this.savedHorizontalAlignment != -1) {
                    button.setHorizontalAlignment(this.savedHorizontalAlignment);
                    this.savedHorizontalAlignment = -1;
                }
                if (this.savedVerticalAlignment != -1) {
                    button.setVerticalAlignment(this.savedVerticalAlignment);
                    this.savedVerticalAlignment = -1;
                }
                if (this.savedHorizontalTextPosition != -1) {
                    button.setHorizontalTextPosition(this.savedHorizontalTextPosition);
                    this.savedHorizontalTextPosition = -1;
                }
                if (this.savedVerticalTextPosition != -1) {
                    button.setVerticalTextPosition(this.savedVerticalTextPosition);
                    this.savedVerticalTextPosition = -1;
                }
                if (this.savedText != null) {
                    button.setText("AN_EMPTY_STRING".equals(this.savedText) ? null : this.savedText);
                    this.savedText = null;
                }
            } else if (cc instanceof JTextField) {
                if (this.savedHorizontalAlignment != -1) {
                    ((JTextField) cc).setHorizontalAlignment(this.savedHorizontalAlignment);
                    this.savedHorizontalAlignment = -1;
                }
                if (this.savedText != null) {
                    ((JTextField) cc).setText("AN_EMPTY_STRING".equals(this.savedText) ? null : this.savedText);
                    this.savedText = null;
                }
            } else if (cc instanceof AlignableComponent) {
                AlignableComponent alignable = (AlignableComponent) cc;
                if (this.savedHorizontalAlignment != -1) {
                    alignable.setHorizontalAlignment(this.savedHorizontalAlignment);
                    this.savedHorizontalAlignment = -1;
                }
                if (this.savedVerticalAlignment != -1) {
                    alignable.setVerticalAlignment(this.savedVerticalAlignment);
                    this.savedVerticalAlignment = -1;
                }
            }
            // The tooltip is restored for any JComponent, whichever of the branches above applied.
            if (this.savedToolTip != null && cc instanceof JComponent) {
                ((JComponent) cc).setToolTipText("AN_EMPTY_STRING".equals(this.savedToolTip) ? null : this.savedToolTip);
                this.savedToolTip = null;
            }
            // Listeners receive the outer component c, even when the properties were restored on
            // the inner component of a holder.
            if (this.listeners != null) {
                for (StyleListener l : this.listeners) {
                    l.styleRemoved(row, column, c);
                }
            }
        } else {
            // Alternate path taken when the mode flag is set.
            if (isSelected && this.selectedBackground != null) {
                cc.setForeground(null);
            }
            if ((!isSelected || this.selectedBackground != null) && this.rendererBackground != null) {
                cc.setForeground(this.rendererForeground);
                this.rendererForeground = null;
            }
            ((JTextField) cc).setHorizontalAlignment(this.savedHorizontalAlignment);
            this.savedHorizontalAlignment = -1;
            if (this.savedText != null) {
                ((JComponent) cc).setToolTipText("AN_EMPTY_STRING".equals(this.savedToolTip) ? null : this.savedToolTip);
                this.savedToolTip = null;
            }
        }
        // The superclass runs last, after this cell's saved fields have all been written back and
        // reset.
        super.styleRenderer(r, row, column, c, selected);
    }

    /**
     * Sets currentStyle even when no style applies, so a previous cell's style cannot leak into
     * the paint hooks. With mode 0 the styled component c is returned.
     */
    protected Component styleComponent(int row, int column, Component c) {
        this.currentStyle = getCellStyle(row, column);
        Component result = this;
        if (Settings.mode == 0) {
            if (this.currentStyle != null) {
                applyCellStyle(row, column, c, this.currentStyle);
            }
            result = c;
        }
        return result;
    }

    /**
     * Folds every non-null style, in list order, into a new CellStyle through copyStyle. An empty
     * list gives an empty CellStyle, but getCellStyle only calls this with two or more entries.
     */
    protected CellStyle mergeStyles(List<CellStyle> styles) {
        int mode = Settings.mode;
        CellStyle merged = new CellStyle();
        for (CellStyle style : styles) {
            if (mode != 0) {
                break;
            }
            if (style != null) {
                copyStyle(merged, style);
            }
        }
        return merged;
    }

    /**
     * Protected so a subclass can change how one style is folded into the merged result. By
     * default it delegates to CellStyle.mergeInto.
     */
    protected void copyStyle(CellStyle d, CellStyle s) {
        CellStyle.mergeInto(d, s);
    }

    /**
     * Creates the list on first use and ignores a listener the list already contains, as judged by
     * contains.
     */
    public void addStyleListener(StyleListener l) {
        int mode = Settings.mode;
        List<StyleListener> list = this.listeners;
        if (mode == 0) {
            if (list == null) {
                this.listeners = new ArrayList<>();
            }
            list = this.listeners;
        }
        boolean contains = list.contains(l);
        if (mode == 0 && !contains) {
            this.listeners.add(l);
        }
    }

    /**
     * Does nothing when no listener was ever added. Removing the last listener leaves an empty
     * list rather than null.
     */
    public void removeStyleListener(StyleListener l) {
        if (Settings.mode == 0) {
            if (this.listeners == null) {
                return;
            }
        }
        this.listeners.remove(l);
    }

    /**
     * Returns a new array each call, so changing it does not affect the registered listeners. With
     * no list, an empty array is returned.
     */
    public StyleListener[] getStyleListeners() {
        if (Settings.mode == 0) {
            if (this.listeners == null) {
                return new StyleListener[0];
            }
        }
        return this.listeners.toArray(new StyleListener[this.listeners.size()]);
    }

    /**
     * Sets the list back to null, so the next addStyleListener creates a fresh one.
     */
    public void clearStyleListeners() {
        if (Settings.mode == 0) {
            if (this.listeners == null) {
                return;
            }
        }
        this.listeners.clear();
        this.listeners = null;
    }

    /**
     * Passes selected as false, but applyStyle still treats the cell as selected when
     * isCellSelected is true for it.
     */
    protected void applyCellStyle(int row, int column, Component c, CellStyle style) {
        applyStyle(row, column, c, style, false);
    }

    /**
     * Writes a style onto a renderer and records each property it replaces, so styleRenderer can
     * restore it. A ComponentHolder with an inner component has the inner component cc styled and,
     * for colors, font and border, the holder as well. A property is saved only when its field is
     * empty, so a second style applied before restoring keeps the first original.
     */
    private void applyStyle(int row, int column, Component c, CellStyle style, boolean selected) {
        int mode = Settings.mode;
        Component cc = c;
        boolean hasComponent = false;
        boolean isHolder = cc instanceof ComponentHolder;
        boolean isSelected = isHolder;
        if (mode == 0) {
            if (isHolder) {
                cc = ((ComponentHolder) cc).getComponent();
                if (cc != null) {
                    hasComponent = true;
                } else {
                    cc = c;
                }
            }
            isSelected = selected || isCellSelected(row, column);
        }
        Color background;
        Color foreground;
        // In this code the selection foreground and plain foreground getters give background
        // colors, and the selection background and plain background getters give foreground
        // colors.
        if (isSelected) {
            background = style.getSelectionForeground();
            foreground = style.getSelectionBackground();
            if (mode != 0) {
                background = style.getForeground();
                foreground = style.getBackground();
            }
        } else {
            background = style.getForeground();
            foreground = style.getBackground();
        }
        if (mode != 0) {
            // Alternate path taken when the mode flag is set.
            background.equals(cc.getForeground());
            setForeground(foreground);
            ((AlignableComponent) (Component) this).setVerticalAlignment(style.getVerticalAlignment());
            if (style.getToolTipText() != null && cc instanceof JComponent) {
                this.savedToolTip = ((JComponent) cc).getToolTipText();
                setToolTipText(style.getToolTipText());
            }
            for (StyleListener l : this.listeners) {
                l.styleAdded(row, column, c, style);
                break;
            }
            return;
        }
        // Each property remembers the renderer's original value once so styleRenderer can restore it.
        if (background != null
                && !(background.equals(cc.getBackground()) && background.equals(c.getBackground()))) {
            // Reached when either the inner component or the holder lacks the style's background.
            // For example, inner red, holder white and a red style still save and set both.
            if (isSelected) {
                if (this.selectedBackground == null) {
                    this.selectedBackground = cc.getBackground();
                    // A null original is stored as CellStyle.BLACK, because a null field would
                    // read as nothing saved.
                    if (this.selectedBackground == null) {
                        this.selectedBackground = CellStyle.BLACK;
                    }
                }
            } else if (this.rendererBackground == null) {
                this.rendererBackground = cc.getBackground();
                if (this.rendererBackground == null) {
                    this.rendererBackground = CellStyle.BLACK;
                }
            }
            cc.setBackground(background);
            if (hasComponent) {
                c.setBackground(background);
            }
        }
        if (foreground != null
                && !(foreground.equals(cc.getForeground()) && foreground.equals(c.getForeground()))) {
            if (isSelected) {
                if (this.selectedForeground == null) {
                    this.selectedForeground = cc.getForeground();
                }
            } else if (this.rendererForeground == null) {
                // With a non-UIResource table foreground, a renderer foreground equal to the
                // table's is not saved. styleRenderer then has nothing to write back for it, and
                // the style's foreground stays on the component.
                if (!(getForeground() instanceof UIResource)) {
                    if (!ComponentUtils.areEqual(getForeground(), cc.getForeground())) {
                        this.rendererForeground = cc.getForeground();
                    }
                } else {
                    this.rendererForeground = cc.getForeground();
                }
            }
            cc.setForeground(foreground);
            if (hasComponent) {
                c.setForeground(foreground);
            }
        }
        Font font = style.getFont();
        // A full style font replaces the component's font. Only when the style has no font, or
        // both components already use it, is the font style alone considered.
        if (font != null && !(font.equals(cc.getFont()) && style.getFont().equals(c.getFont()))) {
            if (this.savedFont == null) {
                this.savedFont = cc.getFont();
                if (this.savedFont == null) {
                    this.savedFont = CellStyle.EMPTY_FONT;
                }
            }
            cc.setFont(style.getFont());
            if (hasComponent) {
                c.setFont(style.getFont());
            }
        } else if (style.getFontStyle() != -1) {
            // A missing font counts as style 0. For example, a bold style on a plain font saves
            // the plain font and installs a bold one from deriveStyledFont. If a font is already
            // saved for this cell, nothing is derived.
            int currentStyle = cc.getFont() == null ? 0 : cc.getFont().getStyle();
            if (style.getFontStyle() != currentStyle && this.savedFont == null) {
                Font original = cc.getFont();
                this.savedFont = original;
                if (this.savedFont == null) {
                    this.savedFont = CellStyle.EMPTY_FONT;
                }
                // With a null original font, EMPTY_FONT is saved but no new font is set, since
                // there is nothing to derive from.
                if (original != null) {
                    Font newFont = deriveStyledFont(original, style.getFontStyle());
                    cc.setFont(newFont);
                    if (hasComponent) {
                        c.setFont(newFont);
                    }
                }
            }
        }
        // The border is saved on the first style that has one. The inner component's border is
        // replaced only if different, while the holder's is always set.
        if (style.getBorder() != null && cc instanceof JComponent) {
            if (this.savedBorder == null) {
                this.savedBorder = ((JComponent) cc).getBorder();
                if (this.savedBorder == null) {
                    this.savedBorder = CellStyle.EMPTY_BORDER;
                }
            }
            if (!style.getBorder().equals(((JComponent) cc).getBorder())) {
                ((JComponent) cc).setBorder(style.getBorder());
            }
            if (hasComponent && c instanceof JComponent) {
                ((JComponent) c).setBorder(style.getBorder());
            }
        }
        // Only the first matching type is styled: label, then button, then text field, then
        // AlignableComponent. For AlignableComponent only the alignments are saved, and
        // styleRenderer restores them.
        if (cc instanceof JLabel) {
            JLabel label = (JLabel) cc;
            if (style.getIcon() != null) {
                if (this.savedIcon == null) {
                    this.savedIcon = label.getIcon();
                    if (this.savedIcon == null) {
                        this.savedIcon = CellStyle.EMPTY_ICON;
                    }
                }
                label.setIcon(style.getIcon());
            }
            if (style.getHorizontalAlignment() != -1) {
                if (this.savedHorizontalAlignment == -1) {
                    this.savedHorizontalAlignment = label.getHorizontalAlignment();
                }
                label.setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                if (this.savedVerticalAlignment == -1) {
                    this.savedVerticalAlignment = label.getVerticalAlignment();
                }
                label.setVerticalAlignment(style.getVerticalAlignment());
            }
            if (style.getHorizontalTextPosition() != -1) {
                if (this.savedHorizontalTextPosition == -1) {
                    this.savedHorizontalTextPosition = label.getHorizontalTextPosition();
                }
                label.setHorizontalTextPosition(style.getHorizontalTextPosition());
            }
            if (style.getVerticalTextPosition() != -1) {
                if (this.savedVerticalTextPosition == -1) {
                    this.savedVerticalTextPosition = label.getVerticalTextPosition();
                }
                label.setVerticalTextPosition(style.getVerticalTextPosition());
            }
            // Unlike icons and alignments, text is saved on every call rather than only when the
            // field is empty. The tooltip below follows the same rule.
            if (style.getText() != null) {
                this.savedText = label.getText();
                if (this.savedText == null) {
                    this.savedText = "AN_EMPTY_STRING";
                }
                label.setText(style.getText());
            }
        } else if (cc instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) cc;
            if (style.getIcon() != null) {
                if (this.savedIcon == null) {
                    this.savedIcon = button.getIcon();
                    if (this.savedIcon == null) {
                        this.savedIcon = CellStyle.EMPTY_ICON;
                    }
                }
                button.setIcon(style.getIcon());
            }
            if (style.getHorizontalAlignment() != -1) {
                if (this.savedHorizontalAlignment == -1) {
                    this.savedHorizontalAlignment = button.getHorizontalAlignment();
                }
                button.setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                if (this.savedVerticalAlignment == -1) {
                    this.savedVerticalAlignment = button.getVerticalAlignment();
                }
                button.setVerticalAlignment(style.getVerticalAlignment());
            }
            if (style.getHorizontalTextPosition() != -1) {
                if (this.savedHorizontalTextPosition == -1) {
                    this.savedHorizontalTextPosition = button.getHorizontalTextPosition();
                }
                button.setHorizontalTextPosition(style.getHorizontalTextPosition());
            }
            if (style.getVerticalTextPosition() != -1) {
                if (this.savedVerticalTextPosition == -1) {
                    this.savedVerticalTextPosition = button.getVerticalTextPosition();
                }
                button.setVerticalTextPosition(style.getVerticalTextPosition());
            }
            if (style.getText() != null) {
                this.savedText = button.getText();
                if (this.savedText == null) {
                    this.savedText = "AN_EMPTY_STRING";
                }
                button.setText(style.getText());
            }
        } else if (cc instanceof JTextField) {
            JTextField field = (JTextField) cc;
            if (style.getHorizontalAlignment() != -1) {
                if (this.savedHorizontalAlignment == -1) {
                    this.savedHorizontalAlignment = field.getHorizontalAlignment();
                }
                field.setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getText() != null) {
                this.savedText = field.getText();
                if (this.savedText == null) {
                    this.savedText = "AN_EMPTY_STRING";
                }
                field.setText(style.getText());
            }
        } else if (cc instanceof AlignableComponent) {
            AlignableComponent alignable = (AlignableComponent) cc;
            if (style.getHorizontalAlignment() != -1) {
                if (this.savedHorizontalAlignment == -1) {
                    this.savedHorizontalAlignment = alignable.getHorizontalAlignment();
                }
                alignable.setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                if (this.savedVerticalAlignment == -1) {
                    this.savedVerticalAlignment = alignable.getVerticalAlignment();
                }
                alignable.setVerticalAlignment(style.getVerticalAlignment());
            }
        }
        if (style.getToolTipText() != null && cc instanceof JComponent) {
            this.savedToolTip = ((JComponent) cc).getToolTipText();
            if (this.savedToolTip == null) {
                this.savedToolTip = "AN_EMPTY_STRING";
            }
            ((JComponent) cc).setToolTipText(style.getToolTipText());
        }
        // Listeners receive the outer component c and the style that was applied.
        if (this.listeners != null) {
            for (StyleListener l : this.listeners) {
                l.styleAdded(row, column, c, style);
            }
        }
    }

    /**
     * Returns a copy of the font with a new style and the same size, cached by the font name, size
     * and style. The key "Serif;14;2" maps to the 14-point Serif derived with style 2, and later
     * calls reuse it.
     */
    private Font deriveStyledFont(Font original, int style) {
        String key = original.getFontName() + ";" + original.getSize() + ";" + style;
        Font f = this.derivedFontCache.get(key);
        if (Settings.mode == 0) {
            if (f == null) {
                f = original.deriveFont(style);
                this.derivedFontCache.put(key, f);
            }
        }
        return f;
    }

    /**
     * Looks up the merged style for the cell and passes it to applyEditorStyle. A cell with no
     * style leaves the editor untouched.
     */
    protected Component styleEditor(int row, int column, Component c) {
        CellStyle style = getCellStyle(row, column);
        if (style != null) {
            applyEditorStyle(row, column, c, style);
        }
        return c;
    }

    /**
     * Has collectStyles queue every style for the cell, then reduces the queue. Zero entries give
     * null, one gives that same style object, and two or more give a new merged CellStyle. The
     * list is cleared before the lock is released, so the next call starts empty. For example, a
     * default style plus a row styler style gives two entries and a merged result.
     */
    public CellStyle getCellStyle(int row, int column) {
        int mode = Settings.mode;
        CellStyle style;
        synchronized (this.pendingStyles) {
            CellStyle result = null;
            collectStyles(row, column);
            if (mode != 0 || (this.pendingStyles != null && this.pendingStyles.size() > 0)) {
                int size = this.pendingStyles.size();
                if (mode == 0 && size == 1) {
                    result = this.pendingStyles.get(0);
                } else if (size > 1) {
                    result = mergeStyles(this.pendingStyles);
                }
                this.pendingStyles.clear();
            }
            style = result;
        }
        return style;
    }

    /**
     * Lists the same sources as collectStyles in exactly the reverse order: row styler, cell
     * styler, model chain from the outer model inward, then the default style. It uses a local
     * list and leaves pendingStyles untouched.
     */
    public CellStyle[] getCellStyles(int row, int column) {
        int mode = Settings.mode;
        List<CellStyle> result = new ArrayList<>();
        CellRendererFactory rowStyler = getRowStyler();
        if (mode != 0 || rowStyler != null) {
            CellStyle style = rowStyler.create(this, row, column);
            if (style != null) {
                result.add(style);
            }
        }
        CellStyleProvider cellStyler = getCellStyler();
        if (mode != 0 || cellStyler != null) {
            // The cell styler works in model coordinates, so both indices are converted. The row
            // styler above receives view indices.
            CellStyle style = cellStyler.getStyle(getModel(), convertRowIndexToModel(row), convertColumnIndexToModel(column));
            if (style != null) {
                result.add(style);
            }
        }
        int modelColumn = convertColumnIndexToModel(column);
        TableModel source = getStyledModel();
        while (mode == 0 && source != null) {
            if (source instanceof RowCellSource && ((RowCellSource) source).hasCellStyles()) {
                int baseRow = ModelUtil.toBaseRowOfModel(getModel(), row, source);
                int baseColumn = ModelUtil.toBaseColumnOfModel(getModel(), modelColumn, source);
                // A -1 means the cell has no place in that model of the chain, and the walk stops
                // without looking at deeper models.
                if (baseRow == -1 || baseColumn == -1) {
                    break;
                }
                CellStyle style = ((RowCellSource) source).cellStyleAt(baseRow, baseColumn);
                if (style != null) {
                    result.add(style);
                }
            }
            source = unwrapStyledModel(source);
        }
        CellStyle fallback = getDefaultStyle();
        if (fallback != null) {
            boolean styled = isDefaultStyled(row, column);
            if (mode == 0 && styled) {
                result.add(fallback);
            }
        }
        return result.toArray(new CellStyle[result.size()]);
    }

    /**
     * Appends to pendingStyles without clearing it, so the caller must hold the list's monitor and
     * clear it afterwards, as getCellStyle does. The queue order is default style, model styles
     * from the innermost outward, cell styler, then row styler.
     */
    protected void collectStyles(int row, int column) {
        int mode = Settings.mode;
        CellStyle fallback = getDefaultStyle();
        if (fallback != null && isDefaultStyled(row, column) && mode == 0) {
            this.pendingStyles.add(fallback);
        }
        int modelColumn = convertColumnIndexToModel(column);
        List<CellStyle> modelStyles = new ArrayList<>();
        TableModel source = getStyledModel();
        while (mode == 0 && source != null) {
            if (source instanceof RowCellSource && ((RowCellSource) source).hasCellStyles()) {
                int baseRow = ModelUtil.toBaseRowOfModel(getModel(), row, source);
                int baseColumn = ModelUtil.toBaseColumnOfModel(getModel(), modelColumn, source);
                if (baseRow == -1 || baseColumn == -1) {
                    break;
                }
                CellStyle style = ((RowCellSource) source).cellStyleAt(baseRow, baseColumn);
                if (style != null) {
                    modelStyles.add(style);
                }
            }
            source = unwrapStyledModel(source);
        }
        // Model styles are queued in reverse order of discovery.
        for (int i = modelStyles.size() - 1; i >= 0; i--) {
            // For example, if the outer model A and the wrapped model B both give styles,
            // modelStyles is [A, B] and the queue receives B, then A.
            this.pendingStyles.add(modelStyles.get(i));
        }
        CellStyleProvider cellStyler = getCellStyler();
        if (mode != 0 || cellStyler != null) {
            CellStyle style = cellStyler.getStyle(getModel(), convertRowIndexToModel(row), convertColumnIndexToModel(column));
            if (style != null) {
                this.pendingStyles.add(style);
            }
        }
        CellRendererFactory rowStyler = getRowStyler();
        if (mode != 0 || rowStyler != null) {
            CellStyle style = rowStyler.create(this, row, column);
            if (style != null) {
                this.pendingStyles.add(style);
            }
        }
    }

    /**
     * Writes the style straight onto the editor and saves nothing to restore. It always uses the
     * selection color pair, whether or not the cell is selected. Listeners then receive
     * styleChanged.
     */
    protected void applyEditorStyle(int row, int column, Component c, CellStyle style) {
        int mode = Settings.mode;
        if (mode != 0) {
            // Alternate path taken when the mode flag is set.
            if (style.getSelectionForeground() != null) {
                c.setForeground(style.getSelectionBackground());
            }
            ((AlignableComponent) c).setVerticalAlignment(style.getVerticalAlignment());
            for (StyleListener l : this.listeners) {
                l.styleChanged(row, column, c, style);
                break;
            }
            return;
        }
        if (style.getSelectionForeground() != null) {
            // As in applyStyle, the selection foreground becomes the background and the selection
            // background becomes the foreground.
            c.setBackground(style.getSelectionForeground());
        }
        if (style.getSelectionBackground() != null) {
            c.setForeground(style.getSelectionBackground());
        }
        if (style.getFont() != null) {
            c.setFont(style.getFont());
        } else if (style.getFontStyle() != -1) {
            // With no style font, the style's font style (getFontStyle) is derived from the editor's
            // current font, as in applyStyle.
            Font f = c.getFont();
            if (f != null) {
                c.setFont(deriveStyledFont(f, style.getFontStyle()));
            }
        }
        if (style.getBorder() != null && c instanceof JComponent) {
            ((JComponent) c).setBorder(style.getBorder());
        }
        // Labels and buttons only get their icon and alignments. Text, text positions and the
        // tooltip from the style are not applied to editors.
        if (c instanceof JLabel) {
            if (style.getIcon() != null) {
                ((JLabel) c).setIcon(style.getIcon());
            }
            if (style.getHorizontalAlignment() != -1) {
                ((JLabel) c).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                ((JLabel) c).setVerticalAlignment(style.getVerticalAlignment());
            }
        } else if (c instanceof AbstractButton) {
            if (style.getIcon() != null) {
                ((AbstractButton) c).setIcon(style.getIcon());
            }
            if (style.getHorizontalAlignment() != -1) {
                ((AbstractButton) c).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                ((AbstractButton) c).setVerticalAlignment(style.getVerticalAlignment());
            }
        } else if (c instanceof JTextField) {
            if (style.getHorizontalAlignment() != -1) {
                ((JTextField) c).setHorizontalAlignment(style.getHorizontalAlignment());
            }
        } else if (c instanceof AlignableComponent) {
            if (style.getHorizontalAlignment() != -1) {
                ((AlignableComponent) c).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                ((AlignableComponent) c).setVerticalAlignment(style.getVerticalAlignment());
            }
        }
        if (this.listeners != null) {
            for (StyleListener l : this.listeners) {
                l.styleChanged(row, column, c, style);
            }
        }
    }

    /**
     * Getter for the source consulted per cell in model coordinates.
     */
    public CellStyleProvider getCellStyler() {
        return this.cellStyler;
    }

    /**
     * Repaints so the new styler takes effect on visible cells at once.
     */
    public void setCellStyler(CellStyleProvider styleProvider) {
        this.cellStyler = styleProvider;
        repaint();
    }

    public CellRendererFactory getRowStyler() {
        return this.rowStyler;
    }

    /**
     * Also repaints, since row styler colors can change both cells and stripes.
     */
    public void setRowStyler(CellRendererFactory styleProvider) {
        this.rowStyler = styleProvider;
        repaint();
    }

    public CellStyle getDefaultStyle() {
        return this.defaultStyle;
    }

    /**
     * Unlike the styler setters, this does not repaint, so the change shows on the next paint.
     */
    public void setDefaultStyle(CellStyle defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    public boolean getFillsViewportWithStripe() {
        return this.fillsViewportWithStripe;
    }

    /**
     * With mode 0, setting the current value returns early without firing an event. Any change
     * fires a property change under the _OBSOLETE name.
     */
    public void setFillsViewportWithStripe(boolean value) {
        boolean oldValue = this.fillsViewportWithStripe;
        if (Settings.mode == 0) {
            if (oldValue == value) {
                return;
            }
            oldValue = this.fillsViewportWithStripe;
        }
        this.fillsViewportWithStripe = value;
        firePropertyChange(FILLS_VIEWPORT_WITH_STRIPE_PROPERTY_OBSOLETE, oldValue, value);
    }

    /**
     * Stripes are painted after the table itself, on a copy of the Graphics that is then disposed,
     * so the color changes do not leak to later painting.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (shouldPaintStripes()) {
            Graphics clone = g.create();
            paintStripes(clone);
            clone.dispose();
        }
    }

    /**
     * With mode 0, stripes need fillsViewportWithStripe. When FeatureFlags is enabled, the table
     * must also fill the viewport height. Beyond that, some RowCellSource in the model chain must
     * have cell styles, or one of the stylers must be a striped-colors type.
     */
    protected boolean shouldPaintStripes() {
        int mode = Settings.mode;
        if (mode != 0) {
            return getFillsViewportWithStripe();
        }
        if (!getFillsViewportWithStripe()) {
            return false;
        }
        // The viewport height is only consulted while the feature flag is enabled.
        if (FeatureFlags.isEnabled() && !getFillsViewportHeight()) {
            return false;
        }
        boolean value = false;
        TableModel model = ModelUtil.findModel(getModel(), RowCellSource.class);
        // Walks the same kind of chain as the style lookup, but steps through each
        // DelegatingModel's source directly and stops at the first model that has cell styles.
        while (model instanceof RowCellSource) {
            if (((RowCellSource) model).hasCellStyles()) {
                value = true;
                break;
            }
            if (!(model instanceof DelegatingModel)) {
                break;
            }
            model = ModelUtil.findModel(((DelegatingModel) model).getSourceModel(), RowCellSource.class);
        }
        if (!value) {
            value = getCellStyler() instanceof StripedModelColors || getRowStyler() instanceof StripedTableColors;
        }
        return value;
    }

    /**
     * Fills the clipped area below the data with bands one row high, numbering them as rows that
     * continue after the last real row. For example, if the last row's rectangle is at y=144 with
     * height 16, the first band starts at 161 and is colored as row getRowCount(). An empty table
     * starts at the clip top with row 0.
     */
    private void paintStripes(Graphics g) {
        int mode = Settings.mode;
        Rectangle clip = g.getClipBounds();
        int rowCount = getRowCount();
        int y = clip.y;
        int rowHeight = rowCount;
        if (mode == 0) {
            if (rowCount > 0) {
                Rectangle lastRow = getCellRect(rowCount - 1, 0, false);
                y = lastRow.y + lastRow.height + 1;
            }
            rowHeight = getRowHeight();
        }
        // Fills the space below the last row with continuing stripes.
        while (y < clip.y + clip.height) {
            int bottom = y + rowHeight;
            g.setColor(getStripeColor(rowCount));
            // An EditingJTable gets bands one pixel shorter than the row height.
            int inset = this instanceof EditingJTable ? 1 : 0;
            g.fillRect(clip.x, y, clip.width, rowHeight - inset);
            y = bottom;
            rowCount++;
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * With mode 0, the color is chosen in order: the plain background for indices outside the data
     * when fillsViewportWithStripe is off, then the selection background for a selected row, then
     * row styler colors, then cell styler colors, then the foreground of a SingleRowTableModel's
     * style at cell (0, 0), else the background.
     */
    Color getStripeColor(int rowIndex) {
        int mode = Settings.mode;
        if (mode != 0) {
            // Alternate path taken when the mode flag is set.
            if (rowIndex == 0) {
                return getBackground();
            }
            if (getFillsSelection()) {
                return ((SingleRowTableModel) getModel()).cellStyleAt(0, 0).getForeground();
            }
            return getBackground();
        }
        if ((rowIndex < 0 || rowIndex >= getRowCount()) && !getFillsViewportWithStripe()) {
            return getBackground();
        }
        // The selection color applies only when fillsSelection is on, isSelectionOverridden is
        // false, and row selection is allowed without column selection.
        if (getFillsSelection() && !isSelectionOverridden() && getRowSelectionAllowed()
                && !getColumnSelectionAllowed() && isRowSelected(rowIndex)) {
            return getSelectionBackground();
        }
        if (getRowStyler() instanceof StripedTableColors) {
            Color[] primaryColors = ((StripedTableColors) getRowStyler()).getPrimaryColors();
            if (primaryColors != null && primaryColors.length >= 1) {
                // Colors repeat by row index. With three primary colors, row 10 takes index 10 % 3
                // = 1, the second color.
                return primaryColors[rowIndex % primaryColors.length];
            }
        }
        if (getCellStyler() instanceof StripedModelColors) {
            Color[] stripeColors = ((StripedModelColors) getCellStyler()).getPrimaryColors();
            if (stripeColors != null && stripeColors.length >= 1) {
                return stripeColors[rowIndex % stripeColors.length];
            }
        }
        if (getModel() instanceof SingleRowTableModel) {
            return ((SingleRowTableModel) getModel()).cellStyleAt(0, 0).getForeground();
        }
        return getBackground();
    }

    /**
     * Getter for the flag that getStripeColor checks before giving a selected row the selection
     * background.
     */
    public boolean getFillsSelection() {
        return this.fillsSelection;
    }

    /**
     * With mode 0, setting the current value returns without an event. Otherwise the field is
     * updated and a property change fires under the _OBSOLETE name.
     */
    public void setFillsSelection(boolean value) {
        boolean oldValue = this.fillsSelection;
        if (Settings.mode == 0) {
            if (oldValue == value) {
                return;
            }
            this.fillsSelection = value;
        }
        firePropertyChange(FILLS_SELECTION_PROPERTY_OBSOLETE, oldValue, this.fillsSelection);
    }
}
