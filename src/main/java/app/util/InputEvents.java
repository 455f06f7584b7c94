package app.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

/**
 * Helpers for events, screens and windows shared by the controls.
 */
public final class InputEvents {

    private InputEvents() {
    }

    /** The component an event is about. */
    public static Component getEventComponent(AWTEvent event) {
        Object source = event.getSource();
        return source instanceof Component ? (Component) source : null;
    }

    /** Drag mode of a mouse drag: 1 with Ctrl or Meta held (copy), 0 otherwise (move). */
    public static int getDragMode(MouseEvent event) {
        return (event.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0 ? 1 : 0;
    }

    public static void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    /** Signals a wrong input the way the look and feel does. */
    public static void signalError() {
        UIManager.getLookAndFeel().provideErrorFeedback(null);
    }

    /** Lays the component out and repaints it after its model changed. */
    public static void notifyChange(Component c) {
        if (c == null) return;
        c.invalidate();
        if (c instanceof JComponent) ((JComponent) c).revalidate();
        c.repaint();
    }

    /** Makes a button flat: no border, focus mark or filled content. */
    public static void styleButton(JComponent c) {
        c.setBorder(BorderFactory.createEmptyBorder());
        c.setOpaque(false);
        if (c instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) c;
            b.setFocusPainted(false);
            b.setContentAreaFilled(false);
            b.setBorderPainted(false);
        }
    }

    /** Prepares a file chooser shown inside a popup: no buttons of its own, no border. */
    public static void install(JFileChooser chooser) {
        chooser.setControlButtonsAreShown(false);
        chooser.setBorder(BorderFactory.createEmptyBorder());
    }

    public static Dimension preferredSize(Component c) {
        return c.getPreferredSize();
    }

    public static Dimension getScreenSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    public static int getFrameState(Frame frame) {
        return frame.getExtendedState();
    }

    public static void applySize(Container c, Dimension size) {
        c.setPreferredSize(size);
        c.setSize(size);
    }

    /**
     * The usable bounds of the screen that holds most of the rectangle; without the task bars
     * when insets is true.
     */
    public static Rectangle getScreenBounds(Rectangle r, boolean insets) {
        if (GraphicsEnvironment.isHeadless()) return new Rectangle(new Point(0, 0), Toolkit.getDefaultToolkit().getScreenSize());
        Rectangle best = null;
        long bestArea = -1;
        for (GraphicsDevice d : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration gc = d.getDefaultConfiguration();
            Rectangle b = new Rectangle(gc.getBounds());
            if (insets) {
                Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
                b.x += in.left;
                b.y += in.top;
                b.width -= in.left + in.right;
                b.height -= in.top + in.bottom;
            }
            Rectangle i = b.intersection(r);
            long area = i.isEmpty() ? 0 : (long) i.width * i.height;
            if (area > bestArea) {
                best = b;
                bestArea = area;
            }
        }
        return best;
    }

    /** The rectangle moved (and shrunk when needed) to lie on the screen. */
    public static Rectangle fitOnScreen(Component c, Rectangle r) {
        return fit(r, getScreenBounds(r, true));
    }

    public static Rectangle fitBounds(Component c, Rectangle r) {
        return fitOnScreen(c, r);
    }

    /** The popup rectangle moved by the offset and kept on the screen of the component. */
    public static Rectangle adjustForPlacement(Component c, Rectangle r, Point offset) {
        Rectangle moved = new Rectangle(r);
        if (offset != null) moved.translate(offset.x, offset.y);
        return fitOnScreen(c, moved);
    }

    private static Rectangle fit(Rectangle r, Rectangle screen) {
        Rectangle f = new Rectangle(r);
        f.width = Math.min(f.width, screen.width);
        f.height = Math.min(f.height, screen.height);
        f.x = Math.max(screen.x, Math.min(f.x, screen.x + screen.width - f.width));
        f.y = Math.max(screen.y, Math.min(f.y, screen.y + screen.height - f.height));
        return f;
    }
}
