package org.apache.tomcat.websocket;

import javax.websocket.Session;

/**
 * Not public, so a proxy of it is made in this package and its class name reads as Tomcat's.
 */
interface TomcatSession extends Session {
}
