/*
 * Converts ExportDetails to and from an XML document. The root element holds most settings as
 * named values, and the database settings and version lists are child elements. serialize writes
 * only non-null values, and for export types 1 and 2 it writes only the export type and the
 * repository fields. deserialize reads each optional key only when it is present, so absent
 * settings keep whatever defaults a new ExportDetails has. Each method creates its own XmlParser
 * and resets it before returning, so an instance keeps no state between calls.
 */
package app.export2;

import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.org.InstanceConfig;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class MigrationDetailsReader
{
	/**
	 * These names form the file format. serialize and deserialize must use the same constant for
	 * each setting, so changing a string breaks reading of documents that were written with the
	 * old name.
	 */
	private static final String ROOT_NODE = "VPServer";
	
	private static final String MIGRATION_VERSION = "migrationVersion";
	
	private static final String TEAMWORK = "teamwork";
	private static final String LICENSE = "license";
	private static final String UPDATE = "update";
	private static final String ELABOR_VIEW = "elaborView";
	
	private static final String DB_SETTING = "Dbsetting";
	private static final String DB_TYPE = "dbType";
	private static final String IS_DB_CONNECTION_URL = "isDbConnectionUrl";
	private static final String DB_HOST = "dbHost";
	private static final String DB_PORT = "dbPort";
	private static final String DB_NAME = "dbName";
	private static final String DB_CONNECTION_URL = "dbConnectionUrl";
	private static final String DB_USER = "dbUser";
	private static final String DB_PASSWORD = "dbPassword";
	
	private static final String ADMIN_EMAIL = "adminEmail";
	
	private static final String LICENSE_SERVER_CONFIGURE_MAIL_SERVER = "licenseServerConfigureMailServer";
	
	private static final String MAIL_SERVER_HOST = "mailServerHost";
	private static final String MAIL_SERVER_PORT = "mailServerPort";
	private static final String MAIL_SERVER_USERNAME = "mailServerUsername";
	private static final String MAIL_SERVER_PASSWORD = "mailServerPassword";
	
	private static final String UPDATE_VP_SUITE = "updateVPSuite";
	private static final String UPDATE_BPVA = "updateBPVA";
	private static final String UPDATE_VP_UML = "updateVPUML";
	private static final String UPDATE_AG = "updateAG";
	
	private static final String UPDATE_PRODUCT_UPDATE = "updateProductUpdate";
	
	private static final String UPDATE_WINDOWS = "updateWindows";
	private static final String UPDATE_LINUX = "updateLinux";
	private static final String UPDATE_MAC = "updateMac";
	private static final String UPDATE_UNIX = "updateUnix";
	
	private static final String UPDATE_USE_PROXY = "updateUseProxy";

	/**
	 * Each of these four names a child element holding Item children with a value entry, rather
	 * than a single value on the root.
	 */
	private static final String UPDATE_VPSUITE_VERSIONS = "UpdateVpsuiteVersions";
	private static final String UPDATE_BPVA_VERSIONS = "UpdateBpvaVersions";
	private static final String UPDATE_VPUML_VERSIONS = "UpdateVpumlVersions";
	private static final String UPDATE_AG_VERSIONS = "UpdateAgVersions";
	
	private static final String PROXY_HOST = "proxyHost";
	private static final String PROXY_PORT = "proxyPort";
	private static final String PROXY_USERNAME = "proxyUsername";
	private static final String PROXY_PASSWORD = "proxyPassword";
	private static final String SERVER_EMAIL = "serverEmail";
	
	private static final String ITEM = "Item";
	private static final String VALUE = "value";
	
	/**
	 * Written only for data-only exports. Any other export writes TW_REPOSITORY_FILE_COUNT
	 * instead.
	 */
	private static final String SKIP_TW_REPOSITORY = "skipTWRepository";
	private static final String TW_REPOSITORY_FOLDER = "twRepositoryFolder";
	private static final String OLD_TW_REPOSITORY_PROJECTS_FOLDER_CHILD_COUNT = "oldTWRepositoryProjectsFolderChildCount";
	private static final String TW_REPOSITORY_FILE_COUNT = "twRepositoryFileCount";

	/**
	 * Builds the whole tree under a new root element, renders it to a string and returns that
	 * string.
	 */
	public String serialize(ExportDetails details)
	{
		XmlParser parser = new XmlParser();
		XmlElement root = parser.getDocument().addChild(ROOT_NODE);
		
		// The export type is always written first, and it decides how much follows.
		int exportType = details.getExportType();
		putInteger(root, MIGRATION_VERSION, exportType);
		
		// The repository fields are exclusive. A data-only export writes the skip flag (always
		// true on this branch), the folder and the project count. Any other export writes only the
		// entry count.
		if (details.isDataExportOnly())
		{
			this.putBoolean(root, SKIP_TW_REPOSITORY, details.isDataExportOnly());
			this.putString(root, TW_REPOSITORY_FOLDER, details.getRepositoryFolder());
			this.putInteger(root, OLD_TW_REPOSITORY_PROJECTS_FOLDER_CHILD_COUNT, details.getProjectCount());
		}
		else
		{
			this.putInteger(root, TW_REPOSITORY_FILE_COUNT, details.getEntryCount());
		}
		
		// Export types 1 and 2 stop here. Example: a type 2 export that is not data-only produces
		// a root holding at most migrationVersion and twRepositoryFileCount.
		if(exportType != 1 && exportType != 2)
		{			
			this.putBoolean(root, TEAMWORK, details.getTeamworkEnabled());
			this.putBoolean(root, LICENSE, details.getFloatingEnabled());
			this.putBoolean(root, UPDATE, details.getUpdateEnabled());
			this.putBoolean(root, ELABOR_VIEW, details.getServerEnabled());
			
			// Name, connection URL and credentials are left out for instance type 1
			AdDatabaseSettingDTO dto = details.getDatabaseSettings();
			if(dto != null)
			{
				// The child element is created only when settings exist. deserialize detects a
				// missing block through getChild returning null.
				XmlElement dbSetting = root.addChild(DB_SETTING);
				this.putInteger(dbSetting, DB_TYPE, dto.getDbType());
				this.putBoolean(dbSetting, IS_DB_CONNECTION_URL, dto.getIsDbConnectionUrl());
				this.putString(dbSetting, DB_HOST, dto.getDbHost());
				this.putString(dbSetting, DB_PORT, dto.getDbPort());
				
				if(InstanceConfig.getInstance().getType() != 1)
				{
					this.putString(dbSetting, DB_NAME, dto.getDbName());
					this.putString(dbSetting, DB_CONNECTION_URL, dto.getDbConnectionUrl());
					this.putString(dbSetting, DB_USER, dto.getDbUser());
					this.putString(dbSetting, DB_PASSWORD, dto.getDbPassword());
				}
			}
			
			// Each put helper skips null, so unset mail, proxy and update values are simply absent
			// from the XML.
			this.putString(root, ADMIN_EMAIL, details.getMailAdminEmail());
			
			this.putBoolean(root, LICENSE_SERVER_CONFIGURE_MAIL_SERVER, details.getMailEnabled());
			
			this.putString(root, MAIL_SERVER_HOST, details.getMailHost());
			this.putString(root, MAIL_SERVER_PORT, details.getMailPort());
			this.putString(root, MAIL_SERVER_USERNAME, details.getMailUsername());
			this.putString(root, MAIL_SERVER_PASSWORD, details.getMailPassword());
			
			this.putBoolean(root, UPDATE_VP_SUITE, details.getVpsuiteEnabled());
			this.putBoolean(root, UPDATE_BPVA, details.getBpvaEnabled());
			this.putBoolean(root, UPDATE_VP_UML, details.getVpumlEnabled());
			this.putBoolean(root, UPDATE_AG, details.getAgEnabled());
			
			this.putBoolean(root, UPDATE_PRODUCT_UPDATE, details.getUpdateOption());
			
			this.putInteger(root, UPDATE_WINDOWS, details.getInstallerWindows());
			this.putInteger(root, UPDATE_LINUX, details.getInstallerLinux());
			this.putInteger(root, UPDATE_MAC, details.getInstallerMac());
			this.putInteger(root, UPDATE_UNIX, details.getInstallerUnix());
			
			this.putBoolean(root, UPDATE_USE_PROXY, details.getProxyEnabled());
			
			// A null array writes nothing. An empty array still writes an empty child element,
			// which reads back as an empty array rather than null.
			this.putStringArray(root, UPDATE_VPSUITE_VERSIONS, details.getVpsuiteVersions());
			this.putStringArray(root, UPDATE_BPVA_VERSIONS, details.getBpvaVersions());
			this.putStringArray(root, UPDATE_VPUML_VERSIONS, details.getVpumlVersions());
			this.putStringArray(root, UPDATE_AG_VERSIONS, details.getAgVersions());
			
			this.putString(root, PROXY_HOST, details.getProxyHost());
			this.putString(root, PROXY_PORT, details.getProxyPort());
			this.putString(root, PROXY_USERNAME, details.getProxyUsername());
			this.putString(root, PROXY_PASSWORD, details.getProxyPassword());
			// SERVER_EMAIL carries the proxy scheme here, and deserialize maps the same key back
			// to setProxyScheme, so the two must change together.
			this.putString(root, SERVER_EMAIL, details.getProxyScheme());
		}
		
		// The string is taken before reset, so the returned text is complete before the parser is
		// cleared.
		String xml = parser.toXml(true);
		
		parser.reset();
		
		return xml;
	}
	
	/**
	 * All the put helpers follow one rule: a null value leaves the key unwritten, and that absence
	 * is what the contains checks in deserialize test for. Primitive arguments are autoboxed, so
	 * they are always written.
	 */
	private void putBoolean(XmlElement element, String key, Boolean value)
	{
		if (value != null)
		{
			element.setBoolean(key, value);
		}
	}
	
	private void putInteger(XmlElement element, String key, Integer value)
	{
		if (value != null)
		{
			element.setInteger(key, value);
		}
	}
	
	private void putString(XmlElement element, String key, String value)
	{
		if (value != null)
		{
			element.setString(key, value);
		}
	}
	
	/**
	 * Writes a child named by key with one Item per entry, in array order. For example, {"a", "b"}
	 * gives two Item children with values a and b.
	 */
	private void putStringArray(XmlElement element, String key, String[] values)
	{
		if (values != null)
		{
			XmlElement child = element.addChild(key);
			
			for (String value : values)
			{
				child.addChild(ITEM).setString(VALUE, value);
			}
		}
	}

	/**
	 * Mirrors serialize. It reads the fixed header first, then reads each optional key only if
	 * present, in the same groups.
	 */
	public ExportDetails deserialize(InputStream stream)
	{
		XmlParser parser = new XmlParser();
		XmlElement root = parser.parse(stream).getRoot();
		
		ExportDetails details = new ExportDetails();
		
		// Read without a presence check, because serialize always writes it.
		details.setExportType(root.getInt(MIGRATION_VERSION));
		
		// serialize writes this flag only when it is true. This branch therefore relies on
		// getBoolean giving false for a missing flag in order to reach the entry-count branch.
		boolean dataExportOnly = root.getBoolean(SKIP_TW_REPOSITORY);
		if (dataExportOnly)
		{
			details.setDataExportOnly(dataExportOnly);
			details.setRepositoryFolder(root.getString(TW_REPOSITORY_FOLDER));
			details.setProjectCount(root.getInt(OLD_TW_REPOSITORY_PROJECTS_FOLDER_CHILD_COUNT));
		}
		else
		{
			details.setEntryCount(root.getInt(TW_REPOSITORY_FILE_COUNT));
		}
		
		// These keys are absent for export types 1 and 2. Their setters are then skipped, and
		// ExportDetails keeps its own values.
		if (root.contains(TEAMWORK))
		{
			details.setTeamworkEnabled(root.getBoolean(TEAMWORK));
		}
		
		if (root.contains(LICENSE))
		{
			details.setFloatingEnabled(root.getBoolean(LICENSE));
		}
		
		if (root.contains(UPDATE))
		{
			details.setUpdateEnabled(root.getBoolean(UPDATE));
		}
		
		if (root.contains(ELABOR_VIEW))
		{
			details.setServerEnabled(root.getBoolean(ELABOR_VIEW));
		}
		
		// Only the first Dbsetting child is read. If there is none, the database settings stay
		// unset.
		XmlElement dbSetting = root.getChild(DB_SETTING, 0);
		if (dbSetting != null)
		{
			AdDatabaseSettingDTO dto = new AdDatabaseSettingDTO();
			
			if (dbSetting.contains(DB_TYPE))
			{
				dto.setDbType(dbSetting.getInt(DB_TYPE));
			}
			
			if (dbSetting.contains(IS_DB_CONNECTION_URL))
			{
				dto.setIsDbConnectionUrl(dbSetting.getBoolean(IS_DB_CONNECTION_URL));
			}
			
			if (dbSetting.contains(DB_HOST))
			{
				dto.setDbHost(dbSetting.getText(DB_HOST));
			}
			
			if (dbSetting.contains(DB_PORT))
			{
				dto.setDbPort(dbSetting.getText(DB_PORT));
			}
			
			// Name, URL and credentials are missing when the writer ran as instance type 1, so
			// each one is set only if present.
			if (dbSetting.contains(DB_NAME))
			{
				dto.setDbName(dbSetting.getText(DB_NAME));
			}
			
			if (dbSetting.contains(DB_CONNECTION_URL))
			{
				dto.setDbConnectionUrl(dbSetting.getText(DB_CONNECTION_URL));
			}
			
			if (dbSetting.contains(DB_USER))
			{
				dto.setDbUser(dbSetting.getText(DB_USER));
			}
			
			if (dbSetting.contains(DB_PASSWORD))
			{
				dto.setDbPassword(dbSetting.getText(DB_PASSWORD));
			}
			
			details.setDatabaseSettings(dto);
		}
		
		if (root.contains(ADMIN_EMAIL))
		{
			details.setMailAdminEmail(root.getText(ADMIN_EMAIL));
		}
		
		if (root.contains(LICENSE_SERVER_CONFIGURE_MAIL_SERVER))
		{
			details.setMailEnabled(root.getBoolean(LICENSE_SERVER_CONFIGURE_MAIL_SERVER));
		}
		
		if(root.contains(MAIL_SERVER_HOST))
		{
			details.setMailHost(root.getText(MAIL_SERVER_HOST));
		}
		
		if(root.contains(MAIL_SERVER_PORT))
		{
			details.setMailPort(root.getText(MAIL_SERVER_PORT));
		}
		
		if(root.contains(MAIL_SERVER_USERNAME))
		{
			details.setMailUsername(root.getText(MAIL_SERVER_USERNAME));
		}
		
		if(root.contains(MAIL_SERVER_PASSWORD))
		{
			details.setMailPassword(root.getText(MAIL_SERVER_PASSWORD));
		}
		
		if(root.contains(UPDATE_VP_SUITE))
		{
			details.setVpsuiteEnabled(root.getBoolean(UPDATE_VP_SUITE));
		}

		if(root.contains(UPDATE_BPVA))
		{
			details.setBpvaEnabled(root.getBoolean(UPDATE_BPVA));
		}
		if(root.contains(UPDATE_VP_UML))
		{
			details.setVpumlEnabled(root.getBoolean(UPDATE_VP_UML));
		}
		if(root.contains(UPDATE_AG))
		{
			details.setAgEnabled(root.getBoolean(UPDATE_AG));
		}
		if(root.contains(UPDATE_PRODUCT_UPDATE))
		{
			details.setUpdateOption(root.getBoolean(UPDATE_PRODUCT_UPDATE));
		}
		
		if(root.contains(UPDATE_WINDOWS))
		{
			details.setInstallerWindows(root.getInt(UPDATE_WINDOWS));
		}
		if(root.contains(UPDATE_LINUX))
		{
			details.setInstallerLinux(root.getInt(UPDATE_LINUX));
		}
		if(root.contains(UPDATE_MAC))
		{
			details.setInstallerMac(root.getInt(UPDATE_MAC));
		}
		if(root.contains(UPDATE_UNIX))
		{
			details.setInstallerUnix(root.getInt(UPDATE_UNIX));
		}
		
		if(root.contains(UPDATE_USE_PROXY))
		{
			details.setProxyEnabled(root.getBoolean(UPDATE_USE_PROXY));
		}
		
		// These setters run unconditionally and receive null when the list element is absent.
		details.setVpsuiteVersions(this.readStringArray(root, UPDATE_VPSUITE_VERSIONS));
		details.setBpvaVersions(this.readStringArray(root, UPDATE_BPVA_VERSIONS));
		details.setVpumlVersions(this.readStringArray(root, UPDATE_VPUML_VERSIONS));
		details.setAgVersions(this.readStringArray(root, UPDATE_AG_VERSIONS));
		
		if(root.contains(PROXY_HOST))
		{
			details.setProxyHost(root.getText(PROXY_HOST));
		}

		if(root.contains(PROXY_PORT))
		{
			details.setProxyPort(root.getText(PROXY_PORT));
		}
		
		if(root.contains(PROXY_USERNAME))
		{
			details.setProxyUsername(root.getText(PROXY_USERNAME));
		}
		
		if(root.contains(PROXY_PASSWORD))
		{
			details.setProxyPassword(root.getText(PROXY_PASSWORD));
		}
		
		if(root.contains(SERVER_EMAIL))
		{
			details.setProxyScheme(root.getText(SERVER_EMAIL));
		}
		
		// Reset happens only after every value has been copied out of the tree into details.
		parser.reset();
		
		return details;
	}
	
	/**
	 * Returns null when the child is missing. Otherwise it collects the value of each Item child
	 * in order and skips Items without a value, so an element with no Items yields an empty array.
	 */
	private String[] readStringArray(XmlElement element, String key)
	{
		XmlElement child = element.getChild(key, 0);
		if(child != null)
		{
			List items = new ArrayList();
			
			Iterator itemNodes = child.childrenNamed(ITEM);
			while(itemNodes.hasNext())
			{
				XmlElement itemNode = (XmlElement) itemNodes.next();
				
				// The default of null marks an Item that lacks a value, and such an Item is
				// dropped. For example, three Items where one lacks a value give a two-element
				// array.
				String value = itemNode.getValue(VALUE, null);
				if (value != null)
				{
					items.add(value);
				}
			}
			
			return (String[]) items.toArray(new String[items.size()]);
		}
		
		return null;
	}
}
