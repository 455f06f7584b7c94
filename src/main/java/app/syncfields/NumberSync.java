/*
 * Extends LabelSync with the integer value of Numbered elements, which is compared loosely but
 * copied exactly.
 */
package app.syncfields;

import java.util.Hashtable;

import model.diagram.Element;
import model.shape.Numbered;

public class NumberSync extends LabelSync {

	@Override
	public boolean syncWithFlags(Element dst, Element element, boolean[] flags) {
		boolean same = super.syncWithFlags(dst, element, flags);
		if (same) {
			Numbered
				numbered1 = (Numbered)dst,
				numbered2 = (Numbered)element;
			int value1 = numbered1.getValue(), value2 = numbered2.getValue();
			// Values up to two apart still match: 10 and 12 do, 10 and 13 do not. syncWithMap
			// copies on any difference, so a source value of 11 would still overwrite 10.
			same = Math.abs(value1 - value2) <= 2;
		}
		return same;
	}

	@Override
	public boolean syncWithMap(Element dst, Element element, Hashtable classTable) {
		boolean sync = super.syncWithMap(dst, element, classTable);
		Numbered
			numbered1 = (Numbered)dst,
			numbered2 = (Numbered)element;
		int value2 = numbered2.getValue();
		if (numbered1.getValue() != value2) {
			sync = true;
			numbered1.setValue(value2);
		}
		return sync;
	}

}
