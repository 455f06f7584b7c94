package app.table;

/**
 * The root of a hierarchical table model seen through a row mapper: its children are the mapped
 * children of the root it stands for, each wrapped by the mapper.
 */
public class MappedRootNode extends ItemTableModel {

	private final WrappingRowMapper mapper;
	private final ItemTableModel root;

	public MappedRootNode(WrappingRowMapper mapper, ItemTableModel root) {
		super(root.model);
		this.mapper = mapper;
		this.root = root;
	}

	@Override
	public int getChildCount() {
		int count = 0;
		while (mapper.mapRow(count) >= 0 && mapper.mapRow(count) < root.getChildCount()) {
			count++;
		}
		return count;
	}

	@Override
	public Object getChild(int index) {
		int mapped = mapper.mapRow(index);
		if (mapped < 0 || mapped >= root.getChildCount()) {
			return null;
		}
		Object child = root.getChild(mapped);
		return child instanceof MutableFilterModel ? mapper.wrap((MutableFilterModel) child) : child;
	}
}
