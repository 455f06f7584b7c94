/*
 * Groups several table model events into one TableModelEvent so they can be delivered as a batch,
 * optionally recording the calling thread's stack for each child. Children are kept in an ordered
 * list filled by add and insert and trimmed by remove; while stack recording is on, a second list
 * receives one trace per child at the same position. The static fireCompound reads the children
 * and, where it can, fires one equivalent event on the model: a header-row change, an all-rows
 * update, or a single merged insert or delete range. When no collapse applies, it prints
 * describe() to standard error if recording is on, then fires the compound itself.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CompoundTableModelEvent extends TableModelEvent {
	/**
	 * 自外部封装正统的多个事件方案，交由 AbstractTableModel.fireTableChanged 管理 <br>
	 * 
	 */

	private static final long serialVersionUID = -5215107260235160375L;

	/**
	 * Created on the first insert; until then getEvents returns an empty array rather than null.
	 */
	private List<TableModelEvent> events;
	/**
	 * Passed on to every collapsed event that fireCompound builds, so listeners can still reach it
	 * after the children are merged away.
	 */
	private TableModelEvent compoundEvent;
	private boolean flagged;
	private boolean recordStack;
	/**
	 * Holds one trace for each child inserted while recordStack was true, at the same index as
	 * that child, so describe can pair child i with trace i.
	 */
	private List<StackTraceElement[]> stackTraces;

	public CompoundTableModelEvent(TableModel source) {
		super(source);
	}

	public CompoundTableModelEvent(TableModel source, int row) {
		super(source, row);
	}

	public CompoundTableModelEvent(TableModel source, int firstRow, int lastRow) {
		super(source, firstRow, lastRow);
	}

	public CompoundTableModelEvent(TableModel source, int firstRow, int lastRow, int column) {
		super(source, firstRow, lastRow, column);
	}

	public CompoundTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type) {
		super(source, firstRow, lastRow, column, type);
	}

	public void add(TableModelEvent event) {
		/*
		 * normally to invoke the method insert(-1,event)
		 */
		insert(-1, event);
	}

	/**
	 * An index from 0 to size minus one shifts later children up; any other index, negative or too
	 * large, appends. With three children, insert(1, e) makes e the second child, while insert(7,
	 * e) makes it the fourth.
	 */
	public void insert(int index, TableModelEvent event) {
		if (null == this.events) {
			this.events = new ArrayList<TableModelEvent>();
		}
		if (index >= 0 && index < this.events.size()) {
			this.events.add(index, event);
		} else {
			this.events.add(event);
		}
		if (!this.recordStack) {
			return;
		}
		if (this.stackTraces == null) {
			this.stackTraces = new ArrayList<StackTraceElement[]>();
		}
		if (index >= 0 && index < this.stackTraces.size()) {
			// The trace is taken from the map of all live threads' stacks, keyed by the current
			// thread, so it shows the path that led to this call.
			this.stackTraces.add(index, Thread.getAllStackTraces().get(Thread.currentThread()));
		} else {
			this.stackTraces.add(Thread.getAllStackTraces().get(Thread.currentThread()));
		}
	}

	/**
	 * A negative or out-of-range index is ignored; the matching trace is dropped only while
	 * recordStack is still true.
	 */
	public void remove(int index) {
		if (null != this.events) {
			if (index < 0) {
				return;
			}
			if (index < this.events.size()) {
				this.events.remove(index);
			} else {
				return;
			}
			if (this.recordStack) {
				if (this.stackTraces != null && index >= 0) {
					if (index < this.stackTraces.size()) {
						this.stackTraces.remove(index);
					}
				}
			}
		}
	}

	/**
	 * Returns a fresh array on each call, so callers can't change the child list through it.
	 */
	public TableModelEvent[] getEvents() {
		return null == this.events ? new TableModelEvent[0]
				: this.events.toArray(new TableModelEvent[this.events.size()]);
	}

	/**
	 * Builds one block per child with its type, rows and column, followed by its recorded frames,
	 * or Not Recorded when that child has no trace.
	 */
	protected String describe() {
		StringBuffer stringBuffer = new StringBuffer();
		TableModelEvent[] events = getEvents();
		for (int i = 0; i < events.length; i++) {
			TableModelEvent event = events[i];
			stringBuffer.append("TableModelEvent").append(" [").append("type=").append(event.getType())
					.append(",").append("first row=").append(event.getFirstRow()).append(",")
					.append("last row=").append(event.getLastRow()).append(",").append("column=")
					.append(event.getColumn()).append("] at: ").append("\r\n");
			if (this.stackTraces == null || i >= this.stackTraces.size()) {
				stringBuffer.append("Not Recorded. ").append("\r\n");
			} else {
				StackTraceElement[] stackTraceElements = this.stackTraces.get(i);
				// the first two frames belong to the stack trace lookup itself
				for (int j = 2; j < stackTraceElements.length; j++) {

					StackTraceElement stackTraceElement = stackTraceElements[j];
					// Frames that mention this class are skipped, so the listing starts at the
					// code that queued the event.
					if (stackTraceElement.toString().contains("CompoundTableModelEvent")) {
						continue;
					}
					stringBuffer.append(stackTraceElement).append("\r\n");
				}
			}
			stringBuffer.append("\r\n");
		}
		return stringBuffer.toString();
	}

	/**
	 * Fires the given event on the model; the events of a compound event are
	 * collapsed into a single equivalent event where possible.
	 */
	public static void fireCompound(AbstractTableModel model,
			TableModelEvent event) {
		// Events whose source is another model are dropped without firing.
		if (event.getSource() != model) {
			return;
		}

		if (!(event instanceof CompoundTableModelEvent)) {
			model.fireTableChanged(event);
			return;
		}
		TableModelEvent[] events = ((CompoundTableModelEvent) event).getEvents();
		if (null != events) {
			// A compound with no children fires nothing at all.
			if (events.length <= 0) {
				return;
			}
			// A single non-null child is refired as a fresh event with the same rows, column and
			// type; the compound's own child list is not carried over.
			if (events.length == 1 && events[0] != null) {
				TableModelEvent tableModelEvent = events[0];
				CompoundTableModelEvent tableModelEvent2 = new CompoundTableModelEvent(
						model, tableModelEvent.getFirstRow(),
						tableModelEvent.getLastRow(), tableModelEvent.getColumn(),
						tableModelEvent.getType());
				tableModelEvent2.setCompoundEvent(((CompoundTableModelEvent) event).getCompoundEvent());
				model.fireTableChanged(tableModelEvent2);
				return;
			}
			// MIN_VALUE means no child has been scanned yet. MAX_VALUE means the children mix
			// types or include something other than insert (1) or delete (-1). A value of 1 or -1
			// means every child has that type. Types 1,1 end at 1; types 1,-1 end at MAX_VALUE.
			int minAction = Integer.MIN_VALUE;
			boolean containsStructure = false;
			boolean containsAll = false;
			TableModelEvent[] scanned = events;
			int count = scanned.length;

			for (int index = 0; index < count; ++index) {
				TableModelEvent e = scanned[index];

				// A null child or a header-row update (first row -1, column -1, type 0) outranks
				// everything else, so the scan stops here.
				if (null == e || e.getFirstRow() == -1 && e.getColumn() == -1 && (e.getType() == 0)) {
					containsAll = true;
					break;
				}

				// An all-rows update is remembered, but the scan goes on, since a later header-row
				// child would still take precedence.
				if ((e.getType() == 0) && e.getFirstRow() == 0 && (e.getLastRow() == Integer.MAX_VALUE) && e.getColumn() == -1) {
					containsStructure = true;
					continue;
				}

				// only uniform inserts or uniform deletes can be merged
				if (e.getType() != 1 && e.getType() != -1) {
					minAction = Integer.MAX_VALUE;
				} else if (minAction == Integer.MIN_VALUE) {
					minAction = e.getType();
				} else if (minAction != e.getType()) {
					minAction = Integer.MAX_VALUE;
				}
			}

			// With 100 or more children no merge is tried; the batch becomes an all-rows update.
			if (!containsAll && !containsStructure && events.length >= 100) {
				containsStructure = true;
			}
			if (containsAll) {
				CompoundTableModelEvent structureEvent = new CompoundTableModelEvent(
						model, -1, -1, -1, 0);
				structureEvent.setCompoundEvent(((CompoundTableModelEvent) event).getCompoundEvent());
				model.fireTableChanged(structureEvent);
				return;
			}
			if (containsStructure) {
				CompoundTableModelEvent allRowsEvent = new CompoundTableModelEvent(
						model, 0, Integer.MAX_VALUE, -1, 0);
				allRowsEvent.setCompoundEvent(((CompoundTableModelEvent) event).getCompoundEvent());
				model.fireTableChanged(allRowsEvent);
				return;
			}
			if (minAction == 1) {
				int minRow = -1;
				int maxRow = -1;
				TableModelEvent[] inserted = events;
				int insertedCount = inserted.length;

				// Each child after the first must start inside the range so far or right after it;
				// its row count is then added to the end. For inserts (2,3) then (4,5), the range
				// starts as 2..3; row 4 lies within 2..4, so the end grows by 2 to 5 and one
				// insert of rows 2 to 5 is fired. A child starting at row 0 would end the merge.
				for (int index = 0; index < insertedCount; ++index) {
					TableModelEvent e = inserted[index];
					// Children with a specific column or negative rows can't be folded into one
					// range.
					if (e.getType() != minAction || e.getColumn() != -1 || e.getFirstRow() < 0 || e.getLastRow() < 0) {
						minRow = -1;
						break;
					}
					if (minRow == -1 && maxRow == -1) {
						minRow = e.getFirstRow();
						maxRow = e.getLastRow();
					} else if (e.getFirstRow() >= minRow && e.getFirstRow() <= maxRow + 1) {

						maxRow += e.getLastRow() - e.getFirstRow() + 1;
					} else {
						minRow = -1;
						break;
					}
				}

				if (minRow >= 0 && maxRow >= minRow) {

					CompoundTableModelEvent tableModelEvent6 = new CompoundTableModelEvent(model, minRow, maxRow,
							-1, minAction);
					tableModelEvent6.setCompoundEvent(((CompoundTableModelEvent) event).getCompoundEvent());
					model.fireTableChanged(tableModelEvent6);
					return;
				}

			} else if (minAction == -1) {
				int minRow = -1;
				int maxRow = -1;

				// Deletes are walked from the last child back to the first, with the same rule for
				// growing the range.
				for (int index = events.length - 1; index >= 0; --index) {
					TableModelEvent e = events[index];
					if (e.getType() != minAction || e.getColumn() != -1 || e.getFirstRow() < 0 || e.getLastRow() < 0) {
						minRow = -1;
						break;
					}
					if (minRow == -1 && maxRow == -1) {
						minRow = e.getFirstRow();
						maxRow = e.getLastRow();
					} else if (e.getFirstRow() >= minRow && e.getFirstRow() <= maxRow + 1) {

						maxRow += e.getLastRow() - e.getFirstRow() + 1;
					} else {
						minRow = -1;
						break;
					}
				}

				if (minRow >= 0 && maxRow >= 0 && maxRow >= minRow) {
					CompoundTableModelEvent tableModelEvent5 = new CompoundTableModelEvent(model, minRow, maxRow,
							-1, minAction);
					tableModelEvent5.setCompoundEvent(((CompoundTableModelEvent) event).getCompoundEvent());
					model.fireTableChanged(tableModelEvent5);
					return;
				}
			}
		}

		// Reached when no single event could stand in for the children; the compound itself is
		// fired below.
		if (((CompoundTableModelEvent) event).getRecordStack()) {
			System.err.println(((CompoundTableModelEvent) event).describe());
		}

		model.fireTableChanged(event);
	}

	public boolean hasCompoundEvent() {
		return this.compoundEvent != null;
	}

	public TableModelEvent getCompoundEvent() {
		return this.compoundEvent;
	}

	public void setCompoundEvent(TableModelEvent compoundEvent) {
		this.compoundEvent = compoundEvent;
	}

	public boolean getRecordStack() {
		return this.recordStack;
	}

	public void setRecordStack(boolean pRecordStack) {
		this.recordStack = pRecordStack;
	}

	void flag() {
		this.flagged = true;
	}

	boolean isFlagged() {
		return this.flagged;
	}

	/**
	 * Whether the compound resets the structure: it holds a whole-table change (first row -1,
	 * column -1, type 0, or a null child, as fireCompound reads them) or no child events at all.
	 */
	public boolean isStructureReset() {
		TableModelEvent[] events = getEvents();
		if (events.length == 0) {
			return true;
		}
		for (TableModelEvent e : events) {
			if (e == null || e.getFirstRow() == -1 && e.getColumn() == -1 && e.getType() == 0) {
				return true;
			}
		}
		return false;
	}
}
