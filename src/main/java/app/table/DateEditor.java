package app.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import app.color.DateChooser;

/**
 * A cell editor for a date typed in the locale's short date form, for cells holding a
 * {@link Date} or a {@link Calendar}. With the picker on, a button beside the field opens a month
 * calendar ({@link DateChooser}) whose chosen day ends the edit.
 */
public class DateEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;

    /** The editor context of a date edited with the picker. */
    public static final EditorContext KEY = new EditorContext("Date");

    /** Whether the cell values are Dates (true) or Calendars (false). */
    private final boolean dateValues;
    private final JFormattedTextField field = new JFormattedTextField(DateFormat.getDateInstance(DateFormat.SHORT));
    private final JPanel component = new JPanel(new BorderLayout());
    private final JButton pickButton = new JButton("...");

    /** An editor of Calendar values. */
    public DateEditor() {
        this(false);
    }

    /**
     * @param dateValues true for cells holding Dates, false for Calendars.
     */
    public DateEditor(boolean dateValues) {
        this.dateValues = dateValues;
        field.setBorder(null);
        component.add(field, BorderLayout.CENTER);
        pickButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        pickButton.setFocusable(false);
        pickButton.addActionListener(e -> showPicker());
        field.addActionListener(e -> stopCellEditing());
    }

    public void setPicker(boolean picker) {
        if (picker) {
            component.add(pickButton, BorderLayout.LINE_END);
        } else {
            component.remove(pickButton);
        }
    }

    private void showPicker() {
        final DateChooser chooser = new DateChooser();
        Object value = field.getValue();
        if (value instanceof Date) {
            chooser.selectDate((Date) value, false, false);
        }
        chooser.addActionListener(e -> {
            Date[] picked = chooser.getSelectedDates();
            if (picked.length > 0) {
                field.setValue(picked[0]);
                stopCellEditing();
            }
        });
        JPopupMenu popup = new JPopupMenu();
        popup.add(chooser);
        popup.show(component, 0, component.getHeight());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        field.setValue(value instanceof Calendar ? ((Calendar) value).getTime() : value);
        field.setFont(table.getFont());
        return component;
    }

    /** The edited date, as a Date or a Calendar like the cell's; null when the field is empty. */
    @Override
    public Object getCellEditorValue() {
        Date date = (Date) field.getValue();
        if (date == null || dateValues) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Ends the edit with the typed date; text that is no date keeps the edit going. */
    @Override
    public boolean stopCellEditing() {
        try {
            if (field.getText().trim().isEmpty()) {
                field.setValue(null);
            } else {
                field.commitEdit();
            }
        } catch (ParseException e) {
            return false;
        }
        return super.stopCellEditing();
    }
}
