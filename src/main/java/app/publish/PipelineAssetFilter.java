package app.publish;

import com.vp.vpserver.server.model.WebAssetCriteria;

/**
 * Web assets a pipeline made: a pipeline stores what it creates under its namespace (see
 * PipelineUtils), so those assets carry one, while assets uploaded by users have none.
 */
public final class PipelineAssetFilter {

	private PipelineAssetFilter() {
	}

	/** Limits the criteria to assets no pipeline made. */
	public static void excludePipelineAssets(WebAssetCriteria criteria) {
		criteria.namespace.isNull();
	}
}
