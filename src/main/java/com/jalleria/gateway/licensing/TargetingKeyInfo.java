/*
 * Holds the numeric key fields from KeyInfoBase plus a target address, and converts a dotted
 * address into the hex digits that AlternateKeyGenerator places at the end of a key. setAddress
 * keeps the text, and for a non-empty one, parseAddress replaces hexAddress and sets targeted.
 */
package com.jalleria.gateway.licensing;

import com.jalleria.bitcodec.LicenseException;

import java.util.StringTokenizer;

public class TargetingKeyInfo extends KeyInfoBase {

	protected static final int PRIMARY_LEN   = 8;
	protected static final int SECONDARY_LEN = 8;
	protected static final int DAYS_LEN      = 4;
	protected static final int ADDRESS_LEN   = 8;


  protected String  address = "";
	protected String	hexAddress = "00000000";
	protected boolean targeted = false;


  public String padTwoDigits(String str){
  	switch(str.length()){
    	case 0: return "00";
      case 1: return "0" + str;
      case 2: return str;
    	default: return str;
    }
  }

	public String getAddress(){return  address;}
  public String getHexAddress(){return hexAddress;}

	/**
	 * True only while all three numbers are zero and address is still the empty string it started
	 * with.
	 */
	public boolean isEmpty(){
    return (primaryValue == 0 && daysValid == 0 && secondaryValue == 0 && address == "");
  }
	public boolean isTargeted(){return targeted;}

  public void parseAddress(String addr) throws LicenseException {
	  if (addr.indexOf(".") > 0){
    	StringTokenizer st = new StringTokenizer(addr, ".");
      if (st.countTokens() == 4){

      	String hexAddr = "";
      	String token = "";
				while (st.hasMoreTokens()){

        	try{
          	token = st.nextToken();
            int byteColour = Integer.parseInt(token);
            // Integer.toHexString gives lower case, so 10 becomes "a" and is padded to "0a"; the
            // generator upper-cases the whole term later.
            String hexByte = Integer.toHexString(byteColour);
            hexAddr += padTwoDigits(hexByte);
					}
					catch (NumberFormatException e){
						if (token.equals("*"))
							hexAddr += "2A";
					}
        }

        // hexAddress changes only after all four tokens are read; a bad format throws before it is
        // touched.
        hexAddress = hexAddr;
        setTargeted(true);


			}
      else throw new LicenseException("Invalid Targeting Information");
		}
    else throw new LicenseException("Invalid Targeting Information");
	}


	public void setAddress(String addr) throws LicenseException{
  	address = addr;
    if (addr.length() > 0) parseAddress(addr);
  }
  public void setTargeted(boolean flag){targeted = flag;}



	public String toString(){return primaryValue + " : " + secondaryValue + " : " + daysValid + " : " + address;}
}
