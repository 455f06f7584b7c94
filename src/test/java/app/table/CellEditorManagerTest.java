package app.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.CellEditor;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.color.DoubleComboEditor;

/**
 * Cell editors picked by value class and editor key, from the defaults and from registrations.
 * The list combo editors (font names, booleans) build the component library's popup, which passes
 * its licence check first.
 */
class CellEditorManagerTest {

    /** Asks for the font-name editor in the VM the test starts. */
    public static void main(String[] args) {
        System.out.println(CellEditorManager.getEditor(String.class, FontNameEditor.FONT_NAME));
        System.exit(0);
    }

    @Test
    void theFontNameEditorStopsAtTheLicenceCheck() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(List.of(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), CellEditorManagerTest.class.getName()))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(255, p.waitFor(), out);
        assertTrue(out.contains("The Lm class is invalid"), out);
    }

    @AfterEach
    void resetManager() {
        CellEditorManager.setEnabled(true);
        CellEditorManager.resetAll();
    }

    @Test
    void editorsFollowClassKeyAndSuperclassWithAFallbackToTheDefaultKey() {
        assertInstanceOf(IntegerColumnClass.class, CellEditorManager.getEditor(Integer.class));
        assertInstanceOf(ByteColumn.class, CellEditorManager.getEditor(Byte.TYPE));
        assertInstanceOf(SpinnerCellEditor.class, CellEditorManager.getEditor(Integer.class, SpinnerCellEditor.spinnerType));
        // no editor of its own: the Number editor of its superclass
        assertEquals(Number.class, ((ClassColumn<?>) CellEditorManager.getEditor(AtomicInteger.class)).getValueType());
        assertInstanceOf(CalendarPickerEditor.class, CellEditorManager.getEditor(Calendar.class, CalendarPickerEditor.KEY));
        CalculatorTable calculator = (CalculatorTable) CellEditorManager.getEditor(Double.TYPE, CalculatorTable.calculatorType);
        assertInstanceOf(DoubleComboEditor.class, calculator.getComboBox());
        // an unknown key gets the default String editor
        CellEditor plain = CellEditorManager.getEditor(String.class, new EditorContext("NoSuchKey"));
        assertEquals(TableTextFieldEditor.class, plain.getClass());
        assertNull(CellEditorManager.getEditor(Thread.class));
    }

    @Test
    void aRegisteredInstanceIsSharedAndEveryHandOutIsAnnounced() {
        List<CellEditor> created = new ArrayList<>();
        EditorListener listener = created::add;
        CellEditorManager.addEditorListener(listener);
        CellEditorManager.addEditorListener(listener);
        try {
            TableTextFieldEditor shared = new TableTextFieldEditor(String.class);
            CellEditorManager.registerEditor(Thread.class, shared);
            assertSame(shared, CellEditorManager.getEditor(Thread.class));
            assertSame(shared, CellEditorManager.getEditor(Thread.class, new EditorContext("Other")));
            CellEditor fresh = CellEditorManager.getEditor(Long.class);
            assertEquals(List.of(shared, shared, fresh), created);

            CellEditorManager.unregisterEditor(Thread.class);
            assertNull(CellEditorManager.getEditor(Thread.class));
        } finally {
            CellEditorManager.removeEditorListener(listener);
        }
    }

    @Test
    void whileDisabledOnlyRegisteredEditorsAreFound() {
        CellEditorManager.setEnabled(false);
        assertNull(CellEditorManager.getEditor(Integer.class));
        CellEditorManager.registerFactory(Integer.class, new IntegerEditorFactory());
        assertInstanceOf(IntegerColumnClass.class, CellEditorManager.getEditor(Integer.class));
        assertNull(CellEditorManager.getEditor(Long.class));
    }

    @Test
    void fontAndStringArrayCellsAreEditedAsText() {
        TableTextFieldEditor fonts = (TableTextFieldEditor) CellEditorManager.getEditor(Font.class);
        JTextField field = (JTextField) fonts.getTableCellEditorComponent(null, new Font("Dialog", Font.BOLD, 14), false, 0, 0);
        assertEquals("Dialog-BOLD-14", field.getText());
        field.setText("Serif-ITALIC-9");
        Font font = (Font) fonts.getCellEditorValue();
        assertEquals("Serif", font.getName());
        assertEquals(Font.ITALIC, font.getStyle());
        assertEquals(9, font.getSize());

        TableTextFieldEditor lists = (TableTextFieldEditor) CellEditorManager.getEditor(String[].class);
        field = (JTextField) lists.getTableCellEditorComponent(null, new String[] { "a", "b" }, false, 0, 0);
        assertEquals("a, b", field.getText());
        field.setText(" x ,y,, z");
        assertArrayEquals(new String[] { "x", "y", "", "z" }, (String[]) lists.getCellEditorValue());
        field.setText("  ");
        assertArrayEquals(new String[0], (String[]) lists.getCellEditorValue());
    }
}
