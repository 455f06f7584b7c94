package app.menubar;

import java.awt.Insets;
import java.awt.Rectangle;

public class TabRunLayout {

    /**
     * Working copy of the tabs, sorted by width. It is set only between prepareRuns and
     * releaseRuns.
     */
    private DbUrlBuilder[] runs;
    
    private Insets margins = null;
    
    static final int MIN_RUN_WIDTH = 8;
    
    static final int START_OFFSET = 4;
    
    static final int MAX_RUN_WIDTH = MIN_RUN_WIDTH * 3;
    
    private void setMargins(Insets insets) {
        margins = (Insets)insets.clone();
    }

    // Populate each run with tabs ---------------------------------------------
    private void prepareRuns(Rectangle[] tabs, Insets margins) {
        setMargins(margins);
        runs = new DbUrlBuilder[tabs.length];
        for(int i=0; i < tabs.length; i++) {
            runs[i] = new DbUrlBuilder();
            // Keep the tab's position from before sorting, so applyBounds can write the width back
            // to the right tab.
            runs[i].index = i;
            runs[i].width = tabs[i].width;
        }
        // distributeWidth depends on the runs being in ascending width order.
        sortRuns();
    }
    
    // Distribute tab lengths across the run -----------------------------------
    private void distributeWidth(final DbUrlBuilder[] runs, int free, int offset) {
        // Tabs narrower than an equal share keep their width, and the share is worked out again
        // over the rest. With widths 50, 60, 70 and free 120, every run gets 40. At least one run
        // is needed, and the division remainder is dropped.
        int runLen = runs.length;
        int tabLenMin = runs[offset].width;
        int start = offset;
        if(offset == runLen-1) {
            runs[offset].width = free; // the last tab
            return;
        }
        int split = free / (runLen-offset); // equal share of the free space
        for(; tabLenMin < split; tabLenMin = runs[offset].width) {
            free -= tabLenMin;  // still to be divided
            offset++;
            if(offset >= runLen-1) {
                runs[offset].width = free;
                return;
            }
        }
        if(offset == start) {
            // offset tab was the smallest, assign an equal share
            for(int t=offset; t < runLen; t++) { 
                runs[t].width = split;
            }
        } else if(offset < runLen-1) {
            // else because these are sorted we can do this function again with
            // the new free space value and a smaller set of runs
            distributeWidth(runs, free, offset);
        }
    }

    // Sort the list of tab runs -----------------------------------------------
    private void sortRuns() {
        int i,j, len = runs.length;
        DbUrlBuilder tmp = new DbUrlBuilder();
        for(i=0; i < len-1; i++) {
            for(j = i+1; j < len; j++) {
                if(runs[i].width > runs[j].width) {
                    // The swap copies contents through tmp, so each array slot keeps its object
                    // and index moves together with width.
                    tmp.copyFrom(runs[j]);
                    runs[j].copyFrom(runs[i]);
                    runs[i].copyFrom(tmp);
                }
            }
        }
        // no need to return anything as the runs array is directly accessible
    }
    
    // Apply calculated bounds to tabs -----------------------------------------
    private void applyBounds(Rectangle[] tabs) {
        for(DbUrlBuilder run : runs) {
            tabs[run.index].width = run.width;
        }
        // set x values on tabs
        tabs[0].x = START_OFFSET;
        // Each x follows the previous tab in original order, starting at START_OFFSET.
        for(int i = 1; i < tabs.length; i++) {
            tabs[i].x = tabs[i-1].x + tabs[i-1].width;
        }
    }

    // Main method -------------------------------------------------------------
    public void layoutRuns(Rectangle[] tabs, Insets margins, int runW) {
        // tabs must not be empty, because distributeWidth and applyBounds read the first element.
        prepareRuns(tabs, margins);
        distributeWidth(runs, runW, 0);
        applyBounds(tabs);
        // the last tab may end up too long so check
        int end = tabs[tabs.length-1].x + tabs[tabs.length-1].width;
        if(end > runW) {
            // insufficient space available
            tabs[tabs.length-1].width -= end - runW;
        }
        releaseRuns();
    }

    // Housekeeping ------------------------------------------------------------
    private void releaseRuns() {
        for(int i = 0; i < runs.length; i++) {
            runs[i] = null;
        }
        runs = null;
    }
}
