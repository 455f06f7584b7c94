/*
 * Maps element classes to the Sync that compares two elements of that class and copies one into
 * the other, and picks the Sync for a given pair of elements. The constructor fills a Hashtable
 * through registerDefaults, and several classes share a single comparer instance there. register
 * is called only from registerDefaults, so the table does not change once construction is done.
 * comparerFor finds the entry for the exact runtime class of the first element and requires the
 * second element to have that same class. When nothing is registered it uses the anchor or shape
 * fallback, and an identity Sync is wrapped together with that fallback in a CompositeMatcher.
 */
package app.sync;

import java.util.Hashtable;

import app.diff.ArrayFieldsComparer;
import app.diff.BoundedSync;
import app.diff.BoundsComparer;
import app.diff.ContainerComparer;
import app.diff.CountComparer;
import app.diff.EntryComparer;
import app.diff.FallbackSync;
import app.diff.FlagComparer;
import app.diff.FlagOnlyComparer;
import app.diff.FlagsComparer;
import app.diff.GroupComparer;
import app.diff.IndexComparer;
import app.diff.IndexedComparer;
import app.diff.IntComparer;
import app.diff.IntValueComparer;
import app.diff.IntValueSync;
import app.diff.LineListSync;
import app.diff.LinkComparer;
import app.diff.MarkerComparer;
import app.diff.MethodComparer;
import app.diff.NamePairComparer;
import app.diff.NodeItemComparer;
import app.diff.PairingComparer;
import app.diff.PassthroughComparer;
import app.diff.PointDistanceSync;
import app.diff.PositionComparer;
import app.diff.RangeSync;
import app.diff.RectComparer;
import app.diff.SectionComparer;
import app.diff.SegmentListSync;
import app.diff.SizeComparer;
import app.diff.StringComparer;
import app.diff.TabComparer;
import app.diff.TypedComparer;
import app.diff.UnitComparer;
import app.diff.ValueComparer;
import app.diff.WidgetComparer;
import app.syncfields.FlagSync;
import app.syncfields.LabelSync;
import app.syncfields.NameSync;
import app.syncfields.NumberSync;
import app.syncfields.StyledSync;

import model.diagram.Anchor;
import model.diagram.Element;
import model.diagram.Shape;
import model.form.Bounded;
import model.form.Flagged;
import model.form.Labeled;
import model.form.LabeledItem;
import model.form.LabeledOption;
import model.form.Nameable;
import model.form.Numbered;
import model.form.Sized;
import model.form.SizedOption;
import model.form.Styled;
import model.items.Activity;
import model.items.Arrays;
import model.items.Band;
import model.items.Box;
import model.items.Container;
import model.items.Count;
import model.items.CountOption;
import model.items.Counted;
import model.items.Entry;
import model.items.Fallback;
import model.items.FallbackOption;
import model.items.Flag;
import model.items.FlagOption;
import model.items.Flags;
import model.items.Frame;
import model.items.Grid;
import model.items.Group;
import model.items.Indexed;
import model.items.Int;
import model.items.IntItem;
import model.items.Link;
import model.items.LineList;
import model.items.Marker;
import model.items.Method;
import model.items.NameGroup;
import model.items.NameItem;
import model.items.NamePair;
import model.items.NamedItem;
import model.items.NodeItem;
import model.items.Option;
import model.items.Pairing;
import model.items.Passthrough;
import model.items.Position;
import model.items.Range;
import model.items.Region;
import model.items.Section;
import model.items.Segment;
import model.items.Size;
import model.items.Tab;
import model.items.Text;
import model.items.Typed;
import model.items.TypedItemOption;
import model.items.Unit;
import model.items.Valued;
import model.items.Widget;
import model.items.WidgetItem;
import model.items.WidgetMode;
import model.items.WidgetOption;
import model.items.WidgetType;

/**
 * Registry of synchronizers by element class. Elements without a registered
 * synchronizer fall back to the general anchor or shape synchronizer.
 */
public class ComparerRegistry {

    /** synchronizers by element class */
    private Hashtable comparers = null;


    // fallback synchronizers
    private ElementComparer nodeComparer;       // for anchors
    /**
     * Fallback for Shape elements that have no entry of their own, or whose entry is an identity
     * Sync. It is assigned near the end of registerDefaults, so it is set once the constructor
     * returns.
     */
    private ElementComparer shapeComparer;      // for shapes

    public ComparerRegistry() {
        // The table must exist before registerDefaults runs, because register both reads and
        // writes it.
        comparers = new Hashtable();
        registerDefaults();
    }

    /**
     * Register the specified comparer for the given type, combining it with any comparer
     * already registered for that type.
     */
    private void register(Class type, Sync comparer) {
        // registerDefaults registers each class only once, so during construction this lookup
        // finds nothing and the new comparer is stored as it is.
        Sync old = lookup(type);
        if (old != null) {
            // When a type already has a single Sync, the new one is not dropped. The two are
            // combined in a new CompositeMatcher, with the earlier Sync first.
            if (old instanceof CompositeMatcher)
                ((CompositeMatcher)old).add(comparer);
            else
                comparer = new CompositeMatcher(old, comparer);
        }
        comparers.put(type, comparer);
    }

    private Sync lookup(Class type) {
        // Keys are Class objects, so only the exact class matches. An element whose class extends
        // or implements a registered type gets null here.
        return (Sync)comparers.get(type);
    }

    /** Associate default comparers with their respective value types. */
    private void registerDefaults() {

        // Both fallbacks, this one and shapeComparer further down, are created before the
        // constructor returns, so comparerFor never sees them unset.
        nodeComparer = new ElementSynchronizer();

        register(Activity.class, new IndexComparer());
        register(NamePair.class, new NamePairComparer());
        register(Tab.class, new TabComparer());
        register(Flags.class, new FlagsComparer());
        register(NamedItem.class, new NamedComparer());
        register(Size.class, new SizeComparer());
        // One WidgetComparer instance serves all five widget classes, so any state it keeps is
        // shared among them; the other shared instances below work the same way.
        WidgetComparer gsync = new WidgetComparer();
        register(Widget.class, gsync);
        register(WidgetOption.class, gsync);
        register(WidgetMode.class, gsync);
        register(WidgetItem.class, gsync);
        register(WidgetType.class, gsync);
        register(Int.class, new IntValueComparer());
        register(Segment.class, new SegmentListSync());
        register(LineList.class, new LineListSync());
        register(Position.class, new PositionComparer());
        register(Container.class, new ContainerComparer());
        register(Counted.class, new IntComparer());
        register(Pairing.class, new PairingComparer());
        register(Group.class, new GroupComparer());
        register(Frame.class, new PointDistanceSync());
        register(Option.class, new FlagOnlyComparer());
        register(Box.class, new BoundsComparer());
        register(Marker.class, new MarkerComparer());
        register(Region.class, new RectComparer());
        TypedComparer asnc = new TypedComparer();
        register(Typed.class, asnc);
        register(TypedItemOption.class, asnc);
        register(Range.class, new RangeSync());
        register(Passthrough.class, new PassthroughComparer());
        register(Unit.class, new UnitComparer());
        register(Text.class, new StringComparer());
        register(Method.class, new MethodComparer());
        register(Link.class, new LinkComparer());
        register(Entry.class, new EntryComparer());
        register(Arrays.class, new ArrayFieldsComparer());
        FallbackSync fsync = new FallbackSync();
        register(Fallback.class, fsync);
        register(FallbackOption.class, fsync);
        register(Valued.class, new ValueComparer());
        register(Bounded.class, new BoundedSync());
        register(NodeItem.class, new NodeItemComparer());
        IntValueSync ivsync = new IntValueSync();
        register(Flag.class, ivsync);
        register(FlagOption.class, ivsync);
        register(IntItem.class, ivsync);
        register(Indexed.class, new IndexedComparer());
        register(Section.class, new SectionComparer());
        // Count, CountOption, Grid and Band all receive this same CountComparer object.
        CountComparer csync = new CountComparer();
        register(Count.class, csync);
        register(CountOption.class, csync);
        register(Grid.class, csync);
        register(Band.class, csync);
        FlagComparer fsync2 = new FlagComparer();
        register(NameItem.class, fsync2);
        register(NameGroup.class, fsync2);

        shapeComparer = new ShapeSync();

        register(Styled.class, new StyledSync());
        register(Flagged.class, new FlagSync());
        // The class is written with its package name because it has no import in this file.
        app.syncfields.BoundsSync bsync = new app.syncfields.BoundsSync();
        register(Sized.class, bsync);
        register(SizedOption.class, bsync);
        register(Nameable.class, new NameSync());
        register(Numbered.class, new NumberSync());
        LabelSync lsync = new LabelSync();
        register(Labeled.class, lsync);
        register(LabeledItem.class, lsync);
        register(LabeledOption.class, lsync);
    }

    /**
     * Return the synchronizer for two elements of the same class, or null if either
     * element is null, the classes differ or no synchronizer applies.
     */
    public Sync comparerFor(Element v1, Element v2) {
        Sync comparer = null;
        if (v1 != null && v2 != null) {
            Class type = v1.getClass();
            // Different classes never get a comparer, not even a subclass paired with its parent,
            // because the two runtime classes must be equal.
            if (type.equals(v2.getClass())) {
                comparer = lookup(type);
                if (comparer == null) {
                    // nothing registered: use the fallback for anchors or shapes
                    if (Anchor.class.isInstance(v1)) {
                        // Anchor is tested before Shape, so an element that is both gets the
                        // anchor fallback. An element that is neither leaves comparer null.
                        comparer = nodeComparer;
                    } else if (Shape.class.isInstance(v1)) {
                        comparer = shapeComparer;
                    }
                } else if (comparer.isIdentity()) {
                    // identity synchronizers are combined with the fallback
                    ElementComparer thisComparer = null;
                    // Same Anchor-before-Shape choice as above. When the element is neither, the
                    // identity Sync is returned on its own, without a fallback.
                    if (Anchor.class.isInstance(v1)) {
                        thisComparer = nodeComparer;
                    } else if (Shape.class.isInstance(v1)) {
                        thisComparer = shapeComparer;
                    }
                    if (thisComparer != null) {
                        // The order of members depends on the registered Sync: a CompositeMatcher
                        // keeps first place with the fallback after it, while a single Sync comes
                        // after the fallback. In both cases a new CompositeMatcher is built on
                        // every call, and the table entry itself is not replaced.
                        if (comparer instanceof CompositeMatcher) {
                            comparer = new CompositeMatcher(comparer, thisComparer);
                        } else {
                            comparer = new CompositeMatcher(thisComparer, comparer);
                        }
                    }
                }
            }
        }
        return comparer;
    }
}
