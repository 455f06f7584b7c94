/*
 * Holds an array as indices into a shared items list, so getItem(i) returns items[indices[i]].
 */
package app.laf.aqua;

import java.util.ArrayList;

class IndexedItemList {
	ArrayList items; // of Object
	int[] indices;

	public Object getItem (int i) {
		return items.get(this.indices[i]);
	}

	@Override
	public String toString() {
		final StringBuffer result =new StringBuffer("Array{");
		for (int i = 0; i < this.indices.length; i++) {
			if (i>0)
				result.append(',');

			// Indices past the end of the list and self-references print as *n; for example, items
			// ["x"] with indices {0, 2} gives Array{x,*2}.
			if ((items.size() > this.indices[i]) &&(items.get(this.indices[i]) != this))
				result.append(items.get(this.indices[i]));
			else
				result.append("*"+ this.indices[i]);
		}
		result.append('}');
		return result.toString() ;
	}
}
