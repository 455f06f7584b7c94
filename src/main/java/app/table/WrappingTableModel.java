/*
 * Adapts a MutableFilterModel so that callers reach its cells through a RowMapper. Each
 * index-based call maps the index first and forwards it to the model only when the mapped index is
 * non-negative. Tree calls wrap nodes coming out of the model (parent, siblings, children) through
 * wrapNode, and unwrap any NodeWrapper to its model before passing it in. The static Settings.mode
 * is read on every call. When it is zero, the wrapper guards against a null model and does the
 * wrapping and unwrapping; when it is nonzero, many methods skip both and answer from instanceof
 * checks or the model itself.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

import app.render.CellRenderer;

import layout.store.ComponentUtils;

/**
 * Wraps an editable model and maps row indices through a row mapper
 */
public class WrappingTableModel implements NodeWrapper, MutableFilterModel{

	/**
	 * Receives every forwarded call; it may be null, and the mode-zero paths test for that before
	 * delegating.
	 */
	private MutableFilterModel model;
	/**
	 * Turns caller indices into model indices; a negative result means there is no model entry, so
	 * the index-based methods then skip the model and return a default.
	 */
	private RowMapper rowMapper;
	
	/**
	 * Both arguments are stored as given, with no null checks; a null mapper fails on the first
	 * index-based call.
	 */
	public WrappingTableModel(RowMapper rowMapper, MutableFilterModel model){
		this.model = model;
		this.rowMapper = rowMapper;
	}
	
	@Override
	public MutableFilterModel getModel() {
		return model;
	}

	@Override
	public boolean isCellEditable(int row) {
		// When Settings.mode is nonzero, editability depends only on whether the mapped index is odd,
		// and the model is never asked.
		int mode = Settings.mode;
		// The mapping runs before any check, so the odd test in nonzero mode looks at the mapped
		// index: if 4 maps to 7, the cell is editable.
		row = rowMapper.mapRow(row);
		boolean holds = false;
		if(model!=null){
			if(mode!=0){
				return (row & 1) != 0;
			}
			// In mode zero a negative mapped row has no model cell, so it is not editable.
			if(row<0){
				return false;
			}
			holds = model.isCellEditable(row);
			if(holds){
				return true;
			}
		}
		
		return false;
	}

	@Override
	public Object getValueAt(int row) {
		// If the mapper returns -1 for a row, this yields null and the model is never called.
		row = rowMapper.mapRow(row);
		if(model!=null&&row>=0)
			return model.getValueAt(row);
		return null;
	}

	@Override
	public void setValueAt2(Object object, int row) {
		row = rowMapper.mapRow(row);
		if(model!=null&&row>=0)
			model.setValueAt2(object, row);
	}

	@Override
	public CellRenderer getRendererAt(int row) {
		row = rowMapper.mapRow(row);
		if(model!=null&&row>=0)
			return model.getRendererAt(row);
		return null;
	}

	@Override
	public EditorContext getEditorAt(int column) {
		// The column index is passed through the same mapRow as rows.
		column = rowMapper.mapRow(column);
		if(model!=null&&column>=0)
			return model.getEditorAt(column);
		return null;
	}

	@Override
	public Class<?> getCellClassAt(int column) {
		column = rowMapper.mapRow(column);
		if(model!=null&&column>=0)
			return model.getCellClassAt(column);
		// Object.class is the fallback type when there is no model column to ask.
		return Object.class;
	}

	@Override
	public void resetCell(int row) {
		row = rowMapper.mapRow(row);
		if(model!=null&&row>=0)
			model.resetCell(row);
	}

	@Override
	public void refresh() {
		int mode = Settings.mode;
		// The null guard applies only in mode zero; in other modes the call goes straight to the
		// model.
		if(mode==0&&null == model)
			return;
		model.refresh();
	}

	@Override
	public int getDepth() {
		int mode = Settings.mode;
		if(mode==0&&null == model)
			return 0;
		return model.getDepth();
	}

	@Override
	public ParentNode getParentNode() {
		// In mode zero this returns a MappedRootNode when the parent is an ItemTableModel and the
		// mapper is a WrappingRowMapper, and a wrapNode result for any other MutableFilterModel
		// parent. It returns null when the model is missing or its parent is not a
		// MutableFilterModel.
		int mode = Settings.mode;
		ParentNode root = model;
		if(mode==0){
			if(root == null)
				return null;
			root = model.getParentNode();
		}
		// In nonzero mode root is still the model itself, so this tests the model's own type, not
		// its parent's.
		boolean holds = root instanceof MutableFilterModel;
		if(mode==0){
			if(!holds)
				return null;
			holds = model.getParentNode() instanceof ItemTableModel;
		}

		if(holds){
			// In a nonzero mode, a model that is itself a MutableFilterModel is returned as this
			// wrapper.
			if(mode!=0)
				return this;
			if(rowMapper instanceof WrappingRowMapper){
				return new MappedRootNode((WrappingRowMapper)rowMapper,(ItemTableModel)model.getParentNode());
			}			
		}
		// Reached when the parent is a MutableFilterModel but the MappedRootNode case did not
		// apply.
		return   (ParentNode) wrapNode((MutableFilterModel) model.getParentNode());
	}
	
	/**
	 * Wraps the given node into a table model
	 */
	private TableRow wrapNode(MutableFilterModel model){
		// In mode zero with a plain mapper, a new wrapper sharing this mapper wraps the node;
		// otherwise the WrappingRowMapper's wrap builds it.
		if(Settings.mode==0&&!(rowMapper instanceof WrappingRowMapper)){
			return new WrappingTableModel(rowMapper, model);
		}
		return ((WrappingRowMapper)rowMapper).wrap(model);
	}

	@Override
	public void setParentNode(ParentNode source) {
		// Only NodeWrapper sources are forwarded, unwrapped to their models; any other source is
		// ignored.
		if(source instanceof NodeWrapper&&(Settings.mode!=0||null!=model))
			model.setParentNode((((NodeWrapper)source).getModel()));
	}

	@Override
	public Adjustable getPreviousSibling() {
		int mode = Settings.mode;
		Adjustable child = model;
		// In mode zero the type test applies to the sibling itself; in other modes it tests the
		// model, and the sibling is fetched only when building the result.
		if(mode==0){
			if(child==null)
				return null;
			child = model.getPreviousSibling();
		}
		
		if(!(child instanceof MutableFilterModel))
			return null;
		return wrapNode((MutableFilterModel) model.getPreviousSibling());
	}

	@Override
	public Adjustable getNextSibling() {
		int mode = Settings.mode;
		Adjustable child = model;
		if(mode==0){
			if(child==null)
				return null;
			child = model.getNextSibling();
		}
		
		if(!(child instanceof MutableFilterModel))
			return null;
		return (Adjustable) wrapNode((MutableFilterModel) model.getNextSibling());
	}

	@Override
	public void setCellValue(Object object, int column) {
		// The column goes through mapRow, and a negative result drops the write.
		column = rowMapper.mapRow(column);
		if(model!=null&&column>=0){
			MutableFilterModel next = model;
			int mode = Settings.mode;
			Object cachedValue = object;
			// In mode zero only NodeWrapper values are unwrapped; in nonzero mode the value is
			// cast to NodeWrapper whatever its type.
			if(mode!=0||object instanceof NodeWrapper){
				cachedValue = ((NodeWrapper)object).getModel();
			}
			
			next.setCellValue(cachedValue, column);
		}
	}

	@Override
	public boolean isExpandable() {
		// In every mode the answer is the model's own flag; mode only decides whether a null model
		// is checked first.
		int mode = Settings.mode;
		if(mode==0&&model==null){
			return false;
		}
		boolean holds = model.isExpandable();
		if(mode!=0)
			return holds;
		
		if(holds)
			return true;
			
		return false;
	}
	

	@Override
	public void setExpanded(boolean expanded) {
		if(Settings.mode==0&&model==null)
			return;
		model.setExpanded(expanded);
	}

	@Override
	public boolean isExpanded() {
		int mode = Settings.mode;
		if(mode==0&&model==null){
			return false;
		}
		boolean holds = model.isExpanded();
		if(mode!=0)
			return holds;
		
		if(holds)
			return true;
			
		return false;
	}

	@Override
	public void setExpandable(boolean selected) {
		if(Settings.mode==0&&model==null)
			return;
		model.setExpandable(selected);
	}

	@Override
	public boolean isSelectable() {
		int mode = Settings.mode;
		if(mode==0&&model==null){
			return false;
		}
		boolean holds = model.isSelectable();
		if(mode!=0)
			return holds;
		
		if(holds)
			return true;
			
		return false;
	}

	@Override
	public void clearChildren() {
		if(Settings.mode==0&&model==null)
			return;
		model.clearChildren();
	}

	@Override
	public int getChildCount() {
		if(Settings.mode==0&&model==null)
			return 0;
		return model.getChildCount();
	}

	@Override
	public int getIndex() {
		if(Settings.mode==0&&model==null)
			return 0;
		return model.getIndex();
	}

	@Override
	public List<?> getChildren() {
		// In mode zero each child that is a MutableFilterModel is wrapped and any other child is
		// kept as is.
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return null;
		
		List<?>children = model.getChildren();
		// A null list from the model is passed through as null, not turned into an empty list.
		if(children == null)
			return null;
		List<Object>filteredChildren = new ArrayList<Object>();
		for (Object c : children) {
			if(mode==0){
				if(c instanceof MutableFilterModel)
					filteredChildren.add(wrapNode((MutableFilterModel) c));
				else
					filteredChildren.add(c);
			}
			// In nonzero mode the loop stops before adding anything, so a non-null child list
			// yields an empty result.
			if(mode!=0)
				break;
		}
		
		return filteredChildren;
	}

	@Override
	public void setChildren(List<?> children) {
		int mode = Settings.mode;
		// Unlike most methods, this null check applies in every mode.
		if(model == null)
			return;
		
		List<Object> unwrappedChildren = new ArrayList<Object>();
		
		for (Object child : children) {
			// In nonzero mode the method returns at the first child without touching the model. An
			// empty list still reaches model.setChildren, as an empty list.
			if(mode!=0)
				return;
			if(child instanceof NodeWrapper)
				unwrappedChildren.add(((NodeWrapper)child).getModel());
			else
				unwrappedChildren.add(child);
		}
		
		model.setChildren(unwrappedChildren);
	}

	@Override
	public Object indexOf(Object modelToConvert) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return null;
		// In nonzero mode the model itself is returned, whatever the argument.
		if(mode!=0)
			return model;
			
		if(modelToConvert instanceof NodeWrapper)
			return model.indexOf(((NodeWrapper)modelToConvert).getModel());
		else
			return model.indexOf(modelToConvert);
	}

	@Override
	public Object insertChild(int index, Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return null;
		// In nonzero mode nothing is inserted and the model is returned.
		if(mode!=0)
			return model;
			
		if(child instanceof NodeWrapper)
			return model.insertChild(index,((NodeWrapper)child).getModel());
		else
			return model.insertChild(index,child);
	}

	@Override
	public void insertChildren(int index, List<? extends TableRow> children) {
		int mode = Settings.mode;
		if(model==null)
			return;
		
		List unwrappedChildren = new ArrayList<Object>();
		
		for (Object child : children) {
			// As in setChildren, nonzero mode returns on the first element, while an empty list is
			// forwarded.
			if(mode!=0)
				return;
			if(child instanceof NodeWrapper)
				unwrappedChildren.add(((NodeWrapper)child).getModel());
			else
				unwrappedChildren.add(child);
		}
		
		
		model.insertChildren(index, unwrappedChildren);
	}

	@Override
	public boolean containsChild(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return false;
		// In nonzero mode the answer is only whether the argument is a NodeWrapper.
		boolean holds = child instanceof NodeWrapper;
		if(mode!=0)
			return holds;
			
		if(holds)
			return model.containsChild(((NodeWrapper)child).getModel());
		else
			return model.containsChild(child);
	}

	@Override
	public boolean addChildren(List<? extends TableRow> children) {
		int mode = Settings.mode;
		if(model==null)
			return false;
				
		List unwrappedChildren = new ArrayList<Object>();
		
		for (Object child : children) {
			// In nonzero mode the result is whether the first child is a NodeWrapper. An empty
			// list is still forwarded and the model's result is returned.
			boolean holds = child instanceof NodeWrapper;
			if(mode!=0)
				return holds;
			if(holds)
				unwrappedChildren.add(((NodeWrapper)child).getModel());
			else
				unwrappedChildren.add(child);
		}
		
		return model.addChildren(unwrappedChildren);
	}

	@Override
	public boolean isChildVisible(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return false;
		boolean holds = child instanceof NodeWrapper;
		if(mode!=0)
			return holds;
			
		if(holds)
			return model.isChildVisible(((NodeWrapper)child).getModel());
		else
			return model.isChildVisible(child);
	}

	@Override
	public boolean isChildSelected(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return false;
		boolean holds = child instanceof NodeWrapper;
		if(mode!=0)
			return holds;
		if(holds)
			return model.isChildSelected(((NodeWrapper)child).getModel());
	
		return model.isChildSelected(child);
	}

	@Override
	public int childIndex(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return 0;
		boolean holds = child instanceof NodeWrapper;
		// In nonzero mode this yields 1 for a NodeWrapper argument and 0 otherwise, and never asks
		// the model.
		if(mode!=0)
			return holds ? 1 : 0;
		if(holds)
			return model.childIndex(((NodeWrapper)child).getModel());
		else
			return model.childIndex(child);
	}

	@Override
	public Object getChild(int index) {
		int mode = Settings.mode;
		Object child = model;
		if(mode==0){
			// A missing model yields the boxed Integer 0 rather than null.
			if(model==null)
				return 0;
			child = model.getChild(index);
			// Child nodes are wrapped on the way out so that callers keep seeing mapped rows.
			if(child instanceof MutableFilterModel)
				child = wrapNode((MutableFilterModel) child);
		}
		return  child;
	}

	@Override
	public int getVisibleCount() {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return 0;
			
		return model.getVisibleCount();
	}

	@Override
	public void setChildAt(Object child, int index) {
		int mode = Settings.mode;
		
		Object obj = model;
		if(mode==0&&model==null)
			return;
				
		
		// In nonzero mode the child is cast to NodeWrapper whatever its type.
		if(mode!=0||child instanceof NodeWrapper)
			obj = ((NodeWrapper)child).getModel();
		else
			obj = child;
			
		model.setChildAt(obj, index);
	}

	@Override
	public void addChildrenAt(List children, int index) {
		int mode = Settings.mode;
		if(model==null)
			return;
		
		List<Object> unwrappedChildren = new ArrayList<Object>();
		
		for (Object child : children) {
			if(mode!=0)
				return;
			if(child instanceof NodeWrapper)
				unwrappedChildren.add(((NodeWrapper)child).getModel());
			else
				unwrappedChildren.add(child);
		}
		
		// The unwrapped children are inserted into the model at the given index.
		model.addChildrenAt(unwrappedChildren, index);
	}

	@Override
	public void removeChild(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return;		
		Object modelB = model;
		// The same unwrap rule as setChildAt applies: in nonzero mode the argument is always cast.
		if(mode!=0||child instanceof NodeWrapper)
			modelB = ((NodeWrapper)child).getModel();
		else
			modelB = child;
		model.removeChild(modelB);
	}

	@Override
	public void removeChildren(List<? extends TableRow> children) {
		int mode = Settings.mode;
		if(model==null)
			return;
				
		List unwrappedChildren = new ArrayList<Object>();
		
		for (Object child : children) {
			if(mode!=0)
				return;
			if(child instanceof NodeWrapper)
				unwrappedChildren.add(((NodeWrapper)child).getModel());
			else
				unwrappedChildren.add(child);
		}
		
		model.removeChildren(unwrappedChildren);
	}

	@Override
	public void selectChild(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return;		
		
		Object modelB =model;
		// The child is unwrapped before selection, so the model only ever sees its own nodes.
		if(mode!=0||child instanceof NodeWrapper)
			modelB = ((NodeWrapper)child).getModel();
		else
			modelB = child;
		
		model.selectChild(modelB);
	}

	@Override
	public void deselectChildren(List<? extends TableRow> children) {
		int mode = Settings.mode;
		if(model==null)
			return;
				
		List unwrappedChildren = new ArrayList<Object>();
		
		for (Object child : children) {
			// As in the other list methods, nonzero mode returns on the first element without
			// forwarding.
			if(mode!=0)
				return;
			if(child instanceof NodeWrapper)
				unwrappedChildren.add(((NodeWrapper)child).getModel());
			else
				unwrappedChildren.add(child);
		}
		
		model.deselectChildren(unwrappedChildren);
	}

	@Override
	public int hashCode() {
		// Wrappers over the same model hash alike, which fits equals comparing models rather than
		// mappers.
		if(Settings.mode==0&&model==null)
			return 0;
		return model.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		int mode = Settings.mode;
		// In nonzero mode any WrappingTableModel argument counts as equal, without comparing
		// models.
		boolean holds = object instanceof WrappingTableModel;
		if(mode==0){
			if(!holds)
				return false;
			// Two wrappers are equal when ComponentUtils.isSameNode holds for their models. The row
			// mappers are not compared.
			holds = ComponentUtils.isSameNode(((NodeWrapper)object).getModel(),model);
		}
		return holds;
	}
	
	

}
