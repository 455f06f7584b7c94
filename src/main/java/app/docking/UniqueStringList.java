package app.docking;

import java.util.Vector;

/**
 * 唯一标记 列表
 * 
 */
class UniqueStringList extends Vector 
{
	/**
	 * 添加 唯一元素
	 * @param s 元素
	 * @return true 添加成功
	 */
	public boolean addUnique(String s) 
	{
		// A duplicate throws IllegalStateException instead of returning false. Because add(Object)
		// casts to String, a non-String throws ClassCastException.
		if (contains(s))
		{
			throw new IllegalStateException("duplicate entry of: " + s);
		}
		return super.add(s);
	}
	@Override
	public boolean add(Object o) { return addUnique((String) o); }
}
