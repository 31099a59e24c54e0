/*
 * Renders byte buffers for diagnostics on standard error, either as one printable string or as a
 * hex dump. Both map the bytes -2, -3, -4 and -1 to '^', '[', '!' and '~', other negative bytes
 * and bytes below a space to '.', and copy the rest as characters. Hex digits come from chained
 * ToHex overloads that split an int into shorts and a short into bytes.
 */
package com.jalleria.util;

/**
 *  Class containing  methods to be used for systems diagnostics both on client and server side
 *
 */
public class Diag {
    
    /**
     * Dumps a byte array after translating the special bytes -2 to '^', -3 to '[', -4 to '!' and -1 to '~'
     *
     *@param  Buf    Buffer to be converted to String
     */
	public static void Dump(byte[] Buf, int Start, int Len) {
		      
		System.err.println(bufToString(Buf,Start,Len));
		  
	}
	
	
	
      public static void Dumper(byte[] Buf, int Start, int Len)
	{
		int BPL=16;
		StringBuffer Hex=new StringBuffer();
		StringBuffer Asc=new StringBuffer();
		
		int l=0;
		System.err.println("Start "+Start+"  Len "+Len);
		// Reads Buf from Start through Start+Len-1, so the caller must keep that range inside the
		// array.
		for (int i=Start;i<(Start+Len);i++)
		{
		  if (Buf[i]<0) 
		  {
		  	switch (Buf[i])
		  	{
		    	case -2:Asc.append("^");break;
		    	case -3:Asc.append("[");break;
		    	case -4:Asc.append("!");break;
			case -1:Asc.append("~");break;
		   	 default:Asc.append(".");
		   	 }
		  } else
		  {
		   	 if (Buf[i]<' ') Asc.append(".");
		   	 else Asc.append((char) Buf[i]);
		  }
		  Hex.append(ToHex(Buf[i])+" ");
		  l++;
		  // After every 16 bytes one row of hex pairs and matching characters is printed, and both
		  // buffers start over.
		  if (l%BPL==0)
		  {
		    System.err.println(Hex+"  "+Asc);
		    Hex=new StringBuffer();
		    Asc=new StringBuffer();
		  }
		  
		}	
		// Only a partial last row reaches here; it is padded to 48 columns so its characters line
		// up with full rows.
		if (Hex.length()>0) {
		while (Hex.length()<BPL*3) Hex.append("   ");
		System.err.println(Hex+"  "+Asc);
		}
	}

private static String ToHex(int B)
{
	String Ret=new String();
	Ret+=ToHex( (short) (B>>>16));
	Ret+=ToHex( (short) (  (0xffff)& B));
	return Ret;
}

private static String ToHex(short B)
{
	String Ret=new String();
	Ret+=ToHex( (byte) (B>>>8)  );
	Ret+=ToHex( (byte) (B>>>0));
	return Ret;
}

private static String ToHex(byte B)
{
	StringBuffer Ret=new StringBuffer();		
	for (int i=1;i>=0;i--)
		{
			// B is sign-extended before the shift and masked to one nibble, so -2 yields 15 then
			// 14, giving "FE".
			byte C=(byte) ((B>>>(i*4))& (16-1));
			Ret.append((char) (C>9?(('A'+C)-10):'0'+C));
		}
	return Ret.toString();
}


  public static String bufToString(byte[] Buf,int Start, int Len)
  	{
		StringBuffer Ret=new StringBuffer();
		for (int i=Start;i<(Start+Len);i++)
		{
		  if (Buf[i]<0) 
		  {
		 switch (Buf[i])
		  {
		    case -2:Ret.append("^");break;
		    case -3:Ret.append("[");break;
		    case -4:Ret.append("!");break;
		case -1:Ret.append("~");break;
		    default:Ret.append(".");
		  }
		  } else
		  {
		    if (Buf[i]<' ') Ret.append(".");
		    else Ret.append((char) Buf[i]);
		  }
		  
		}	
		return Ret.toString();

	}
	
	
}
