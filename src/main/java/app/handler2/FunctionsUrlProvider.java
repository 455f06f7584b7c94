package app.handler2;

import app.config.ServerConfig;

final class FunctionsUrlProvider implements UrlProvider
{
	@Override
	public String getUrl(ServerConfig config)
	{
		return GetAiFunctionUrlsHandler.getFunctionsUrl(config);
	}
}
