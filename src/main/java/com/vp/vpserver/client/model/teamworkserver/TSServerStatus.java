/*
 * Holds a single patchingUeXceler flag as a change-tracked model; its setter calls modified() only
 * when isEqual reports that the flag changed.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSServerStatus extends AbstractWebDevModel{

	//Attributes
	private boolean patchingUeXceler;
	
	
	
	public boolean getPatchingUeXceler()
	{
		return this.patchingUeXceler;
	}
	
	public void setPatchingUeXceler(boolean patchingUeXceler)
	{
		if (isEqual(this.patchingUeXceler, patchingUeXceler))
		{
			return;
		}
		this.patchingUeXceler = patchingUeXceler;
		modified();
	}
	

}
