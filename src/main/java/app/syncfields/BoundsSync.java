/*
 * Extends shape synchronization to elements with four rectangles (bounds, inner, outer and clip)
 * and five on-off states: flipped, rotated, clipped, locked and visible. syncWithFlags reports a
 * match only when the superclass agrees and all nine values are equal. syncWithMap runs the
 * superclass copy first, then overwrites each differing value in dst with the one from element,
 * and returns true if anything changed.
 */
package app.syncfields;

import java.awt.Rectangle;
import java.util.Hashtable;

import app.sync.ShapeSync;
import model.diagram.Element;
import model.shape.Bounded;

public class BoundsSync extends ShapeSync {

	@Override
	public boolean syncWithFlags(Element dst, Element element, boolean[] flags) {
		boolean same = super.syncWithFlags(dst, element, flags);
		if (same) {
			same = false;
			Bounded
				bounded1 = (Bounded)dst,
				bounded2 = (Bounded)element;
			// The boolean states are tested before the rectangles, so these simpler checks can end
			// the && chain early.
			if (bounded1.isFlipped() == bounded2.isFlipped()
					&& bounded1.isRotated() == bounded2.isRotated()
					&& bounded1.isClipped() == bounded2.isClipped()
					&& bounded1.isLocked() == bounded2.isLocked()
					&& bounded1.isVisible() == bounded2.isVisible()
					&& sameValue(bounded1.getOuterBounds(), bounded2.getOuterBounds())
					&& sameValue(bounded1.getClipBounds(), bounded2.getClipBounds())
					&& sameValue(bounded1.getBounds(), bounded2.getBounds())
					&& sameValue(bounded1.getInnerBounds(), bounded2.getInnerBounds())) {
				same = true;
			}
		}
		return same;
	}

	@Override
	public boolean syncWithMap(Element dst, Element element, Hashtable classTable) {
		boolean sync = super.syncWithMap(dst, element, classTable);
		Bounded
			bounded1 = (Bounded)dst,
			bounded2 = (Bounded)element;
		Rectangle rect2 = bounded2.getBounds();
		if (!sameValue(bounded1.getBounds(), rect2)) {
			sync = true;
			// A missing source rectangle is written as a zero-sized rectangle at the origin, not
			// left unchanged.
			if (rect2 == null) {
				bounded1.setBounds(0, 0, 0, 0);
			} else {
				// Only the four numbers are passed, so dst is never handed the source's Rectangle
				// object itself.
				bounded1.setBounds(rect2.x, rect2.y, rect2.width, rect2.height);
			}
		}
		rect2 = bounded2.getInnerBounds();
		if (!sameValue(bounded1.getInnerBounds(), rect2)) {
			sync = true;
			if (rect2 == null) {
				bounded1.setInnerBounds(0, 0, 0, 0);
			} else {
				bounded1.setInnerBounds(rect2.x, rect2.y, rect2.width, rect2.height);
			}
		}
		rect2 = bounded2.getOuterBounds();
		if (!sameValue(bounded1.getOuterBounds(), rect2)) {
			sync = true;
			if (rect2 == null) {
				bounded1.setOuterBounds(0, 0, 0, 0);
			} else {
				bounded1.setOuterBounds(rect2.x, rect2.y, rect2.width, rect2.height);
			}
		}
		rect2 = bounded2.getClipBounds();
		if (!sameValue(bounded1.getClipBounds(), rect2)) {
			sync = true;
			if (rect2 == null) {
				bounded1.setClipBounds(0, 0, 0, 0);
			} else {
				bounded1.setClipBounds(rect2.x, rect2.y, rect2.width, rect2.height);
			}
		}
		// Each state is copied on its own and sets sync only when it actually differs.
		boolean locked2 = bounded2.isLocked();
		if (bounded1.isLocked() != locked2) {
			sync = true;
			bounded1.setLocked(locked2);
		}
		boolean visible2 = bounded2.isVisible();
		if (bounded1.isVisible() != visible2) {
			sync = true;
			bounded1.setVisible(visible2);
		}
		boolean rotated2 = bounded2.isRotated();
		if (bounded1.isRotated() != rotated2) {
			sync = true;
			bounded1.setRotated(rotated2);
		}
		boolean clipped2 = bounded2.isClipped();
		if (bounded1.isClipped() != clipped2) {
			sync = true;
			bounded1.setClipped(clipped2);
		}
		boolean flipped2 = bounded2.isFlipped();
		if (bounded1.isFlipped() != flipped2) {
			sync = true;
			bounded1.setFlipped(flipped2);
		}
		return sync;
	}

}
