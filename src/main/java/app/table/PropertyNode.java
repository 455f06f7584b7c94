package app.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.render.CellRenderer;

/**
 * One named property shown as a row of a property table: its name, display name, value type, short
 * description and category, and the preferred, hidden and expert flags of its descriptor. Column 0
 * shows the node itself (its display name), column 1 its value. Subclasses hold the value; a change
 * of it is told as a "value" property change. Child properties hang below it as rows of the tree.
 */
public abstract class PropertyNode extends Collapsible implements TableRow, Serializable, Comparable<PropertyNode> {
    private static final long serialVersionUID = 1L;

    private String name;
    private String displayName;
    private Class<?> type;
    private String shortDescription;
    private String category;
    private boolean preferred;
    private boolean hidden;
    private boolean expert;
    private boolean editable = true;
    private final List<TableRow> children = new ArrayList<>();
    private PropertyModel<?> model;
    private boolean misc;
    private int combineMode;
    private List<String> dependentNames;

    protected PropertyNode() {
    }

    protected PropertyNode(String name) {
        this.name = name;
    }

    protected PropertyNode(String name, String displayName, Class<?> type, String shortDescription) {
        this.name = name;
        this.displayName = displayName;
        this.type = type;
        this.shortDescription = shortDescription;
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public boolean hasValue() {
        return getValue() != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        firePropertyChange("name", old, name);
    }

    /**
     * The name stands in while no display name is set.
     */
    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        String old = this.displayName;
        this.displayName = displayName;
        firePropertyChange("displayName", old, displayName);
    }

    public Class<?> getType() {
        return type;
    }

    public void setPropertyType(Class<?> type) {
        Class<?> old = this.type;
        this.type = type;
        firePropertyChange("type", old, type);
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        String old = this.shortDescription;
        this.shortDescription = shortDescription;
        firePropertyChange("shortDescription", old, shortDescription);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        String old = this.category;
        this.category = category;
        firePropertyChange("category", old, category);
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        boolean old = this.preferred;
        this.preferred = preferred;
        firePropertyChange("preferred", old, preferred);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        boolean old = this.hidden;
        this.hidden = hidden;
        firePropertyChange("hidden", old, hidden);
    }

    public boolean isExpert() {
        return expert;
    }

    public void setExpert(boolean expert) {
        boolean old = this.expert;
        this.expert = expert;
        firePropertyChange("expert", old, expert);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        boolean old = this.editable;
        this.editable = editable;
        firePropertyChange("editable", old, editable);
    }

    /**
     * The parent node in the property tree, or null for a top-level property.
     */
    public ParentNode getParent() {
        return getParentNode();
    }

    @Override
    public List<TableRow> getChildren() {
        return children;
    }

    @Override
    public void setChildren(List<?> nodes) {
        children.clear();
        if (nodes != null) {
            for (Object node : nodes) {
                children.add((TableRow) node);
            }
        }
    }

    @Override
    public boolean isCellEditable(int column) {
        return column == 1 && editable;
    }

    @Override
    public Object getValueAt(int column) {
        return column == 0 ? this : getValue();
    }

    @Override
    public void setValueAt2(Object value, int column) {
        if (column == 1) {
            setValue(value);
        }
    }

    @Override
    public CellRenderer getRendererAt(int column) {
        return null;
    }

    @Override
    public EditorContext getEditorAt(int column) {
        return null;
    }

    @Override
    public Class<?> getCellClassAt(int column) {
        return column == 0 ? PropertyNode.class : type;
    }

    /**
     * As for other rows: a MutableFilterModel parent is told which cell changed, any other parent
     * that the node changed.
     */
    @Override
    public void resetCell(int column) {
        ParentNode models = getParentNode();
        if (models == null) {
            return;
        }
        if (models instanceof MutableFilterModel) {
            ((MutableFilterModel) models).setCellValue(this, column);
        } else {
            models.selectChild(this);
        }
    }

    @Override
    public void refresh() {
        ParentNode models = getParentNode();
        if (models != null) {
            models.selectChild(this);
        }
    }

    /** The property model showing this node (set when the model takes the node). */
    public void setModel(PropertyModel<?> model) {
        this.model = model;
    }

    /** The model the node was given to, else the one found up the parents. */
    @Override
    public HierarchicalTableModel getRootModel() {
        return model != null ? model : super.getRootModel();
    }

    /** The name with the names of its parent properties before it, dot separated: "border.color". */
    public String getFullName() {
        ParentNode parent = getParentNode();
        return parent instanceof PropertyNode ? ((PropertyNode) parent).getFullName() + "." + getName() : getName();
    }

    /** A category row groups properties; a property is none. */
    public boolean isCategoryRow() {
        return false;
    }

    /** The category holding the properties that name none. */
    public boolean isMisc() {
        return misc;
    }

    public void setMisc(boolean misc) {
        this.misc = misc;
    }

    public void addChild(PropertyNode child) {
        child.setParentNode(this);
        children.add(child);
    }

    /** Neither a value nor child properties. */
    public boolean isEmpty() {
        return !hasValue() && children.isEmpty();
    }

    /** Full names of the properties shown again when this one changes; null for none. */
    public List<String> getDependentNames() {
        return dependentNames;
    }

    public void setDependentNames(List<String> dependentNames) {
        this.dependentNames = dependentNames;
    }

    /** How the value cell combines with its neighbours (ComboMode.combine); 0 for none. */
    public int getCombineMode() {
        return combineMode;
    }

    public void setCombineMode(int combineMode) {
        this.combineMode = combineMode;
    }

    /** Orders by display name, case-insensitively; a missing name comes first. */
    @Override
    public int compareTo(PropertyNode other) {
        String a = getDisplayName(), b = other.getDisplayName();
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        return a.compareToIgnoreCase(b);
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
