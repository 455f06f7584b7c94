package app.matcher;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import app.color.EditableComboBox;

/**
 * Chooser of a filter type: a combo box of FilterTypes that shows each type by its name in the
 * editor's locale (in the list, for typed keys and as the tooltip of the chosen one) and tells
 * "filterType" property listeners of each type chosen.
 */
public class FilterTypeChooser extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The combo box of the types. */
    final JComponent component;
    private FilterType filterType;

    /**
     * @param types    the filter types offered
     * @param renderer the renderer of the list rows, handed the localized text; null for plain rows
     */
    public FilterTypeChooser(FilterType[] types, ListCellRenderer renderer) {
        super(new BorderLayout());
        EditableComboBox combo = new EditableComboBox(types);
        combo.setRenderer(renderer == null ? new LocalizedListCellRenderer(this)
                : new LocalizedRendererWrapper(this, renderer, new LocalizedValueFormatter(getLocale())));
        new LocalizedComboRenderer(this, combo);
        combo.addItemListener(new SelectionTooltipListener(this));
        component = combo;
        add(combo, BorderLayout.CENTER);
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /** A type was chosen in the combo box. */
    void itemSelected(Object item) {
        FilterType old = filterType;
        filterType = item instanceof FilterType ? (FilterType) item : null;
        firePropertyChange("filterType", old, filterType);
    }
}
