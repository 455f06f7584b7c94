/*
 * Loads mail template files from the "mail" folder under the instance root folder and keeps their
 * contents in memory by template name, so each file is read from disk once per process. One lazily
 * created instance holds the map. load and getTemplates both delegate to loadTemplates, which
 * returns the text template at index 0 and the HTML template at index 1.
 */
package app.diskusage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.org.InstanceConfig;

public class MailTemplateCache {

	private static MailTemplateCache instance;
	public static MailTemplateCache getInstance() {
		// Created on the first call; every later call returns the same instance and so shares its
		// cache.
		if ( instance == null ) instance = new MailTemplateCache();
		return instance;
	}
	
	/**
	 * Keys are file names relative to "mail/". Entries are never removed, so a file edited on disk
	 * is not read again.
	 */
	private Map<String, String> cache = new HashMap<String, String>();
	
	private MailTemplateCache () {
	}

	public String[] load(String textTemplate, String htmlTemplate) throws IOException {
		return loadTemplates(textTemplate, htmlTemplate);
	}

	public String[] getTemplates(String textTemplate, String htmlTemplate) throws IOException {
		return loadTemplates(textTemplate, htmlTemplate);
	}

	public String[] loadTemplates (String textTemplate, String htmlTemplate ) throws IOException
	{
		// A null name leaves its slot null; for example, loadTemplates("a.txt", null) returns
		// {contents of a.txt, null}.
		String[] out = new String[2];
		if ( textTemplate != null ) {
			String templateData = this.cache.get( textTemplate );
			if ( templateData == null ) {
				// If the file cannot be opened, the IOException propagates before anything is
				// cached, so the next call tries again.
				File templateFile = new File( InstanceConfig.getInstance().getRootFolder(), "mail/" + textTemplate );
				// not thread safe
				StringBuffer buffer = new StringBuffer(1024);
				// The reader is closed even if readLine throws.
				BufferedReader reader = new BufferedReader( new FileReader( templateFile ) );
				try {
					for (String line; (line = reader.readLine()) != null;) {
						// readLine drops line terminators, so CRLF files come back with "\n"
						// endings and the text always ends in "\n" unless the file is empty.
						buffer.append(line).append("\n");
					}
				} finally {
					reader.close();
				}
				templateData = buffer.toString();
				this.cache.put( textTemplate, templateData );
			}
			out[0] = templateData;
		}


		if ( htmlTemplate != null ) {
			String templateData = this.cache.get( htmlTemplate );
			if ( templateData == null ) {
				File templateFile = new File( InstanceConfig.getInstance().getRootFolder(), "mail/" + htmlTemplate );
				// not thread safe
				StringBuffer buffer = new StringBuffer(1024);
				BufferedReader reader = new BufferedReader( new FileReader( templateFile ) );
				try {
					for (String line; (line = reader.readLine()) != null;) {
						buffer.append(line).append("\n");
					}
				} finally {
					reader.close();
				}
				templateData = buffer.toString();
				this.cache.put( htmlTemplate, templateData );
			}
			out[1] = templateData;
		}
		
		return out;
	}
}
