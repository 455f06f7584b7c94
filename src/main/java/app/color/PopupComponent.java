/*
 * Panel base for popup editors that keeps one selected value and reports each change to its item
 * listeners as a DESELECTED event for the old value and a SELECTED event for the new one,
 * optionally mirroring the change into a combo box. Alongside the value it tracks the last value
 * committed by a firing set, a focus target used by requestFocus, a title, a resizable corner
 * reported as a property change, and a saved preferred size. Most methods read the static
 * ignoreEvents flag, which every instance shares, and take their usual path only while it is
 * false. Loading the class runs a static check that can end the JVM.
 */
package app.color;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import app.config.FeatureFlags;
import app.util.InstanceCounter;
import app.util.Verifier;
import layout.store.KeyAction;

public class PopupComponent<E> extends JPanel implements ItemSelectable {

    /**
     * Current value; getValue, getSelectedObjects and the DESELECTED events all read it.
     */
    private Object selectedItem;
    private Component focusTarget;
    private String title;
    /**
     * Preferred size captured before an explicit setPreferredSize; getEffectivePreferredSize
     * returns it.
     */
    private Dimension savedPreferredSize = null;
    private boolean autoSized;
    private int resizableCorner = 255;
    private boolean selectedByRollover = false;
    private boolean keyboardNavigable = true;
    public static final String SELECTED_BY_ROLLOVER_PROPERTY = "PopupPanel.selectedByMouseRollover";
    /**
     * Updated only by setValueAndFire and setValueWithNotifierAndFire when they fire, so a silent
     * set leaves the earlier committed value in place.
     */
    protected Object committedValue = null;
    /**
     * Static and mutable, so setting it changes the behaviour of every instance at once; the
     * comments below describe the path taken while it is false.
     */
    public static boolean ignoreEvents;

    // integrity check: exits if the checked class has been tampered with
    static {
        try {
            // Exits the JVM with status -1 when InstanceCounter declares a different number of
            // methods than expected, or when the reflection call throws.
            if (InstanceCounter.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }
        // When Verifier.isValid rejects the id, this class's name is registered with
        // InstanceCounter under the same id.
        if (!Verifier.isValid(4)) {
            InstanceCounter.register(PopupComponent.class.getName(), 4);
        }
    }

    public PopupComponent() {
        this(new FlowLayout());
    }

    public PopupComponent(LayoutManager layoutManager) {
        super(layoutManager);
        // As a focus cycle root, the panel keeps focus traversal cycling among its own children.
        this.setFocusCycleRoot(true);
    }

    public Object getValue() {
        return this.selectedItem;
    }

    public void refresh() {
    }

    public void setValue(Object object) {
        this.setValueAndFire(object, true);
    }

    /** Selects the item as the panel's value (the item events fire). */
    public void setSelectedItem(Object item) {
        this.setValue(item);
    }

    /** Sets the panel's flags for a popup: keyboard navigation on or off. */
    protected void configureFlags(boolean keyboardNavigable) {
        this.setKeyboardNavigable(keyboardNavigable);
    }

    /** Releases what the panel attached to others; a plain panel attached nothing. */
    public void uninstall() {
    }

    /** The value, as the combo's helpers read it (the one getValue gives). */
    public Object getValue2() {
        return this.getValue();
    }

    /** Sets the value as setValue does (the item events fire). */
    public void setValue2(Object object) {
        this.setValue(object);
    }

    /**
     * The base panel supplies no mouse listeners; subclasses may override this.
     */
    public MouseListener createMouseListener() {
        return null;
    }

    public MouseMotionListener createMouseMotionListener() {
        return null;
    }

    /**
     * DESELECTED fires with the old value while getValue still returns it; then the value is
     * stored and committed, and SELECTED fires with the new one. 701 is ITEM_STATE_CHANGED, 1
     * SELECTED, 2 DESELECTED. With fire false nothing fires and committedValue is left unchanged.
     */
    public void setValueAndFire(Object object, boolean fire) {
        // While ignoreEvents is set, the value is neither stored nor committed, and only the
        // SELECTED event fires, and only when fire is true.
        boolean ignoring = ignoreEvents;
        boolean fireSelected = fire;
        if (!ignoring) {
            if (fireSelected) {
                this
                        .fireItemStateChanged(new ItemEvent(this, 701, this.selectedItem, 2));
            }
            this.selectedItem = object;
            fireSelected = fire;
        }
        if (!ignoring) {
            if (fireSelected) {
                this.committedValue = object;
            }
            fireSelected = fire;
        }
        if (fireSelected) {
            this
                    .fireItemStateChanged(new ItemEvent(this, 701, object, 1));
        }
    }

    @Deprecated
    public void setValueWithNotifier(Object object, ComboBoxBase comboBoxBase) {
        this.setValueWithNotifierAndFire(object, comboBoxBase, true);
    }

    // when not firing on this panel, the combo box is notified instead, but only if the value changed
    @Deprecated
    public void setValueWithNotifierAndFire(Object object,
            ComboBoxBase comboBoxBase, boolean fire) {
        // The comparison handles null. With fire false, previous "a" and object "b", the combo
        // gets DESELECTED "a", then the panel stores "b" and calls
        // comboBoxBase.setSelectedItem("b"), then the combo gets SELECTED "b". If previous and
        // object are both null or equal, the combo gets no events. With fire true the panel fires
        // its own pair and commits, and the combo only receives setSelectedItem.
        boolean ignoring = ignoreEvents;
        Object previous = this.selectedItem;
        boolean fireSelected;
        block15: {
            block12: {
                block13: {
                    if (!ignoring) {
                        if (!fire) break block13;
                        this
                                .fireItemStateChanged(new ItemEvent(
                                        this, 701,
                                        this.selectedItem, 2));
                    }
                    if (!ignoring) break block12;
                }
                Object o = previous;
                block14: {
                    if (!ignoring) {
                        if (o == null) {
                            o = object;
                            if (!ignoring) {
                                if (o != null) break block14;
                                o = previous;
                            }
                        } else {
                            o = previous;
                        }
                    }
                    if (!ignoring) {
                        if (o == null) break block12;
                        o = previous;
                    }
                    fireSelected = o.equals(object);
                    if (ignoring) break block15;
                    if (fireSelected) break block12;
                }
                comboBoxBase.fireItemStateChanged(new ItemEvent(
                        comboBoxBase, 701, this.selectedItem, 2));
            }
            // Reached on every path while ignoreEvents is false, so the combo's selection is
            // updated whether or not events fire.
            this.selectedItem = object;
            comboBoxBase.setSelectedItem(object);
            fireSelected = fire;
        }
        if (!ignoring) {
            if (fireSelected) {
                this.committedValue = object;
            }
            fireSelected = fire;
        }
        if (fireSelected) {
            this
                    .fireItemStateChanged(new ItemEvent(this, 701, object, 1));
            if (!ignoring)
                return;
        }
        Object o = previous;
        block16: {
            if (!ignoring) {
                if (o == null) {
                    o = object;
                    if (!ignoring) {
                        if (o != null) break block16;
                        o = previous;
                    }
                } else {
                    o = previous;
                }
            }
            if (!ignoring) {
                if (o == null)
                    return;
                o = previous;
            }
            if (o.equals(object))
                return;
        }
        comboBoxBase
                .fireItemStateChanged(new ItemEvent(comboBoxBase, 701, object,
                        1));
    }

    @Override
    public void addItemListener(ItemListener itemListener) {
        // Rejects a listener that is already registered (by identity), so each listener is
        // notified at most once per event; insertItemListener depends on this.
        boolean ignoring = ignoreEvents;
        ItemListener[] itemListenerArray = this.listenerList.getListeners(ItemListener.class);
        int count = itemListenerArray.length;
        int index = 0;
        while (index < count) {
            ItemListener registered = itemListenerArray[index];
            if (ignoring)
                return;
            if (!ignoring) {
                if (registered == itemListener)
                    return;
                ++index;
            }
            if (!ignoring)
                continue;
            break;
        }
        this.listenerList.add(ItemListener.class, itemListener);
    }

    // re-registers all listeners so that itemListener ends up at position n
    public void insertItemListener(ItemListener itemListener, int n) {
        // Positions count in registration order, and notification runs in reverse because
        // fireItemStateChanged walks from the end. Example: inserting X at 1 into A, B, C rebuilds
        // the list as A, X, B, C. With n 5 the loop never reaches 5, so X is appended: A, B, C, X.
        boolean ignoring = ignoreEvents;
        ItemListener[] itemListenerArray = this.listenerList.getListeners(ItemListener.class);
        int i = 0;
        ItemListener[] current;
        while (true) {
            // A listener already at n leaves the list untouched. One sitting before n is removed
            // first so it is not re-added at its old slot, which would make the later add at n a
            // rejected duplicate: X, A, B with n 2 becomes A, B, X.
            if (i < itemListenerArray.length) {
                current = itemListenerArray;
                if (ignoring)
                    break;
                ItemListener registered = current[i];
                if (!ignoring) {
                    if (registered == itemListener && i == n)
                        return;
                    if (registered == itemListener && i < n) {
                        this.removeItemListener(itemListener);
                        itemListenerArray = this.listenerList.getListeners(ItemListener.class);
                    }
                    ++i;
                }
                if (!ignoring)
                    continue;
            }
            current = itemListenerArray;
            break;
        }
        int count = current.length;
        int removeIndex = 0;
        // All listeners are removed so that the re-adds below rebuild the list in the new order.
        while (removeIndex < count) {
            ItemListener registered = current[removeIndex];
            this
                    .removeItemListener(registered);
            ++removeIndex;
            if (ignoring)
                break;
        }
        int j = 0;
        int position;
        int index;
        while (true) {
            if (j < itemListenerArray.length) {
                ItemListener registered = itemListenerArray[j];
                if (!ignoring) {
                    position = n;
                    index = j;
                    if (ignoring)
                        break;
                    if (position == index) {
                        // The listener is inserted ahead of the one currently at n; if it already
                        // sat after n, its own turn later is dropped by addItemListener as a
                        // duplicate.
                        this.addItemListener(itemListener);
                    }
                    this.addItemListener(registered);
                    ++j;
                }
                if (!ignoring)
                    continue;
            }
            position = n;
            index = itemListenerArray.length - 1;
            break;
        }
        // An n past the last index appends at the end; an n below zero matches no index, so a
        // listener not yet registered is not added.
        if (position > index)
            this.addItemListener(itemListener);
    }

    @Override
    public void removeItemListener(ItemListener itemListener) {
        this.listenerList.remove(ItemListener.class, itemListener);
    }

    public ItemListener[] getItemListeners() {
        return this.listenerList.getListeners(ItemListener.class);
    }

    protected void fireItemStateChanged(ItemEvent itemEvent) {
        boolean ignoring = ignoreEvents;
        Object[] objectArray = this.listenerList.getListenerList();
        // The listener list holds class/listener pairs, so the walk steps by two from the last
        // pair and the most recently added ItemListener is notified first; entries for other
        // listener types are skipped.
        for (int i = objectArray.length - 2; i >= 0; i += -2) {
            Object object = objectArray[i];
            if (!ignoring) {
                if (object != ItemListener.class)
                    continue;
                Object listener = objectArray[i + 1];
                ((ItemListener) listener).itemStateChanged(itemEvent);
            } else {
                ((ItemListener) object).itemStateChanged(itemEvent);
            }
            if (ignoring)
                break;
        }
    }

    @Override
    public Object[] getSelectedObjects() {
        Object object = this.getValue();
        // Returns an empty array, never null, when there is no value.
        return object == null ? new Object[0] : new Object[] { object };
    }

    public boolean isSelectedByRollover() {
        return this.selectedByRollover;
    }

    public void setSelectedByRollover(boolean selectedByRollover) {
        this.selectedByRollover = selectedByRollover;
    }

    public boolean isKeyboardNavigable() {
        return this.keyboardNavigable;
    }

    public void setKeyboardNavigable(boolean keyboardNavigable) {
        this.keyboardNavigable = keyboardNavigable;
    }

    public boolean isSelectionAllowed() {
        return true;
    }

    public Component getFocusTarget() {
        return this.focusTarget;
    }

    public void setFocusTarget(Component component) {
        this.focusTarget = component;
    }

    void applyStyle(KeyAction keyAction) {
    }

    @Override
    public void requestFocus() {
        boolean ignoring = ignoreEvents;
        if (!ignoring) {
            // Focus goes first to the focus target; if it cannot take focus within its window, the
            // top-level window is asked for focus and the target is tried again. Without a target
            // the first child gets focus, and an empty panel takes focus itself.
            if (this.getFocusTarget() != null) {
                if (!this.getFocusTarget().requestFocusInWindow()) {
                    Component component = this.getTopLevelAncestor();
                    if (!ignoring) {
                        if (component != null) {
                            this.getTopLevelAncestor().requestFocus();
                            component = this.getFocusTarget();
                            component.requestFocusInWindow();
                        }
                    } else
                        component.requestFocusInWindow();
                }
                if (!ignoring)
                    return;
            }
        }
        if (!ignoring) {
            if (this.getComponentCount() > 0) {
                this.getComponent(0).requestFocus();
                if (!ignoring)
                    return;
            }
        }
        super.requestFocus();
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String string) {
        this.title = string;
    }

    @Override
    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }

    @Override
    public void setPreferredSize(Dimension dimension) {
        boolean ignoring = ignoreEvents;
        // With the flag on, the size from before the first explicit set is kept: with a layout
        // size of 120x40, setting 300x200 saves 120x40, and a later set of 400x300 keeps it
        // because a preferred size is already set. With the flag off, every call saves the size it
        // replaces.
        boolean savedSizeApplies = FeatureFlags.isEnabled();
        if (!ignoring) {
            if (!savedSizeApplies) {
                this.savedPreferredSize = super.getPreferredSize();
                super.setPreferredSize(dimension);
                return;
            }
            if (ignoring) {
                super.setPreferredSize(dimension);
                return;
            }
            savedSizeApplies = this.isPreferredSizeSet();
        }
        if (!savedSizeApplies) {
            this.savedPreferredSize = super.getPreferredSize();
        }
        super.setPreferredSize(dimension);
    }

    public Dimension getEffectivePreferredSize() {
        boolean ignoring = ignoreEvents;
        boolean savedSizeApplies = FeatureFlags.isEnabled();
        if (!ignoring) {
            if (!savedSizeApplies) {
                return super.getPreferredSize();
            }
            if (ignoring) {
                return super.getPreferredSize();
            }
            savedSizeApplies = this.isPreferredSizeSet();
        }
        // With the flag on and a size set explicitly, this returns the size saved before that set,
        // such as 120x40 above; otherwise it returns the normal preferred size.
        return savedSizeApplies ? this.savedPreferredSize : super.getPreferredSize();
    }

    public boolean isAutoSized() {
        return this.autoSized;
    }

    public void setAutoSized(boolean autoSized) {
        this.autoSized = autoSized;
    }

    public Object getCommittedValue() {
        return this.committedValue;
    }

    public int getResizableCorner() {
        return this.resizableCorner;
    }

    public void setResizableCorner(int corner) {
        int oldCorner = this.resizableCorner;
        // Setting the same corner again does nothing; a change fires a resizableCorner property
        // change with the old and new values.
        if (!ignoreEvents) {
            if (oldCorner == corner)
                return;
            oldCorner = this.resizableCorner;
        }
        int previousCorner = oldCorner;
        this.resizableCorner = corner;
        this.firePropertyChange("resizableCorner", previousCorner, this.resizableCorner);
    }

}
