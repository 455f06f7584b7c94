/*
 * Compares two diagram elements field by field and copies the fields that differ from a new-data
 * element onto a source element. isSameBase is true only when line width and style, visibility,
 * layer, style name, scale, notes, position, color, bold, italic and font size all match.
 * updateBase walks the same fields, writes each one that differs onto the source, and reports
 * whether any write happened. Most subclasses call the superclass method first and then check or
 * copy their own fields. A few check their own field first and stop early on a mismatch. All
 * nullable values are compared through objectsEqual.
 */
package app.sync.diff;

import java.awt.Color;
import java.util.Iterator;

import app.checkin.ElementContext;

import core.diagram.ChildEntry;
import core.diagram.ChildList;
import core.diagram.DiagramElement;

/**
 *  A base class for all diagram element comparators.
 *  A comparator defines an equality test between two
 *  elements. They also provide methods to update an element
 *  from source data.
 */

public class BaseComparator
{

  /**
   * Text that cacheKey appends after a newline following the element id.
   */
  private static final String COMMENTS_KEY = "comments";

  public BaseComparator() 
  {
  }

  
  /**
   * The body is empty, so calling it on this class does nothing.
   */
  public void afterCompare(DiagramElement elem, DiagramElement parent, ElementContext ctx) 
  {
    
  }

  /**
   * Position is copied first through updatePosition, and its result seeds hasChanged. Any later
   * difference then sets hasChanged to true. For example, if only the layer differs (source 2, new
   * data 3), only setLayer(3) runs and the method returns true. If nothing differs, no setter is
   * called and the method returns false.
   */
  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = updatePosition(source, newData);
    boolean flag = newData.isVisible();
    if (source.isVisible() != flag) {
      source.setVisible(flag);
      hasChanged = true;
    }
    int ival = newData.getLineStyle();
    if (source.getLineStyle() != ival) {
      hasChanged = true;
      source.setLineStyle(ival);
    }
    ival = newData.getLineWidth();
    if (source.getLineWidth() != ival) {
      hasChanged = true;
      source.setLineWidth(ival);
    }
    ival = newData.getFontSize();
    if (ival != source.getFontSize()) {
      hasChanged = true;
      source.setFontSize(ival);
    }
    ival = newData.getLayer();
    if (ival != source.getLayer()) {
      hasChanged = true;
      source.setLayer(ival);
    }
    String value = newData.getStyleName();
    // Style name, notes and color may be null, so they are compared with objectsEqual rather than
    // != or equals.
    if (!objectsEqual(source.getStyleName(), value)) {
      hasChanged = true;
      source.setStyleName(value);
    }
    double dval = newData.getScale();
    // Scale uses exact double equality, so two values that differ only by rounding still count as
    // a change.
    if (source.getScale() != dval) {
      hasChanged = true;
      source.setScale(dval);
    }
    value = newData.getNotes();
    if (!objectsEqual(source.getNotes(), value)) {
      hasChanged = true;
      source.setNotes(value);
    }
    Color c = newData.getColor();
    if (!objectsEqual(source.getColor(), c)) {
      hasChanged = true;
      source.setColor(c);
    }
    boolean bval = newData.isBold();
    if (source.isBold() != bval) {
      hasChanged = true;
      source.setBold(bval);
    }
    bval = newData.isItalic();
    if (source.isItalic() != bval) {
      hasChanged = true;
      source.setItalic(bval);
    }
    return hasChanged;
  }


  /**
   * Treats the empty string and null as equal. For example, sameText("", null) is true, while
   * sameText(" ", null) is false because only a zero-length string is mapped to null.
   */
  protected boolean sameText(String t1, String t2)
  {
    // Don't distinguish between null and empty strings
    if (t1 != null && t1.length() == 0) {
      t1 = null;
    }
    if (t2 != null && t2.length() == 0) {
      t2 = null;
    }
    return objectsEqual(t1, t2);
  }
  
  /**
   * Notes are compared with sameText here, so null notes and empty notes count as equal. Each
   * later check runs only while isSame is still true, because of && short-circuiting.
   */
  public boolean isSameBase(DiagramElement e1, DiagramElement e2, ElementContext ctx)
  {
    boolean isSame = (e1.getLineWidth() == e2.getLineWidth()) && (e1.getLineStyle() == e2.getLineStyle()) &&
                (e1.isVisible() == e2.isVisible()) && (e1.getLayer() == e2.getLayer());
    isSame = isSame && objectsEqual(e1.getStyleName(), e2.getStyleName());
    isSame = isSame && (e1.getScale() == e2.getScale());
    isSame = isSame && sameText(e1.getNotes(), e2.getNotes());
    isSame = isSame && isPositionEqual(e1, e2);
    isSame = isSame && objectsEqual(e1.getColor(), e2.getColor());
    isSame = isSame && (e1.isBold() == e2.isBold());
    isSame = isSame && (e1.isItalic() == e2.isItalic());
    isSame = isSame && (e1.getFontSize() == e2.getFontSize());

    // Children are compared, but a mismatch does not change the result
    if (!sameChildren(e1, e2)) {
    }
    return isSame;
  }


  /**
   * Returns false and reads none of its parameters.
   */
  private boolean resolveChildren(DiagramElement source, DiagramElement newData, MergeCallback cb, ElementContext ctx)
  {
    return false;    
  }

  private String cacheKey(DiagramElement c)
  {
    return new StringBuffer(c.getId()).append('\n').append(COMMENTS_KEY).toString();
  }
  
  /**
   * If any one placement field differs, all five are copied together: left, top, bounds, width and
   * height are rewritten from e2. The method returns true exactly when that copy happened.
   */
  private boolean updatePosition(DiagramElement e1, DiagramElement e2)
  {
    boolean hasChanged = false;
    if (!isPositionEqual(e1, e2)) {
      hasChanged = true;
      e1.setLeft(e2.getLeft());
      e1.setTop(e2.getTop());

      e1.setBounds(e2.getBounds());
      e1.setWidth(e2.getWidth());
      e1.setHeight(e2.getHeight());
    }
    return hasChanged;
  }

  /**
   * Left, top, width and height must match exactly. Bounds go through objectsEqual, so null bounds
   * on both sides count as equal.
   */
  private boolean isPositionEqual(DiagramElement e1, DiagramElement e2)
  {
    boolean isSame = false;
    if ((e1.getLeft() == e2.getLeft()) && (e1.getTop() == e2.getTop())
         && objectsEqual(e1.getBounds(), e2.getBounds())
         && (e1.getWidth() == e2.getWidth()) && (e1.getHeight() == e2.getHeight())) {
      isSame = true;
    }
    return isSame;
  }

  /**
   * Method objectsEqual is a convenience method to compare null-able values.
   * 
   * @param o1 an object
   * @param o2 another object
   * @return true if o1 equals o2, even if both are null; false otherwise
   */
  protected boolean objectsEqual(Object o1, Object o2)
  {
    // Two nulls give true, and null against a non-null value gives false. Otherwise the result is
    // o1.equals(o2).
    return o1 == null ? o2 == null : o1.equals(o2);
  }

  /**
   * Returns false whatever elements are passed.
   */
  public boolean needsUpdate(DiagramElement e1, DiagramElement e2)
  {
    return false;
  }


  /**
   * Children are fetched with getChildren(false), and a null list counts as size zero. When the
   * sizes are equal, entry keys are compared pair by pair in iteration order. So keys [a, b]
   * against [b, a] fail at the first pair, and sameSize also becomes false on a key mismatch.
   */
  private boolean sameChildren(DiagramElement e1, DiagramElement e2)
  {
    boolean sameSize = true;
    ChildList c1 = e1.getChildren(false);
    ChildList c2 = e2.getChildren(false);
    int n1 = c1 == null ? 0 : c1.size();
    if (n1 != (c2 == null ? 0 : c2.size())) {
      sameSize = false;
    } else if (n1 > 0) {
      Iterator itr1 = c1.iterator();
      Iterator itr2 = c2.iterator();
      while (itr1.hasNext()) {
        ChildEntry ch1 = (ChildEntry)itr1.next();
        ChildEntry ch2 = (ChildEntry)itr2.next();
        if (!ch1.getKey().equals(ch2.getKey())) {
          sameSize = false;
          break;
        }
      }
    }
    return sameSize;
  }
  
}
