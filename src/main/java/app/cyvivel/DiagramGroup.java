package app.cyvivel;

import java.io.IOException;

import org.orm.PersistentException;

import common.publisher.DiagramGroupDto;
import common.publisher.PublisherUpdateDto;

/**
 * Diagram view settings plus the updates shown on that view, turned into a DiagramGroupDto. The
 * update feed (SelriTia.loadUpdateFeed) keeps its unread counts in the five ints: width type 1,
 * height type 5, offsetX type 2, offsetY type 3, and zoom the total of the listed updates.
 */
public class DiagramGroup {
	private int width;
	private int height;
	private int offsetX;
	private int offsetY;
	private int zoom;
	private PublisherUpdateBuilder[] updates;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public PublisherUpdateBuilder[] getUpdates() {
		return updates;
	}

	public void setUpdates(PublisherUpdateBuilder[] updates) {
		this.updates = updates;
	}
	
	/**
	 * Builds each update in order, so dto order matches builder order. Throws if updates was never
	 * set, and the first failing buildInfo aborts the whole group.
	 */
	public DiagramGroupDto toGroup() throws PersistentException, IOException {
		DiagramGroupDto group = new DiagramGroupDto();
		group.setWidth(getWidth());
		group.setZoom(getZoom());
		group.setOffsetY(getOffsetY());
		group.setHeight(getHeight());
		group.setOffsetX(getOffsetX());
		
		PublisherUpdateBuilder[] builders = getUpdates();
		PublisherUpdateDto dtos[] = new PublisherUpdateDto[builders.length];
		
		for (int i = 0; i < dtos.length; i++) {
			dtos[i] = builders[i].buildInfo();
		}
		
		group.setUpdates(dtos);
		
		return group;
	}
}
