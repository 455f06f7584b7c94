/*
 * Chooses which comparator handles a pair of diagram elements, based on their exact runtime class.
 * The constructor fills a Hashtable from element class to comparator instance once.
 * selectComparator then requires both elements to share a class, and returns the mapped comparator
 * or a shared BaseComparator fallback. Several classes map to the same comparator instance, so any
 * field added to a comparator would be shared by all of those element types.
 */
package app.sync.diff;

import java.util.Hashtable;

import core.diagram.DiagramElement;
import core.diagram.FeatureSupport;
import core.diagram.ActiveOrg;
import core.diagram.NoteNode;
import core.diagram.LinkedElement;
import core.diagram.IndexedItem;
import core.diagram.ImageNode;
import core.diagram.GroupNode;
import core.diagram.IndexedGroup;
import core.diagram.BoundaryNode;
import core.diagram.RankedElement;
import core.diagram.TitledElement;
import core.diagram.ReferenceRecord;
import core.diagram.ActorNode;
import core.diagram.KeyedNode;
import core.diagram.GateNode;
import core.diagram.EventNode;
import core.diagram.PortNode;
import core.diagram.NumberedElement;
import core.diagram.SpanElement;
import core.diagram.TextNode;
import core.diagram.FrameNode;
import core.diagram.TypedNode;

/**
 * A registry which maps diagram element classes to comparators.
 * The default implementation handles the standard nodes.
 */

public class ComparatorRegistry
{
  /**
   * Keys are Class objects and values are comparators. The table is filled in the constructor and
   * not modified afterwards by code here.
   */
  private Hashtable comparators = null;

  /**
   * Returned for a matching pair whose class has no entry. It is created in registerComparators,
   * so it stays null until that method runs.
   */
  private BaseComparator defaultComparator;


  public ComparatorRegistry() 
  {
    comparators = new Hashtable();
    // Must run after the Hashtable is created, because registerComparators puts entries into it.
    registerComparators();
  }

  /**
   *  Create and populate the comparator registry
   */
  private void registerComparators()
  {
    defaultComparator = new BaseComparator();
    comparators.put(LinkedElement.class, new LinkedItemComparator());

    comparators.put(TitledElement.class, new TitledComparator());

    // A single FlaggedComparator instance serves all nine node classes registered below.
    FlaggedComparator flagCompare = new FlaggedComparator();
    comparators.put(NoteNode.class, flagCompare);
    comparators.put(FrameNode.class, flagCompare);
    comparators.put(GroupNode.class, flagCompare);
    comparators.put(ImageNode.class, flagCompare);
    comparators.put(BoundaryNode.class, flagCompare);
    comparators.put(PortNode.class, flagCompare);
    comparators.put(ActorNode.class, flagCompare);
    comparators.put(EventNode.class, flagCompare);
    comparators.put(GateNode.class, flagCompare);

    comparators.put(TextNode.class, new TextNodeSync());
    comparators.put(NumberedElement.class, new NumberedComparator());

    // IndexedItem and IndexedGroup share one IndexComparator instance.
    IndexComparator indexCompare = new IndexComparator();
    comparators.put(IndexedItem.class, indexCompare);
    comparators.put(IndexedGroup.class, indexCompare);

    comparators.put(SpanElement.class, new SpanComparator());

    comparators.put(FeatureSupport.class, new PassThroughComparator());

    comparators.put(ActiveOrg.class, new ItemComparator());
    comparators.put(RankedElement.class, new RankedComparator());

    comparators.put(TypedNode.class, new TypedNodeSync());
    comparators.put(KeyedNode.class, new KeyedComparator());
    comparators.put(ReferenceRecord.class, new ReferenceRecordComparator());
    
  }


  /**
   *  Return the comparator to use for two elements.
   *  Returns a default comparator if one is not registered. 
   *  Returns null if either element is null, or if the
   *  elements have mismatched types.
   */
  public BaseComparator selectComparator(DiagramElement e1, DiagramElement e2)
  {
    BaseComparator comparator = null;
    if (e1 != null && e2 != null) {
      Class c = e1.getClass();
      // Lookup is by exact class. Two elements of a class that extends NoteNode therefore get
      // defaultComparator, not the NoteNode comparator, unless that subclass has its own entry.
      // Elements of different classes leave comparator null.
      if (c.equals(e2.getClass())) {
        comparator = (BaseComparator)comparators.get(c);
        if (comparator == null) {
          comparator = defaultComparator;
        }
      }
    }
    return comparator;
  }


}
