package com.jalleria.dradera.statistics;

/**
 * Holds the version of this component.
 */

public final class Version {

   // The format is: MAJOR.MINOR.BUILD_NUMBER MODIFIER e.g. 1.2.23 RC2

   static final String MAJOR_VERSION_STR   = "1"; // 1.2.34 e.g.
   /**
    * These values are combined by getVersion() into "1.0.23 Beta".
    */
   static final String MINOR_VERSION_STR   = "0"; // 1.2.34 e.g.
   static final int    BUILD_NUMBER        = 23;

   static final String MODIFIER            = "Beta";  // 1.2.23 Beta e.g, a pre production label

   /**
    * Get the version string in "Major.Minor.Build Modifier" style
    * @return the formatted version string
    */
   public static final String getVersion()
   {
      // The char literals are appended as characters because the left operand is already a String,
      // giving for example "1.0.23 Beta".
      return MAJOR_VERSION_STR +  '.' + MINOR_VERSION_STR + '.' + BUILD_NUMBER + ' ' + MODIFIER;
			
   }

   /**
    * Prints the version
    * @param args System Arguments...not used
    */
   public static void main(String[] args)
   {
      System.out.println ( "Exemplar Statistics Version " + getVersion() );
   }
}
