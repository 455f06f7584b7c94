/*
 * Supplies the AI functions base URL by delegating to GetAiFunctionUrlsHandler.getFunctionsUrl.
 */
package app.handler2;

import app.diskusage.InstanceConfig;

final class FunctionsUrlProvider implements UrlProvider
{
	@Override
	public String getUrl(InstanceConfig config)
	{
		return GetAiFunctionUrlsHandler.getFunctionsUrl(config);
	}
}
