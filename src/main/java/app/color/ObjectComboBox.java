package app.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

import app.render.CellRenderer;
import app.format.ValueFormatter;
import app.layout.PopupContent;
import app.layout.PopupScrollPane;
import app.layout.PopupScroller;
import app.ui.BorderLookup;

/**
 * A combo box panel that shows the items of a <code>ComboBoxModel</code>
 * in a scrolling <code>JList</code>. Selecting an item selects the
 * matching row of the list; values are rendered as text through an
 * optional formatter and format.
 */
@SuppressWarnings("serial")
public class ObjectComboBox<E> extends PopupComponent<E>
    implements ItemListener, ListDataListener, PopupContent
{
    /**
     * Created in init. Methods reached before init (for example setSelectedItem called from the
     * super constructor) must allow it to be null.
     */
    protected JList list;
    protected Class<?> valueType = String.class;

    protected MouseMotionListener motionHandler;
    protected MouseListener mouseHandler;
    protected KeyListener keyHandler;
    protected ListSelectionListener selectionHandler;
    protected MouseListener mouseListener;
    protected MouseMotionListener motionListener;
    ComboBoxModel model;

    private Color background    = BorderLookup.getColor("controlLtHighlight");
    private Color foreground    = BorderLookup.getColor("textText");

    private Border border = BorderFactory.createEmptyBorder(0, 0, 0, 0);

    /**
     * Starts at the default of a plain JComboBox until setMaximumRowCount is called.
     * updateVisibleRows limits the visible rows to this value whenever the model is not empty.
     */
    private int maximumRowCount = new JComboBox<>().getMaximumRowCount();

    private CellRenderer dataFormat = null;
    private ValueFormatter formatter = null;

    /**
     * -1 means no maximum width. A change fires "maximumWidth" only when the value differs.
     */
    private int maximumWidth = -1;

    /**
     * Optional renderer for the list cells
     */
    private ListCellRenderer cellRenderer;
    JScrollPane scrollPane;
    PopupScroller scrollHandler;
    /**
     * -1 means the renderer's own alignment is kept. Other values are pushed into a JLabel
     * renderer by getCellRenderer.
     */
    private int horizontalAlignment = -1;
    private int verticalAlignment = -1;
    private DefaultComboHandler defaultHandler;

    public ObjectComboBox() {
        this(new Object[0], Object.class);
    }

    /**
     * Create an <code>ObjectComboBox</code>
     */
    public ObjectComboBox(
        Object[] map,
        Class<?> valueClass
        )
    {
        this(new DefaultComboBoxModel(map), valueClass);
    }

    /**
     * Create an <code>ObjectComboBox</code>
     */
    public ObjectComboBox(
        Vector<?> map,
        Class<?> valueClass
        )
    {
        this(new DefaultComboBoxModel(map), valueClass);
    }

    /**
     * Create an ObjectComboBox
     */
    public ObjectComboBox(
        ComboBoxModel model,
        Class<?> valueClass
        )
    {
        this(model, valueClass, null);
    }

    /**
     * Constructor
     */
    public ObjectComboBox(
        ComboBoxModel model,
        Class<?> valueClass,
        CellRenderer format
        )
    {
        this(model, valueClass, null, format);
    }

    /**
     * Constructor
     */
    public ObjectComboBox(
        ComboBoxModel model,
        Class<?> valueClass,
        ValueFormatter formatter,
        CellRenderer format
        )
    {
        // Fields are assigned before init because init reads model, and the cell renderer reads
        // formatter, dataFormat and valueType.
        super();
  
        this.model = model;
        valueType = valueClass;

        this.formatter = formatter;
        this.dataFormat = format;

        init();
    }

    /**
     * Detaches from the model and uninstalls the list UI
     */
    @Override
    public void uninstall() {
        // Must be paired with init, which registered this panel as the model's data listener.
        model.removeListDataListener(this);
        list.getUI().uninstallUI(list);
    }

    /**
     * Initializes the panel to new field settings.
     */
    protected void init()
    {
        configureFlags(true);

        setLayout(new BorderLayout());

        setBorder(border);

        setBackground(background);
        setForeground(foreground);

        // Registered before the list is built, so size and selection changes of the model reach
        // intervalAdded, intervalRemoved and contentsChanged.
        model.addListDataListener(this);

        list = createList(model);
        list.setName("ComboBox.list");

        scrollPane = new PopupScrollPane(list);
        scrollPane.setVerticalScrollBarPolicy(PopupScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        ((PopupScrollPane) scrollPane).setAutoScroll(true);
        scrollPane.setName("ComboBox.scrollPane");

        configureList(
            list );

        configureScrollPane(scrollPane);

        this.add(scrollPane, BorderLayout.CENTER);

        // The panel listens to its own item events to keep the list selection in step with the
        // selected item.
        addItemListener(this);

        // Only the scroll handler is created here. Subclasses can return false to do without it.
        if(shouldUseScrollHandler()) {
            scrollHandler = new ComboScrollHandler(this, list);
        }
    }

    /**
     * Return TRUE if the component should use the scroll handler to
     * capture scroll events.
     *
     * @return Return TRUE if the component should use the scroll handler
     * to capture scroll events.
     */
    protected boolean shouldUseScrollHandler()
    {
        return true;
    }

    /**
     * Configures the JScrollPane after it has been created.
     */
    protected void configureScrollPane(
        JScrollPane scrollPane)
    {
        // Neither the scroll pane nor its bar takes focus, so focus stays on the list.
        scrollPane.setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Creates the list that shows the model entries. Subclasses
     * can override this method to return an instance of a subclass
     * of JList.
     *
     * @return Instance of JList.
     */
    protected JList createList(ComboBoxModel comboBoxModel)
    {
        return new ComboList(this, comboBoxModel);
    }

    /**
     * Configures the list which is used to hold the entries.
     */
    protected void configureList(
        JList list )
    {
        ListCellRenderer renderer = getCellRenderer();
        if(renderer == null) {
            // A plain JComboBox supplies the default renderer. It is wrapped so values are turned
            // to text by the formatter or the data format.
            renderer = new JComboBox<>().getRenderer();
            list.setCellRenderer(new ComboCellRenderer(this, renderer));
        } else {
            list.setCellRenderer(getCellRenderer());
        }

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Starts by showing every row. The update methods limit this later to maximumRowCount.
        list.setVisibleRowCount(list.getModel().getSize());

        // Listeners are installed after the renderer is set, from configureList, so they attach to
        // the list that was just configured.
        installListeners();
        registerKeyActions(list);
    }

    /**
     * Registers keyboard event handlers for the list.
     */
    private void registerKeyActions(
        JList list )
    {
        // Handle selection of a row.
        list.registerKeyboardAction(createEnterAction(),
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    AbstractAction createEnterAction()
    {
        return new ComboSelectAction(this);
    }

    /**
     * Implements the <code>itemStateChanged</code> method.
     * If an item is being selected, make this item the selected
     * row of the list; if it is deselected, clear the list selection.
     */
    @Override
    public void itemStateChanged(
        ItemEvent e
        )
    {
        if(e.getStateChange() == ItemEvent.SELECTED) {
            // The true flag asks the list to scroll the selected value into view.
            selectItem(e.getItem(), true);
        } else if(e.getStateChange() == ItemEvent.DESELECTED) {
            list.clearSelection();
        }
    }

    /**
     * Makes the specified item the selected row of the list.
     */
    protected void selectItem(
        Object value,
        boolean notify 
        )
    {
        // Item events can arrive before init has created the list.
        if(list == null)
            return;

        // A null item clears the row selection instead of looking up a row.
        if(value == null) {
            list.clearSelection();

            return;
        }

        list.setSelectedValue(value, notify);
    }

    public int getMaximumRowCount()
    {
        return maximumRowCount;
    }

    public void setMaximumRowCount(
        int rowCount)
    {
        int oldRowCount = this.maximumRowCount;

        this.maximumRowCount = rowCount;

        // The visible row count changes only when the limit is below the item count, or when the
        // list is empty. Otherwise the current count is kept until the model changes.
        if(maximumRowCount < list.getModel().getSize())
            list.setVisibleRowCount(maximumRowCount);

        else if(list.getModel().getSize() == 0)
            list.setVisibleRowCount(maximumRowCount);

        firePropertyChange("maximumRowCount", oldRowCount, maximumRowCount);
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    /**
     * Set the maximum width of the combo box
     *
     * @param width the width of the combo box
     */
    public void setMaximumWidth(
        int width
        )
    {
        if(maximumWidth == width) {
            return;
        }

        int oldMaximumWidth = maximumWidth;
        maximumWidth = width;

        firePropertyChange("maximumWidth", oldMaximumWidth, maximumWidth);
    }

    /**
     * Returns the list cell renderer.
     *
     * @see #setCellRenderer
     */
    public ListCellRenderer getCellRenderer()
    {
        // The alignments are applied again on each read, so changes made after the renderer was
        // set still take effect.
        if(cellRenderer instanceof JLabel) {
            if(getHorizontalAlignment() != -1) {
                ((JLabel)cellRenderer).setHorizontalAlignment(getHorizontalAlignment());
            }

            if(getVerticalAlignment() != -1) {
                ((JLabel)cellRenderer).setVerticalAlignment(getVerticalAlignment());
            }
        }

        return cellRenderer;
    }

    /**
     * Set the renderer component to use.
     */
    public void setCellRenderer(
        ListCellRenderer renderer
        )
    {
        this.cellRenderer = renderer;

        // Before init the list is null, and init applies the renderer through configureList.
        if(getCellRenderer() != null) {
            if(list != null) {
                list.setCellRenderer(getCellRenderer());
            }
        }
    }

    /**
     * Gets the format which is used to render the value for display.
     */
    public CellRenderer getDataFormat()
    {
        return dataFormat;
    }

    /**
     * Sets the format which is used to render the value for display.
     */
    public void setDataFormat(
        CellRenderer format
        )
    {
        this.dataFormat = format;
    }

    /**
     * Gets a formatter which is used to render the value for display.
     */
    public ValueFormatter getFormatter()
    {
        return formatter;
    }

    /**
     * Sets a formatter which is used to render the value for display.
     * When no formatter is set, the value is rendered from its class
     * and the data format.
     */
    public void setFormatter(
        ValueFormatter formatter
        )
    {
        this.formatter = formatter;
    }

    /**
     * Return the list used in the combobox.
     *
     * @return Return the list used in the combobox.
     */
    public JList getList()
    {
        return list;
    }

    /**
     * Sets the specified object as the selected item.
     */
    @Override
    public void setSelectedItem(
        Object anObject
        )
    {
        // The super call runs first. The list is then moved to the value and scrolled so it is
        // visible.
        super.setSelectedItem(anObject);

        if(list == null) {
            return;
        }

        list.setSelectedValue(anObject, true);
    }

    // Converts a mouse event from another component into the
    // coordinates of the list.
    protected MouseEvent convertMouseEvent(
        MouseEvent e
        )
    {
        // Events from the list are returned unchanged. Others get a new MouseEvent with the point
        // in list coordinates, while keeping the original source.
        if(e.getSource() == list) {
            return e;
        }

        Point p = SwingUtilities.convertPoint(
            (Component)e.getSource(), e.getPoint(), list);

        return new MouseEvent(
            (Component)e.getSource(), e.getID(), e.getWhen(),
            e.getModifiers(), p.x, p.y, e.getClickCount(),
            e.isPopupTrigger());
    }

    private void selectIndex(
        int rowNumber
        )
    {
        // -1 clears the selection. Any other index is selected and scrolled into view.
        if(rowNumber == -1) {
            list.clearSelection();

            return;
        }

        list.setSelectedIndex(rowNumber);
        list.ensureIndexIsVisible(rowNumber);
    }

    /**
     * Return the inner popup list mouse handler.
     */
    protected MouseListener createPopupMouseListener()
    {
        return getDefaultHandler();
    }

    /**
     * Return the inner popup list motion handler.
     */
    protected MouseMotionListener createMouseMotionHandler()
    {
        return getDefaultHandler();
    }

    /**
     * Return the inner popup list key handler.
     */
    protected KeyListener createKeyHandler()
    {
        return null;
    }

    /**
     * Return the inner popup list selection listener.
     */
    protected ListSelectionListener createSelectionHandler()
    {
        return null;
    }

    /**
     * Return the inner popup list data handler.
     */
    protected ListDataListener createListDataHandler()
    {
        return null;
    }

    /**
     * Return the inner popup list mouse listener.
     */
    protected MouseListener createListMouseListener()
    {
        return getDefaultHandler();
    }

    /**
     * Return the inner popup list motion listener.
     */
    protected MouseMotionListener createListMotionListener()
    {
        return getDefaultHandler();
    }

    /**
     * Gets the property change listener to manage property changes
     * for this instance.
     */
    protected PropertyChangeListener createPropertyChangeListener()
    {
        return getDefaultHandler();
    }

    protected ItemListener createItemHandler()
    {
        return getDefaultHandler();
    }

    /**
     * The handler is created lazily and shared, so all the create methods return the same
     * instance. Register it only once per listener type.
     */
    private DefaultComboHandler getDefaultHandler()
    {
        if(defaultHandler == null) {
            defaultHandler = createDefaultHandler();
        }

        return defaultHandler;
    }

    protected DefaultComboHandler createDefaultHandler()
    {
        return new DefaultComboHandler(this);
    }

    protected void installListeners()
    {
        // Each listener is stored in its field, which getListMouseListener and
        // getListMouseMotionListener return. A null result skips registration.
        if((mouseListener = createListMouseListener()) != null)
            list.addMouseListener(mouseListener);

        if((motionListener = createListMotionListener()) != null)
            list.addMouseMotionListener(motionListener);

        if((selectionHandler = createSelectionHandler()) != null)
            list.addListSelectionListener(selectionHandler);
    }

    @Override
    public MouseMotionListener getListMouseMotionListener()
    {
        return motionListener;
    }

    @Override
    public MouseListener getListMouseListener()
    {
        return mouseListener;
    }

    @Override
    public int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    @Override
    public void setHorizontalAlignment(
        int alignment)
    {
        horizontalAlignment = alignment;
    }

    @Override
    public int getVerticalAlignment()
    {
        return verticalAlignment;
    }

    @Override
    public void setVerticalAlignment(
        int alignment)
    {
        verticalAlignment = alignment;
    }

    /**
     * Items were added to the ComboBoxModel.
     */
    @Override
    public void intervalAdded(ListDataEvent e)
    {
        updateVisibleRows();
    }

    /**
     * Items were removed from the ComboBoxModel.
     */
    @Override
    public void intervalRemoved(ListDataEvent e)
    {
        updateVisibleRows();
    }

    /**
     * The contents of the ComboBoxModel changed.
     */
    @Override
    public void contentsChanged(ListDataEvent e)
    {
        // Both indices -1: the selected item of the model changed
        if(e.getIndex0() == -1) {
            int index1 = e.getIndex1();

            if(index1 == -1) {
                updateSelection();

                return;
            }
        }

        updateVisibleRows();
    }

    protected void updateSelection()
    {
        // Selection listeners are detached while the list follows the model, so a selection made
        // in code is not reported back as a user choice.
        ListSelectionListener[] selectionListeners =
            list.getListSelectionListeners();

        for(ListSelectionListener listener : selectionListeners) {
            list.removeListSelectionListener(listener);
        }

        try {
            selectItem(model.getSelectedItem(), false);

        } finally {
            for(ListSelectionListener listener : selectionListeners) {
                list.addListSelectionListener(listener);
            }
        }
    }

    private void updateVisibleRows()
    {
        int rowCount = list.getModel().getSize();

        if(rowCount == 0) {
            // An empty list still reserves one row, so the popup does not collapse to zero height.
            list.setVisibleRowCount(1);

        } else {
            // For example, with a limit of 8 and 20 items, 8 rows show. With 5 items, 5 rows show.
            if(maximumRowCount < rowCount) {
                list.setVisibleRowCount(maximumRowCount);
            } else {
                list.setVisibleRowCount(rowCount);
            }
        }

        // The cached preferred size is cleared so the next layout measures the new row count.
        setPreferredSize(null);
    }
}
