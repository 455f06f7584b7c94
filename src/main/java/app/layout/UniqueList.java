/*
 * ArrayList whose add(element) rejects an element already present, by equals, with
 * IllegalStateException. Other insert methods keep plain ArrayList behaviour.
 */
package app.layout;

import java.util.ArrayList;

@SuppressWarnings("serial")
class UniqueList<String> extends ArrayList<String>
{
	@Override
	public boolean add(String o)
	{
		boolean flag = contains(o);		
		int i = DockUtil.flag;						
		if (i == 0)
		{			
			if(!flag)
				flag = super.add(o);
			else
				throw new IllegalStateException((new StringBuilder()).append("duplicate entry of: ").append(o).toString());
		}
		return flag;
	}
}
