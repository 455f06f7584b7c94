package app.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import app.color.ColorComboBox;
import app.matcher.Filter2;
import app.menu.listeners.CustomComboBoxUI;
import app.matcher.FilterFactory;

/**
 * Example: a task table whose rows are filtered by a search field (FilterPanel) and by a date
 * rule of the filter factory on the "Due" column (this week, next month...), and sorted by
 * clicking the column headers (ComparatorModel: ascending, then descending, then unsorted); a
 * second tab picks columns with a DualTablePanel. A colour combo (ColorComboBox, its swatch editor) holds
 * the colour of the selected rows; its chooser popup, ColorChooserPanel, is a PopupComponent and stops at
 * the component library's licence check, like the month calendar (DateChooser, not shown), which reads
 * PopupComponent's flag. Run it with
 * {@code java -cp target/classes app.table.TableControlsExample} (under Xvfb on a machine without
 * a display).
 */
public final class TableControlsExample {

    private static final String[] RULES = {"all", "today", "thisWeek", "nextWeek", "thisMonth", "nextMonth",
        "lastMonth", "thisYear"};

    private final List<Object[]> tasks = new ArrayList<>();
    private final DefaultTableModel shown = new DefaultTableModel(new Object[] {"Task", "Owner", "Due"}, 0) {
        private static final long serialVersionUID = 1L;

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 2 ? Date.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final ComparatorModel sorted = new ComparatorModel(shown);
    private final FilterPanel search = new FilterPanel();
    private final JComboBox<String> dateRule = new JComboBox<>(RULES);
    private final JTable table = new JTable(sorted);
    private final ColorComboBox colour = new ColorComboBox();

    private TableControlsExample() {
        String[][] names = {{"Write release notes", "Ann"}, {"Fix sort order", "Bob"}, {"Review filters", "Ann"},
            {"Plan sprint", "Cid"}, {"Update calendar", "Bob"}, {"Archive tickets", "Dee"}};
        int[] days = {0, 3, -20, 35, 9, -400};
        for (int i = 0; i < names.length; i++) {
            Calendar due = Calendar.getInstance();
            due.add(Calendar.DATE, days[i]);
            tasks.add(new Object[] {names[i][0], names[i][1], due.getTime()});
        }
    }

    /** Shows the tasks that the search text and the date rule keep (a rule's matches is true for a rejected value). */
    private void refilter() {
        String rule = (String) dateRule.getSelectedItem();
        Filter2 dateFilter = "all".equals(rule) ? null : FilterFactory.getInstance().createMessage(rule, Date.class);
        shown.setRowCount(0);
        for (Object[] task : tasks) {
            boolean text = search.matchesText(task[0] + " " + task[1], search.getText());
            if (text && (dateFilter == null || !dateFilter.matches(task[2]))) {
                shown.addRow(task.clone());
            }
        }
    }

    /** A header click sorts the column ascending, then descending, then no more. */
    private void headerClicked(int column) {
        if (sorted.isAscending(column)) {
            new SortCycleAction(sorted, "descending", column).actionPerformed(null);
        } else if (sorted.isDescending(column)) {
            new RemoveSortAction(sorted, "unsorted", column).actionPerformed(null);
        } else {
            new AscendingSortAction(sorted, "ascending", column).actionPerformed(null);
        }
    }

    private void open() {
        JFrame frame = new JFrame("Table controls");
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        search.addFilterListener(e -> refilter());
        dateRule.addActionListener(e -> refilter());
        colour.setUI(new CustomComboBoxUI());
        colour.setEditable(true);
        colour.installEditor();
        colour.addActionListener(e -> table.setSelectionBackground(colour.getSelectedColor()));
        colour.setSelectedColor(new Color(255, 200, 120));
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
                if (column >= 0) {
                    headerClicked(column);
                }
            }
        });
        JPanel filters = new JPanel(new BorderLayout(4, 0));
        filters.add(search, BorderLayout.CENTER);
        filters.add(dateRule, BorderLayout.LINE_END);
        filters.add(colour, BorderLayout.LINE_START);
        JPanel tasksPanel = new JPanel(new BorderLayout(4, 4));
        tasksPanel.add(filters, BorderLayout.NORTH);
        tasksPanel.add(new JScrollPane(table), BorderLayout.CENTER);

        DefaultListModel<String> columns = new DefaultListModel<>();
        for (String c : new String[] {"Task", "Owner", "Due", "Priority", "Estimate", "Tags"}) {
            columns.addElement(c);
        }
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Tasks", tasksPanel);
        tabs.addTab("Columns", new DualTablePanel(columns));
        frame.getContentPane().add(tabs);
        refilter();
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new TableControlsExample().open());
    }
}
