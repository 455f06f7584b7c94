/*
 * A Swing table header that restyles a header cell's renderer component while it is painted, then
 * puts every changed property back. applyStyle gathers CellStyle objects for one cell from each
 * CellLocator model in the table's model chain and merges them into one. It records the
 * component's current values in the saved* fields before setting the new ones, and restoreStyle
 * writes those values back and resets the fields. Because the saved values live in single fields,
 * each applyStyle must be followed by restoreStyle on the same component before the next cell is
 * styled. The header also keeps an ordered list of CellDecorator objects, StyleListener callbacks
 * told about each apply and restore, and the last non-resize cursor.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.menubar.TableHeaderDecorator;
import app.util.ObservableList;
import layout.store.AlignableComponent;
import app.store.StyledToolTip;
import app.ui.BorderLookup;
import app.header.FilterHeaderUI;
import app.platform.PlatformLookCheck;

public class DecoratedTableHeader extends DragAwareTableHeader {
    // Fields
    private ComponentOrientation orientation;
    /**
     * Created lazily by insertStyle and set back to null by removeStyle when the last decorator
     * goes, so null means there are no decorators.
     */
    private List<CellDecorator> styles;
    /**
     * Last cursor set other than the column-resize cursor; read by currentCursor.
     */
    private Cursor cursor;
    /**
     * Scratch buffer that collectStyles fills and consumeStyle merges and empties for each cell;
     * it is also the lock consumeStyle synchronizes on. It wraps an ArrayList together with a
     * ZOrderDescComparator bound to this header.
     */
    protected final List<CellStyle> cellStyles = new ObservableList<>(new ArrayList<>(), new ZOrderDescComparator(this));
    /**
     * Created on first addListener and dropped by clearListeners; null means no listeners.
     */
    private List<StyleListener> listeners;

    /**
     * Opacity of the content component, captured each time applyStyle sets a background, because a
     * background only shows on an opaque component.
     */
    private boolean savedOpaque = false;

    // Saved values use sentinels from CellStyle to remember an original null value.
    private Color savedBackground = null;
    /**
     * Stored without a sentinel, so null here means there is nothing to restore.
     */
    private Color savedForeground = null;

    /**
     * Original font, or CellStyle.EMPTY_FONT when it was null; set by either the explicit font
     * step or the font style step, whichever runs first.
     */
    private Font savedFont = null;

    /**
     * Original border, or CellStyle.EMPTY_BORDER for a null one; a border is saved only for
     * JComponent content.
     */
    private Border savedBorder = null;

    /**
     * Original icon of a JLabel or AbstractButton, or CellStyle.EMPTY_ICON for a null icon.
     */
    private Icon savedIcon = null;

    /**
     * In these four int fields -1 means nothing is saved; a CellStyle uses the same -1 to mean the
     * property is not set.
     */
    private int savedHorizontalAlignment = -1;
    private int savedVerticalAlignment = -1;
    private int savedHorizontalTextPosition = -1;
    private int savedVerticalTextPosition = -1;

    /**
     * "AN_EMPTY_STRING" in these two fields marks an original null text or tooltip, so restoring
     * sets null rather than that literal.
     */
    private String savedText = null;
    private String savedToolTipText = null;

    // Constructors
    public DecoratedTableHeader() {
        super();
    }

    public DecoratedTableHeader(JTable table) {
        super(table);
    }

    public DecoratedTableHeader(TableColumnModel cm) {
        super(cm);
    }

    public String uiClassKey() {
        return "TableHeader.cellStyleTableHeaderUIDelegate";
    }

    /**
     * updateUI checks this name with BorderLookup and also uses it as the UIManager key whose
     * value is the delegate's class name.
     */
    public String uiClassName() {
        return "CellStyleTableHeaderUI";
    }

    /**
     * Installs the UI delegate by reflection: the class name stored in UIManager under
     * uiClassName() is loaded, and its static createUI(JComponent) is invoked with this header.
     * When BorderLookup has nothing for that name, PlatformLookCheck.verify runs first. Any
     * failure, such as a missing key or class, is printed and leaves the current UI in place.
     */
    @Override
    public void updateUI() {
        String uiClass = uiClassName();
        if (BorderLookup.lookupUI(uiClass) == null) {
            PlatformLookCheck.verify();
        }
        try {
            uiClass = UIManager.getString(uiClassName());
            Class<?> cls = Class.forName(uiClass);
            Method m = cls.getMethod("createUI", JComponent.class);
            if (m != null) {
                setUI((ComponentUI) m.invoke(null, this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The default renderer is a separate component outside the header's child tree, so it is
        // refreshed explicitly to follow the new look and feel.
        TableCellRenderer defaultRenderer = getDefaultRenderer();
        if (defaultRenderer instanceof Component) {
            SwingUtilities.updateComponentTreeUI((Component) defaultRenderer);
        }
    }

    // Defaults
    @Override
    public void setDefaultRenderer(TableCellRenderer renderer) {
        // The renderer is set first, so the decorator rebuilds against the new renderer.
        super.setDefaultRenderer(renderer);

        // Only a FilterHeaderUI whose delegate is a TableHeaderDecorator is told to reset; any
        // other UI just keeps the new renderer.
        if (!(getUI() instanceof FilterHeaderUI)) {
            return;
        }
        if (!(((FilterHeaderUI) getUI()).getDelegate() instanceof TableHeaderDecorator)) {
            return;
        }
        TableHeaderDecorator theHeaderDecorator = (TableHeaderDecorator) ((FilterHeaderUI) getUI()).getDelegate();
        theHeaderDecorator.resetAndRefresh(true);
    }

    /**
     * Uses a StyledToolTip only while the filter UI's TableHeaderDecorator reports cached labels;
     * otherwise the standard tooltip is used.
     */
    @Override
    public JToolTip createToolTip() {
        if (getUI() instanceof FilterHeaderUI) {
            if (((FilterHeaderUI) getUI()).getDelegate() instanceof TableHeaderDecorator) {
                if (((TableHeaderDecorator) ((FilterHeaderUI) getUI()).getDelegate()).hasCachedLabels()) {
                    return new StyledToolTip();
                }
            }
        }
        return super.createToolTip();
    }

    // Styles
    public int defaultIndex() {
        return 0;
    }

    /**
     * Appends at the end; with no list yet the index is 0, which insertStyle accepts after
     * creating the list.
     */
    public void addStyle(CellDecorator style) {
        int index;
        if (styles == null) {
            index = 0;
        } else {
            index = styles.size();
        }
        insertStyle(index, style);
    }

    /**
     * Accepts an index from 0 to size inclusive; a negative or larger index, or a decorator
     * already present by equals, is ignored without error. The list is created even when the
     * insert is then rejected, so styles can be a non-null empty list. With two decorators, for
     * example, index 2 appends and index 3 does nothing.
     */
    public void insertStyle(int index, CellDecorator style) {
        if (styles == null) {
            styles = new ArrayList<>();
        }
        if (index < 0) {
            return;
        }
        if (index > styles.size()) {
            return;
        }
        if (styles.contains(style)) {
            return;
        }
        styles.add(index, style);
    }

    /**
     * Removes by equals and sets the list back to null once it is empty, so getStyles and addStyle
     * see the same state as before any insert.
     */
    public void removeStyle(CellDecorator style) {
        if (styles == null) {
            return;
        }
        styles.remove(style);
        if (styles.size() > 0) {
            return;
        }
        styles = null;
    }

    /**
     * Returns a new array on each call, empty when there are no decorators, so callers can change
     * it without touching the list.
     */
    public CellDecorator[] getStyles() {
        if (styles == null) {
            return new CellDecorator[0];
        }
        return styles.
                                   toArray(new CellDecorator[styles.size()]);
    }

    // Cell locate

    /** The decorator that marks filtered columns (a CellFilterMarker), null when there is none. */
    public CellDecorator getFilterDecorator() {
        // Returns the first match in list order, so an earlier CellFilterMarker wins over a later
        // one.
        for (CellDecorator style : getStyles()) {
            if (style instanceof CellFilterMarker) {
                return style;
            }
        }
        return null;
    }

    /**
     * Gives the same view column index as columnAtPoint, which is -1 when the point lies outside
     * every column.
     */
    public int columnAt(Point p) {
        return columnAtPoint(p);
    }
    
    /**
     * Fills cellStyles for the cell, merges them and clears the buffer inside one lock, so
     * concurrent callers never see each other's styles. Returns null when no locator gave a style.
     * The column is a view index, and the row is passed on unchanged.
     */
    public CellStyle consumeStyle(int row, int column) {
        synchronized (cellStyles) {
            CellStyle result = null;
            collectStyles(row, column);

            if (cellStyles != null) {
                result = mergeStyles(cellStyles);
                cellStyles.clear();
            }

            return result;
        }
    }

    int levelCount() {
        return 1;
    }
    
    /**
     * Merges in list order: the first style is copied, and each later one is merged into the copy
     * by CellStyle.mergeInto. With [A, B, C], for example, result = A.copy(), then
     * mergeInto(result, B), then mergeInto(result, C).
     */
    protected static CellStyle mergeStyles(List<CellStyle> list) {
        if (list == null) {
            return null;
        }

        int counts = list.size();
        if (counts == 0) {
            return null;
        }

        // A single style is returned as is, not copied, so it is the very object the locator
        // returned.
        if (counts == 1) {
            return list.get(0);
        }

        // A null first entry yields null rather than a partial merge.
        if (list.get(0) == null) {
            return list.get(0);
        }

        CellStyle resultStyle;
        try {
            resultStyle = list.get(0).copy();
        } catch (CloneNotSupportedException e) {
            return null;
        }
        for (int i = 1; i < list.size(); i++) {
            CellStyle.mergeInto(resultStyle, list.get(i));
        }
        return resultStyle;
    }

    /**
     * Walks the model chain from the table's model. Each CellLocator found that is not empty adds
     * its style for the cell, and the search then continues from a DelegatingModel's source model,
     * so styles are added from the outermost locator inward. The loop ends when a locator is not a
     * DelegatingModel or no further CellLocator is found.
     */
    protected void collectStyles(int row, int column) {
        JTable table = getTable();
        // Locators are addressed in model coordinates, so the view column is converted first. If
        // the user drags model column 3 to position 0, for example, view column 0 maps to model
        // column 3.
        int modelColumn = table.convertColumnIndexToModel(column);

        TableModel cellLocator = ModelUtil.findModel(table.getModel(), CellLocator.class);
        while (cellLocator instanceof CellLocator) {
            if (!((CellLocator) cellLocator).isEmpty()) {
                // Translates the table-level model column into this locator's own column; -1 ends
                // the whole collection and keeps any styles already added from outer locators.
                int baseColumn = ModelUtil.toBaseColumnOfModel(table.getModel(), modelColumn, cellLocator);
                if (baseColumn == -1)
                  return;
                    
                CellStyle cellStyle = ((CellLocator) cellLocator).cellAt(row, baseColumn);
                // A null style means this locator has nothing for the cell, and it is skipped.
                if (cellStyle != null) {
                    cellStyles.add(cellStyle);
                }
            }
            
            cellLocator = (cellLocator instanceof DelegatingModel) ? ModelUtil.findModel(((DelegatingModel) cellLocator).getSourceModel(), CellLocator.class) : null;
        }
    }

    /**
     * Must be paired with restoreStyle on the same component once the cell is painted, because the
     * original values are kept in this header's saved fields and only restoreStyle clears them.
     * Most properties are saved only when nothing is saved yet, so repeated applies keep the
     * oldest value. The rectangle is not read here.
     */
    public void applyStyle(Component component, int row, int column, Rectangle rectangle) {
        if (component == null) {
            return;
        }

        // Saved before the consumeStyle check, so the orientation is restored even when the cell
        // has no style.
        orientation = component.getComponentOrientation();
        component.applyComponentOrientation(getComponentOrientation());

        CellStyle style = consumeStyle(row, column);
        if (style == null) {
            return;
        }

        boolean componentIsHolder = false;
        Component contentComponent = component;
        // A ComponentHolder with a content component is styled on both the content component and
        // the holder itself; a holder with null content is styled directly.
        if (component instanceof ComponentHolder) {
            contentComponent = ((ComponentHolder) component).getComponent();
            if (contentComponent != null) {
                componentIsHolder = true;
            } else {
                contentComponent = component;
            }
        }

        Color background = style.getBackground();
        if (background != null) {
            // Applied when either the content or the outer component differs, since both are set
            // for a holder. A null original is saved as CellStyle.BLACK, so restore can tell it
            // from an unsaved value and set null back.
            if (!background.equals(contentComponent.getBackground()) || !background.equals(component.getBackground())) {
                if (savedBackground == null) {
                    savedBackground = contentComponent.getBackground();
                    if (savedBackground == null) {
                        savedBackground = CellStyle.BLACK;
                    }
                }
                contentComponent.setBackground(background);
                // The content becomes opaque so the background is painted; the old opacity is
                // captured again on every apply.
                if (contentComponent instanceof JComponent) {
                    savedOpaque = contentComponent.isOpaque();
                    ((JComponent) contentComponent).setOpaque(true);
                }
                if (componentIsHolder) {
                    component.setBackground(background);
                }
            }
        }

        Color foreground = style.getForeground();
        if (foreground != null) {
            // Follows the same rule as the background, but an original null foreground is kept as
            // null.
            if (!foreground.equals(contentComponent.getForeground()) || !foreground.equals(component.getForeground())) {
                if (savedForeground == null) {
                    savedForeground = contentComponent.getForeground();
                }
                contentComponent.setForeground(foreground);
                if (componentIsHolder) {
                    component.setForeground(foreground);
                }
            }
        }

        // Records whether an explicit font was set, so the font style step below is skipped.
        boolean fontApplied = false;
        if (style.getFont() != null) {
            if (!style.getFont().equals(contentComponent.getFont()) || !style.getFont().equals(component.getFont())) {
                if (savedFont == null) {
                    savedFont = contentComponent.getFont();
                    if (savedFont == null) {
                        savedFont = CellStyle.EMPTY_FONT;
                    }
                }
                contentComponent.setFont(style.getFont());
                if (componentIsHolder) {
                    component.setFont(style.getFont());
                }
                fontApplied = true;
            }
        }

        // A font style only applies when no explicit font was set above.
        if (!fontApplied && style.getFontStyle() != -1) {
            // A missing font counts as style 0 (Font.PLAIN). A style of Font.BOLD (1) on a plain
            // font differs, for example, so a bold font is derived.
            int currentStyle = contentComponent.getFont() == null ? 0 : contentComponent.getFont().getStyle();
            if (style.getFontStyle() != currentStyle) {
                // Derivation starts from the font saved in this same call, so a new font is set
                // only when no earlier apply had saved one; with a null font only the sentinel is
                // saved and nothing changes.
                Font font = null;
                if (savedFont == null) {
                    savedFont = contentComponent.getFont();
                    font = savedFont;
                    if (savedFont == null) {
                        savedFont = CellStyle.EMPTY_FONT;
                    }
                }
                if (font != null) {
                    font = font.deriveFont(style.getFontStyle());
                    contentComponent.setFont(font);
                    if (componentIsHolder) {
                        component.setFont(font);
                    }
                }
            }
        }
        
        // Borders apply only to JComponent content; the outer holder gets the same border when it
        // is a JComponent.
        if (style.getBorder() != null) {
            if (contentComponent instanceof JComponent) {
                if (savedBorder == null) {
                    savedBorder = ((JComponent) contentComponent).getBorder();
                    if (savedBorder == null) {
                        savedBorder = CellStyle.EMPTY_BORDER;
                    }
                }
                Border border = style.getBorder();
                // Skips setBorder when the content already has an equal border.
                if (!border.equals(((JComponent) contentComponent).getBorder())) {
                    ((JComponent) contentComponent).setBorder(style.getBorder());
                }
                if (componentIsHolder) {
                    if (component instanceof JComponent)
                      ((JComponent) component).setBorder(style.getBorder());
                }
            }
        }

        // Icon, alignment, text position and text are set per type because each type has its own
        // accessors; -1 in the style means that property is left alone.
        if (contentComponent instanceof JLabel) {
            if (style.getIcon() != null) {
                if (savedIcon == null) {
                    savedIcon = ((JLabel) contentComponent).getIcon();
                    if (savedIcon == null) {
                        savedIcon = CellStyle.EMPTY_ICON;
                    }
                }
                ((JLabel) contentComponent).setIcon(style.getIcon());
            }
            if (style.getHorizontalAlignment() != -1) {
                if (savedHorizontalAlignment == -1) {
                    savedHorizontalAlignment = ((JLabel) contentComponent).getHorizontalAlignment();
                }
                ((JLabel) contentComponent).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                if (savedVerticalAlignment == -1) {
                    savedVerticalAlignment = ((JLabel) contentComponent).getVerticalAlignment();
                }
                ((JLabel) contentComponent).setVerticalAlignment(style.getVerticalAlignment());
            }
            if (style.getHorizontalTextPosition() != -1) {
                if (savedHorizontalTextPosition == -1) {
                    savedHorizontalTextPosition = ((JLabel) contentComponent).getHorizontalTextPosition();
                }
                ((JLabel) contentComponent).setHorizontalTextPosition(style.getHorizontalTextPosition());
            }
            if (style.getVerticalTextPosition() != -1) {
                if (savedVerticalTextPosition == -1) {
                    savedVerticalTextPosition = ((JLabel) contentComponent).getVerticalTextPosition();
                }
                ((JLabel) contentComponent).setVerticalTextPosition(style.getVerticalTextPosition());
            }
            // Text is saved again on every apply, not only on the first, and a null original
            // becomes "AN_EMPTY_STRING".
            if (style.getText() != null) {
                savedText = ((JLabel) contentComponent).getText();
                if (savedText == null) {
                    savedText = "AN_EMPTY_STRING";
                }
                ((JLabel) contentComponent).setText(style.getText());
            }
        } else if (contentComponent instanceof AbstractButton) {
            // Same steps as for JLabel, using AbstractButton's accessors.
            if (style.getIcon() != null) {
                if (savedIcon == null) {
                    savedIcon = ((AbstractButton) contentComponent).getIcon();
                    if (savedIcon == null) {
                        savedIcon = CellStyle.EMPTY_ICON;
                    }
                }
                ((AbstractButton) contentComponent).setIcon(style.getIcon());
            }
            if (style.getHorizontalAlignment() != -1) {
                if (savedHorizontalAlignment == -1) {
                    savedHorizontalAlignment = ((AbstractButton) contentComponent).getHorizontalAlignment();
                }
                ((AbstractButton) contentComponent).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                if (savedVerticalAlignment == -1) {
                    savedVerticalAlignment = ((AbstractButton) contentComponent).getVerticalAlignment();
                }
                ((AbstractButton) contentComponent).setVerticalAlignment(style.getVerticalAlignment());
            }
            if (style.getHorizontalTextPosition() != -1) {
                if (savedHorizontalTextPosition == -1) {
                    savedHorizontalTextPosition = ((AbstractButton) contentComponent).getHorizontalTextPosition();
                }
                ((AbstractButton) contentComponent).setHorizontalTextPosition(style.getHorizontalTextPosition());
            }
            if (style.getVerticalTextPosition() != -1) {
                if (savedVerticalTextPosition == -1) {
                    savedVerticalTextPosition = ((AbstractButton) contentComponent).getVerticalTextPosition();
                }
                ((AbstractButton) contentComponent).setVerticalTextPosition(style.getVerticalTextPosition());
            }
            if (style.getText() != null) {
                savedText = ((AbstractButton) contentComponent).getText();
                if (savedText == null) {
                    savedText = "AN_EMPTY_STRING";
                }
                ((AbstractButton) contentComponent).setText(style.getText());
            }
        } else if (contentComponent instanceof JTextField) {
            // A text field has only a horizontal alignment and its text to style.
            if (style.getHorizontalAlignment() != -1) {
                if (savedHorizontalAlignment == -1) {
                    savedHorizontalAlignment = ((JTextField) contentComponent).getHorizontalAlignment();
                }
                ((JTextField) contentComponent).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getText() != null) {
                savedText = ((JTextField) contentComponent).getText();
                if (savedText == null) {
                    savedText = "AN_EMPTY_STRING";
                }
                ((JTextField) contentComponent).setText(style.getText());
            }
        } else if (contentComponent instanceof AlignableComponent) {
            // Only the two alignments are styled for this type.
            if (style.getHorizontalAlignment() != -1) {
                if (savedHorizontalAlignment == -1) {
                    savedHorizontalAlignment = ((AlignableComponent) contentComponent).getHorizontalAlignment();
                }
                ((AlignableComponent) contentComponent).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                if (savedVerticalAlignment == -1) {
                    savedVerticalAlignment = ((AlignableComponent) contentComponent).getVerticalAlignment();
                }
                ((AlignableComponent) contentComponent).setVerticalAlignment(style.getVerticalAlignment());
            }
        }

        // The tooltip is saved fresh on every apply, like the text, and a null original becomes
        // "AN_EMPTY_STRING".
        String toolTipText = style.getToolTipText();
        if (toolTipText != null && contentComponent instanceof JComponent) {
            savedToolTipText = ((JComponent) contentComponent).getToolTipText();
            if (savedToolTipText == null) {
                savedToolTipText = "AN_EMPTY_STRING";
            }
            ((JComponent) contentComponent).setToolTipText(style.getToolTipText());
        }

        // Listeners get the outer component and the merged style; the loop walks the live list, so
        // a listener should not add or remove listeners from within the call.
        if (listeners == null) {
            return;
        }
        for (StyleListener listener : listeners) {
            listener.styleAdded(row, column, component, style);
        }
    }

    /**
     * Writes every saved value back to the component and resets its field to the unsaved marker
     * (null or -1), so the next applyStyle captures fresh originals. Sentinels are compared by
     * identity: CellStyle.BLACK, EMPTY_FONT, EMPTY_BORDER and EMPTY_ICON become null, as does the
     * "AN_EMPTY_STRING" text. The row and column go only to the listeners, and the rectangle is
     * not read.
     */
    public void restoreStyle(Component component, int row, int column, Rectangle rectangle) {
        if (component == null) {
            return;
        }
        
        // Null means applyStyle did not run or the restore already happened, so the orientation is
        // left alone.
        if (orientation != null) {
            component.applyComponentOrientation(orientation);
            orientation = null;
        }

        boolean componentIsHolder = false;
        Component contentComponent = component;
        // Unwraps a holder the same way applyStyle does, so values return to the same components
        // they were taken from.
        if (component instanceof ComponentHolder) {
            contentComponent = ((ComponentHolder) component).getComponent();
            if (contentComponent != null) {
                componentIsHolder = true;
            } else {
                contentComponent = component;
            }
        }
        
        if (savedBackground != null) {
            contentComponent.setBackground(savedBackground == CellStyle.BLACK ? null : savedBackground);
            if (componentIsHolder) {
                component.setBackground(savedBackground == CellStyle.BLACK ? null : savedBackground);
            }
            // Opacity goes back together with the background, since it was forced to true only
            // when a background was set.
            if (contentComponent instanceof JComponent) {
                ((JComponent) contentComponent).setOpaque(savedOpaque);
            }
            savedBackground = null;
        }
        
        if (savedForeground != null) {
            contentComponent.setForeground(savedForeground);
            if (componentIsHolder) {
                component.setForeground(savedForeground);
            }
            savedForeground = null;
        }
        
        if (savedFont != null) {
            contentComponent.setFont(savedFont == CellStyle.EMPTY_FONT ? null : savedFont);
            if (componentIsHolder) {
                component.setFont(savedFont == CellStyle.EMPTY_FONT ? null : savedFont);
            }
            savedFont = null;
        }

        // Restoring the outer holder's border mirrors how applyStyle set it.
        if (savedBorder != null) {
            if (contentComponent instanceof JComponent) {
                ((JComponent) contentComponent).setBorder(savedBorder == CellStyle.EMPTY_BORDER ? null : savedBorder);
            }
            if (componentIsHolder) {
                if (component instanceof JComponent) {
                    ((JComponent) component).setBorder(savedBorder == CellStyle.EMPTY_BORDER ? null : savedBorder);
                }
            }
            savedBorder = null;
        }

        // Each type restores only the properties applyStyle could set for that type.
        if (contentComponent instanceof JLabel) {
            if (savedIcon != null) {
                ((JLabel) contentComponent).setIcon(savedIcon == CellStyle.EMPTY_ICON ? null : savedIcon);
                savedIcon = null;
            }
            if (savedHorizontalAlignment != -1) {
                ((JLabel) contentComponent).setHorizontalAlignment(savedHorizontalAlignment);
                savedHorizontalAlignment = -1;
            }
            if (savedVerticalAlignment != -1) {
                ((JLabel) contentComponent).setVerticalAlignment(savedVerticalAlignment);
                savedVerticalAlignment = -1;
            }
            if (savedHorizontalTextPosition != -1) {
                ((JLabel) contentComponent).setHorizontalTextPosition(savedHorizontalTextPosition);
                savedHorizontalTextPosition = -1;
            }
            if (savedVerticalTextPosition != -1) {
                ((JLabel) contentComponent).setVerticalTextPosition(savedVerticalTextPosition);
                savedVerticalTextPosition = -1;
            }
            if (savedText != null) {
                ((JLabel) contentComponent).setText("AN_EMPTY_STRING".equals(savedText) ? null : savedText);
                savedText = null;
            }
        } else if (contentComponent instanceof AbstractButton) {
            if (savedIcon != null) {
                ((AbstractButton) contentComponent).setIcon(savedIcon == CellStyle.EMPTY_ICON ? null : savedIcon);
                savedIcon = null;
            }
            if (savedHorizontalAlignment != -1) {
                ((AbstractButton) contentComponent).setHorizontalAlignment(savedHorizontalAlignment);
                savedHorizontalAlignment = -1;
            }
            if (savedVerticalAlignment != -1) {
                ((AbstractButton) contentComponent).setVerticalAlignment(savedVerticalAlignment);
                savedVerticalAlignment = -1;
            }
            if (savedHorizontalTextPosition != -1) {
                ((AbstractButton) contentComponent).setHorizontalTextPosition(savedHorizontalTextPosition);
                savedHorizontalTextPosition = -1;
            }
            if (savedVerticalTextPosition != -1) {
                ((AbstractButton) contentComponent).setVerticalTextPosition(savedVerticalTextPosition);
                savedVerticalTextPosition = -1;
            }
            if (savedText != null) {
                ((AbstractButton) contentComponent).setText("AN_EMPTY_STRING".equals(savedText) ? null : savedText);
                savedText = null;
            }
        } else if (contentComponent instanceof JTextField) {
            if (savedHorizontalAlignment != -1) {
                ((JTextField) contentComponent).setHorizontalAlignment(savedHorizontalAlignment);
                savedHorizontalAlignment = -1;
            }
            if (savedText != null) {
                ((JTextField) contentComponent).setText("AN_EMPTY_STRING".equals(savedText) ? null : savedText);
                savedText = null;
            }
        }

        // The saved tooltip is restored and cleared only when the content is a JComponent,
        // matching how it was saved.
        if (savedToolTipText != null) {
            if (contentComponent instanceof JComponent) {
                ((JComponent) contentComponent).setToolTipText("AN_EMPTY_STRING".equals(savedToolTipText) ? null : savedToolTipText);
                savedToolTipText = null;
            }
        }
        
        // Listeners receive the outer component, the same one passed to applyStyle.
        if (listeners != null) {
            for (StyleListener listener : listeners) {
                listener.styleRemoved(row, column, component);
            }
        }
        
        // A DataTable component has its columns refreshed after its values are put back.
        if (component instanceof DataTable) {
            ((DataTable) component).refreshColumns();
        }
    }

    /**
     * Every cursor goes to the component, but only non-resize cursors are remembered, so
     * currentCursor reports the cursor to return to after a column resize.
     */
    @Override
    public void setCursor(Cursor cursor) {
        super.setCursor(cursor);
        // The column resize cursor is transient and not remembered.
        if (cursor == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
            return;
        }
        this.cursor = cursor;
    }

    /**
     * Height of the band above the header cells that takes no column drags; a plain decorated
     * header has none (a GroupTableHeader's group area is one).
     */
    public int getDecorationHeight() {
        return 0;
    }

    /**
     * Returns the default cursor until a non-resize cursor has been set.
     */
    public Cursor currentCursor() {
        if (cursor == null) {
            return Cursor.getDefaultCursor();
        }
        return cursor;
    }

    // Listeners
    public void addListener(StyleListener toAdd) {
        // Creates the list on first use; a listener already present by equals is not added twice.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(toAdd)) {
            listeners.add(toAdd);
        }
    }

    public void removeListener(StyleListener toRemove) {
        if (listeners == null) {
            return;
        }
        // Removing the last listener leaves an empty list rather than null.
        listeners.remove(toRemove);
    }

    public StyleListener[] getListeners() {
        if (listeners == null) {
            return new StyleListener[0];
        }
        // Returns a fresh array, empty when no listeners are registered.
        return listeners.toArray(new StyleListener[listeners.size()]);
    }

    public void clearListeners() {
        if (listeners == null) {
            return;
        }
        // Drops the list entirely, so later notifications are skipped until addListener creates a
        // new one.
        listeners.clear();
        listeners = null;
    }
}
