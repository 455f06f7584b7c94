package layout.store;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import app.config.FeatureFlags;

/**
 * <code>ProportionalSplitLayout</code> is a <code>RowColumnLayout</code>
 * that supports movable and proportional dividers.
 * Components at even indices are slots, components at odd indices are
 * dividers. When the <code>ResizableSplitPane</code> is proportional,
 * the slot proportions are kept on the pane.
 *
 * @see			layout.store.RowColumnLayout
 * @see			layout.store.ResizableSplitPane
 */
public class ProportionalSplitLayout extends RowColumnLayout {
/**
 * Slots sit at even indices of sizes and dividers at odd ones, so divider k is entry 2k+1, between
 * slots 2k and 2k+2.
 */
private static final long serialVersionUID = -1826651835409198865L;

/**
 * Constructs a <code>ProportionalSplitLayout</code>
 * for the specified <code>container</code>.
 */
public ProportionalSplitLayout(Container container) {
	super(container);
	// Every constructor turns auto-resize off; slot sizes here are driven by moveDivider and
	// distributeSpace.
	setAutoResize(false);
}

/**
 * Constructs a <code>ProportionalSplitLayout</code>
 * for the specified <code>container</code> with the specified
 * <code>margin</code>.
 */
public ProportionalSplitLayout(Container container,
							   int margin) {
	super(container,
		  margin);
	setAutoResize(false);
}

/**
 * Constructs a <code>ProportionalSplitLayout</code>
 * for the specified <code>container</code> with the specified
 * horizontal and vertical margins.
 */
public ProportionalSplitLayout(Container container,
							   int hMargin,
							   int vMargin) {
	super(container,
		  hMargin,
		  vMargin);
	setAutoResize(false);
}

/**
 * Gets the offset of divider <code>dividerIndex</code> from the
 * leading edge of the container, insets included.
 * Returns -1 if no sizes are known yet or if <code>dividerIndex</code>
 * is not a divider.
 *
 * @param		dividerIndex 	the number of the divider
 * @return 				the position of the divider
 */
int dividerOffset(int dividerIndex) {
	if (sizes == null) {
		return -1;	
	}
	// Shift binds looser than plus, so this tests (dividerIndex + 1) * 2 >= sizes.length: the slot
	// after the divider must exist. With 3 slots (length 5), dividers 0 and 1 pass and 2 fails.
	if (dividerIndex < 0 || dividerIndex + 1 << 1 >= sizes.length) {
		return -1;
	}
	// orientation 1 lays the slots out horizontally
	boolean rtl = ! target.getComponentOrientation().isLeftToRight()
		&& ((ResizableSplitPane) target).getSplitOrientation() == 1;
	int offset = 0;
	// Right-to-left sums from the last entry down to the divider itself, inclusive; left-to-right
	// sums every entry before the divider. With sizes {100, 5, 200, 5, 50} and divider 1, that
	// gives 55 or 305.
	if (rtl) {
		for (int r = sizes.length - 1;
			 r   >=   dividerIndex * 2 + 1;
			 r--) {
			offset += sizes[r];
		}
	}
	else {
		for (int r = 0;
			 r <   dividerIndex * 2 + 1;
			 r++) {
			offset += sizes[r];
		}
	}
	// The leading inset (right for right-to-left, left or top otherwise) is added so the result is
	// in container coordinates.
	Insets insets = target.getInsets();
	if (insets != null) {
		if (((ResizableSplitPane) target).getSplitOrientation() == 1) {
			offset += rtl ? insets.right : insets.left;
		}
		else {
			offset += insets.top;
		}
	}
	return offset;
}

/**
 * Moves divider <code>dividerIndex</code> to <code>position</code>,
 * resizing the slots on both sides and pushing the neighbouring
 * dividers when needed.
 * Returns the new divider position if all went well, -1 otherwise.
 * Stores the proportions when the pane is proportional, otherwise
 * sets the preferred sizes of the components.
 *
 * @param		dividerIndex the number of the divider 
 * @param		position 		the position to move the divider to
 * @param		expert				when <code>true</code>, the nearest
 * 									non-fixed slot on the growing side
 * 									takes the change
 * @return 				the final position of the divider
 */
int moveDivider(int dividerIndex,
				 int position,
				 boolean expert) {
	// -1 is returned both for an unknown divider and for a move to the current position.
	int dividerPosition = dividerOffset(dividerIndex);
	if (dividerPosition == -1 || dividerPosition == position) {
		return -1;
	}
	boolean rtl = ! target.getComponentOrientation().isLeftToRight()
			   && ((ResizableSplitPane) target).getSplitOrientation() == 1;
	// left is the slot that grows when the divider moves to a larger position and right the one
	// that shrinks; right-to-left swaps their indices. leftDivider is the divider beyond right,
	// rightDivider the one beyond left.
	int left = rtl ? 2 * dividerIndex + 2 : 2 * dividerIndex;
	int right = rtl ? 2 * dividerIndex : 2 * dividerIndex + 2;
	int leftDivider = rtl ? dividerIndex - 1 : dividerIndex + 1;
	int rightDivider = rtl ? dividerIndex + 1 : dividerIndex - 1;
	List changed = new ArrayList();
	int freeRight;
	int freeLeft;
	// Slots that are not movable are skipped, and the matching neighbour divider moves along with
	// them.
	if (rtl) {
		while (right >= 0 && ! isMovable(right)) {
			right -= 2;
			leftDivider--;
		}
		while (left < sizes.length && ! isMovable(left)) {
			left += 2;
			rightDivider++;
		}
		// freeRight and freeLeft are the nearest slots on each side that are neither "fix" nor
		// skipped; with none on either side the move is refused, even when expert is false.
		for (freeRight = right;
			 freeRight >= 0 && (getConstraints().get(target.getComponent(freeRight)) == "fix" || ! isMovable(freeRight));
			 freeRight -= 2) {
		}
		if (freeRight < 0) {
			return -1;
		}
		for (freeLeft = left;
			 freeLeft < sizes.length && (getConstraints().get(target.getComponent(freeLeft)) == "fix" || ! isMovable(freeLeft));
			 freeLeft += 2) {
		}
		if (freeLeft >= sizes.length) {
			return -1;
		}
	}
	else {
		while (right < sizes.length && ! isMovable(right)) {
			right += 2;
			leftDivider++;
		}
		while (left >= 0 && ! isMovable(left)) {
			left -= 2;
			rightDivider--;
		}
		for (freeRight = right;
			 freeRight < sizes.length && (getConstraints().get(target.getComponent(freeRight)) == "fix" || ! isMovable(freeRight));
			 freeRight += 2) {
		}
		if (freeRight >= sizes.length) {
			return -1;
		}
		for (freeLeft = left;
			 freeLeft >= 0 && (getConstraints().get(target.getComponent(freeLeft)) == "fix" || ! isMovable(freeLeft));
			 freeLeft -= 2) {
		}
		if (freeLeft < 0) {
			return -1;
		}
	}
	
	// The shrinking side could give up no space here, so the expert move is refused.
	if (expert && getConstraints().get(target.getComponent(right)) == "fix" &&
						getConstraints().get(target.getComponent(left)) == "fix") {
		return -1;
	}
	if (position > dividerPosition) {	// MOVING RIGHT: INCREASE LEFT, DECREASE RIGHT
		int min;
		int minDivider = -1;
		int limit = 0;
		// Offsets run to a divider's leading edge, so the gap to the next divider is this
		// divider's thickness plus the right slot. min is that gap at its smallest, using the
		// fixed size or the minimum size along the split axis.
		int dividerSize = sizes[2 * dividerIndex + 1];
		if (getConstraints().get(target.getComponent(right)) == "fix") {
			min = dividerSize + sizes[right];
		}
		else if (((ResizableSplitPane) target).getSplitOrientation() == 1) {
			min = (int) (dividerSize + target.getComponent(right).getMinimumSize().getWidth());
		}
		else {
			min = (int) (dividerSize + target.getComponent(right).getMinimumSize().getHeight());
		}
		// With no divider beyond, the position is clamped so the right slot keeps its minimum
		// inside the container. Otherwise a divider in the way is pushed first, and the position
		// follows from where it landed. Example: divider at 300 moved to 400, min 55, next divider
		// at 420: that one is pushed to 455.
		if ((limit = dividerOffset(leftDivider)) < 0) {
			if (((ResizableSplitPane) target).getSplitOrientation() == 1) {
				position = Math.min(position, target.getWidth() - min);
			}
			else {
				position = Math.min(position, target.getHeight() - min);
			}
		}
		else if ((position + min) > limit) {
			if ((minDivider = moveDivider(leftDivider, position + min, false)) == -1) {
				return -1;
			}
			position = minDivider - min;
		}
		// Both sides change by the same delta, so the total stays constant; fixed slots keep their
		// size, and an expert move grows freeLeft instead of left.
		if (getConstraints().get(target.getComponent(right)) != "fix") {
			sizes[right] -= position - dividerPosition;
			changed.add(Integer.valueOf(right));
		}
		if (expert) {
			sizes[freeLeft] += position - dividerPosition;
			changed.add(Integer.valueOf(freeLeft));
		}
		else if (getConstraints().get(target.getComponent(left)) != "fix") {
			sizes[left] += position - dividerPosition;
			changed.add(Integer.valueOf(left));
		}
	}
	else if (position < dividerPosition) {	// MOVING LEFT: INCREASE RIGHT, DECREASE LEFT
		int min;
		int minDivider = -1;
		int limit = 0;
		min = 0;
		// In this direction, min counts the divider before slot left, when there is one, plus that
		// slot's fixed or minimum size, for the same leading-edge reason.
		if (rightDivider >= 0) {
			min += sizes[left - 1];
		}
		if (getConstraints().get(target.getComponent(left)) == "fix") {
			min += sizes[left];
		}
		else if (((ResizableSplitPane) target).getSplitOrientation() == 1) {
			min += (int) target.getComponent(left).getMinimumSize().getWidth();
		}
		else {
			min += (int) target.getComponent(left).getMinimumSize().getHeight();
		}
		if ((limit = dividerOffset(rightDivider)) < 0) {
			// With no divider before, the position cannot go below min from the leading edge.
			position = Math.max(position, min);
		}
		else if (position - min < limit) {
			if ((minDivider = moveDivider(rightDivider, position - min, false)) == -1) {
				return -1;
			}
			position = minDivider + min;
		}
		if (getConstraints().get(target.getComponent(left)) != "fix") {
			sizes[left] -= dividerPosition - position;
			changed.add(Integer.valueOf(left));
		}
		if (expert) {
			sizes[freeRight] += dividerPosition - position;
			changed.add(Integer.valueOf(freeRight));
		}
		else if (getConstraints().get(target.getComponent(right)) != "fix") {
			sizes[right] += dividerPosition - position;
			changed.add(Integer.valueOf(right));
		}
	}

	// FIRE EVENT IF REQUESTED.
	if (FeatureFlags.isPropertyChangeEnabled()) {
		if (target instanceof ResizableSplitPane) {
			((ResizableSplitPane) target).firePropertyChange("dividerLocation",
                                              dividerPosition,
                                              position);
		}
		else {
			target.firePropertyChange("dividerLocation",
                        	     dividerPosition,
                                 position);
		}
	}
	((ResizableSplitPane) target).revalidate();
	// Proportional panes keep only the proportions and leave preferred sizes untouched.
	if (((ResizableSplitPane) target).isProportional()) {
		storeProportions();
		return position;
	}

	// SET THE SIZES.
	if (((ResizableSplitPane) target).getSplitOrientation() == 1) {
		for (int index = 0; index < target.getComponentCount(); index++) {
			Component eachComponent = target.getComponent(index);
			if (! (eachComponent instanceof JComponent) ||
									eachComponent instanceof SplitDivider) {
				continue;
			}
			((JComponent) eachComponent).setPreferredSize(new Dimension(sizes[index],
                     eachComponent.getPreferredSize().height));
		}
	}
	else {
		for (int index = 0; index < target.getComponentCount(); index++) {
			Component eachComponent = target.getComponent(index);
			if (! (eachComponent instanceof JComponent) ||
									eachComponent instanceof SplitDivider) {
				continue;
			}
			((JComponent) eachComponent).setPreferredSize(new Dimension(eachComponent.getPreferredSize().width,
					sizes[index]));
		}
	}
	return position;
}

/**
 * Tells whether <code>divider</code> is in range and it, or the
 * entry before it, has a non-zero size.
 */
private boolean isMovable(int divider) {
	// A zero-size entry right after another zero-size entry is not movable; index 0 only needs to
	// be in range.
	return divider < sizes.length && (sizes[divider] != 0 || divider - 1 < 0 ||
											sizes[divider - 1] != 0);
}

private void storeProportions() {	
	((ResizableSplitPane) target).updateProportions(computeProportions());
}

/**
 * Computes the proportion between the components
 * @return the array of proportions, or <code>null</code> if the
 * 			slots have no size
 */
private double[] computeProportions() {
	// Only slot sizes at even indices make up the total, so divider thickness does not dilute the
	// proportions.
	double size = 0.0;
	for (int index = 0; index < sizes.length; index += 2) {
		size += sizes[index];
	}
	double[] proportions;
	// An all-zero total yields null rather than a division by zero.
	if (size == 0.0) {
		proportions = null;
	}
	else {
		// One entry fewer than there are slots, because the last slot takes the remainder in
		// distributeSpace. sizes {100, 5, 300} give {0.25}.
		proportions = new double[(sizes.length - 1) / 2];
		for (int index = 0; index < proportions.length; index++) {
			proportions[index] = (double) sizes[index * 2] / size;
		}
	}
	return proportions;
}

/**
 * Distributes the space by the stored proportions when the pane
 * is proportional and has more than one component.
 * Else, uses the superclass' distribution.
 */
@Override
protected boolean distributeSpace(int totalsize,
								  int n,
								  int step) {
	// Single-component and non-proportional panes use the superclass distribution unchanged.
	if (! ((ResizableSplitPane) target).isProportional() ||
										target.getComponentCount() <= 1) {
		if (! super.distributeSpace(totalsize,
								  n,
								  step)) {
			return false;
		}
		return true;
	}
	if (((ResizableSplitPane) target).getProportions() == null) {
		if (! ((ResizableSplitPane) target).isEqualSplit()) {
			if (! super.distributeSpace(totalsize,
								  n,
								  step)) {
				return false;
			}
			return true;
		}
		// else SET EQUAL SPLITS.
		int dividerNumber = ((ResizableSplitPane) target).getSlotCount();
		double aux[] = new double[dividerNumber - 1];
		for (int i = 0; i < aux.length; i++) {
			aux[i] = 1.0 / ((double) dividerNumber);
		}
		((ResizableSplitPane) target).setProportions(aux);
	}

	// ASSIGN SPACE TO DIVIDERS. THEN TO SLOTS.
	int maximum = totalsize;
	// Dividers are paid first; a hidden divider keeps its current size, and that space is still
	// reserved.
	for (int index = 1; index < target.getComponentCount(); index += 2) {
		if (target.getComponent(index).isVisible()) {
			sizes[index] = ((ResizableSplitPane) target).getDividerThickness();
		}
		maximum -= sizes[index];				
	}
	// False when the dividers alone exceed the space.
	if (maximum < 0) {
		return false;
	}
	int available = maximum;
	double proportions[] = ((ResizableSplitPane) target).getProportions();
	// Each visible slot gets its share of the space left after dividers, rounded half up, so 0.5
	// of 301 is 151. A share above 1 keeps the current size, as hidden slots do.
	for (int i = 0; i < proportions.length; i++) {
		int index = i * 2;
		if (target.getComponent(index).isVisible()) {
			double proportion = proportions[i];
			if (proportion > 1) {
				maximum -= sizes[index];
				continue;
			}
			sizes[index] = (int) (0.5 + available * proportion);
		}
		maximum -= sizes[index];
	}
	if (maximum < 0) {
		return false;
	}
	// The last slot takes what is left and absorbs the rounding; the result is false if the
	// rounded slots overran.
	sizes[sizes.length - 1] = maximum;
	return true;
}
}
