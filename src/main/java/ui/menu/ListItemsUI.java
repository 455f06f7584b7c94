/*
 * Paints a menu bar's entries group by group, either down a vertical strip with labels rotated to
 * read downward or across a horizontal strip, and stores each entry's clickable rectangle in
 * buttonBounds. Both painters walk tabPane.getGroups() in order and move a running cursor named
 * top past each entry's icon, gaps and label. They draw an etched separator after every group.
 * Only a group's selected entry gets a sunken frame; unselected entries get a flat
 * buttonBackground fill unless alwaysShowText is set. The spacing and colour fields used come from
 * EntryList and are read on every paint.
 */
package ui.menu;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

import app.core.GlobalFlags;
import app.menubar.EntryList;
import layout.store.ComponentUtils;
import layout.store.EntrySelector;
import layout.store.RowEntry;

/**
 * Paints grouped entries as a vertical stack (paintRows) or a horizontal strip (paintColumns), and
 * records each entry's hit rectangle in buttonBounds.
 */
public class ListItemsUI extends EntryList {

    /**
     * Swing's UI factory hook: it returns a new painter for each call and does not use the
     * component passed in.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ListItemsUI();
    }

    /**
     * Entries are laid out top to bottom, and buttonBounds is filled from rowIndex upward. It must
     * hold at least rowIndex plus the total entry count, or the write throws
     * ArrayIndexOutOfBoundsException.
     */
    protected void paintRows(Graphics gx, JComponent c, FontMetrics fm, int rowIndex) {
        // FlowState.counter is read once into this local and every branch below tests it. With
        // zero, every group and entry is painted. With any other value, the loop takes the first
        // group, if there is one, draws its separator and leaves.
        int _assertionsDisabled = FlowState.counter;
        int top = this.margin.top;
        int left = this.margin.left;
        // right is the x of the strip's right edge line; e.g. width 40 with both margins 2 gives
        // 40 - 2 - 2 - 1 = 35, so the strip spans x 2 to 35.
        int right = c.getWidth() - this.margin.left - this.margin.right - 1;
        // index grows once per painted entry across all groups, so the buttonBounds slots written
        // are consecutive from rowIndex.
        int index = rowIndex;
        int groupIndex = 0;
        // Groups are painted in list order, and getGroups() is called again on each pass.
        groups: while (groupIndex < tabPane.getGroups().size()) {
            // One pixel of space above each group.
            top++;
            EntrySelector listItem = tabPane.getGroups().get(groupIndex);
            String title = listItem.getTitle();
            int titleWidth = title.length();
            if (_assertionsDisabled == 0) {
                // An empty title gives 0, otherwise its pixel width plus textBorderGap; e.g. a
                // 30px title with textBorderGap 4 gives 34. This is the label length added to top
                // for each entry, unless alwaysShowText overwrites it with the entry's own text
                // width.
                titleWidth = titleWidth != 0 ? SwingUtilities.computeStringWidth(fm, title) + textBorderGap : 0;
            }
            int fontHeight = fm.getHeight();
            // row indexes entries within the current group; once it reaches listItem.size() the
            // separator is drawn and the next group begins.
            int row = 0;
            while (true) {
                int state;
                entries: {
                    if (row < listItem.size()) {
                        RowEntry entry = listItem.get(row);
                        // entryTop keeps where the entry starts so the hit rectangle height can be
                        // taken as the cursor distance at the end.
                        int entryTop = top;
                        // state first holds alwaysShowText, then becomes 2, the base frame height
                        // in pixels, for entries that take the framed path.
                        state = this.alwaysShowText ? 1 : 0;
                        if (_assertionsDisabled != 0) {
                            break entries;
                        }
                        background: {
                            if (_assertionsDisabled == 0) {
                                if (state == 0) {
                                    // An entry that is not selected gets a flat fill and skips the
                                    // frame drawing. getSelectedEntry() must not be null here.
                                    state = listItem.getSelectedEntry().equals(entry) ? 1 : 0;
                                    if (_assertionsDisabled == 0) {
                                        if (state == 0) {
                                            gx.setColor(buttonBackground);
                                            // The fill height is itemGap plus the icon height
                                            // and a 2px margin. Entries without an icon get only
                                            // itemGap.
                                            gx.fillRect(left, top, right,
                                                    itemGap + (entry.getIcon() != null ? 2 + entry.getIcon().getIconHeight() : 0));
                                            break background;
                                        }
                                        state = 2;
                                    }
                                } else {
                                    state = 2;
                                }
                            }
                            // Only the selected entry, or any entry when alwaysShowText is set,
                            // gets here. The frame height is 2 plus the icon height and its 2px
                            // margin; e.g. a 16px icon gives 2 + 18 = 20.
                            int _imageHeight = state + (entry.getIcon() != null ? 2 + entry.getIcon().getIconHeight() : 0);
                            boolean selected = this.alwaysShowText;
                            selection: {
                                if (_assertionsDisabled == 0) {
                                    if (selected) {
                                        // With alwaysShowText each entry measures its own text,
                                        // and the frame grows by iconTextGap plus that width; e.g.
                                        // 20 + 3 + (40 + 4) = 67 with iconTextGap 3, textBorderGap
                                        // 4 and 40px text. selected then becomes the real
                                        // selection test, so unselected entries in this mode get
                                        // neither frame nor fill.
                                        titleWidth = SwingUtilities.computeStringWidth(fm, entry.getText()) + textBorderGap;
                                        int gap = titleWidth;
                                        if (_assertionsDisabled == 0) {
                                            gap = gap != 0 ? iconTextGap : 0;
                                        }
                                        _imageHeight += gap + titleWidth;
                                        if (_assertionsDisabled == 0) {
                                            selected = listItem.getSelectedEntry().equals(entry);
                                            break selection;
                                        }
                                    }
                                    // Without alwaysShowText the entry is the selected one, and it
                                    // reserves label room only when showSelectedText is set, using
                                    // the group title width still held in titleWidth.
                                    selected = showSelectedText;
                                }
                                if (_assertionsDisabled == 0) {
                                    if (selected) {
                                        int gap = titleWidth;
                                        if (_assertionsDisabled == 0) {
                                            gap = gap != 0 ? iconTextGap : 0;
                                        }
                                        _imageHeight += gap + titleWidth;
                                    }
                                    // Recomputed from the selection so the frame below is drawn
                                    // only for the group's selected entry.
                                    selected = listItem.getSelectedEntry().equals(entry);
                                }
                            }
                            if (selected) {
                                // Gray top and left edges with white bottom and right edges give a
                                // sunken bevel, and inside it a buttonBackground outline and a
                                // darker dashed box mark the selection.
                                gx.setColor(Color.gray);
                                gx.drawLine(left, top, right, top);
                                gx.drawLine(left, top, left, top + _imageHeight);
                                gx.setColor(Color.white);
                                gx.drawLine(left, top + _imageHeight, right, top + _imageHeight);
                                gx.drawLine(right, top, right, top + _imageHeight);
                                gx.setColor(buttonBackground);
                                gx.drawRect(left + 1, top + 1, (right - left) - 2, _imageHeight - 2);
                                ColorUtils.drawDashedBox(
                                        (Graphics2D) gx, 
                                        new Rectangle(left + 2, top + 2, (right - left) - 3, _imageHeight - 3), 
                                        buttonBackground.darker()
                                );
                            }
                            if (_assertionsDisabled != 0) {
                                gx.setColor(buttonBackground);
                                gx.fillRect(left, top, right,
                                        itemGap + (entry.getIcon() != null ? 2 + entry.getIcon().getIconHeight() : 0));
                            }
                        }
                        Icon img = entry.getIcon();
                        if (_assertionsDisabled == 0) {
                            if (img != null) {
                                // The icon sits 3px below the entry top, centred between left and
                                // right, and the cursor moves to one pixel above its bottom; e.g.
                                // left 2, right 35 and a 16px icon give x = (2 + 35 - 16) >> 1 =
                                // 10.
                                top += 3;
                                img = entry.getIcon();
                                img.paintIcon(c, gx, (left + right - entry.getIcon().getIconWidth()) >> 1, top);
                                top += entry.getIcon().getIconHeight() - 1;
                            }
                        } else {
                            img.paintIcon(c, gx, (left + right - entry.getIcon().getIconWidth()) >> 1, top);
                            top += entry.getIcon().getIconHeight() - 1;
                        }
                        // itemGap of space below the icon, or at the entry top when there is no
                        // icon.
                        top += itemGap;
                        // A label is drawn when alwaysShowText is set, or when showSelectedText is
                        // set and this is the selected entry. In those cases textState becomes the
                        // text length, so empty text draws nothing but the cursor still advances
                        // by titleWidth.
                        int textState = this.alwaysShowText ? 1 : 0;
                        ListItemsUI ui;
                        bounds: {
                            text: {
                                if (_assertionsDisabled == 0) {
                                    if (textState == 0) {
                                        ui = this;
                                        if (_assertionsDisabled != 0) {
                                            break bounds;
                                        }
                                        if (!ui.showSelectedText) {
                                            // No label: the cursor is not advanced by titleWidth
                                            // and goes straight to the bounds.
                                            break text;
                                        }
                                        textState = listItem.getSelectedEntry().equals(entry) ? 1 : 0;
                                        if (_assertionsDisabled == 0) {
                                            if (textState == 0) {
                                                break text;
                                            }
                                            textState = entry.getText().length();
                                        }
                                    } else {
                                        textState = entry.getText().length();
                                    }
                                }
                                if (_assertionsDisabled == 0) {
                                    if (textState != 0) {
                                        top += iconTextGap;
                                        // the label is drawn rotated by 90 degrees
                                        Graphics2D g2x = (Graphics2D) gx.create();
                                        g2x.setFont(font);
                                        // Rotating by pi/2 turns the x axis downward, and
                                        // translating by (top, -right) puts the origin at the
                                        // cursor on the right edge, so text runs down from the
                                        // cursor. The copy from create() is disposed afterwards,
                                        // so gx keeps its unrotated transform.
                                        g2x.rotate(1.5707963267948966);
                                        g2x.translate(top, -right);
                                        RowEntry colorEntry = entry;
                                        textColor: {
                                            if (_assertionsDisabled == 0) {
                                                // An explicit entry colour takes precedence, then
                                                // selectedButtonForeground for marked entries, and otherwise the
                                                // component foreground.
                                                if (colorEntry.getColor() != null) {
                                                    g2x.setColor(entry.getColor());
                                                    if (_assertionsDisabled == 0) {
                                                        break textColor;
                                                    }
                                                }
                                                colorEntry = entry;
                                            }
                                            if (colorEntry.isMarked()) {
                                                g2x.setColor(selectedButtonForeground);
                                                if (_assertionsDisabled != 0) {
                                                    g2x.setColor(c.getForeground());
                                                }
                                            } else {
                                                g2x.setColor(c.getForeground());
                                            }
                                        }
                                        // In rotated space the baseline is half the strip width
                                        // left after one line height, plus the ascent; e.g. strip
                                        // width 33, font height 13 and ascent 10 give ((33 - 13)
                                        // >> 1) + 10 = 20.
                                        ComponentUtils.drawString(c, g2x, entry.getText(), 0, ((((right - left) - fontHeight) >> 1) + fm.getAscent()));
                                        g2x.dispose();
                                    }
                                    // The cursor moves past the label by titleWidth, measured
                                    // earlier, not by the width of the drawn text.
                                    textState = top + titleWidth;
                                }
                                top = textState;
                            }
                            // The hit rectangle spans the inside of the strip across, and from
                            // entryTop to the cursor down, so it covers the icon, gaps and label.
                            buttonBounds[index].x = left + 1;
                            buttonBounds[index].y = entryTop;
                            buttonBounds[index].width = (right - left) - 1;
                            ui = this;
                        }
                        ui.buttonBounds[index].height = top - entryTop;
                        index++;
                        // One pixel between consecutive entries, outside either entry's hit
                        // rectangle.
                        top++;
                        row++;
                        if (_assertionsDisabled == 0) {
                            continue;
                        }
                    }
                    // The group separator is a gray line and a white line drawn in an etched
                    // style, with groupGap of space on both sides.
                    int lineY = top + groupGap;
                    gx.setColor(Color.gray);
                    gx.drawLine(left, lineY, right, lineY);
                    gx.setColor(Color.white);
                    lineY++;
                    gx.drawLine(left, lineY, right, lineY);
                    // The next group starts groupGap below the white line, plus the 1px step at
                    // the top of the loop; e.g. top 100 and groupGap 5 put the lines at 105 and
                    // 106, and the next group at 111, then 112.
                    state = lineY + groupGap;
                }
                top = state;
                groupIndex++;
                if (_assertionsDisabled != 0) {
                    break;
                }
                continue groups;
            }
            break;
        }
        // The shared counter is kept at zero while GlobalFlags.toggle is set, so the next paint
        // behaves the same as this one.
        if (GlobalFlags.toggle) {
            FlowState.counter = 0;
        }
    }


    /**
     * Passes straight to paintRows, with the same buttonBounds size requirement.
     */
    protected void paintRowsDirect(Graphics gx, JComponent c, FontMetrics fm, int rowIndex) {
        paintRows(gx, c, fm, rowIndex);
    }

    /**
     * Mirrors paintRows for a horizontal strip: top is the running x, left and right bound the
     * strip vertically, labels are drawn unrotated, and buttonBounds must hold colIndex plus the
     * total entry count. No GlobalFlags check follows the loop here.
     */
    protected void paintColumns(Graphics gx, JComponent c, FontMetrics fm, int colIndex) {
        int _assertionsDisabled = FlowState.counter;
        int top = margin.top;
        int left = margin.left;
        // right is taken from the component height; e.g. height 30 with both margins 2 gives 25,
        // so the strip spans y 2 to 25.
        int right = c.getHeight() - margin.left - margin.right - 1;
        int index = colIndex;
        int groupIndex = 0;
        while (groupIndex < tabPane.getGroups().size()) {
            top++;
            EntrySelector listItem = tabPane.getGroups().get(groupIndex);
            String title = listItem.getTitle();
            int titleWidth = title.length();
            if (_assertionsDisabled == 0) {
                titleWidth = titleWidth != 0 ? SwingUtilities.computeStringWidth(fm, title) + textBorderGap : 0;
            }
            int fontHeight = fm.getHeight();
            int row = 0;
            int state;
            while (true) {
                if (row < listItem.size()) {
                    RowEntry entry = listItem.get(row);
                    // entryLeft keeps the entry's starting x for the hit rectangle width.
                    int entryLeft = top;
                    state = this.alwaysShowText ? 1 : 0;
                    if (_assertionsDisabled != 0) {
                        break;
                    }
                    background: {
                        if (_assertionsDisabled == 0) {
                            if (state == 0) {
                                state = listItem.getSelectedEntry().equals(entry) ? 1 : 0;
                                if (_assertionsDisabled == 0) {
                                    if (state == 0) {
                                        gx.setColor(buttonBackground);
                                        // The flat fill runs itemGap plus the icon width and 2px
                                        // along x; e.g. itemGap 4 and a 24px icon give 30.
                                        gx.fillRect(top, left,
                                                itemGap + (entry.getIcon() != null ? 2 + entry.getIcon().getIconWidth() : 0), right);
                                        break background;
                                    }
                                    state = 2;
                                }
                            } else {
                                state = 2;
                            }
                        }
                        // Frame width is 2 plus the icon width and 2; e.g. a 24px icon gives 28,
                        // grown by iconTextGap and the label width when a label is reserved.
                        int _imageWidth = state + (entry.getIcon() != null ? 2 + entry.getIcon().getIconWidth() : 0);
                        boolean selected = this.alwaysShowText;
                        selection: {
                            if (_assertionsDisabled == 0) {
                                if (selected) {
                                    titleWidth = SwingUtilities.computeStringWidth(fm, entry.getText()) + textBorderGap;
                                    int gap = titleWidth;
                                    if (_assertionsDisabled == 0) {
                                        gap = gap != 0 ? iconTextGap : 0;
                                    }
                                    _imageWidth += gap + titleWidth;
                                    if (_assertionsDisabled == 0) {
                                        selected = listItem.getSelectedEntry().equals(entry);
                                        break selection;
                                    }
                                    GlobalFlags.toggle = !GlobalFlags.toggle;
                                }
                                selected = showSelectedText;
                            }
                            if (_assertionsDisabled == 0) {
                                if (selected) {
                                    int gap = titleWidth;
                                    if (_assertionsDisabled == 0) {
                                        gap = gap != 0 ? iconTextGap : 0;
                                    }
                                    _imageWidth += gap + titleWidth;
                                }
                                selected = listItem.getSelectedEntry().equals(entry);
                            }
                        }
                        if (selected) {
                            gx.setColor(Color.gray);
                            // The paintRows bevel with axes swapped: gray left and top edges,
                            // white right and bottom edges.
                            gx.drawLine(top, left, top, right);
                            gx.drawLine(top, left, top + _imageWidth, left);
                            gx.setColor(Color.white);
                            gx.drawLine(top + _imageWidth, left, top + _imageWidth, right);
                            gx.drawLine(top, right, top + _imageWidth, right);
                            gx.setColor(buttonBackground);
                            gx.drawRect(top + 1, left + 1, _imageWidth - 2, (right - left) - 2);
                            ColorUtils.drawDashedBox(
                                    (Graphics2D) gx, 
                                    new Rectangle(top + 2, left + 2, _imageWidth - 3, (right - left) - 3), 
                                    buttonBackground.darker()
                            );
                        }
                        if (_assertionsDisabled != 0) {
                            gx.setColor(buttonBackground);
                            gx.fillRect(top, left, itemGap + (entry.getIcon() != null ? 2 + entry.getIcon().getIconWidth() : 0), right);
                        }
                    }
                    Icon img = entry.getIcon();
                    if (_assertionsDisabled == 0) {
                        if (img != null) {
                            top += 3;
                            img = entry.getIcon();
                            // The icon starts 3px after the cursor and is centred vertically; e.g.
                            // left 2, right 25 and a 16px icon give ((25 - 16) >> 1) + 2 = 6.
                            img.paintIcon(c, gx, top, ((right - entry.getIcon().getIconHeight()) >> 1) + left);
                            top += entry.getIcon().getIconWidth() - 1;
                        }
                    } else {
                        img.paintIcon(c, gx, top, ((right - entry.getIcon().getIconHeight()) >> 1) + left);
                        top += entry.getIcon().getIconWidth() - 1;
                    }
                    top += itemGap;
                    int textState = this.alwaysShowText ? 1 : 0;
                    ListItemsUI ui;
                    bounds: {
                        text: {
                            if (_assertionsDisabled == 0) {
                                if (textState == 0) {
                                    ui = this;
                                    if (_assertionsDisabled != 0) {
                                        break bounds;
                                    }
                                    if (!ui.showSelectedText) {
                                        break text;
                                    }
                                    textState = listItem.getSelectedEntry().equals(entry) ? 1 : 0;
                                    if (_assertionsDisabled == 0) {
                                        if (textState == 0) {
                                            break text;
                                        }
                                        textState = entry.getText().length();
                                    }
                                } else {
                                    textState = entry.getText().length();
                                }
                            }
                            if (_assertionsDisabled == 0) {
                                if (textState != 0) {
                                    top += iconTextGap;
                                    // The font is set on gx itself, so it stays set on that
                                    // Graphics after this method returns.
                                    gx.setFont(font);
                                    RowEntry colorEntry = entry;
                                    textColor: {
                                        if (_assertionsDisabled == 0) {
                                            if (colorEntry.getColor() != null) {
                                                gx.setColor(entry.getColor());
                                                if (_assertionsDisabled == 0) {
                                                    break textColor;
                                                }
                                            }
                                            colorEntry = entry;
                                        }
                                        if (colorEntry.isMarked()) {
                                            gx.setColor(selectedButtonForeground);
                                            if (_assertionsDisabled != 0) {
                                                gx.setColor(c.getForeground());
                                            }
                                        } else {
                                            gx.setColor(c.getForeground());
                                        }
                                    }

                                    // Text starts at the cursor x with its baseline centred across
                                    // the strip height; e.g. right 25, left 2, font height 13 and
                                    // ascent 10 give ((25 - 13 - 2) >> 1) + 10 = 15.
                                    ComponentUtils.drawString(c, gx, entry.getText(), top, ((((right - fontHeight) - left) >> 1) + fm.getAscent()));
                                }
                                textState = top + titleWidth;
                            }
                            top = textState;
                        }
                        // The hit rectangle covers the strip's height and, along x, runs from
                        // entryLeft to the cursor.
                        buttonBounds[index].y = left + 1;
                        buttonBounds[index].x = entryLeft;
                        buttonBounds[index].height = (right - left) - 1;
                        ui = this;
                    }
                    ui.buttonBounds[index].width = top - entryLeft;
                    index++;
                    top++;
                    row++;
                    if (_assertionsDisabled == 0) {
                        continue;
                    }
                }
                // A vertical etched separator, a gray then a white column, with groupGap on each
                // side, spaced as in paintRows.
                int lineX = top + groupGap;
                gx.setColor(Color.gray);
                gx.drawLine(lineX, left, lineX, right);
                gx.setColor(Color.white);
                lineX++;
                gx.drawLine(lineX, left, lineX, right);
                state = lineX + groupGap;
                break;
            }
            top = state;
            groupIndex++;
            if (_assertionsDisabled != 0) {
                return;
            }
        }
    }

    /**
     * Passes straight to paintColumns, with the same buttonBounds size requirement.
     */
    protected void paintColumnsDirect(Graphics gx, JComponent c, FontMetrics fm, int colIndex) {
        paintColumns(gx, c, fm, colIndex);
    }
}
