package app.color;

import java.util.Date;

/**
 * The selected days of a DateChooser (DateChooser.getSelectionModel(), a DateRangeSelectionModel)
 * as its mouse handlers use them: the selection mode (0 one day, 1 one interval, 2 any days),
 * whether a day is selected, intervals added or removed, and the adjusting flag a drag holds.
 */
public interface ActiveOrg {

	int getSelectionMode();

	boolean isSelected(Date date);

	void setValueIsAdjusting(boolean adjusting);

	void clearSelection();

	void addSelectionInterval(Date start, Date end);

	void removeSelectionInterval(Date start, Date end);
}
