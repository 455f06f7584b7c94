/*
 * Empty final class with no fields, constructors or methods.
 */
package com.vp.vpserver.server.diagram.rest;

final class WDAssetResourceClosure10 {
}
