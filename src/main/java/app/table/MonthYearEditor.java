package app.table;

import java.util.Calendar;
import java.util.Date;

import app.color.DateComboBoxBase;
import app.color.ComboHost;
import app.color.DatePickerComboBox;
import app.edit.EditResult;

/**
 * <table>
 * <tr><th>Class            </th><th>MonthYearEditor             </th></tr>
 * <tr><td>File             </td><td>MonthYearEditor.java        </td></tr>
 * <tr><td>Goal             </td><td>Edits a month/year value    </td></tr>
 * </table>
 */

public class MonthYearEditor extends ComboBase
{
   /**
    * This is static, so one instance is shared by every MonthYearEditor.
    */
   public static final EditorContext monthYearFormat = new EditorContext("Month/Year");

   @Override
   public ComboHost createComboBox()
   {
      return createEditor();
   }

   protected DatePickerComboBox createEditor()
   {
      // First create the text box editor
      DatePickerComboBox editor = new DatePickerComboBox();
      // The editor is editable so a value can be typed as well as picked.
      editor.setEditable(true);
      return editor;
   }

   /**
    * A Calendar or Date value must be accepted by the combo box's validator,
    * a null value is handed to the default check; anything else is invalid.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>oldValue = value before change</li>
    * <li>newValue = value after user's change</li>
    * </ul>
    *
    * @param  oldValue   value before any changes have been applied to it
    * @param  newValue   value that results from the proposed new value
    * @return            our result of the validation check
    */
   @Override
   public EditResult getEditorFor(Object oldValue, Object newValue)
   {
      if (newValue instanceof Calendar)
      {
         // comboBox must be a DateComboBoxBase here, or the cast throws ClassCastException. Only a
         // value the validator accepts reaches the default check.
         if (((DateComboBoxBase)comboBox).getSelection()
               .isSelectable((Calendar)newValue))
            return super.getEditorFor(oldValue, newValue);
      }
      else if (newValue instanceof Date)
      {
         // A Date is converted through the combo box's own calendar, so the validator judges it
         // the same way it judges a Calendar value.
         Calendar c = ((DateComboBoxBase)comboBox).getCalendar();
         c.setTime((Date)newValue);
         
         if (((DateComboBoxBase)comboBox).getSelection()
               .isSelectable(c))
            return super.getEditorFor(oldValue, newValue);
      }
      else if (newValue == null)
      {
         return super.getEditorFor(oldValue, newValue);
      }

      // This is reached by rejected dates and by every other value type, including text.
      return new EditResult(0, false, getComboBox(), "Date is invalid");
   }

   /**
    * Serial ID
    *
    */
   private static final long serialVersionUID = 4091043736413096401L;
}
