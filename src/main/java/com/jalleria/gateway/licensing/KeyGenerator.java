/*
 * Produces an encrypted licence key from a TargetingInfo. Start and end time take eight hex digits
 * each and the day field four, followed by the hex address. The result is upper-cased and
 * encrypted with shift 3, the shift that the one-argument KeyDecoder.parseKey uses.
 */
package com.jalleria.gateway.licensing;

import com.jalleria.bitcodec.DesTables;
import com.jalleria.bitcodec.LicenseException;
import com.jalleria.fisk.KeyEncryptor;

public class KeyGenerator extends DesTables {

  int cipherShift = 3;

  public String generateKey(TargetingInfo info){
	  
	  try{
		  String term = decimalToPaddedHex(String.valueOf(info.getStartTime()), 8);
		  term += decimalToPaddedHex(String.valueOf(info.getEndTime()), 8);
		  int status = info.getStatus();
		  // turn the day count into an absolute day number
		  if (status != 0)
			  status += (int)(System.currentTimeMillis() / 86400000L);
		  
		  term += decimalToPaddedHex(String.valueOf(status), 4);
		  term += info.getHexAddress();
		  
		  KeyEncryptor encryptor = new KeyEncryptor();
		  
		  return encryptor.encrypt(term.toUpperCase(), cipherShift);	  
	  }
	  catch (LicenseException le){
		  
		  // Errors are only printed, and callers get an empty string.
		  System.out.println("exception: " + le);
	  }
	  return "";
  }
}
