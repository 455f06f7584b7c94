/*
 * Extends LabelSync with the text of TextHolder elements, so a match needs equal name, description
 * and text, and a sync copies each of the three that differs.
 */
package app.syncfields;

import java.util.Hashtable;

import model.diagram.Element;
import model.shape.TextHolder;

public class NameSync extends LabelSync {

	@Override
	public boolean syncWithFlags(Element dst, Element element, boolean[] flags) {
		boolean same = super.syncWithFlags(dst, element, flags);
		if (same) {
			TextHolder
				text1 = (TextHolder)dst,
				text2 = (TextHolder)element;
			// Text is compared through sameValue with no trimming, so a difference only in
			// whitespace still counts.
			same = sameValue(text1.getText(), text2.getText());
		}
		return same;
	}

	@Override
	public boolean syncWithMap(Element dst, Element element, Hashtable classTable) {
		boolean sync = super.syncWithMap(dst, element, classTable);
		TextHolder
			text1 = (TextHolder)dst,
			text2 = (TextHolder)element;
		String text2s = text2.getText();
		if (!sameValue(text1.getText(), text2s)) {
			sync = true;
			text1.setText(text2s);
		}
		return sync;
	}

}
