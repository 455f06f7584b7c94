/*
 * Adapts a WebDiagramPalette to the LibraryContext interface so publishing code identifies the
 * library by the palette's UUID, while the specification directory name and diagram type stay
 * null.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebDiagramPalette;

import app.publish.LibraryContext;

/*
 * LibraryContext
 */
class WDPaletteResourceClosure2 implements LibraryContext
{
	final WebDiagramPalette palette;
	final WDPaletteResource resource;
	
	WDPaletteResourceClosure2(WDPaletteResource resource, WebDiagramPalette palette)
	{
		this.resource = resource;
		this.palette = palette;
	}
	
	@Override
	public String getSpecificationDirectoryName()
	{
		return null;
	}

	@Override
	public String getLibraryId()
	{
		return palette.getUuid();
	}

	@Override
	public String getDiagramType()
	{
		return null;
	}
}
