/*
 * Turns the disk-usage instance configuration into the URL for one registry key.
 */
package app.handler2;

import app.diskusage.InstanceConfig;

interface UrlProvider
{
	String getUrl(InstanceConfig config);
}
