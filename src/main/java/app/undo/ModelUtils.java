package app.undo;

import javax.swing.ListModel;

/**
 * Index mapping along a chain of {@link DelegatingListModel}s: a view index of the outer model, a
 * model index of the innermost one.
 */
public final class ModelUtils {

	private ModelUtils() {
	}

	/** The innermost model's index of a view row of model, -1 where none. */
	public static int toModelIndex(ListModel model, int index) {
		while (model instanceof DelegatingListModel && index >= 0) {
			DelegatingListModel d = (DelegatingListModel) model;
			index = d.toDelegateIndex(index);
			model = d.getDelegate();
		}
		return index;
	}

	/** The view row of model showing the innermost model's index, -1 where none. */
	public static int toViewIndex(ListModel model, int index) {
		return mapIndex(model, unwrap(model), index);
	}

	/** The view row of target showing row index of source (a model in target's chain), -1 where none. */
	static int mapIndex(ListModel target, ListModel source, int index) {
		if (target == source) {
			return index;
		}
		if (!(target instanceof DelegatingListModel)) {
			return -1;
		}
		DelegatingListModel d = (DelegatingListModel) target;
		int inner = mapIndex(d.getDelegate(), source, index);
		return inner < 0 ? -1 : d.toViewIndex(inner);
	}

	/** The first model of the chain that is a type, null where none is. */
	static ListModel findModel(ListModel model, Class<?> type) {
		while (model != null && !type.isInstance(model)) {
			model = model instanceof DelegatingListModel ? ((DelegatingListModel) model).getDelegate() : null;
		}
		return model;
	}

	/** The innermost model of the chain. */
	static ListModel unwrap(ListModel model) {
		while (model instanceof DelegatingListModel) {
			model = ((DelegatingListModel) model).getDelegate();
		}
		return model;
	}
	/** The model index a row of a dual list's list model shows, -1 where none. */
	static int mapIndex(ListModel model, int row, DualListPanel.Selection selection) {
		return selection.modelIndexOf(model, row);
	}

	/** The row of config's model that view row of model shows, down the delegating chain; -1 where the chain does not reach it. */
	static int convertIndex(ListModel model, int row, Config config) {
		while (model != config.getModel()) {
			if (!(model instanceof DelegatingListModel) || row < 0) {
				return -1;
			}
			DelegatingListModel d = (DelegatingListModel) model;
			row = d.toDelegateIndex(row);
			model = d.getDelegate();
		}
		return row;
	}
}
