/*
 * Adds no fields; the request carries only the inherited refresh hash.
 */
package com.vp.selritia.model;

public class TWKSelritiaUploadFileRequestData extends TWKSelritiaRequestData {

}
