/*
 * An empty bean, so the only information it carries is whether DSConnectorRequest holds one or
 * holds null.
 */
package com.vp.vpserver.dsconnector.request;

public class ProcessLoginRequest {
}
