package app.undo;

import javax.swing.ListModel;

import layout.store.SelectionModel;

/**
 * <b>This is a legacy class - it should <u>never</u> be used in new code.
 * Use {@link FilteredSelectionModel FilteredSelectionModel} instead.</b>
 * <br /><br />
 *
 * A {@link SelectionModel} with legacy mode switched on.
 *
 * @deprecated Use {@link FilteredSelectionModel} instead.
 *
 * @see SelectionModel
 */
@Deprecated
public class LegacySelectionModel extends SelectionModel {

    private static final long serialVersionUID = 4327358437581710429L;

    /**
     * Generic constructor.
     */
    public LegacySelectionModel() {
        super();
        // Legacy mode is switched on right after the superclass constructor, so every instance of
        // this class runs in that mode from the start.
        setLegacyMode(true);
    }

    /**
     * Constructor taking the list model to select from.
     *
     * @param model the list model.
     */
    public LegacySelectionModel(ListModel model) {
        super(model);
        setLegacyMode(true);
    }
}
