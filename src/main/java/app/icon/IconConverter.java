package app.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from resources next to a class (cached), cuts icons out of a strip, makes grey
 * (disabled) icons, and lists the icons a class names.
 */
public final class IconConverter {

    private static final Map<String, ImageIcon> cache = new HashMap<>();

    private IconConverter() {
    }

    /** The icon at the resource path relative to the class, or null when there is none. */
    public static synchronized ImageIcon getImageIcon(Class<?> anchor, String path) {
        String key = anchor.getName() + ":" + path;
        if (cache.containsKey(key)) return cache.get(key);
        URL url = anchor.getResource(path);
        ImageIcon icon = url == null ? null : new ImageIcon(url);
        cache.put(key, icon);
        return icon;
    }

    public static ImageIcon createImageIcon(Class<?> anchor, String path) {
        return getImageIcon(anchor, path);
    }

    public static ImageIcon getIcon(Class<?> anchor, String path) {
        return getImageIcon(anchor, path);
    }

    public static ImageIcon load(Class<?> anchor, String path) {
        return getImageIcon(anchor, path);
    }

    /** The w x h part of the image icon at (x, y). */
    public static ImageIcon createSubIcon(Component c, ImageIcon icon, int x, int y, int w, int h) {
        if (icon == null) return null;
        BufferedImage sub = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = sub.createGraphics();
        g.drawImage(icon.getImage(), -x, -y, c);
        g.dispose();
        return new ImageIcon(sub);
    }

    /** The greyed (disabled) form of the image. */
    public static Image convert(Image image) {
        return GrayFilter.createDisabledImage(image);
    }

    /** The greyed (disabled) form of the icon. */
    public static Icon convert(Component c, Icon icon) {
        if (icon == null) return null;
        BufferedImage img = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.createGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return new ImageIcon(convert(img));
    }

    /** Prints each icon path the class holds in a static String field, and whether it loads. */
    public static void run(Class<?> anchor) {
        for (Field f : anchor.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) continue;
            try {
                f.setAccessible(true);
                String path = (String) f.get(null);
                System.out.println(f.getName() + " = " + path + (getImageIcon(anchor, path) == null ? " (missing)" : ""));
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println(f.getName() + ": " + e);
            }
        }
    }

    public static void prepare(Class<?> anchor) {
        run(anchor);
    }
}
