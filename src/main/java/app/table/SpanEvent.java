package app.table;

import java.util.EventObject;

/**
 * This event is fired when instances
 * of the CellSpan class are added to
 * and removed from a Selectable model.
 *
 */
public class SpanEvent extends EventObject {

  /**
   * Represents a state indicating that
   * neither a cell addition or removal
   * takes place.
   */
  public static final int NONE = 0;
  /**
   * Represents a state indicating that
   * a cell is added.
   */
  public static final int ADDED = 1;

  /**
   * Represents a state indicating that
   * a cell is removed.
   */
  public static final int REMOVED = -1;

  /**
   * The CellSpan that was added or removed,
   * or null.
   */
  protected CellSpan cell;

  /**
   * The index passed with the change; the
   * single-argument constructor sets it to NONE.
   */
  protected int index;

  /**
   * Creates a model change event.
   * @param source The Selectable source model performing
   * the change.
   */
  public SpanEvent(final Selectable source) {
    // Carries no cell and the NONE index, for a change not tied to one cell.
    this(source, null, NONE);
  }

  /**
   * Creates a model change event
   * that adds/removes one cell.
   * @param source The Selectable source model performing
   * the change.
   * @param cell the added or removed CellSpan
   * @param index the index
   */
  public SpanEvent(final Selectable source, final CellSpan cell, final int index) {
    // cell may be null, and index is stored as given, unchecked against NONE, ADDED or REMOVED.
    super(source);
    this.cell = cell;
    this.index = index;    
  }

  /**
   * @return the affected CellSpan instance.
   */
  public CellSpan getCell() {
    // Null for events made with the single-argument constructor.
    return cell;
  }

  /**
   * @return the index passed with the change.
   */
  public int getIndex() {
    return index;
  }
}
