/*
 * Declares an empty client class with no fields or methods.
 */
package com.vp.vpserver.server.diagram.rest;

public class XirsysClient {
}
