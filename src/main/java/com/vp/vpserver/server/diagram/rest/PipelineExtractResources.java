/*
 * Holds an optional zip file and a list of cleanup actions that cleanup runs in the order they
 * were added.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.util.ArrayList;

public class PipelineExtractResources {

	/**
	 * Final list that keeps growing; cleanup never clears it, so a second cleanup call runs every
	 * action again.
	 */
	private final ArrayList<Runnable> cleanupActions=new ArrayList<Runnable>();
	
	private ArrayList<Runnable> getCleanupActions()
	{
		return this.cleanupActions;
	}
	
	private File zipFile;
	
	public void setZipFile(File file)
	{
		this.zipFile=file;
	}
	
	public File getZipFile()
	{
		return this.zipFile;
	}
	
	public void addCleanupAction(Runnable action)
	{
		this.getCleanupActions().add(action);
	}
	
	public void cleanup() 
	{
		// An action that throws stops the loop, so the actions after it do not run.
		for(Runnable action : this.getCleanupActions())
		{
			action.run();
		}
	}
}
