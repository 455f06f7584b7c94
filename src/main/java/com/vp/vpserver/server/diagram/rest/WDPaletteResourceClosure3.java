/*
 * Supplies a LibraryContext that answers null for the specification directory name, the library ID
 * and the diagram type; none of the three methods reads the stored resource.
 */
package com.vp.vpserver.server.diagram.rest;

import app.publish.LibraryContext;

/*
 * LibraryContext
 */
class WDPaletteResourceClosure3 implements LibraryContext
{
	final WDPaletteResource resource;
	
	WDPaletteResourceClosure3(WDPaletteResource resource)
	{
		this.resource = resource;
	}
	
	@Override
	public String getSpecificationDirectoryName()
	{
		return null;
	}

	@Override
	public String getLibraryId()
	{
		return null;
	}

	@Override
	public String getDiagramType()
	{
		return null;
	}
}
