package com.vp.vpserver.server.diagram.rest.publish;

import java.security.Key;

import app.diskusage.InstanceManager;
import app.org.CryptoKeys;
import core.net.UrlService;

/**
 * Publish targets from the instance's settings: the gallery goes to the public repository
 * (InstanceManager.getPublicRepoUrl), encrypted with the repository web's public key
 * (key.vposweb.pub, CryptoKeys.clientKey); the published bundles are read from the download host
 * (the vpserver.download.host setting).
 */
public class PublishTargetFactory {

	private PublishTargetFactory() {
	}

	public static IPublishTarget createPublishTargetForPublishGallery() {
		return new IPublishTarget() {
			@Override
			public String getPublicRepoUrl() {
				return InstanceManager.getPublicRepoUrl();
			}

			@Override
			public Key getVpositoryWebPublicKey() {
				return CryptoKeys.clientKey;
			}

			@Override
			public String getCdnUrl() {
				return "https://" + UrlService.host;
			}
		};
	}
}
