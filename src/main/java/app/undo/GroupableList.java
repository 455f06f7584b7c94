package app.undo;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * A list over a {@link GroupableListModel}: rows the model marks as group headers are painted by
 * the header renderer (the UI installs one around the cell renderer when none is set), the other
 * rows by the cell renderer. In the wrapping orientations each group is laid out in at most
 * {@link #getLayoutColumnCount()} columns. Without the alternate layout, keyboard navigation
 * steps over the header rows. Its look comes from the "GroupableListUI" of the look and feel.
 */
public class GroupableList extends JList {
    private static final long serialVersionUID = 1L;

    private ListCellRenderer headerRenderer;
    private boolean alternateLayout;
    private int layoutColumnCount = 1;

    public GroupableList(GroupableListModel model) {
        super(model);
    }

    @Override
    public String getUIClassID() {
        return "GroupableListUI";
    }

    /**
     * The list's model as a grouped model, or null when the model set is a plain list model.
     */
    public GroupableListModel getGroupableModel() {
        ListModel model = getModel();
        return model instanceof GroupableListModel ? (GroupableListModel) model : null;
    }

    public GroupableListModel getGroupModel() {
        return getGroupableModel();
    }

    public ListCellRenderer getHeaderRenderer() {
        return headerRenderer;
    }

    public void setHeaderRenderer(ListCellRenderer renderer) {
        ListCellRenderer old = this.headerRenderer;
        this.headerRenderer = renderer;
        firePropertyChange("headerRenderer", old, renderer);
        revalidate();
        repaint();
    }

    public boolean isAlternateLayout() {
        return alternateLayout;
    }

    public void setAlternateLayout(boolean alternateLayout) {
        boolean old = this.alternateLayout;
        this.alternateLayout = alternateLayout;
        firePropertyChange("alternateLayout", old, alternateLayout);
    }

    public int getLayoutColumnCount() {
        return layoutColumnCount;
    }

    public void setLayoutColumnCount(int layoutColumnCount) {
        int old = this.layoutColumnCount;
        this.layoutColumnCount = layoutColumnCount;
        firePropertyChange("layoutColumnCount", old, layoutColumnCount);
        revalidate();
        repaint();
    }
}
