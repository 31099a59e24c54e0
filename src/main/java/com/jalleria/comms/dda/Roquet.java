package com.jalleria.comms.dda;

/**
 * Performs the Roquet password obfuscation.
 */

class Roquet {
    private final static int ROT = 13;
    private final static int MOD = 11;

    /**
     * Rotates letters by 13 within their own case. Every other character is unchanged.
     */
    private static char Decay( char c ) {
        if( c >= 'A' && c <= 'Z' ) // Caps only
            c = (char)(((c - 'A' + ROT) % 26) + 'A');
        else if( c >= 'a' && c <= 'z' )  // Smalls only
            c = (char)(((c - 'a' + ROT) % 26) + 'a');
        return(c);
    }
/**
 * Encrypt the given text, given the key
 * @param Key byte containing the key to use for encryption
 * @param CText String containing text to be encrypted
 * @return String containing the encrypted version of the password
 */

    protected static String Encrypt( byte Key, String CText ) {

      // Empty text gives null instead of an encoded string.
      if ( CText.length() == 0 )
          return null;

      return Roquet( Key, CText );
    }

    private static char Explore( byte Key, char c ) {
         // Only the key's low five bits are used, so 0 to 31 is XORed into the character.
         return (char) (c ^ ( Key & 0x1F ) );
    }

    private static String Roquet( byte Key, String CText ) {
    // The key is reduced first and then grows by one for each character. Java's % keeps the sign,
    // so a negative key stays negative, and the & 0x1F in Explore maps it back into 0 to 31.
    Key %= MOD;
    // Create a buffer to hold the encrypted password
    StringBuffer Passwd = new StringBuffer( CText.length() + 1 );
    // Append the "+" flag
    Passwd.insert( 0, '+' );
    // Encrypt the password
    for( int L = 0; L < CText.length(); L++ ) {
        // XOR comes first and rotation second. For example, key 0 and 'a' gives 'a', then 'n', so
        // "a" encodes to "+n".
        Passwd.append( Decay( Explore( Key++, CText.charAt( L ))));
        }
    return  Passwd.toString();        
    }
}
