/*
 * Binds a servlet response to the PipelineUtils unzip callback, so callers holding only the
 * interface's arguments still reach FlipbookArchiveUtils.unzip, which also needs the response.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import javax.servlet.http.HttpServletResponse;

import org.apache.opendal.Operator;
import org.orm.PersistentException;

class FlipbookArchiveUnzipper implements PipelineUtils.IFlipbookArchiveUtilsUnzip
{
	final  HttpServletResponse response;
	final  WDProjectResource resource;


	FlipbookArchiveUnzipper(final WDProjectResource resource, HttpServletResponse response)
	{
		
		this.resource = resource;
		this.response = response;
	}

	@Override
	public FlipbookArchiveUtils.UnzipResult unzip(File file, String path, String name, Operator operator, String root, String owner, String option) throws IOException, ParseException, PersistentException {
		// The response captured at construction goes first; the other seven arguments keep their
		// order.
		return FlipbookArchiveUtils.unzip(response, file, path, name, operator, root, owner, option);
	}

}
