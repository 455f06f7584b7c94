/*
 * Turns a selection in a filter combo box into a column filter on the DataTable's filter column.
 * An array item event takes one of four paths: clearing the filter, a filter carrying the
 * selectionTarget render spec, an include filter built from the chosen values, or a NotMatcher
 * around the options that were not chosen. Each path then refreshes the table and passes the
 * filter factory to filterUpdated.
 */
package app.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

import app.column.ColumnRenderSpec;
import app.matcher.Filter2;
import app.matcher.NotMatcher;

class FilterComboSelectionListener implements ItemListener{
	
	final DefaultComboBoxModel comboModel;
	/**
	 * Values behind the combo entries: combo model index k stands for options[k-1], so model index
	 * 0 has no option of its own.
	 */
	final Object[] options;
	/**
	 * When true, chosen combo items are mapped back through options, and exclude mode considers
	 * only the first half of options.
	 */
	final boolean multipleSelection;
	final ColumnRenderSpec selectionTarget;
	final DataTable editor;
	
	FilterComboSelectionListener(
			DataTable editor,
			DefaultComboBoxModel comboModel, 
			ColumnRenderSpec selectionTarget,
			boolean multipleSelection,
			Object[] options){
		this.editor=editor;
		this.comboModel=comboModel;
		this.selectionTarget=selectionTarget;
		this.multipleSelection=multipleSelection;
		this.options=options;
	}
	
	public void itemStateChanged(ItemEvent e) {
		// Deselection events are ignored, so only the SELECTED half of a change builds a filter.
		if(e.getStateChange()!=ItemEvent.SELECTED)
			return;
				
		Object selected=e.getItem();
		Object[] values=null;
		// Only array items are handled; elements are copied into an Object[] through reflection,
		// which boxes primitive array elements too.
		if(selected!=null&&selected.getClass().isArray()){
			values=new Object[Array.getLength(selected)];
			for(int i=0; i<values.length; ++i)
				values[i]=Array.get(selected,i);
		}
		if(values==null)
			return;		
		//clear current selection
		if(values.length==1&&(comboModel.getIndexOf(values[0])==0)
				||values.length>=comboModel.getSize()-1){			
			// Because && binds before ||, the filter is cleared when the single chosen value is
			// the first combo entry, or when all entries but at most one are chosen; with 6
			// entries, choosing 5 clears it.
			editor.applyColumnFilter((Filter2)null, editor.filterColumn, true);			
			editor.refreshTable();
			editor.filterUpdated(editor.filterFactory);
			return;
		}
		if(selectionTarget!=null){
			// A render spec target comes before include and exclude mode and uses the raw values
			// without mapping them through options.
			ColumnValues s=editor.filterFactory.createFilter(values);
			s.setRenderSpec(selectionTarget);
			editor.setColumnFilter(s, editor.filterColumn);
			editor.refreshTable();
			editor.filterUpdated(editor.filterFactory);
			return;
		}
		if(editor.isIncludeMode()){
			if(multipleSelection){
				for(int i=0; i<values.length; ++i){
					// Combo index 3 maps to options[2]; a value at index 0 or absent from the
					// combo (index -1) gives j<0 and is kept as it is.
					int j=comboModel.getIndexOf(values[i])-1;
					if(j<0||j>=options.length)
						continue;
					values[i]=options[j];
				}
			}
			ColumnValues f = editor.filterFactory.createFilter(values);
			editor.setColumnFilter(f, editor.filterColumn);
			editor.refreshTable();
			editor.filterUpdated(editor.filterFactory);
			return;
		}
		if(multipleSelection){
			for(int i=0; i<values.length; ++i){
				int j=comboModel.getIndexOf(values[i])-1;
				if(j<0||j>=options.length)
					continue;
				values[i]=options[j];
			}
		}
		// Exclude mode builds a filter of the options not chosen and negates it; with multiple
		// selection only the first options.length>>1 entries count, e.g. 3 of 6.
		Set<Object> sel=new HashSet<Object>();
		if(!multipleSelection)
			sel.addAll(Arrays.asList(options));
		else
			sel.addAll(Arrays.asList(options).subList(0, options.length>>1));
		sel.removeAll(Arrays.asList(values));
		ColumnValues in=editor.filterFactory.createFilter(sel.toArray(new Object[sel.size()]));
		editor.setColumnFilter(new NotMatcher(in), editor.filterColumn);
		editor.refreshTable();
		editor.filterUpdated(editor.filterFactory);
	}

}
