package app.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import app.ui.BorderLookup;
import app.util.SystemProperties;

/**
 * Table header renderer that shows multi-line header values and
 * indicates the sort order and rank of the current column.
 */
public class SortHeaderRenderer implements TableCellRenderer, UIResource {

	//========== Instance Variables
	/** Component (for now a panel) */
	protected JPanel headerPanel;
	/** Container for label lines, the primary header value. */
	protected JPanel linesPanel;

	/** Optional panel containing the sort state */
	protected SortRankPanel sortPanel;
	/** Primary header text value */
	private Object value;

	/** Whether the sort state is shown */
	private boolean sortVisible= true;
	/** Horizontal alignment of the header labels */
	private int sortPosition;	//DEFAULT 0

	//========== Constructors
	/**
	 * Constructs a header renderer with centered header labels.
	 * @see	  #getSortPosition
	 */
	public SortHeaderRenderer() {
		// Header labels are centered unless an alignment is given.
		this(SwingConstants.CENTER);
	}//SortHeaderRenderer()

	/**
	 * Constructs a header renderer with the specified horizontal
	 * alignment for the header labels.
	 * @see	  #getSortPosition
	 */
	public SortHeaderRenderer(int alignment) {
		super();
		this.setSortPosition(alignment);
	}//SortHeaderRenderer(int)

	//========== Event
	/**
	 * Returns the header panel for the specified value and column.
	 * Border, colors and font are adopted from the table header if present.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus,
		int row, int column) {
		//Create components if not already
		if (this.headerPanel == null) {
			// Components are made once on first use; the same panel is then returned for every
			// header cell and restyled on each call.
			this.createComponents();
		}//if comps
		//Locate the table header and set default colors
		if (table != null) {
			JTableHeader header= table.getTableHeader();
			if (header != null) {
				//Prefer nested header border, else fall back to the standard one
				Border border= BorderLookup.getBorder("NestedTableHeader.cellBorder");
				if (border == null) {
					border= BorderLookup.getBorder("TableHeader.cellBorder");
				}//if no border
				this.headerPanel.setBorder(border);
				this.headerPanel.setForeground(header.getForeground() );
				this.headerPanel.setBackground(header.getBackground() );
				this.headerPanel.setFont(header.getFont() );
			}//if header
		}//if table
		//Change value (try to prevent multiple calls/layouts for performance)
		this.updateContent(value);
		//Update sort state, if shown, and if table present
		if (table != null) {
			if (this.isSortVisible() )
				this.updateSortState(table,column);
		}//if table

		return this.headerPanel;
	}//getTableCellRendererComponent(JTable,Object,boolean,boolean,int,int)

	/**
	 * Measures the width of the specified string. If the string
	 * is multi-line, the length of the longest line is returned.
	 */
	public int measureWidth(String string) {
		return this.maxLineLength(string);
	}//measureWidth(String)

	//========== Components
	/**
	 * Instantiates components to display the header and sort
	 * state, but does not place components in a desired layout yet.
	 */
	protected void createComponents() {
		this.linesPanel= new JPanel(new GridLayout(0,1) );
		this.linesPanel.setOpaque(false);
		//Sort state panel
		this.sortPanel= new SortRankPanel(this);
		this.sortPanel.setOpaque(false);
		this.sortPanel.setBorder(BorderFactory.createEmptyBorder(1,1,1,2) );
		//Header composite panel
		this.headerPanel= new JPanel(new BorderLayout() );
		this.headerPanel.add(this.linesPanel, BorderLayout.CENTER);
	}//createComponents()

	private void updateContent(Object value) {
		// This is an identity check, so an equal but distinct value still rebuilds the labels.
		// Font or color changes reach the labels only when the value changes.
		if (this.value == value)
			return;
		this.value= value;
		//Recreate content
		this.linesPanel.removeAll();
		// A null value leaves an empty lines panel.
		if (value == null)
			return;		//no label of course
		//Add separate components for icons
		if (value instanceof Icon) {
			JLabel label= this.createIconLabel( (Icon)value);
			this.linesPanel.add(label);
			return;
		}//if icon
		//Split string into multiple lines
		List<String> lines= splitLines(value.toString() );
		for (String line : lines) {
			JLabel label= this.createTextLabel(line);
			// Each line label copies the panel styling that was just taken from the table header.
			label.setForeground(this.headerPanel.getForeground() );
			label.setBackground(this.headerPanel.getBackground() );
			label.setFont(this.headerPanel.getFont() );
			this.linesPanel.add(label);
		}//for
	}//updateContent(Object)

	/**
	 * Instantiates and configures label for header icons,
	 * using the header label alignment.
	 * @see		#getSortPosition
	 */
	protected JLabel createIconLabel(Icon icon) {
		return new JLabel(icon,this.getSortPosition() );
	}//createIconLabel(Icon)

	/**
	 * Instantiates and configures label for header text,
	 * using the header label alignment.
	 * @see		#getSortPosition
	 */
	protected JLabel createTextLabel(String text) {
		return new JLabel(text,this.getSortPosition() );
	}//createTextLabel(String)

	//========== Evaluation
	/**
	 * Splits the specified string into lines.
	 */
	private static List<String> splitLines(String string) {
		List<String> lines= new ArrayList<String>();
		// StringTokenizer drops empty tokens, so "A\n\nB" gives two lines and an empty string
		// gives none.
		StringTokenizer tokenizer= new StringTokenizer(string,"\n");
		while (tokenizer.hasMoreTokens()) {
			lines.add(tokenizer.nextToken() );
		}//while
		return lines;
	}//splitLines(String)

	/**
	 * Returns the maximum length of the text lines.
	 * Note that measurement is in terms of text length (number of
	 * characters), not absolute pixels.
	 */
	static int maxLineLength(String string) {
		// The width is counted in characters, for example "Name\nLonger" gives 6, and an empty
		// string gives 0.
		int length= 0;
		//Find the widest line
		Iterator<String> it= splitLines(string).iterator();
		while (it.hasNext() ) {
			String line= it.next();
			int lineWidth= line.length();
			if (lineWidth > length) {
				length= lineWidth;
			}//if
		}//while
		return length;
	}//maxLineLength(String)

	//========== Access
	/**
	 * Updates the sort state display for the specified table
	 * at the specified column.
	 */
	public void updateSortState(JTable table, int column) {
		//Convert view column to logical column index
		int logicalColumn= table.convertColumnIndexToModel(column);
		//Get sort model
		ColumnStateModel sortModel= ComparatorModel.findSortModel(table.getModel() );
		if (sortModel == null) {
			// Tables without a sort model show no sort panel at all.
			this.headerPanel.remove(this.sortPanel);
			return;
		}//if not supported
		sortModel= ComparatorModel.findSortModel(table.getModel() );
		if (!sortModel.isColumnFlagged(logicalColumn) ) {
			// Columns that are not flagged show no indicator.
			this.headerPanel.remove(this.sortPanel);
			return;
		}//if uncontrolled column
		boolean locked= sortModel.isColumnLocked(logicalColumn);
		SortRankPanel s= this.sortPanel;
		s.updateState(table,locked);
		//Show rank number only where more than one column may be sorted
		if (sortModel.isSortable() ) {
			boolean flatMode= ((BaseTable)table).isFlatMode();
			// The rank is shown in flat mode or when more than one column takes part in the sort.
			if (flatMode || (sortModel.getColumnStates().size() > 1) ) {
				int index= sortModel.getColumnIndex(logicalColumn);
				s.setRank(index);
			} else {
				//No rank
				s.clearRank();
			}//if multisort
		} else {
			//No rank
			s.clearRank();
		}//if indicators
		// The sort panel is placed at the trailing edge of the header, after the text.
		this.headerPanel.add(this.sortPanel,BorderLayout.AFTER_LINE_ENDS);
	}//updateSortState(JTable,int)

	/**
	 * Returns whether the sort is visible for each column.
	 * @see		#updateSortState
	 */
	public boolean isSortVisible() {
		return this.sortVisible;
	}//isSortVisible()

	/**
	 * Sets whether the sort is visible for each column.
	 * If true, an indicator of the sort order for each
	 * column appears in the table column header.
	 * @see		#updateSortState
	 */
	public void setSortVisible(boolean visible) {
		this.sortVisible= visible;
	}//setSortVisible(boolean)

	/**
	 * Returns the horizontal alignment of the header labels.
	 */
	public int getSortPosition() {
		return this.sortPosition;
	}//getSortPosition()

	/**
	 * Sets the horizontal alignment of the header labels. The value
	 * can be any alignment constant defined in the SwingConstants class.
	 * @see		 #getSortPosition
	 */
	public void setSortPosition(int sortPosition) {
		this.sortPosition= sortPosition;
	}//setSortPosition(int)

	/**
	 * Returns a label to render the sort state for the column.
	 */
	protected SortIndicator createSortIndicator() {
		SortIconLabel label= new SortIconLabel(this);
		label.setOpaque(false);
		label.setIconTextGap(2);
		//Get smaller font for numeric label
		Font font= label.getFont();
		// The rank number uses a font two points smaller, for example 12 becomes 10.
		font= SystemProperties.createFont(font.getName(),font.getStyle(),font.getSize() - 2);
		label.setFont(font);
		return label;
	}//createSortIndicator()

}//SortHeaderRenderer
