package ui.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.menubar.ComponentPainter;

/** The theme delegates paint through the registered "Theme.painter", else through the default painters. */
class ThemePainterTest {

    @AfterEach
    void unregister() {
        UIManager.put("Theme.painter", null);
    }

    @Test
    void theRegisteredPainterPaintsElseTheDefaultOne() {
        List<String> calls = new ArrayList<>();
        Object painter = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ComponentPainter.class },
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? (Object) 1 : "painter";
                    }
                    calls.add(method.getName() + args[3] + args[4]);
                    return null;
                });
        UIManager.put("Theme.painter", painter);
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        new ThemePainter().paint(new JPanel(), image.getGraphics(), new Rectangle(0, 0, 10, 10), 1, 3);
        new ThemeAreaPainter().paint(new JPanel(), image.getGraphics(), new Rectangle(0, 0, 10, 10), 0, 2);
        assertEquals(List.of("paint13", "paintArea02"), calls);
        assertEquals(0, image.getRGB(5, 5), "the registered painter drew nothing");

        UIManager.put("Theme.painter", "not a painter");
        new ThemePainter().paint(new JPanel(), image.getGraphics(), new Rectangle(0, 0, 10, 10), 1, 3);
        assertNotEquals(0, image.getRGB(5, 5));
        assertEquals(2, calls.size());
    }
}
