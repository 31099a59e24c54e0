/*
 * Turns a 28-character encrypted licence key into a TargetingInfo. The key is decrypted, and its
 * fixed hex fields become the start time, end time, remaining days and a dotted address.
 * parseKey(key) uses shift 3, as KeyGenerator does, while AlternateKeyGenerator encrypts with
 * shift 2.
 */
package com.jalleria.gateway.licensing;

import com.jalleria.bitcodec.DesTables;
import com.jalleria.bitcodec.KeyDecryptor;
import com.jalleria.bitcodec.LicenseException;

/*
  Decodes a key into its components.
  The decrypted key is a hex string laid out as:

  Offset     Info
   0-7       start time
   8-15      end time
  16-19      days valid (absolute day number, 0 = unlimited)
  20-27      target address
*/


public class KeyDecoder extends DesTables {

  public TargetingInfo parseKey(String key) throws LicenseException {
  	return parseKey(key, -1);
	}
  public TargetingInfo parseKey(String key, int cipherShift) throws LicenseException {
		if (cipherShift == -1) cipherShift = 3;

    int primaryLen = 8;
    int secondaryLen = 8;
    int daysLen = 4;
    // 8 + 8 + 4 + 8 = 28. The length is checked on the encrypted key, and any other length throws.
    int  hexKeyLen = primaryLen + secondaryLen + daysLen + 8;
    String hexKey = null;

    if (key.length() == hexKeyLen){
			hexKey = new KeyDecryptor().decrypt(key, cipherShift);

      TargetingInfo info = new TargetingInfo();
      try{
				info.setStartTime(Long.parseLong(hexToDecimal(hexKey.substring(0, primaryLen))));
        info.setEndTime(Long.parseLong(hexToDecimal(hexKey.substring(primaryLen, primaryLen + secondaryLen))));
        int days = Integer.parseInt(hexToDecimal(hexKey.substring(primaryLen + secondaryLen, primaryLen + secondaryLen + daysLen)));
        // IF days NOT 0 THEN calc days left from now
        if (days != 0) {
          // Stored day numbers become days left: 19030 read on day 19000 gives 30. On day 19030
          // the 0 becomes -1 so it cannot read as unlimited, and later days give negative counts.
          days -= ((int)(System.currentTimeMillis() / 86400000L));
          if (days == 0) days = -1; // days ran out
        }

        info.setStatus(days);
			}
      catch (NumberFormatException e){throw new LicenseException("Invalid characters in key");}

			String ip = hexToDotted(hexKey.substring(primaryLen + secondaryLen + daysLen));
      // An all-zero address marks the key as untargeted and leaves the address empty.
      if (ip.equals("0.0.0.0")){
      	info.setTargeted(false);
        ip = "";
  		}
      else{
    		info.setTargeted(true);
      }
      info.setAddress(ip);

      return info;
	  }
    else throw new LicenseException("Invalid number of characters in key");
	}

  /**
   * Reads two hex digits at a time as decimal octets joined by dots, with "2A" shown as "*", so
   * "C0A8012A" becomes "192.168.1.*".
   */
  public String hexToDotted(String hexAddress){
  	int start = 0;
    String address = "";

		for (int offset = 2; offset <= hexAddress.length(); offset+=2){
    	String hex = hexAddress.substring(start, offset);
      if (hex.equalsIgnoreCase("2A"))	address += "*";
      else address += Integer.valueOf(hex, 16);
      if (offset < hexAddress.length()) address += ".";
      start += 2;
    }
    return address;
  }
}
