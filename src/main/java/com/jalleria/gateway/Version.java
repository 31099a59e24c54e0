/*
 * Reports the gateway API version: getVersion joins the major and minor parts and the build number
 * with dots and appends the release tag, giving "1.0.45 PR". main prints that string with a
 * product label when the class is run on its own.
 */
package com.jalleria.gateway;

///////////////////////////////////////////////////////////////////////////////
//******* CONSTANT CLASS. RETURNS THE CURRENT VERSION NUMBER ***************//
///////////////////////////////////////////////////////////////////////////////

public final class Version {

  static final String MAJOR_VERSION = "1";
  static final String MINOR_VERSION = "0";
  static final int    BUILD_NUMBER  = 45;
  static final String RELEASE_TAG   = "PR";


  public static final String getVersion() {

        return MAJOR_VERSION + "." + MINOR_VERSION + "." + BUILD_NUMBER + " " + RELEASE_TAG;
  }

  public static void main(String[] args) {

        System.out.println("DradeRa Gateway API Version " + getVersion());    
  }
}
