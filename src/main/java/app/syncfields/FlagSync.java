/*
 * Adds the single flag of Flagged elements on top of BoundsSync: a match also needs equal flags,
 * and a sync copies the source flag into dst after all bounds and states.
 */
package app.syncfields;

import java.util.Hashtable;

import model.diagram.Element;
import model.shape.Flagged;

public class FlagSync extends BoundsSync {

	@Override
	public boolean syncWithFlags(Element dst, Element element, boolean[] flags) {
		boolean same = super.syncWithFlags(dst, element, flags);
		if (same) {
			same = false;
			Flagged
				flagged1 = (Flagged)dst,
				flagged2 = (Flagged)element;
			if (flagged1.isFlag() == flagged2.isFlag()) {
				same = true;
			}
		}
		return same;
	}

	@Override
	public boolean syncWithMap(Element dst, Element element, Hashtable classTable) {
		boolean sync = super.syncWithMap(dst, element, classTable);
		Flagged
			flagged1 = (Flagged)dst,
			flagged2 = (Flagged)element;
		// The flag is written only when it differs, so sync stays false if nothing else changed.
		boolean flag2 = flagged2.isFlag();
		if (flagged1.isFlag() != flag2) {
			flagged1.setFlag(flag2);
			sync = true;
		}
		return sync;
	}

}
