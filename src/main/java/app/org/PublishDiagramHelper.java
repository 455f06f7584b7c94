/*
 * Supports diagram publishing. It builds and registers project document listeners under a shared
 * monitor. The first enabled registration also installs a default service provider if none is set,
 * plus a single diagram event handler. It renders diagram images, using a 1×1 placeholder for
 * empty diagrams. It also turns stored publish settings or a requested list of layer ids into a
 * share-layer option.
 */
package app.org;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import com.vp.vpserver.server.model.TWPublishDiagramLayerSetCollection;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import app.pelviria.ShareLayerFilter;
import core.diagram.DiagramElement;
import core.diagram.DiagramLayer;
import core.diagram.DiagramModel;
import core.diagram.DiagramRenderParams;
import core.project.ProjectDocument;
import core.events.DiagramEventHandler;
import core.events.EventHandlerRegistry;
import core.registry.DocumentRegistry;
import core.services.ServiceHolder;
import core.share.LayerSelectionOption;
import core.share.LayerSetOption;
import core.share.PublicLayersOption;
import core.share.ShareLayerOption;
import core.support.DefaultServiceProvider;

public class PublishDiagramHelper {

	public static ProjectDocument createListener() {
		ProjectDocument newListener = new AlwaysEnabledListener(false, true);

		// Setup model resolution
		newListener.setUserStoryResolver(new UserStoryLookup());

		return newListener;
	}

	private static final Object lock = new LockHolder();

	/**
	 * Guarded by lock, so that only one DiagramEventHandler is added for each class load.
	 */
	private static boolean diagramHandlerRegistered = false;
	
	public static void registerListener(ProjectDocument l) {
		synchronized (lock) {
			if (ServiceHolder.get() == null) {
				ServiceHolder.set(new DefaultServiceProvider());
			}
			// Listeners that are not enabled are never added to the registry, and
			// unregisterListener applies the same check.
			if (l.isEnabled()) {
				DocumentRegistry.getInstance().register(l);
				
				// Register diagram event handler
				if (!diagramHandlerRegistered) {
					EventHandlerRegistry.getInstance().register(new DiagramEventHandler());
					diagramHandlerRegistered = true;
				}
			}
		}
	}
	
	public static void unregisterListener(ProjectDocument l) {
		synchronized (lock) {
			if (l.isEnabled()) {
				DocumentRegistry.getInstance().unregister(l);
			}
		}
	}

	public static void register(ProjectDocument l) {
		registerListener(l);
	}

	public static void unregister(ProjectDocument l) {
		unregisterListener(l);
	}

	public static Image renderImage(DiagramModel d, DiagramRenderParams p, boolean isEmpty) {
		if (isEmpty) {
			// A transparent 1×1 image stands in for an empty diagram, so callers always receive an
			// image.
			return new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
		}
		else {
			return d.render(p);
		}
	}

	public static ShareLayerOption createShareOption(final TWPublishDiagram updated, final DiagramElement d, final String[] layerIds) {
		ShareLayerOption o;
		if (layerIds == null || layerIds.length == 0) {
			// With no explicit layers, the stored option code decides: 1 means public layers, 2
			// means the saved layer selection, 3 means the saved layer set, and any other code
			// gives null.
			switch (updated.getShareLayerOption()) {
			case 1:
				o = new PublicLayersOption();
				break;
			case 2:
				o = new LayerSelectionOption(d, layerIds(updated.layers));
				break;
			case 3:
				o = new LayerSetOption(d, layerIds(updated.layers));
				break;
			default:
				o = null;
				break;
			}
		}
		else {
			// Keep only the requested layers that the filter allows
			ShareLayerFilter f = ShareLayerFilter.forDiagram(updated);
			List<String> s = new ArrayList<String>();
			for (String id : layerIds) {
				DiagramLayer layer = d.getLayer(id);
				if (layer != null && f.allows(layer)) {
					s.add(id);
				}
			}
			
			// This branch always gives a layer selection, even when every id is filtered out. For
			// example, requesting [a, b] where b is not on the diagram gives [a].
			o = new LayerSelectionOption(d, s.toArray(new String[s.size()]));
		}
		return o;
	}

	/**
	 * Copies the layer ids in collection order. An empty collection gives an empty array.
	 */
	private static String[] layerIds(TWPublishDiagramLayerSetCollection layers) {
		TWPublishDiagramLayer[] arr = layers.toArray();
		String[] result = new String[arr.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = arr[i].getLayerId();
		}
		return result;
	}
}
