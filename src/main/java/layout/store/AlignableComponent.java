package layout.store;

/**
 * A component whose content can be aligned like a label's, so that table cells and headers can
 * apply a cell style's alignment to it (SwingConstants values).
 */
public interface AlignableComponent {

    int getHorizontalAlignment();

    void setHorizontalAlignment(int alignment);

    int getVerticalAlignment();

    void setVerticalAlignment(int alignment);
}
