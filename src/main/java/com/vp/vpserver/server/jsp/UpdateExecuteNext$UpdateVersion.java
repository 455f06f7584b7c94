package com.vp.vpserver.server.jsp;

/**
 * Version and build as read from the installation file; either may be null.
 */
public class UpdateExecuteNext$UpdateVersion {
   public final String version;
   public final String buildNo;

   public UpdateExecuteNext$UpdateVersion(String version, String buildNo) {
      this.version = version;
      this.buildNo = buildNo;
   }
}
