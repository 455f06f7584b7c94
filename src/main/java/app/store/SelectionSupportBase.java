package app.store;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * A group of selection models that share one listener: each model added gets it, each model
 * removed loses it. Subclasses say what the listener is and how it is attached to their kind of
 * model.
 */
public abstract class SelectionSupportBase {

	/** The models of the group, in the order they were added. */
	public final List<ListSelectionModel> models = new ArrayList<>();

	private Object listener;

	/** The listener shared by the models. */
	protected abstract Object createListener();

	protected abstract void addListener(Object model, Object listener);

	protected abstract void removeListener(Object model, Object listener);

	/** Adds the model to the group (once). */
	public void add(ListSelectionModel model) {
		if (model == null || models.contains(model))
			return;
		if (listener == null)
			listener = createListener();
		models.add(model);
		addListener(model, listener);
	}

	/** Takes the model out of the group. */
	public void remove(ListSelectionModel model) {
		if (models.remove(model))
			removeListener(model, listener);
	}
}
