/*
 * Adds no fields: the request needs only the refresh hash inherited from its base.
 */
package com.vp.selritia.model;

public class TWKSelritiaListSharedDiagramsRequestData extends TWKSelritiaRequestData {

}
