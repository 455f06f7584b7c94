/*
 * Supplies model elements by delegating loading and unloading to an EventSink. fetch forwards to
 * fetchWithOptions with null options, and isRetained reports false for every element.
 */
package app.pelviria;

import core.diagram.DiagramElement;
import core.diagram.LoadOptions;
import core.event.EventSink;
import core.loader.ModelElementSource;
import model.core.ModelElement;

/**
 * Loads and releases the model elements of diagram elements through an event sink.
 */
class ModelElementLoader implements ModelElementSource
{
	final EventSink session;
	final SelriTiaDiagramService loader;

	ModelElementLoader(SelriTiaDiagramService loader, EventSink session)
	{
		this.loader = loader;
		this.session = session;
	}
	
	public ModelElement fetch(DiagramElement key)
	{
		return fetchWithOptions(key, (LoadOptions) null);
	}
	
	public ModelElement fetchWithOptions(DiagramElement key, LoadOptions options)
	{
		return session.loadModelElement(key, true, false, options);
	}

	/**
	 * Unloads the key from the session only when both arguments are present and the element is
	 * unmodified, so edited elements stay loaded. A temporary element is disposed whenever it is
	 * non-null, even when key is null.
	 */
	public void release(DiagramElement key, ModelElement modelElement)
	{
		if (key != null && modelElement != null)
		{
			if (!modelElement.isModified())
			{
				session.unloadModelElement(key);
			}
		}

		if (modelElement != null && LoadOptions.isTemporary(modelElement.getLoadState()))
		{
			modelElement.dispose();
		}
	}
	
	public boolean isRetained(DiagramElement key, ModelElement modelElement)
	{
		return false;
	}

}
