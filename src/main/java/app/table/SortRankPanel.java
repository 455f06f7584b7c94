package app.table;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

/** 
 * Component that displays the rank of a column in a sort, used
 * for display of sort state in a table column.
 * @see		app.table.SortIconLabel
 */
class SortRankPanel extends JPanel {

	//========== Master
	/** Header renderer that uses this panel. */
	final SortHeaderRenderer owner;
	
	//========== Fields
	private SortIndicator indicator;

	//========== Constructors
	/**
	 * Creates a panel that manages the sort state.
	 */
	public SortRankPanel(SortHeaderRenderer owner) {
		super();
		this.owner= owner;
		this.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0) );
		// The owner creates the indicator, so a renderer subclass can supply a different
		// SortIndicator; it must be a JComponent to be added here.
		this.indicator= owner.createSortIndicator();
		this.add( (JComponent)this.indicator);
	}//SortRankPanel(SortHeaderRenderer)

	//========== Instance
	/**
	 * Updates the state to reflect a rank that is 0-based.
	 */
	public void setRank(int rank) {
		// The rank is 0-based, so it is shown 1-based: rank 0 displays "1".
		this.indicator.setText("" + (rank + 1) );
	}//setRank(int)
	
	/**
	 * Sets a blank state to reflect that no rank is assigned.
	 * @see		#setRank(int)
	 */
	public void clearRank() {
		// A single space rather than empty text keeps the indicator's text height, so the header
		// does not shift when the rank is cleared.
		this.indicator.setText(" ");
	}//clearRank()

	/**
	 * Updates the sort state shown by the indicator.
	 */
	public void updateState(JTable table, boolean locked) {
		this.indicator.updateState(table,locked);
	}//updateState(JTable,boolean)

}//SortRankPanel
