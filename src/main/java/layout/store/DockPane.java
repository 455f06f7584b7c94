package layout.store;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A panel with named slots around its content: "VERTICAL_TOP" above it, "VERTICAL_BOTTOM" below
 * it. A slot holds one component at most.
 */
public class DockPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Map<String, Component> slots = new HashMap<>();

    public DockPane() {
        super(new BorderLayout());
    }

    /** Puts the component into the slot in place of what it held; null empties the slot. */
    public void setSlot(String slot, Component component) {
        String constraint = "VERTICAL_TOP".equals(slot) ? BorderLayout.NORTH
                : "VERTICAL_BOTTOM".equals(slot) ? BorderLayout.SOUTH : null;
        if (constraint == null) {
            throw new IllegalArgumentException("no slot " + slot);
        }
        Component old = slots.remove(slot);
        if (old != null) {
            remove(old);
        }
        if (component != null) {
            slots.put(slot, component);
            add(component, constraint);
        }
        revalidate();
        repaint();
    }
}
