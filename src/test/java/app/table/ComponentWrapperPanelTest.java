package app.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Component;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** The panel wraps one component at a time. */
class ComponentWrapperPanelTest {

    @Test
    void anEmptyPanelTakesAComponentAndSwapsItLater() {
        ComponentWrapperPanel panel = new ComponentWrapperPanel();
        JLabel first = new JLabel("a");
        JLabel second = new JLabel("b");

        panel.setWrapped(first);
        panel.setWrapped(second);
        assertArrayEquals(new Component[] { second }, panel.getComponents());
    }
}
