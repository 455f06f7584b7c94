package com.vp.vpserver.server.diagram.rest;

/**
 * Skip and limit are stored as given with no range checks.
 */
public final class WDProjectResource$PaginationOption
{
	public int skip;
	public int limit;

	public WDProjectResource$PaginationOption(int skip, int limit)
	{
		
		this.skip = skip;
		this.limit = limit;
	}

}
