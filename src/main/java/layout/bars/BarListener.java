package layout.bars;

import java.util.EventListener;

import app.layout.DockableBar;

/** Told when a bar of a desktop is shown, hidden, docked, floated or moved. */
public interface BarListener extends EventListener {
	void barStateChanged(DockableBar bar);
}
