package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;

/**
 * Common supertype that every Ixrevan bean and codec createModel result shares.
 */
public class BaseIxrevanModel implements IxrevanModel {
}
