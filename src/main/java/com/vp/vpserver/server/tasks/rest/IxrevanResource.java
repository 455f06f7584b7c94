/*
 * An empty abstract base class that declares no fields or methods.
 */
package com.vp.vpserver.server.tasks.rest;

public abstract class IxrevanResource {
}
