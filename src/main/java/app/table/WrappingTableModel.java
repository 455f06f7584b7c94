package app.table;

import java.util.ArrayList;
import java.util.List;

import app.render.CellRenderer;
import layout.store.ComponentUtils;

/**
 * Wraps an editable model and maps row indices through a row mapper
 */
public class WrappingTableModel implements NodeWrapper, EditableModel{

	/**
	 * Underlying model that receives every call after rows are mapped and wrapped nodes are
	 * unwrapped.
	 */
	private EditableModel model;
	/**
	 * Translates view indices to model indices; a negative result means "no model row" and every
	 * index-based call then does nothing or returns a default.
	 */
	private RowMapper rowMapper;
	
	/**
	 * Note the argument order: the mapper comes first and the model second, the reverse of the
	 * field order.
	 */
	public WrappingTableModel(RowMapper rowMapper, EditableModel model){
		this.model = model;
		this.rowMapper = rowMapper;
	}
	
	@Override
	public EditableModel getModel() {
		return model;
	}

	@Override
	public boolean isCellEditable(int row) {
		// When Settings.mode is nonzero, editability depends only on whether the mapped index is odd,
		// and the model is never asked.
		int mode = Settings.mode;
		row = rowMapper.mapRow(row);
		boolean holds = false;
		if(model!=null){
			if(mode!=0){
				return (row & 1) != 0;
			}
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
		row = rowMapper.mapRow(row);
		if(model!=null&&row>=0)
			return model.getValueAt(row);
		return null;
	}

	@Override
	public void setValueAt(Object object, int row) {
		row = rowMapper.mapRow(row);
		if(model!=null&&row>=0)
			model.setValueAt(object, row);
	}

	@Override
	public CellRenderer getRowAt(int row) {
		row = rowMapper.mapRow(row);
		if(model!=null&&row>=0)
			return model.getRowAt(row);
		return null;
	}

	@Override
	public CellEditor getCellEditor(int column) {
		column = rowMapper.mapRow(column);
		if(model!=null&&column>=0)
			return model.getCellEditor(column);
		return null;
	}

	@Override
	public Class<?> getCellClassAt(int column) {
		column = rowMapper.mapRow(column);
		if(model!=null&&column>=0)
			return model.getCellClassAt(column);
		// Object.class is the fallback so callers always get a non-null class for unmapped
		// columns.
		return Object.class;
	}

	@Override
	public void removeRow(int row) {
		row = rowMapper.mapRow(row);
		if(model!=null&&row>=0)
			model.removeRow(row);
	}

	@Override
	public void reload() {
		int mode = Settings.mode;
		if(mode==0&&null == model)
			return;
		model.reload();
	}

	@Override
	public int getRowCount() {
		int mode = Settings.mode;
		if(mode==0&&null == model)
			return 0;
		return model.getRowCount();
	}

	@Override
	public ParentNode getWrappedRoot() {
		int mode = Settings.mode;
		ParentNode root = model;
		if(mode==0){
			if(root == null)
				return null;
			root = model.getWrappedRoot();
		}
		boolean holds = root instanceof EditableModel;
		if(mode==0){
			if(!holds)
				return null;
			holds = model.getWrappedRoot() instanceof ItemTableModel;
		}

		if(holds){
			// In a nonzero mode, a model that is itself an EditableModel is returned as this
			// wrapper.
			if(mode!=0)
				return this;
			if(rowMapper instanceof WrappingRowMapper){
				return new MappedRootNode((WrappingRowMapper)rowMapper,(ItemTableModel)model.getWrappedRoot());
			}			
		}
		return   (ParentNode) wrapNode((EditableModel) model.getWrappedRoot());
	}
	
	/**
	 * Wraps the given node into a table model
	 */
	private TableRow wrapNode(EditableModel model){
		// A plain RowMapper gets a new wrapper sharing this mapper, so child rows map the same way
		// as their parent. A WrappingRowMapper builds its own wrapper instead.
		if(Settings.mode==0&&!(rowMapper instanceof WrappingRowMapper)){
			return new WrappingTableModel(rowMapper, model);
		}
		return ((WrappingRowMapper)rowMapper).wrap(model);
	}

	@Override
	public void setSource(ParentNode source) {
		// Only wrapper sources are accepted, and the model receives the wrapped model rather than
		// the wrapper.
		if(source instanceof NodeWrapper&&(Settings.mode!=0||null!=model))
			model.setSource((((NodeWrapper)source).getModel()));
	}

	@Override
	public Adjustable getFirstChild() {
		int mode = Settings.mode;
		Adjustable child = model;
		if(mode==0){
			if(child==null)
				return null;
			child = model.getFirstChild();
		}
		
		if(!(child instanceof EditableModel))
			return null;
		// Children handed out are always wrapped again, so callers never see raw model nodes.
		return wrapNode((EditableModel) model.getFirstChild());
	}

	@Override
	public Adjustable getLastChild() {
		int mode = Settings.mode;
		Adjustable child = model;
		if(mode==0){
			if(child==null)
				return null;
			child = model.getLastChild();
		}
		
		if(!(child instanceof EditableModel))
			return null;
		return (Adjustable) wrapNode((EditableModel) model.getLastChild());
	}

	@Override
	public void setCellValue(Object object, int column) {
		column = rowMapper.mapRow(column);
		if(model!=null&&column>=0){
			EditableModel next = model;
			int mode = Settings.mode;
			Object cachedValue = object;
			// A wrapper value is unwrapped before it reaches the model. In a nonzero mode the
			// value is cast to NodeWrapper without a type check.
			if(mode!=0||object instanceof NodeWrapper){
				cachedValue = ((NodeWrapper)object).getModel();
			}
			
			next.setCellValue(cachedValue, column);
		}
	}

	@Override
	public boolean isExpandable() {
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
	public boolean isVisible() {
		int mode = Settings.mode;
		if(mode==0&&model==null){
			return false;
		}
		boolean holds = model.isVisible();
		if(mode!=0)
			return holds;
		
		if(holds)
			return true;
			
		return false;
	}

	@Override
	public void setSelected(boolean selected) {
		if(Settings.mode==0&&model==null)
			return;
		model.setSelected(selected);
	}

	@Override
	public boolean isLeaf() {
		int mode = Settings.mode;
		if(mode==0&&model==null){
			return false;
		}
		boolean holds = model.isLeaf();
		if(mode!=0)
			return holds;
		
		if(holds)
			return true;
			
		return false;
	}

	@Override
	public void collapse() {
		if(Settings.mode==0&&model==null)
			return;
		model.collapse();
	}

	@Override
	public int getDepth() {
		if(Settings.mode==0&&model==null)
			return 0;
		return model.getDepth();
	}

	@Override
	public int getIndex() {
		if(Settings.mode==0&&model==null)
			return 0;
		return model.getIndex();
	}

	@Override
	public List<?> getChildren() {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return null;
		
		List<?>children = model.getChildren();
		if(children == null)
			return null;
		List<Object>filteredChildren = new ArrayList<Object>();
		for (Object c : children) {
			if(mode==0){
				if(c instanceof EditableModel)
					filteredChildren.add((TableRow)wrapNode((EditableModel) c));
				else
					filteredChildren.add(c);
			}
			if(mode!=0)
				break;
		}
		
		return filteredChildren;
	}

	@Override
	public void setChildren(List<?> children) {
		int mode = Settings.mode;
		if(model == null)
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
		
		model.setChildren(unwrappedChildren);
	}

	@Override
	public Object convertValue(Object modelToConvert) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return null;
		// In a nonzero mode the model itself is returned and the argument is ignored.
		if(mode!=0)
			return model;
			
		if(modelToConvert instanceof NodeWrapper)
			return model.convertValue(((NodeWrapper)modelToConvert).getModel());
		else
			return model.convertValue(modelToConvert);
	}

	@Override
	public Object insertChild(int index, Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return null;
		if(mode!=0)
			return model;
			
		if(child instanceof NodeWrapper)
			return model.insertChild(index,((NodeWrapper)child).getModel());
		else
			return model.insertChild(index,child);
	}

	@Override
	public void insertAllChildren(int index, List<? extends TableRow> children) {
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
		
		
		model.insertAllChildren(index, unwrappedChildren);
	}

	@Override
	public boolean removeItem(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return false;
		boolean holds = child instanceof NodeWrapper;
		// In a nonzero mode, the result only reports whether the argument is a wrapper, and the
		// model is left untouched.
		if(mode!=0)
			return holds;
			
		if(holds)
			return model.removeItem(((NodeWrapper)child).getModel());
		else
			return model.removeItem(child);
	}

	@Override
	public boolean addAllChildren(List<? extends TableRow> children) {
		int mode = Settings.mode;
		if(model==null)
			return false;
				
		List unwrappedChildren = new ArrayList<Object>();
		
		for (Object child : children) {
			boolean holds = child instanceof NodeWrapper;
			if(mode!=0)
				return holds;
			if(holds)
				unwrappedChildren.add(((NodeWrapper)child).getModel());
			else
				unwrappedChildren.add(child);
		}
		
		return model.addAllChildren(unwrappedChildren);
	}

	@Override
	public boolean containsChild(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return false;
		boolean holds = child instanceof NodeWrapper;
		if(mode!=0)
			return holds;
			
		if(holds)
			return model.containsChild(((NodeWrapper)child).getModel());
		else
			return model.containsChild(child);
	}

	@Override
	public boolean removeChild(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return false;
		boolean holds = child instanceof NodeWrapper;
		if(mode!=0)
			return holds;
		if(holds)
			return model.removeChild(((NodeWrapper)child).getModel());
	
		return model.removeChild(child);
	}

	@Override
	public int indexOfChild(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return 0;
		boolean holds = child instanceof NodeWrapper;
		if(mode!=0)
			return holds ? 1 : 0;
		if(holds)
			return model.indexOfChild(((NodeWrapper)child).getModel());
		else
			return model.indexOfChild(child);
	}

	@Override
	public Object getChildAt(int index) {
		int mode = Settings.mode;
		Object child = model;
		if(mode==0){
			// In mode 0 with no model, this returns the boxed Integer 0, not null.
			if(model==null)
				return 0;
			child = model.getChildAt(index);
			if(child instanceof EditableModel)
				child = wrapNode((EditableModel) child);
		}
		return  child;
	}

	@Override
	public int getLevel() {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return 0;
			
		return model.getLevel();
	}

	@Override
	public void setChildAt(Object child, int index) {
		int mode = Settings.mode;
		
		Object obj = model;
		if(mode==0&&model==null)
			return;
				
		
		if(mode!=0||child instanceof NodeWrapper)
			obj = ((NodeWrapper)child).getModel();
		else
			obj = child;
			
		model.setChildAt(obj, index);
	}

	@Override
	public void replaceChildrenAt(List children, int index) {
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
		
		// The unwrapped list as a whole is passed to setChildAt on this wrapper, which then
		// forwards it to the model.
		setChildAt(unwrappedChildren, index);
	}

	@Override
	public void deleteChild(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return;		
		Object modelB = model;
		if(mode!=0||child instanceof NodeWrapper)
			modelB = ((NodeWrapper)child).getModel();
		else
			modelB = child;
		model.deleteChild(modelB);
	}

	@Override
	public void replaceChildren(List<? extends TableRow> children) {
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
		
		model.replaceChildren(unwrappedChildren);
	}

	@Override
	public void addChild(Object child) {
		int mode = Settings.mode;
		if(mode==0&&model==null)
			return;		
		
		Object modelB =model;
		if(mode!=0||child instanceof NodeWrapper)
			modelB = ((NodeWrapper)child).getModel();
		else
			modelB = child;
		
		model.addChild(modelB);
	}

	@Override
	public void removeItems(List<? extends TableRow> children) {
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
		
		model.removeItems(unwrappedChildren);
	}

	@Override
	public int hashCode() {
		// The hash comes from the model, matching equals, which compares the models of two
		// wrappers.
		if(Settings.mode==0&&model==null)
			return 0;
		return model.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		int mode = Settings.mode;
		boolean holds = object instanceof WrappingTableModel;
		if(mode==0){
			if(!holds)
				return false;
			// Two wrappers are equal when ComponentUtils.isSame holds for their models. The row
			// mappers are not compared.
			holds = ComponentUtils.isSame(((NodeWrapper)object).getModel(),model);
		}
		return holds;
	}
	
	

}
