/*
 * Holds a wireframe diagram's id, type, name, description and state id, together with a pointer's
 * type, direction, x and y as ints and its duration as a String. Scenario steps, extensions and
 * storyboards refer to it.
 */
package com.vp.vpserver.shared.uexceler.vp;

public class VpWireframeDiagramDTO implements java.io.Serializable {
	private String id;
	private String type;
	private String name;
	private String description;
	private String stateId;
	/**
	 * The four pointer ints default to 0 when unset, so 0 cannot mean "no pointer" apart from a
	 * real value of 0.
	 */
	private int pointerType;
	private int pointerDirection;
	private int pointerX;
	private int pointerY;
	/**
	 * Unlike the other pointer fields, pointerDuration is a String. Nothing here parses or checks
	 * it, so a reader that needs a number must convert it and handle bad text itself.
	 */
	private String pointerDuration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public int getPointerType() {
		return pointerType;
	}

	public void setPointerType(int pointerType) {
		this.pointerType = pointerType;
	}

	public int getPointerDirection() {
		return pointerDirection;
	}

	public void setPointerDirection(int pointerDirection) {
		this.pointerDirection = pointerDirection;
	}

	public int getPointerX() {
		return pointerX;
	}

	public void setPointerX(int pointerX) {
		this.pointerX = pointerX;
	}

	public int getPointerY() {
		return pointerY;
	}

	public void setPointerY(int pointerY) {
		this.pointerY = pointerY;
	}

	public String getPointerDuration() {
		return pointerDuration;
	}

	public void setPointerDuration(String pointerDuration) {
		this.pointerDuration = pointerDuration;
	}
}
