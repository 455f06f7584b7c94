package app.matcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** A filter type chooser names its types in its own locale: list rows, typed keys and the tooltip. */
class FilterTypeChooserTest {

    private static FilterType type(String english, String german) {
        return new FilterType() {
            @Override
            public Filter2 create(Object... values) {
                return null;
            }

            @Override
            public String getName() {
                return english;
            }

            @Override
            public String getLocalizedName(Locale locale) {
                return Locale.GERMAN.equals(locale) ? german : english;
            }

            @Override
            public Class[] getValueTypes() {
                return new Class[] { Object.class };
            }
        };
    }

    @Test
    void typesShowByTheirNameInTheEditorsLocale() {
        FilterType[] types = { type("equal", "gleich"), type("not equal", "ungleich") };
        FilterTypeChooser editor = new FilterTypeChooser(types, null);
        editor.setLocale(Locale.GERMAN);
        JComboBox combo = (JComboBox) editor.component;

        JLabel row = (JLabel) combo.getRenderer().getListCellRendererComponent(new JList(), types[1], 1, false, false);
        assertEquals("ungleich", row.getText());
        assertEquals(1, combo.getKeySelectionManager().selectionForKey('u', combo.getModel()));

        combo.setSelectedItem(types[1]);
        assertSame(types[1], editor.getFilterType());
        assertEquals("ungleich", combo.getToolTipText());
    }
}
