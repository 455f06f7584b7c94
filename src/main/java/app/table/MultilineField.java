/*
 * Cell editor that uses a MultilineStringCombo in place of the default combo box; createComboBox
 * delegates to the overridable createComponent factory.
 */
package app.table;

import app.color.ComboBoxBase;
import app.color.MultilineStringCombo;

public class MultilineField extends ComboCellEditor
{

    private static final long serialVersionUID = -7604547934114457504L;

    public static final EditorContext multilineType = new EditorContext("MultilineString");

    /*
     * Creates a MultilineStringCombo in place of the default combo box.
     */
    @Override
    public ComboBoxBase createComboBox()
    {
        return createComponent();
    }

    protected MultilineStringCombo createComponent()
    {
        MultilineStringCombo c = new MultilineStringCombo();
        return c;
    }

}
