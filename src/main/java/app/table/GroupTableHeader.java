package app.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.header.FilterHeaderUI;
import app.header.TableHeaderListener;

/**
 * A table header with a group area above its column cells: each column the rows are grouped by
 * (a level of the IndexedModel in the table's model chain) shows there as a cell, one level a
 * step lower and further along than the one before it. With no level the area shows a hint to
 * drag a column there. The header UI (app.menubar.GroupTableHeaderUI) paints the area and tells
 * the header the cell widths it painted; the header answers where each group cell is.
 */
public class GroupTableHeader extends DecoratedTableHeader {

    private static final long serialVersionUID = 1L;

    private boolean groupAreaVisible = true;
    private Color groupAreaBackground = UIManager.getColor("GroupTableHeader.groupAreaBackground");
    private Insets groupAreaInsets = new Insets(4, 4, 4, 4);
    private int emptyGroupAreaHeight = -1;
    private int groupOverlap = -1;
    private boolean connectorLineVisible = true;
    private Font hintFont;
    private Color hintForeground = UIManager.getColor("Label.disabledForeground");
    private int pressedGroupIndex = -1;
    /** Widths of the group cells as last painted, insets included. */
    private int[] groupWidths = new int[0];

    public GroupTableHeader() {
        super();
        trackPresses();
    }

    public GroupTableHeader(JTable table) {
        super(table);
        trackPresses();
    }

    public GroupTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        trackPresses();
    }

    /** The group cell under a pressed mouse button shows pressed until the button is released. */
    private void trackPresses() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                setPressedGroupIndex(groupIndexAtPoint(e.getPoint()));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                setPressedGroupIndex(-1);
            }
        });
    }

    public boolean isGroupAreaVisible() {
        return groupAreaVisible;
    }

    public void setGroupAreaVisible(boolean groupAreaVisible) {
        boolean old = this.groupAreaVisible;
        this.groupAreaVisible = groupAreaVisible;
        firePropertyChange("groupAreaVisible", old, groupAreaVisible);
        resizeAndRepaint();
    }

    /** Background of the group area, null: not filled. */
    public Color getGroupAreaBackground() {
        return groupAreaBackground;
    }

    public void setGroupAreaBackground(Color groupAreaBackground) {
        this.groupAreaBackground = groupAreaBackground;
        repaint();
    }

    public Insets getGroupAreaInsets() {
        return groupAreaInsets;
    }

    public void setGroupAreaInsets(Insets groupAreaInsets) {
        this.groupAreaInsets = groupAreaInsets;
        resizeAndRepaint();
    }

    /** Height of the group area while no column groups the rows; 0 or less: a header row's. */
    public int getEmptyGroupAreaHeight() {
        return emptyGroupAreaHeight;
    }

    public void setEmptyGroupAreaHeight(int emptyGroupAreaHeight) {
        this.emptyGroupAreaHeight = emptyGroupAreaHeight;
        resizeAndRepaint();
    }

    /** How far a level's cell reaches up beside the one before it; negative: half its height. */
    public int getGroupOverlap() {
        return groupOverlap;
    }

    public void setGroupOverlap(int groupOverlap) {
        this.groupOverlap = groupOverlap;
        resizeAndRepaint();
    }

    /** Whether a line joins each group cell to the next. */
    public boolean isConnectorLineVisible() {
        return connectorLineVisible;
    }

    public void setConnectorLineVisible(boolean connectorLineVisible) {
        this.connectorLineVisible = connectorLineVisible;
        repaint();
    }

    /** Font of the hint of the empty group area, null: the header's. */
    public Font getHintFont() {
        return hintFont;
    }

    public void setHintFont(Font hintFont) {
        this.hintFont = hintFont;
        repaint();
    }

    public Color getHintForeground() {
        return hintForeground == null ? getForeground() : hintForeground;
    }

    public void setHintForeground(Color hintForeground) {
        this.hintForeground = hintForeground;
        repaint();
    }

    /** The group cell the mouse is pressed on, -1 for none. */
    public int getPressedGroupIndex() {
        return pressedGroupIndex;
    }

    public void setPressedGroupIndex(int pressedGroupIndex) {
        if (this.pressedGroupIndex != pressedGroupIndex) {
            this.pressedGroupIndex = pressedGroupIndex;
            repaint();
        }
    }

    /** Takes the widths of the group cells the UI painted (insets included). */
    public void setGroupWidths(int[] groupWidths) {
        this.groupWidths = groupWidths == null ? new int[0] : groupWidths;
    }

    /** Whether a column groups the rows of the table. */
    public boolean hasGroups() {
        JTable table = getTable();
        if (table == null) {
            return false;
        }
        TableModel model = ModelUtil.findModel(table.getModel(), IndexedModel.class);
        return model instanceof IndexedModel && ((IndexedModel) model).size() > 0;
    }

    /** Text of the grid bundle (GridResources), the key itself when the bundle lacks it. */
    public String getResourceString(String key) {
        try {
            return GridResources.getBundle(getLocale()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** Height of the group area: the header's preferred height above its column cells. */
    public int getGroupAreaHeight() {
        TableHeaderListener ui = groupUI();
        if (ui == null || !groupAreaVisible) {
            return 0;
        }
        return getPreferredSize().height - ui.getHeaderHeight();
    }

    /** Clicks in the group area start no column drag. */
    @Override
    public int getDecorationHeight() {
        return getGroupAreaHeight();
    }

    /**
     * Bounds of the cell of the level in the group area as last painted; an empty rectangle
     * before the first paint or for a level that is not shown.
     */
    public Rectangle getGroupBounds(int index) {
        TableHeaderListener ui = groupUI();
        if (ui == null || index < 0 || index >= groupWidths.length) {
            return new Rectangle();
        }
        boolean ltr = getComponentOrientation().isLeftToRight();
        Insets insets = getGroupAreaInsets();
        int offset = ltr ? insets.left : insets.right;
        int y = insets.top;
        for (int i = 0; i < index; i++) {
            offset += groupWidths[i];
            int next = ui.getColumnHeight(i + 1);
            y += ui.getColumnHeight(i) - (groupOverlap < 0 ? next / 2 : next - groupOverlap);
        }
        int width = groupWidths[index] - insets.left - insets.right;
        int x = ltr ? offset : getWidth() - offset - width;
        return new Rectangle(x, y, width, ui.getColumnHeight(index));
    }

    /** The level whose group cell holds the point, -1 for none; later levels lie on top. */
    public int groupIndexAtPoint(Point point) {
        for (int i = groupWidths.length - 1; i >= 0; i--) {
            if (getGroupBounds(i).contains(point)) {
                return i;
            }
        }
        return -1;
    }

    /** The UI delegate that paints the group area, null while the header has none. */
    private TableHeaderListener groupUI() {
        if (getUI() instanceof FilterHeaderUI && ((FilterHeaderUI) getUI()).getDelegate() instanceof TableHeaderListener) {
            return (TableHeaderListener) ((FilterHeaderUI) getUI()).getDelegate();
        }
        return null;
    }
}
