package com.jalleria.dradera.api;

/** Provides version information for the DradeRa Java API */
public final class Version {
    static final String MAJOR = "1";
    static final String MINOR = "0";
    static final int PATCH = 33;
    static final String SUFFIX = "PR";

    /**
     * Returns the version number of the DradeRa Java API in the form of major.minor.patch suffix
     *
     * @return version string
     */
    public static final String getVersion() {
        // Gives "1.0.33 PR"; PATCH is an int, and concatenation converts it.
        return MAJOR + "." + MINOR + "." + PATCH + " " + SUFFIX;
    }

    public static void main(String args[]) {
        // Running this class prints the version line to standard output.
        System.out.println(new StringBuffer("DradeRa Java API Version ").append(getVersion()).toString());

    }

}
