/*
 * Adds no fields; a refresh sends only the client refresh hash from its base.
 */
package com.vp.selritia.model;

public class TWKSelritiaRefreshRequestData extends TWKSelritiaRequestData {

}
