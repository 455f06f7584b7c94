package app.handler2;

import app.config.ServerConfig;

interface UrlProvider
{
	String getUrl(ServerConfig config);
}
