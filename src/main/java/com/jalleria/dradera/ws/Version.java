package com.jalleria.dradera.ws;

/**
 * Version number for the current build of the web services framework.
 * 
 * This uses a Major.Minor.Build numbering system followed by a modifier.
 */
public final class Version {
  static final String MAJOR_VERSION_STR = "1";
  static final String MINOR_VERSION_STR = "0";
  static final int BUILD_NUMBER = 65;
  static final String MODIFIER = "Beta";
  static final String APP_NAME = "Northgate Web Services Framework Version";
  
  /**
   * Builds Major.Minor.Build followed by the modifier; with the values above this returns "1.0.65
   * Beta".
   */
  public static final String getVersion() {
    return MAJOR_VERSION_STR + "." + MINOR_VERSION_STR + "." + BUILD_NUMBER + " " + MODIFIER;
  }
  
  public static final String getApplicationNameString() {
    return APP_NAME + " " + getVersion();
  }
  
  /**
   * Prints the application name with its full version string.
   */
  public static void main(String[] args) {
    System.out.println(getApplicationNameString());
  }
}
