/*
 * Adds two items, select all and select none, to a table header's popup menu, each labelled with
 * text looked up from GridResources in the header's locale. The locale is stored before the
 * lookups so translate uses it. Each item is named by its untranslated key, and its action gets
 * this contributor and the header.
 */
package app.table;

import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class ColumnChooserMenu implements ColumnMenuContributor {

    public static final String SELECT_ALL_KEY = "TableColumnChooser.selectAll";

    public static final String SELECT_NONE_KEY = "TableColumnChooser.selectNone";
    private Locale locale;

    /**
     * Falls back to the JVM default locale until populateMenu has recorded a header's locale.
     */
    protected String translate(String key) {
        return GridResources.getBundle(locale != null ? locale :
                Locale.getDefault()).getString(key);
    }

    @Override
    public void populateMenu(JTableHeader header, JPopupMenu menu, int col) {

        locale = header.getLocale();

        String name = SELECT_ALL_KEY;
        String translate = translate(name);
        JMenuItem selectAll = new JMenuItem(translate);
        selectAll.setName(name);
        selectAll.addActionListener(new SelectAllAction(this, header));
        menu.add(selectAll);

        name = SELECT_NONE_KEY;
        translate = translate(name);
        JMenuItem selectNone = new JMenuItem(translate);
        selectNone.setName(name);
        selectNone.addActionListener(new ClearSelectionAction(this, header));
        menu.add(selectNone);

    }

}
