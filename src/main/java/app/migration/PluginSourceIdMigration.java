/*
 * Runs no schema statements. listOrganizationIds limits the run to organizations that own a
 * 'vp/plugin' asset. applyToOrganization then builds an id@version string from each plugin file
 * that getAssetFile finds in the "assets" folder under the repository folder of InstanceConfig's
 * organization.
 */
package app.migration;

import com.vp.vpserver.server.admin.rest.AdAssetResource.VpPluginInfo;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebAssetDAO;

import java.io.File;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;

/**
 * Fills in the source id of plugin assets from their plugin files.
 */
public class PluginSourceIdMigration extends OrganizationPatch implements OrganizationStep {

	@Override
	public String getVersion() {
		return "20230216";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	protected int[] listOrganizationIds(PersistentSession session) throws PersistentException {
		@SuppressWarnings("unchecked")
		List<Number> list = session.createQuery("select distinct orgId from " + WebAsset.class.getName() + " where type = 'vp/plugin'").list();
		int[] ids = new int[list.size()];
		int i = 0;
		for (Number id : list) {
			ids[i++] = id.intValue();
		}
		return ids;
	}
	
	public static File getAssetFile(String assetId) {
		File folder = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "assets");
		return new File(folder, assetId);
	}

	@Override
	public boolean applyToOrganization(int orgId, PersistentSession session) throws PersistentException {
		WebAssetCriteria crit = new WebAssetCriteria();
		crit.type.eq("vp/plugin");
		crit.sourceId.isNull();
		// Only assetId and sourceId are projected, so each row is an Object[] rather than an
		// entity. That is why the asset is loaded again by assetId before it is changed.
		crit.setProjection(Projections.projectionList().add(Projections.property("assetId")).add(Projections.property("sourceId")));
		
		List<?> list = crit.list();
		if (list != null) {
			for (Object[] row : (List<Object[]>) list) {
				String assetId = (String) row[0];
				File file = getAssetFile(assetId);
				// An asset whose file is missing is skipped and keeps a null sourceId.
				if (file.exists()) {
					VpPluginInfo info = new VpPluginInfo(file);
					WebAssetCriteria crit2 = new WebAssetCriteria();
					crit2.assetId.eq(assetId);
					WebAsset asset = crit2.uniqueWebAsset();
					if (asset != null) {
						asset.setSourceId(info.getId() + "@" + info.getVersion());
						WebAssetDAO.save(asset);
					}
				}
			}
		}
		return true;
	}

}
