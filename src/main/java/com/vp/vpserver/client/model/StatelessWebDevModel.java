/*
 * Empty GWT-serializable base for models that carry no lifecycle state.
 */
package com.vp.vpserver.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

public abstract class StatelessWebDevModel implements IsSerializable{

}
