package com.vp.vpserver.server.diagram.rest.publish;

import java.security.Key;

/**
 * Where diagrams are published to: the public repository that takes gallery entries, the key its
 * requests are encrypted with, and the CDN that serves the published diagram type bundles.
 */
public interface IPublishTarget {

	String getPublicRepoUrl();

	Key getVpositoryWebPublicKey();

	String getCdnUrl();
}
