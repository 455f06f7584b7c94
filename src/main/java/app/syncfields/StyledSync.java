/*
 * Compares and copies the title, subtitle, caption and the start and end styles of Styled elements
 * on top of shape synchronization. sameStyle decides style equality for both the match check and
 * the copy. syncWithMap replaces the style held by each dst StyleRef, not the StyleRef itself.
 */
package app.syncfields;

import java.util.Hashtable;

import app.sync.ShapeSync;
import model.attribute.StyleRef;
import model.diagram.Element;
import model.gradient.Gradient;
import model.shape.Styled;
import model.style.Style;

public class StyledSync extends ShapeSync {

	@Override
	public boolean syncWithFlags(Element dst, Element element, boolean[] flags) {
		boolean same = super.syncWithFlags(dst, element, flags);
		if (same) {
			same = false;
			Styled
				styled1 = (Styled)dst,
				styled2 = (Styled)element;
			// getStart and getEnd are dereferenced directly, so only the styles inside them may be
			// null.
			if (sameStyle(styled1.getStart().getStyle(), styled2.getStart().getStyle())
					&& sameStyle(styled1.getEnd().getStyle(), styled2.getEnd().getStyle())
					&& sameValue(styled1.getTitle(), styled2.getTitle())
					&& sameValue(styled1.getSubtitle(), styled2.getSubtitle())
					&& sameValue(styled1.getCaption(), styled2.getCaption())) {
				same = true;
			}
		}
		return same;
	}

	/**
	 * A null style matches only null. Otherwise both styles must share the runtime class, arrow,
	 * cap, join, dash and paint, and gradients must also agree on repeat and fill; two gradients
	 * that differ only in repeat do not match.
	 */
	private boolean sameStyle(Style style1, Style style2) {
		boolean same = false;
		if (style1 != null) {
			if (style2 != null
					&& ((Object)style1).getClass().equals(((Object)style2).getClass())
					&& style1.getArrow() == style2.getArrow()
					&& style1.getCap() == style2.getCap()
					&& style1.getJoin() == style2.getJoin()
					&& style1.getDash() == style2.getDash()
					&& sameValue(style1.getPaint(), style2.getPaint())) {
				// The earlier class check means style2 is a Gradient whenever style1 is, so the
				// second cast holds.
				if ((Object)style1 instanceof Gradient) {
					Gradient
						gradient1 = (Gradient)(Object)style1,
						gradient2 = (Gradient)(Object)style2;
					if (gradient1.getRepeat() == gradient2.getRepeat()
							&& sameValue(gradient1.getFill(), gradient2.getFill())) {
						same = true;
					}
				} else {
					same = true;
				}
			}
		} else {
			if (style2 == null) same = true;
		}
		return same;
	}

	@Override
	public boolean syncWithMap(Element dst, Element element, Hashtable classTable) {
		boolean sync = super.syncWithMap(dst, element, classTable);
		Styled
			styled1 = (Styled)dst,
			styled2 = (Styled)element;
		String title2 = styled2.getTitle();
		if (!sameValue(styled1.getTitle(), title2)) {
			sync = true;
			styled1.setTitle(title2);
		}
		String subtitle2 = styled2.getSubtitle();
		if (!sameValue(styled1.getSubtitle(), subtitle2)) {
			sync = true;
			styled1.setSubtitle(subtitle2);
		}
		String caption2 = styled2.getCaption();
		if (!sameValue(styled1.getCaption(), caption2)) {
			sync = true;
			styled1.setCaption(caption2);
		}
		// Start and end are compared and replaced separately, so one can change while the other
		// stays.
		StyleRef style1 = styled1.getStart();
		Style style2 = styled2.getStart().getStyle();
		if (!sameStyle(style1.getStyle(), style2)) {
			sync = true;
			style1.setStyle(style2);
		}
		StyleRef end1 = styled1.getEnd();
		Style style4 = styled2.getEnd().getStyle();
		if (!sameStyle(end1.getStyle(), style4)) {
			sync = true;
			end1.setStyle(style4);
		}
		return sync;
	}

}
