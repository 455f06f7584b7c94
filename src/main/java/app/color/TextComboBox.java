/*
 * Combo box holding String values, with a swatch or panel editor chosen by usesSwatchEditor and a
 * TextPopupPanel popup built from the selected value's text.
 */
package app.color;

public class TextComboBox extends ComboBoxBase
{
    public TextComboBox()
    {
        super(1);

        setValueType(String.class);

        installEditor();
    }

    @Override
    public ColorEditor createEditor()
    {
        if (usesSwatchEditor())
            return new SwatchEditorBase(this, getEditorMode());

        return new PanelEditorBase(this, getEditorMode());
    }


    @Override
    public PopupComponent createPopupComponent()
    {
        return new TextPopupPanel("" + getSelectedValue());
    }
}
