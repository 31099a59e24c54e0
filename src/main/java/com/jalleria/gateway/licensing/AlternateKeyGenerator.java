/*
 * Builds an encrypted licence key from a TargetingKeyInfo in the field layout KeyDecoder reads,
 * upper-cases it and encrypts it with shift 2. A LicenseException is printed and yields an empty
 * string.
 */
package com.jalleria.gateway.licensing;

import com.jalleria.bitcodec.DesTables;
import com.jalleria.bitcodec.LicenseException;
import com.jalleria.fisk.KeyEncryptor;

public class AlternateKeyGenerator extends DesTables {

  int cipherShift = 2;

  public String generateKey(TargetingKeyInfo info){

	  try{
		  String term = decimalToPaddedHex(String.valueOf(info.getPrimaryValue()), 8);
		  term += decimalToPaddedHex(String.valueOf(info.getSecondaryValue()), 8);
		  // Zero stays zero for unlimited; for example, 30 days on epoch day 19000 is stored as
		  // 19030.
		  int status = info.getDaysValid();
		  // turn the day count into an absolute day number
		  if (status != 0)
			  status += (int)(System.currentTimeMillis() / 86400000L);

		  term += decimalToPaddedHex(String.valueOf(status), 4);
		  term += info.getHexAddress();

		  KeyEncryptor encryptor = new KeyEncryptor();

		  return encryptor.encrypt(term.toUpperCase(), cipherShift);
	  }
	  catch (LicenseException le){

		  System.out.println("exception: " + le);
	  }
	  return "";
  }
}
