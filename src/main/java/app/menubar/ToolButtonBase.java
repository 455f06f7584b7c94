/*
 * Draws a title-bar tool button whose icon is chosen and painted by the button itself. A mode
 * value selects what paintComponent draws: an icon set from the shared title bar's fields, the
 * attached action's small icon, or the frame's icon for that action. The title bar's active state
 * picks between plain and selected variants, and its foreground colors tint image icons that lack
 * a rollover variant. Mouse listeners registered on the button itself track rollover and pressed
 * flags that drive the icon variant and, for transparent buttons, a raised or sunken border; drag,
 * enter and exit events are also forwarded to the dockable frame.
 */
package app.menubar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.ButtonUI;

import app.icon.IconConverter;
import app.icon.ImageTinter;
import layout.store.CaptionLabel;
import layout.store.ComponentUtils;

public class ToolButtonBase extends CaptionLabel implements MouseListener, MouseMotionListener {
    /**
     * In paintComponent each of these values picks an icon set: 0 hide, 1 autohide, 2
     * stop-autohide, 3 float, 4 unfloat, 5 maximize, 6 restore, 7 hide-autohide.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ROLLOVER = 1;
    public static final int MODE_PRESSED = 2;
    public static final int MODE_SELECTED = 3;
    public static final int MODE_DISABLED = 4;
    public static final int MODE_ROLLOVER_SELECTED = 5;
    public static final int MODE_PRESSED_SELECTED = 6;
    public static final int MODE_FOCUSED = 7;
    /**
     * ICON_ONLY paints the action's small icon tinted to the title foreground; ENABLED_ICON paints
     * the frame's icon for the action, converted when the button is disabled.
     */
    public static final int ICON_ONLY = 100;
    public static final int ENABLED_ICON = 101;
    /**
     * Starts at 0, MODE_DEFAULT, until setMode is called; the action constructor sets ICON_ONLY.
     */
    private int mode;
    /**
     * Rollover and pressed are kept here by the mouse handlers, apart from the button model's own
     * flags, and are what paintComponent reads.
     */
    private boolean rollover = false;
    private boolean pressed = false;
    /**
     * Transparent buttons skip the inherited background painting and draw a hover border
     * themselves.
     */
    private boolean transparent;
    /**
     * Shared title bar supplying icons, colors, the active state, the button UI class name and the
     * dockable frame that mouse events go to.
     */
    final Flags titleBar;

    /**
     * Turning transparency on also makes the button non-opaque with no filled content area;
     * turning it off leaves those settings as they were.
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        if (transparent) {
            setOpaque(false);
            setContentAreaFilled(false);
        }
    }

    public void updateUI() {
        // the superclass constructor may call this before titleBar is assigned
        if (titleBar != null && titleBar.titleButtonUi != null) {
            try {
                // Instantiates the UI class named by the title bar through its no-argument
                // constructor; any failure, such as an unknown class or one that is not a
                // ButtonUI, prints the trace and falls back to the default UI.
                setUI((ButtonUI) Class.forName(titleBar.titleButtonUi).newInstance());
            } catch (Exception ex) {
                ex.printStackTrace();
                super.updateUI();
            }
        } else {
            super.updateUI();
        }
        // Applied after every UI install so a new UI does not bring back focus painting, a margin
        // or a border.
        setFocusPainted(false);
        setMargin(new Insets(0, 0, 0, 0));
        setBorder(null);
    }

    public ToolButtonBase(Flags titleBar) {
        super();
        this.titleBar = titleBar;
        // install the title bar's button UI now that titleBar is set
        updateUI();
        if (transparent) {
            setOpaque(false);
            setContentAreaFilled(false);
        }
        addMouseMotionListener(this);
        addMouseListener(this);
    }

    public ToolButtonBase(Flags titleBar, Action action) {
        this(titleBar);
        this.setAction(action);
        // 100 is ICON_ONLY, so this button paints the action's small icon.
        this.setMode(100);
    }

    protected void paintContent(Graphics g) {
        super.paintComponent(g);
    }

    /**
     * Returning no icon and empty text means any painting that reads these draws nothing;
     * paintComponent draws the icon itself.
     */
    public Icon getIcon() {
        return null;
    }

    public String getText() {
        return "";
    }

    /**
     * Painting runs in three stages: optional background, optional hover border, then one icon
     * chosen by mode.
     */
    protected void paintComponent(Graphics g) {
        if (!transparent) {
            super.paintComponent(g);
        }
        // transparent buttons draw their own border while the mouse is over them
        boolean hasCaptionBorder = transparent
                && (mode != ToolButtonBase.ENABLED_ICON || isEnabled()) && isRollover();

        if (hasCaptionBorder) {
            // Pressed draws a sunken frame with black top and left edges and light right and
            // bottom edges; otherwise the colors swap for a raised look. The light color is light
            // gray on an active title bar and white on an inactive one.
            if (isPressed()) {
                g.setColor(Color.black);
                g.drawLine(0, 0, getWidth() - 1, 0);
                g.drawLine(0, getHeight() - 2, 0, 1);
                if (titleBar.isActive()) {
                    g.setColor(Color.lightGray);
                } else {
                    g.setColor(Color.white);
                }
                g.drawLine(getWidth() - 1, 1, getWidth() - 1, getHeight() - 2);
                g.drawLine(getWidth() - 1, getHeight() - 1, 0, getHeight() - 1);
            } else {
                if (titleBar.isActive()) {
                    g.setColor(Color.lightGray);
                } else {
                    g.setColor(Color.white);
                }
                g.drawLine(0, 0, getWidth() - 1, 0);
                g.drawLine(0, getHeight() - 2, 0, 1);
                g.setColor(Color.black);
                g.drawLine(getWidth() - 1, 1, getWidth() - 1, getHeight() - 2);
                g.drawLine(getWidth() - 1, getHeight() - 1, 0, getHeight() - 1);
            }
        }

        // Title foreground for the current active state; used only as the tint target for image
        // icons.
        Color fc = titleBar.isActive() ? titleBar.activeTitleForeground :
                titleBar.inactiveTitleForeground;

        Icon normal = null, rollover = null, normalSelected = null, rolloverSelected = null;
        int x;
        int y;
        switch (getMode()) {
            case MODE_DEFAULT:
                normal = titleBar.hideIcon;
                normalSelected = titleBar.hideActiveIcon;
                rollover = titleBar.hideRolloverIcon;
                rolloverSelected = titleBar.hideRolloverActiveIcon;
                break;
            case MODE_ROLLOVER:
                normal = titleBar.autohideIcon;
                normalSelected = titleBar.autohideActiveIcon;
                rollover = titleBar.autohideRolloverIcon;
                rolloverSelected = titleBar.autohideRolloverActiveIcon;
                break;
            case MODE_PRESSED:
                normal = titleBar.stopAutohideIcon;
                normalSelected = titleBar.stopAutohideActiveIcon;
                rollover = titleBar.stopAutohideRolloverIcon;
                rolloverSelected = titleBar.stopAutohideRolloverActiveIcon;
                break;
            case MODE_SELECTED:
                normal = titleBar.floatIcon;
                normalSelected = titleBar.floatActiveIcon;
                rollover = titleBar.floatRolloverIcon;
                rolloverSelected = titleBar.floatRolloverActiveIcon;
                break;
            case MODE_DISABLED:
                normal = titleBar.unfloatIcon;
                normalSelected = titleBar.unfloatActiveIcon;
                rollover = titleBar.unfloatRolloverIcon;
                rolloverSelected = titleBar.unfloatRolloverActiveIcon;
                break;
            case MODE_ROLLOVER_SELECTED:
                normal = titleBar.maximizeIcon;
                normalSelected = titleBar.maximizeActiveIcon;
                rollover = titleBar.maximizeRolloverIcon;
                rolloverSelected = titleBar.maximizeRolloverActiveIcon;
                break;
            case MODE_PRESSED_SELECTED:
                normal = titleBar.restoreIcon;
                normalSelected = titleBar.restoreActiveIcon;
                rollover = titleBar.restoreRolloverIcon;
                rolloverSelected = titleBar.restoreRolloverActiveIcon;
                break;
            case MODE_FOCUSED:
                normal = titleBar.hideAutohideIcon;
                normalSelected = titleBar.hideAutohideActiveIcon;
                rollover = titleBar.hideAutohideRolloverIcon;
                rolloverSelected = titleBar.hideAutohideRolloverActiveIcon;
                break;
            case ICON_ONLY:
                // Needs an action whose SmallIcon value is an ImageIcon; black pixels are
                // recolored to the title foreground before the icon is drawn.
                ImageIcon icon1 = (ImageIcon) getAction().getValue("SmallIcon");
                // Centres by halving with integer division: a 21-pixel-wide button and a 16-pixel
                // icon give x = 10 - 8 = 2.
                x = (getWidth() / 2) - (icon1.getIconWidth() / 2);
                y = (getHeight() / 2) - (icon1.getIconHeight() / 2);
                Image image = ImageTinter.tint(icon1.getImage(), Color.black, fc);
                normal = new ImageIcon(image);
                normal.paintIcon(this, g, x, y);
                return;
            case ENABLED_ICON:
                // The frame supplies the icon for this action; with none, only the border, if any,
                // is drawn.
                normal = titleBar.dockableFrame.getActionIcon(getAction());
                if (normal == null) {
                    return;
                }
                x = (getWidth() / 2) - (normal.getIconWidth() / 2);
                y = (getHeight() / 2) - (normal.getIconHeight() / 2);
                if (isEnabled()) {
                    normal.paintIcon(this, g, x, y);
                } else if (normal instanceof ImageIcon) {
                    ImageIcon imageIcon = (ImageIcon) normal;
                    normal = new ImageIcon(IconConverter.convert(imageIcon.getImage()));
                    normal.paintIcon(this, g, x, y);
                } else {
                    normal.paintIcon(this, g, x, y);
                }
                return;
        }

        // A mode whose base icon is not set on the title bar draws no icon.
        if (normal == null) {
            return;
        }
        x = (getWidth() / 2) - (normal.getIconWidth() / 2);
        y = (getHeight() / 2) - (normal.getIconHeight() / 2);

        // When a rollover icon exists the four-icon scheme is used; a missing selected variant
        // borrows the other, so a single selected icon serves both hover and rest.
        if (rollover != null) {
            if (normalSelected != null && rolloverSelected == null) {
                rolloverSelected = normalSelected;
            }
            if (normalSelected == null && rolloverSelected != null) {
                normalSelected = rolloverSelected;
            }

            // On an active title bar with any selected icon, the selected pair is drawn; otherwise
            // the plain pair.
            if (titleBar.isActive() && normalSelected != null) {   // selected
                if (isRollover()) {
                    rolloverSelected.paintIcon(this, g, x, y);
                } else {
                    normalSelected.paintIcon(this, g, x, y);
                }
                return;
            }

            if (isRollover()) {
                rollover.paintIcon(this, g, x, y);
            } else {
                normal.paintIcon(this, g, x, y);
            }
            return;
        }

        // Without a rollover icon the base icon is tinted from black to the title foreground, so
        // one image follows the active and inactive colors; non-image icons are drawn as they are.
        if (normal instanceof ImageIcon) {
            Image image = ImageTinter.tint(((ImageIcon) normal).getImage(),
                    Color.black, fc);
            ImageIcon btnIcon = new ImageIcon(image);
            btnIcon.paintIcon(this, g, x, y);
            return;
        }

        normal.paintIcon(this, g, x, y);
    }

    /**
     * The button reports itself unfocusable and ignores requestFocus, so neither call gives it
     * keyboard focus.
     */
    public boolean isFocusable() {
        return false;
    }

    public void requestFocus() {
    }

    /**
     * Drags are passed to ComponentUtils.forwardEvent as MOUSE_DRAGGED with the dockable frame as
     * target.
     */
    public void mouseDragged(MouseEvent e) {
        ComponentUtils.forwardEvent(MouseEvent.MOUSE_DRAGGED, e, titleBar.dockableFrame);
    }

    /**
     * Every move re-marks rollover and repaints, so hover shows even without a prior enter event.
     */
    public void mouseMoved(MouseEvent e) {
        setRollover(true);
        repaint();
    }

    /**
     * Click and release clear both flags without repainting; the next move, enter or exit
     * repaints.
     */
    public void mouseClicked(MouseEvent e) {
        setPressed(false);
        setRollover(false);
    }

    public void mousePressed(MouseEvent e) {
        setPressed(true);
        repaint();
    }

    public void mouseReleased(MouseEvent e) {
        setPressed(false);
        setRollover(false);
    }

    public void mouseEntered(MouseEvent e) {
        setRollover(true);
        repaint();

        ComponentUtils.forwardEvent(MouseEvent.MOUSE_ENTERED, e, titleBar.dockableFrame);
    }

    /**
     * Exit clears pressed too, so a press dragged off the button loses its sunken border, and the
     * exit is then forwarded to the frame.
     */
    public void mouseExited(MouseEvent e) {
        setRollover(false);
        setPressed(false);
        repaint();

        ComponentUtils.forwardEvent(MouseEvent.MOUSE_EXITED, e, titleBar.dockableFrame);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    protected boolean isRollover() {
        return rollover;
    }

    protected void setRollover(boolean rollover) {
        this.rollover = rollover;
    }

    protected boolean isPressed() {
        return pressed;
    }

    protected void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
