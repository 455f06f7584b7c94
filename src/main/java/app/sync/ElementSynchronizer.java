/*
 * Compares and synchronises two labels in a diagram. syncWithFlags reports whether a destination
 * label already matches a source label, and syncWithMap copies each differing property from the
 * source (element) onto the destination (dst) and reports whether anything changed. Both first
 * defer to the superclass. They then cover bounds, text position and angle, both formats,
 * alignment, visibility, lock, level, fill colour and trimmed text. Both cast their arguments to
 * Label, so passing any other element type throws ClassCastException.
 */
package app.sync;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Hashtable;

import app.project.TextUtil;
import model.attribute.Format;
import model.diagram.Element;
import model.element.Label;
import model.element.Paint;
import model.diagram.Rect;
import model.feature.FeatureSupport;

public class ElementSynchronizer extends ElementComparer {

	@Override
	protected boolean sameCenter(Rect dst, Rect element) {
		// Labels of different types are never the same. For types 1 and 12, centres may differ by
		// up to 1 on each axis: x=10, width=20 gives a centre of 20, and x=11, width=19 gives
		// 20.5, a difference of 0.5, so they match.
		boolean same = false;
		int type = dst.getType();
		if (type == element.getType()) {
			switch (type) {
				// only these two types are compared by their centre, all others match by type alone
				case 1 :
				case 12 :
					double aX = dst.getX() + (dst.getWidth() / 2.0);
					double aY = dst.getY() + (dst.getHeight() / 2.0);
					double bX = element.getX() + (element.getWidth() / 2.0);
					double bY = element.getY() + (element.getHeight() / 2.0);
					same = Math.abs(aX - bX) <= 1f && Math.abs(aY - bY) <= 1f;
					break;
				default :
					same = true;
			}
		}
		return same;
	}

	@Override
	public boolean syncWithFlags(Element dst, Element element, boolean[] flags) {
		Label 
			label1 = (Label)dst,
			label2 = (Label)element;
		// The label checks run only when the superclass already reports a match; otherwise the
		// result stays false.
		boolean same = super.syncWithFlags(dst, element, flags);
		if (same) {
			same = false;
			if (sameCenter(label1.getBounds(), label2.getBounds())
					&& label1.getAlign() == label2.getAlign()
					&& sameFormat(label1.getFormat(), label2.getFormat())
					&& sameFormat(label1.getTextFormat(), label2.getTextFormat())
					&& samePosition(label1, label2)
					&& label1.isVisible() == label2.isVisible()
					&& label1.isLocked() == label2.isLocked()
					&& label1.getLevel() == label2.getLevel()
					&& TextUtil.equalsTrimmed(label1.getText(), label2.getText())) {
				Paint
					paint1 = label1.getFill(),
					paint2 = label2.getFill();

				// A missing fill is compared as a null colour, so only fill colours decide this
				// check.
				if (sameValue(paint1 == null ? null : paint1.getColor(),
						paint2 == null ? null : paint2.getColor())) {
					same = true;
				}
			}
		}
		return same;
	}

	@Override
	public boolean syncWithMap(
		Element dst, Element element, Hashtable classTable) {
		Label 
			label1 = (Label)dst,
			label2 = (Label)element;
		// Using |= rather than || lets every later step run and copy its property even after an
		// earlier change has been found.
		boolean sync = super.syncWithMap(dst, element, classTable);
		sync |= syncEdge(label1.getBounds(), label2.getBounds());
		sync |= syncPosition(label1, label2);
		sync |= syncFormat(label1.getFormat(), label2.getFormat());
		sync |= syncFormat(label1.getTextFormat(), label2.getTextFormat());
		int align2 = label2.getAlign();
		if (label1.getAlign() != align2) {
			sync = true;
			label1.setAlign(align2);
		}
		boolean visible2 = label2.isVisible();
		if (label1.isVisible() != visible2) {
			sync = true;
			label1.setVisible(visible2);
		}
		boolean locked2 = label2.isLocked();
		if (label1.isLocked() != locked2) {
			sync = true;
			label1.setLocked(locked2);
		}
		int level2 = label2.getLevel();
		if (label1.getLevel() != level2) {
			sync = true;
			label1.setLevel(level2);
		}
		// The fill is compared by its colour, as in syncWithFlags, and taken over when that differs.
		Paint fill1 = label1.getFill(), fill2 = label2.getFill();
		if (!sameValue(fill1 == null ? null : fill1.getColor(), fill2 == null ? null : fill2.getColor())) {
			sync = true;
			// The whole source fill, which may be null, replaces the destination fill even when
			// only the colour differed.
			label1.setFill(fill2);
		}
		
		// This result only sets the change flag; nothing in this method copies feature data.
		if (FeatureSupport.needsSync(label1, label2)) sync = true;
		String text2 = label2.getText();
		// Texts differing only in surrounding whitespace count as equal, so the destination keeps
		// its own untrimmed text in that case.
		if (!TextUtil.equalsTrimmed(text2, label1.getText())) {
			sync = true;
			label1.setText(text2);
		}
		return sync;
	}

	/** Strings are equal when both are null or equals() says so. */
	protected boolean equalStrings(String s1, String s2) {
		return sameValue(s1, s2);
	}

	/** Texts are the same when they differ at most in leading or trailing whitespace, as label texts. */
	protected boolean sameText(String t1, String t2) {
		return TextUtil.equalsTrimmed(t1, t2);
	}

	/** Sizes are equal when both are null or have equal width and height. */
	protected boolean equalSizes(Dimension d1, Dimension d2) {
		return sameValue(d1, d2);
	}

	/** Rectangles are the same when both are null or have equal position and size. */
	protected boolean sameRectangle(Rectangle r1, Rectangle r2) {
		return sameValue(r1, r2);
	}

	/**
	 * All three values, including the angle, must match exactly; there is no tolerance here.
	 */
	private boolean samePosition(Label label1, Label label2) {
		return label1.getTextX() == label2.getTextX()
			&& label1.getTextY() == label2.getTextY()
			&& label1.getAngle() == label2.getAngle();
	}

	private boolean syncPosition(Label label1, Label label2) {
		boolean sync = false;
		if (!samePosition(label1, label2)) {
			sync = true;
			label1.setTextX(label2.getTextX());
			label1.setTextY(label2.getTextY());
			label1.setAngle(label2.getAngle());
		}
		return sync;
	}

	/**
	 * format1 is updated in place and must be non-null. The five copied values are the same ones
	 * sameFormat compares, so after a copy the two formats compare as the same.
	 */
	private boolean syncFormat(Format format1, Format format2) {
		boolean sync = false;
		if (!sameFormat(format1, format2)) {
			sync = true;
			format1.set(
				format2.getSize(), format2.getFontName(), format2.getColor(),
				format2.getStyle(), format2.getAlignment(), false);
		}
		return sync;
	}

	/**
	 * Both formats must be non-null. Font name and colour go through sameValue, while style, size
	 * and alignment are compared with ==.
	 */
	private boolean sameFormat(Format format1, Format format2) {
		return sameValue(format1.getFontName(), format2.getFontName())
			&& sameValue(format1.getColor(), format2.getColor())
			&& format1.getStyle() == format2.getStyle()
			&& format1.getSize() == format2.getSize()
			&& format1.getAlignment() == format2.getAlignment();
	}

}
