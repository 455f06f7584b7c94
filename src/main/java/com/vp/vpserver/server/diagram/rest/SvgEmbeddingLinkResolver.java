/*
 * Link resolver that, when embedding is on, turns image links written as SVG data URIs into stored
 * assets and returns an https asset URL on the organization's domain. Every other link, and any
 * SVG whose decoding or storing fails, falls through to the parent resolver's resolveLink.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;

import org.orm.PersistentException;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import common.export.ResourceLinkResolver;
import app.org.FileUtils2;

class SvgEmbeddingLinkResolver extends ResourceLinkResolver
{
	final boolean embedSvg;
	final  WDProjectResource resource;


	SvgEmbeddingLinkResolver(final WDProjectResource resource, LinkedHashMap primaryMap, LinkedHashMap secondaryMap, LinkedHashMap tertiaryMap, boolean embedSvg)
	{
		
		super(primaryMap,secondaryMap,tertiaryMap);
		this.resource = resource;
		this.embedSvg = embedSvg;
	}

	@Override
	protected String resolveLink(String path, String relativePath)
	{
		// Inline SVG images are stored as assets and replaced by their asset URL
		if (embedSvg && "image".equals(path) && relativePath.startsWith("data:image/svg+xml,")) {
			File file = null;
			try {
				// The decoded bytes go through a temp file because the hash reads a stream and
				// createAssetImpl takes a File; the finally below deletes it whether or not
				// storing succeeds.
				file = File.createTempFile("external", "svg");
				// The payload after the first comma is Base64-decoded; a non-Base64 SVG data URI
				// is logged and its link left as it is.
				FileUtils2.writeBytes(file, Base64.getDecoder().decode(relativePath.substring(relativePath.indexOf(",") + 1)));
				String hashcode;
				FileInputStream is = null;
				try {
					is = new FileInputStream(file);
					// This content hash is handed to createAssetImpl together with the file.
					hashcode = PasswordHasher.hash(is);
				}
				finally {
					if (is != null) {
						is.close();
					}
				}

				WDAssetDTO asset = new WDAssetDTO();
				asset.setContentType("image/svg+xml");
				asset.setIsPublic(false);
				asset.setType("image");
				asset.setCreateAt(System.currentTimeMillis());

				WebAsset webAsset = WDAssetResource.createAssetImpl(asset, file, hashcode);
				return  "https://" + InstanceConfig.getOrganization().getDomain() + "/rest/diagrams/assets/" + webAsset.getAssetId() + ".svg";
			}
			catch (IOException | IllegalArgumentException ex) {
				ErrorLogger.logException(ex);
			}
			catch (PersistentException ex2) {
				ErrorLogger.logException(ex2);
			}
			finally {
				if (file != null) {
					file.delete();
				}
			}
		}

		return super.resolveLink(path, relativePath);
	}

}
