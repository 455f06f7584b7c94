/*
 * Parses config data and scans the edition codes on every cell's milestone statuses and auth
 * exceptions, returning the class name of the highest-ranked edition found. The ranks are "co"
 * 1000, "ad" 100, "st" 10, and 0 for anything else. A "co" ends the scan at once, since nothing
 * outranks it. If parsing or iteration throws, the error is logged and the best edition seen so
 * far is still used.
 */
package com.vp.vpserver.server.diagram.rest;

import java.util.Iterator;

import v.AppLog.ErrorLogger;
import common.model.AuthException;
import common.model.BaseCellModel;
import common.model.Config;
import common.model.MilestoneStatuses;

public class TemplateEditionTagger {
	private static int editionRank(String e){
		if("co".equals(e))
			return 1000;
		else if("ad".equals(e))
			return 100;
		else if("st".equals(e))
			return 10;
		else
			return 0;
	}
	private static int compareEditions(String e1, String e2){
		return editionRank(e1) - editionRank(e2);
	}
	
	private static boolean isStandardEdition(String e){
		return "co".equals(e);
	}
	
	private static String getEditionClassName(String e){
		if("co".equals(e))
			return "infoart.templates.edition.Standard";
		else if("ad".equals(e))
			return "infoart.templates.edition.Advance";
		else if("st".equals(e))
			return "infoart.templates.edition.Starter";
		else
			return null;
	}
	
	public static String getEditionTag(String data) {
		
		String minEd = null;
		try {
			Config config = Config.load(data);

			@SuppressWarnings("unchecked")
			Iterator<BaseCellModel> cells = config.getCells();
			while (cells.hasNext()) {
				BaseCellModel item = cells.next();
				
				
				Iterator<MilestoneStatuses> milestones = item.getMilestoneStatuses();
				while (milestones.hasNext()) {
					MilestoneStatuses m = milestones.next();
					String e = m.getEdition();
					if(isStandardEdition(e))
						return getEditionClassName(e);
					
					// A null minEd ranks 0, so the first code with a positive rank replaces it,
					// and unknown codes never do. For example, "st" then "ad" gives 10-0>0, which
					// sets "st", then 100-10>0, which sets "ad".
					if(compareEditions(e,minEd)>0)
						minEd = e;
											
				}
				
				Iterator<AuthException> authExcepts = item.getAuthExceptions();
				while(authExcepts.hasNext()) {
					AuthException ae = authExcepts.next();
					String e = ae.getEdition();

					if(isStandardEdition(e))
						return getEditionClassName(e);
					
					if(compareEditions(e,minEd)>0)
						minEd = e;
					
				}

			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		// With no ranked code seen, minEd is still null and getEditionClassName returns null.
		return getEditionClassName(minEd);
		
	}
}
