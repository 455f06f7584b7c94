/*
 * Describes a holiday profile with an ID, a name and a lazily created list of holiday files. The
 * list helpers create files and dissociationFiles together only when getUIDataState() returns 1.
 * In any other state, removals are recorded in dissociationFiles and followed by modified(), while
 * additions call modified() in every state.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class TSPredefinedHolidayProfile extends AbstractWebDevModel {
	
	private String ID;
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		if ( isEqual(this.ID, ID ) ) {
			return;
		}
		
		this.ID = ID;
		modified();
	}
	
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		if ( isEqual(this.name, name ) ) {
			return;
		}
		
		this.name = name;
		modified();
	}

	/**
	 * null means not loaded: countFiles then returns -1, while an empty loaded list gives 0.
	 */
	public ArrayList<TSPredefinedHolidayFile> files;

	public boolean isFilesLoaded () {
		return files != null;
	}

	public Iterator<TSPredefinedHolidayFile> getFilesIterator () {

		// Unless getUIDataState() is 1, files must already be set before this call, since
		// files.iterator() needs a non-null list.
		if (getUIDataState() == 1 && !isFilesLoaded()) {
			files = new ArrayList<TSPredefinedHolidayFile>(); dissociationFiles = new ArrayList<TSPredefinedHolidayFile>();
		}
		return files.iterator();
	}

	public TSPredefinedHolidayFile[] toFilesArray () {

		if (getUIDataState() == 1 && !isFilesLoaded()) {
			files = new ArrayList<TSPredefinedHolidayFile>(); dissociationFiles = new ArrayList<TSPredefinedHolidayFile>();
		}
		TSPredefinedHolidayFile arr[];
		
		// With files null this returns an array of length 0, where countFiles would report -1.
		if (files == null) {
			arr = new TSPredefinedHolidayFile[0];
		} else {
			arr = new TSPredefinedHolidayFile[files.size()];
			files.toArray(arr);
		}
		
		return arr;
	}

	public int countFiles () {
		return files != null ? files.size() : -1;
	}

	public boolean containsFiles (TSPredefinedHolidayFile file) {
		return files != null ? files.contains(file) : false;
	}

	public void addFiles (TSPredefinedHolidayFile file) {
		
		if (getUIDataState() == 1 && !isFilesLoaded()) {
			files = new ArrayList<TSPredefinedHolidayFile>(); dissociationFiles = new ArrayList<TSPredefinedHolidayFile>();
		}
		
		// A file already in the list, compared by equals, is ignored and no modified() call
		// happens.
		if ( files.contains( file ) ) {
			return;
		}
		
		files.add( file );
		modified();
	}

	public boolean removeFiles (TSPredefinedHolidayFile file) {
		
		if (!isFilesLoaded()) {
			return false;
		}
		
		boolean removed = files.remove( file );
		
		// In state 1 a removal records nothing in dissociationFiles and makes no modified() call.
		if ( removed && getUIDataState() != 1 ) {
			dissociationFiles.add( file );
			modified();
		}
		return removed;
	}

	public ArrayList<TSPredefinedHolidayFile> dissociationFiles;
	
}
