/*
 * Moves the ScrollThumbnail's view marker with the mouse and scrolls on press. mouseMoved records
 * the marker's centre once as the drag origin, then shifts the marker by the pointer's offset from
 * it.
 */
package layout.store;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class ThumbnailDragListener extends MouseInputAdapter {

	final ScrollThumbnail preview;

	ThumbnailDragListener(ScrollThumbnail preview) {
		this.preview = preview;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (preview.dragOrigin != null) {
			Point current = e.getPoint();
			// Thumbnail pixels become view pixels through division by scale, so a 20-pixel offset
			// at scale 0.1 scrolls by 200.
			int x = (int) ((current.x - preview.dragOrigin.x) / preview.scale);
			int y = (int) ((current.y - preview.dragOrigin.y) / preview.scale);
			preview.scrollViewBy(x, y);
		}
		// Clearing the origin and adopting the moved rectangle makes the next drag start from the
		// new position.
		preview.dragOrigin = null;
		preview.viewRect = preview.thumbRect;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (preview.dragOrigin == null)
			preview.dragOrigin = new Point(preview.thumbRect.x + preview.thumbRect.width / 2, preview.thumbRect.y + preview.thumbRect.height / 2);
		Point current = e.getPoint();
		preview.dragBy(current.x - preview.dragOrigin.x, current.y - preview.dragOrigin.y);
	}

}
