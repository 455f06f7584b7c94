package com.vp.vpserver.server.scrum.rest;

/**
 * Holder for the user story query helpers.
 */
public class ScUserStoryResource$Util {

}
