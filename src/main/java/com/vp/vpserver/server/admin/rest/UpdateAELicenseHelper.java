/*
 * Reacts to a change in a user's license edition by queuing media jobs again for published
 * flipbook assets. The helper records the edition when it is built, and updated reloads the
 * license and compares. When the edition rises across the threshold, updated lists every "book"
 * and "video-book" asset and passes each one to handleAssets. handleAssets reads the stored asset
 * JSON and fetches the author's license over HTTP from the host recorded in the asset. From that
 * license it decides whether the author may get video or image output, then adds one
 * WebmInfoHelper job per eligible webmInfos entry to the WebmInfoHelperQueue instance.
 */
package com.vp.vpserver.server.admin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.diagram.rest.WebmInfoHelper;
import com.vp.vpserver.server.diagram.rest.WebmInfoHelperQueue;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

import app.org.InstanceConfig;
import app.license2.License;
import app.license2.LicenseLoader;

import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

public class UpdateAELicenseHelper extends UpdateLicenseHelper<License> {

	/**
	 * Edition captured when the helper is built, before the license changes; updated compares it
	 * with the freshly loaded edition.
	 */
	public final int _edition;

	public UpdateAELicenseHelper(VPUser vpUser, License licenseInfo) {
		super(vpUser, licenseInfo);
		_edition = _licenseInfo.getEdition(false);
	}

	public static void debug(String message) {
		ErrorLogger.debug("[UpdateAELicenseHelper] [DEBUG] " + message);
	}

	public static void message(String message) {
		ErrorLogger.log("[UpdateAELicenseHelper] [MESSAGE] " + message);
	}

	@Override
	public void updated(ArrayList<UpdateLicenseHelper<?>> HELPER_LIST) {
		try {
			int edition = LicenseLoader.forUser(_vpUser).getLicense()
					.getEdition(false);
			// Work runs only when the edition changed, the previous edition is at most 1 and the
			// new one is at least 1; for example 0 to 1 or 1 to 3 queue jobs, while 2 to 0 or 0 to
			// -1 do nothing.
			if (_edition != edition) {
				if (_edition > 1) { // previous edition already above the threshold
				} else if (edition < 1) { // new edition still below the threshold
				} else {
					message("update flipbook assets");
					 // Sets InstanceConfig's default organization to the user's, so the
					 // getOrganization call on the next line resolves that organization's domain;
					 // the two calls must stay in this order.
					 InstanceConfig.setDefaultOrganizationId(Integer.valueOf(_vpUser.getOrgId()));
					String baseUrl = InstanceConfig.getOrganization().getDomain();
					WDAssetDTO[] books = WDAssetResource.listAssetsIncludeContent(new String[] {
						"book",
						"video-book"
					}) ;

					debug(books.length + " book(s)");
					// Each book is handled in its own try, so a failure on one is logged and the
					// remaining books still run.
					for (WDAssetDTO book : books) {
						try {
							handleAssets(baseUrl, book.getId(), null);
						} catch (Exception e2) {
							ErrorLogger.error(e2);
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}

	/**
	 * Returns early, with a debug line, at the first unmet condition: no stored content, no folder
	 * id, no or empty webmInfos, not public, no author email, no author license retrieved, or an
	 * author license too low for either output. A null or empty matchJobIdOrDataAssetId means
	 * every entry is considered.
	 */
	public static void handleAssets(String baseUrl, String assetId, HashSet<String> matchJobIdOrDataAssetId) throws IOException {
		String info = baseUrl + " " + assetId;
		File assetFile = WDAssetResource.getAssetFile(assetId, false);
		JsonObject assetJson;
		if (!assetFile.exists()) {
			debug(info + " no content");
			return;
		} else {
			// The reader is closed in finally, so it is released even when parsing throws.
			FileReader fileReader = new FileReader(assetFile);
			try {
				assetJson = new JsonParser().parse(fileReader).getAsJsonObject();
			} finally {
				fileReader.close();
			}
		}

		if (!assetJson.has("assetFolderIdref")) {
			debug(info + " no folder");
			return;
		}
		String assetFolderIdref = assetJson.get("assetFolderIdref").getAsString();

		if (!assetJson.has("webmInfos")) {
			debug(info + " no webmInfos");
			return;
		}
		JsonArray webmInfos = assetJson.getAsJsonArray("webmInfos");
		if (webmInfos.size() == 0) {
			debug(info + " no webmInfos");
			return;
		}

		if (assetJson.has("isPublic") && assetJson.get("isPublic").getAsBoolean()) {
		} else {
			debug(info + " not published");
			return;
		}

		if (!assetJson.has("authorEmail")) {
			debug(info + " no author");
			return;
		}
		String email = assetJson.get("authorEmail").getAsString();

		// The author lookup URL takes the host from the first webmInfos entry, which the size
		// check above guarantees exists, and appends the author email as the last path segment.
		String licenseUrl = ((JsonObject) webmInfos.iterator().next()).get("resolvedHostForGetRestParentPath").getAsString() + "rest/diagrams/projects/online-edition/v2/" + email;

		JsonObject authorJson = null;
			try {
				URL url = new URL(licenseUrl);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("GET");
				con.setRequestProperty("Content-Type", "text/plain");
				
				// A non-200 response, an empty body or any thrown error leaves authorJson null,
				// which ends processing below.
				if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
					StringBuilder all = new StringBuilder();
					String inputLine;
					while ((inputLine = in.readLine()) != null) {
						all.append(inputLine);
					}

					String resp = all.toString();
					if (resp != null && !resp.isEmpty()) {
						JsonElement root = new JsonParser().parse(resp);
						authorJson = root.getAsJsonObject();
					}
				}
				con.disconnect();
			} catch (Exception e1) {
			}
		if (authorJson == null) {
			debug(info + " " + email + " cannot retrieve author license");
			return;
		}

		if (!authorJson.has("onlineLicense") && !authorJson.has("aeLicense")) {
			debug(info + " " + email + " missing license");
			return;
		}

		// Video output needs an online license edition of 5 or more, or an AE edition of 1 or
		// more; image output needs only an edition of 0 or more in either license. For example an
		// AE edition of 0 alone allows image output only.
		boolean authorOnlineBook = false;
		boolean authorImageBook = false;
		if (authorJson.has("onlineLicense")) {
			JsonObject onlineLicense = (JsonObject) authorJson.get("onlineLicense");
			authorOnlineBook |= (onlineLicense.has("edition") && onlineLicense.get("edition").getAsInt() >= 5);
			authorImageBook |= (onlineLicense.has("edition") && onlineLicense.get("edition").getAsInt() >= 0);
		}
		if (authorJson.has("aeLicense")) {
			JsonObject aeLicense = (JsonObject) authorJson.get("aeLicense");
			authorOnlineBook |= (aeLicense.has("edition") && aeLicense.get("edition").getAsInt() >= 1);
			authorImageBook |= (aeLicense.has("edition") && aeLicense.get("edition").getAsInt() >= 0);
		}
		if (!authorOnlineBook && !authorImageBook) {
			debug(info + " " + email + " license not enough");
			return;
		}

		// Each entry is handled in its own try, so a malformed entry is logged and the loop moves
		// on to the next.
		for (JsonElement element : webmInfos) {
			try {
				JsonObject webmInfo = (JsonObject) element;
				String jobId = null;
				if (webmInfo.has("jobId")) {
					jobId = webmInfo.get("jobId").getAsString();
				}
				// The video data asset id prefers submitVideoJobDataAssetId and falls back to
				// submitJobDataAssetId.
				String dataAssetId = null;
				if (webmInfo.has("submitVideoJobDataAssetId")) {
					dataAssetId = webmInfo.get("submitVideoJobDataAssetId").getAsString();
				} else if (webmInfo.has("submitJobDataAssetId")) {
					dataAssetId = webmInfo.get("submitJobDataAssetId").getAsString();
				}
				String submitImageJobDataAssetId = null;
				if (webmInfo.has("submitImageJobDataAssetId")) {
					submitImageJobDataAssetId = webmInfo.get("submitImageJobDataAssetId").getAsString();
				}

				String targetDataAssetId = "";
				String targetStatus = "";
				// Video output is chosen when allowed and a video data asset exists; otherwise
				// image output is chosen if allowed and an image data asset exists. When neither
				// applies, both target strings stay empty.
				if (authorOnlineBook && dataAssetId != null) {
					targetDataAssetId = dataAssetId;
					targetStatus = "status";
				} else if (authorImageBook && submitImageJobDataAssetId != null) {
					targetDataAssetId = submitImageJobDataAssetId;
					targetStatus = "imageStatus";
				}

				// An entry whose chosen status member is already "success" is skipped.
				if (webmInfo.has(targetStatus) && "success".equals(webmInfo.get(targetStatus).getAsString())) {
					debug(info + " " + targetDataAssetId + " already done");
					continue;
				}

				// ignore if not match
				if (matchJobIdOrDataAssetId != null && !matchJobIdOrDataAssetId.isEmpty()) {
					// An entry is dropped only when all three ids are non-null and none of them is
					// in the set; if any id is null, the entry is kept.
					if (jobId != null && (!matchJobIdOrDataAssetId.contains(jobId))) {
						if (dataAssetId != null && (!matchJobIdOrDataAssetId.contains(dataAssetId))) {
							if (submitImageJobDataAssetId != null && (!matchJobIdOrDataAssetId.contains(submitImageJobDataAssetId))) {
								continue; // not a match at all
							}
						}
					}
				}

				// These members are read without a has check, so an entry lacking any of them
				// throws and is logged by the catch below.
				String workspaceId = webmInfo.get("workspaceId").getAsString();

				String resolvedHostForGetRestParentPath = webmInfo.get("resolvedHostForGetRestParentPath").getAsString();
				String assetParentId = webmInfo.get("assetParentId").getAsString();
				String assetId2 = webmInfo.get("assetId").getAsString();
				String tempAssetUrl = webmInfo.get("tempAssetUrl").getAsString();
				String assetUrl = webmInfo.get("assetUrl").getAsString();
				// -1 stands for no single page index given.
				int singlePageIndex = -1;
				if (webmInfo.has("singlePageIndex")) {
					singlePageIndex = webmInfo.get("singlePageIndex").getAsInt();
				}
				String firstFrameIdref = null;
				if (webmInfo.has("firstFrameIdref")) {
					firstFrameIdref = webmInfo.get("firstFrameIdref").getAsString();
				}
				String lastFrameIdref = null;
				if (webmInfo.has("lastFrameIdref")) {
					lastFrameIdref = webmInfo.get("lastFrameIdref").getAsString();
				}
				String assetSvgIdref = null;
				if (webmInfo.has("assetSvgIdref")) {
					assetSvgIdref = webmInfo.get("assetSvgIdref").getAsString();
				}
				Boolean needWebm = null;
				if (webmInfo.has("needWebm")) {
					needWebm = webmInfo.get("needWebm").getAsBoolean();
				}

				// The job id is a hash of the identifying values, so the same asset entry always
				// yields the same id; a null id is concatenated as the text "null".
				String jobIdToUse = PasswordHasher.hash(baseUrl + assetFolderIdref + assetId + assetId2 + dataAssetId + submitImageJobDataAssetId);
				message("add to queue " + baseUrl + " " + assetId + " " + targetDataAssetId);

				WebmInfoHelper webmInfoHelper = new WebmInfoHelper(jobIdToUse,
						baseUrl, assetFolderIdref, assetId, workspaceId, resolvedHostForGetRestParentPath, assetParentId, assetId2, tempAssetUrl, assetUrl, singlePageIndex,
						firstFrameIdref, lastFrameIdref, assetSvgIdref, needWebm, dataAssetId,
						authorOnlineBook,
						submitImageJobDataAssetId, authorImageBook
				);
				// The job is converted with toJobData and added to the queue instance returned by
				// instance().
				WebmInfoHelperQueue.instance().addJob(WebmInfoHelper.toJobData(webmInfoHelper));
			} catch (Exception e2) {
				ErrorLogger.error(e2);
			}
		}
	}
}
