package app.color;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** The multiline text selector's popup list lets the user pick one item only. */
class MultilineStringSelectorTest {

    @Test
    void thePopupListKeepsOneItemSelected() {
        MultilineStringSelector combo = new MultilineStringSelector();
        JList<String> list = new JList<>(new String[] {"first line", "second line", "third line"});
        combo.configurePopupList(list);
        list.setSelectionInterval(0, 2);
        assertArrayEquals(new int[] {2}, list.getSelectedIndices());
    }
}
