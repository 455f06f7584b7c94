/*
 * Supplies the PipelineUtils zip callback by calling FlipbookArchiveUtils.zip with the resource's
 * servlet request and the response given at construction, so only the archive name varies between
 * calls.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentException;

class FlipbookArchiveZipper implements PipelineUtils.IFlipbookArchiveZip
{
	final  WDProjectResource resource;
	final  HttpServletResponse response;


	FlipbookArchiveZipper(final WDProjectResource resource, HttpServletResponse response)
	{
		
		this.resource = resource;
		this.response = response;
	}

	@Override
	public File zip(String name) throws FileNotFoundException, PersistentException, IOException, SQLException {
		// The request is read from the resource on each call, not stored here.
		return FlipbookArchiveUtils.zip(resource.servletRequest, response, name);
	}

}
