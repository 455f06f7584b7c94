/*
 * Copies a diagram's size from its model into a caller-owned Dimension; the thumbnail updater runs
 * it on the event dispatch thread through invokeAndWait.
 */
package app.pelviria;

import java.awt.Dimension;

import core.diagram.DiagramElement;
import core.diagram.DiagramModel;

class ThumbnailSizeTask implements Runnable
{
    ThumbnailSizeTask(PublisherThumbnailUpdater owner, Dimension size, DiagramModel renderer, DiagramElement diagram)
    {
        this.owner = owner;
        this.size = size;
        this.renderer = renderer;
        this.diagram = diagram;
    }
    
    final Dimension size;                
    final PublisherThumbnailUpdater owner;
    final DiagramModel renderer;
    final DiagramElement diagram;
    
    @Override
    public void run()
    {
        // Writes into the caller's Dimension in place, and the waiting thread reads the result
        // from there.
        size.setSize(renderer.getDiagramSize(diagram));
    }
};
