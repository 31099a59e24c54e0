package com.jalleria.reality.rsc;

import com.jalleria.util.Util;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

/**
 * Provides an interface to remote subroutines, using the client server RSC
 * system.
 * 
 */
public class RSC implements Observer {
	private RSCConnection	server;
	private RSCDescriptor	subDescriptor;
	private static final byte RSC_SEND = '1';
	private static final byte RSC_FETCH = '2';
	private static final byte RSC_BOTH = '3';

	public RSC(RSCConnection c, String name) {
		/* Creates the RSC without fetching its description from the server.
		 */
		server = c;
		subDescriptor = new RSCDescriptor(name);
	}
	
	/**
	 * Only the argument order separates the constructors: this one fetches the description from
	 * the server, the other does not.
	 */
	public RSC(String name, RSCConnection c) throws RSCException {
		this(c, name);
		getDescription();
	}

	/**
	 * A Delim of 0 means no delimiter is written. The index advances by the character count, so it
	 * matches the copied bytes only when each character gives one byte.
	 */
	private int append(String Str, byte[] Buf, int Len, byte Delim)
	{	int StrLen = 0;
		
		if(Str != null) {
			StrLen = Str.length();
			byte[] b = Util.getBytes(Str);
			System.arraycopy(b, 0, Buf, Len, b.length);
		}
		
		if(Delim != 0)
            Buf[Len + (StrLen++)] = Delim; 

        return Len + StrLen;
	}
	
	/* Formats a parameter for appending to the buffer passed to the RSC
	 * server. It assumes that the buffer is big enough!
	 * Layout: one byte fetch flag, one byte marker (-3), then, unless the
	 * flag is RSC_FETCH, the length as a decimal string followed by -2 and
	 * the data, and finally one byte end marker (-1).
	 */
	private int appendParam(byte fetchFlag, byte[] param, byte[] outbuf, int idx) {
		outbuf[idx++] = fetchFlag;
		outbuf[idx++] = -3;
		if(fetchFlag != RSC_FETCH) {
			int plen = param.length;
			// A 12-byte param is laid out as flag, -3, '1', '2', -2, the 12 data bytes, then -1:
			// 18 bytes in all.
			idx = append(Integer.toString(plen), outbuf, idx, (byte) -2);
			System.arraycopy(param, 0, outbuf, idx, plen);
			idx += plen;
		}
		outbuf[idx++] = -1;
		return idx;
	}
	
	/**
	 * Counts the number of digits in a number that you will see
	 * when that number is written out to a string.
	 * Since +ve numbers only are involved, there are no concerns
	 * with sign.
	 * 
	 * @param length		value to measure
	 * @return				number of digits in input number
	 */
	private int decimalLength(int length) {
		// Values 0 to 9 give 1 and 1234 gives 4. Any value below 10, including a negative one,
		// gives 1.
		int l = 1; // already have 1 digit left after initial iteration test
		while(length > 9) {
			length /= 10;
			l++;
		}
		return l;
	}

	/**
	 * Executes this remote subroutine on the server in a single call.
	 * Values are copied back into the supplied string array.
	 */
	public void execute(String[] params) throws RSCException
	{
		byte[][] p = new byte[params.length][];
		for (int i=0; i < params.length; i++)
			p[i] = Util.getBytes(params[i]);
		execute(p);
		for (int i=0; i < params.length; i++)
			params[i] = Util.toString(p[i]);
	}

	/**
	 * Executes this remote subroutine with the given parameters, all sent
	 * and fetched back.
	 *
	 * @param params Array of bytes, one for each parameter.
	 *
	 * @throws RSCException	As thrown from doItAll.
	 */
	public void execute(byte[][] params) throws RSCException
	{
		byte	outbuf[];
		byte	retParam[][] = new byte[1][];

		int outlen = 0;

		// To compute a size of buffer required.
		int i, size = 0;
		for(i=0; i<params.length; i++) {
			// Each entry takes its data, its length digits, and 4 single bytes (flag, -3, -2, -1).
			// A 12-byte param needs 12 + 2 + 4 = 18.
			size += (params[i].length + decimalLength(params[i].length) + 4);
		}

		// The extra 1 holds the -2 written after the subroutine name.
		outbuf = new byte[size + subDescriptor.getName().length() + 1];

		// insert subname and delimiter into outbuffer
		outlen = append(subDescriptor.getName(), outbuf, 0, (byte) -2);

		// insert every parameter, one by one !
		for(i=0; i<params.length; i++)
			outlen = appendParam(RSC_BOTH, params[i], outbuf, outlen);

		outbuf = server.doItAll(outbuf);

		// decode returned data into parameters
		int pos = 0, paramNum = 0;

		// Returned entries are stored into params in order, starting at index 0.
		while(pos < outbuf.length) {
			pos = fetchParam(outbuf, pos, retParam);
			params[paramNum] = retParam[0];

			paramNum++;
		}

		outbuf = null;
		retParam[0] = null;
	}

	/**
	 * Executes this subroutine using the values held in its descriptor.
	 * Values are retrieved and stored back in the same places.
	 * 
	 * Starting size of buffer is 1k; it grows in 1k chunks if needed.
	 * 
	 * @throws RSCException  If anything goes wrong
	 */
	public void execute() throws RSCException
	{	byte	ioBuf[];
		byte	retParam[][] = new byte[1][];

		int outlen = 0;
		int outsize = 1024;

		ioBuf = new byte[outsize];

		// insert subname and delimiter into ioBuf
		outlen = append(subDescriptor.getName(), ioBuf, 0, (byte) -2);

		Enumeration e = subDescriptor.elements();

		while(e.hasMoreElements()) {
			RSCParam p = (RSCParam)e.nextElement();
			int direction = p.getDirection();

			/* Only input (0) and input/output (2) parameters are sent;
			 * all others are just fetched.
			 */
			if(direction == 0 || direction == 2) {
				byte flags = (byte)(direction == 0 ? RSC_SEND : RSC_BOTH);
				int plen = p.getValue().length;
				// The 15 spare bytes cover the flag, the marker, up to ten length digits, the
				// delimiter and the end marker.
				int needed = plen + 15 + outlen;

				// Reallocate buffer until big enough.
				if(needed >= outsize) {
					while(needed >= outsize) outsize += 1024;

					byte[] newBuf = new byte[outsize];
					System.arraycopy(ioBuf, 0, newBuf, 0, outlen);
					ioBuf = newBuf;
				}
				outlen = appendParam(flags, p.getValue(), ioBuf, outlen);
			}
			else {
				// Reallocate buffer if the fetch entry would not fit.
				if(outlen + 3 > outsize) {
					outsize += 1024;
					byte[] newBuf = new byte[outsize];
					System.arraycopy(ioBuf, 0, newBuf, 0, outlen);
					ioBuf = newBuf;
				}
				outlen = appendParam(RSC_FETCH, null, ioBuf, outlen);
			}
		}

		// Only the bytes actually written are sent, not the spare capacity.
		byte[] b = new byte[outlen];
		System.arraycopy(ioBuf, 0, b, 0, outlen);
		ioBuf = server.doItAll(b);
		b = null;

		// decode returned data into parameters
		int pos = 0, paramNum = 1;

		while(pos < ioBuf.length) {
			pos = fetchParam(ioBuf, pos, retParam);
			subDescriptor.get(paramNum).setValue(retParam[0]);

			paramNum++;
		}

		ioBuf = null;
		retParam[0] = null;
	}

	/**
	 * Formats data returned by doItAll into a set of parameters each param
	 * will be placed into byte[][0].
	 * @param buf	Source buffer to parse.
	 * @param start	Position in Buffer where next param starts
	 * @param param	Byte array to format into.
	 * @return		Index of next param
	 * @throws RSCException If buffer is invalid
	 */
	private int fetchParam(byte[] buf, int start, byte[][] param) throws RSCException {
		// Every entry is a flag byte followed by -3; the marker is checked before anything else is
		// read.
		if(buf[start+1] != -3)
			throw new RSCException("Invalid return buffer from DoItAll");

		byte fetchFlag = buf[start];
		if((fetchFlag == RSC_FETCH) || (fetchFlag == RSC_BOTH)) {
			// parameter should be returned, has field length
			int lenp = start + 2, pos = lenp;

			while(buf[pos] != -2)
				pos++;
			// The length is the decimal text between the -3 marker and the -2 delimiter.
			int plen = Integer.parseInt(new String(buf, lenp, pos-lenp));

			// retrieve field
			pos++; // skip delimiter
			param[0] = new byte[plen];
			System.arraycopy(buf, pos, param[0], 0, plen);

			start = pos + plen;
			if(buf[start] != -1)
				throw new RSCException("Invalid return buffer from DoItAll");
		}
		else {
			// A send-only entry has no data (flag, -3, -1), so its value becomes an empty array.
			param[0] = new byte[0];
			start += 2;
		}
		// This points just past the -1 end marker, at the next entry's flag.
		return start+1;
	}

	/**
	 * This will free the current subroutine slot on the server if finalize
	 * is called and subDescriptor.reference &gt;= 0.
	 */
	protected void finalize() {
		try {
			// A reference of -1 means no slot is held; getDescription sets it after releasing, so
			// the slot is not released twice.
			if(subDescriptor.reference >= 0) 
				server.releaseSubroutine(subDescriptor.reference);
		} catch(RSCException e) {
			// ignored
		} finally {
			subDescriptor = null;
			server = null;
		}
	}

	/**
	 * Fetches the subroutine's description from the server: prepares it,
	 * releases it again and parses the returned format.
	 */
	public void getDescription() throws RSCException {
		// The slot taken by prepare is released at once and marked -1, so finalize will not
		// release it again.
		server.prepare(subDescriptor);
		server.releaseSubroutine(subDescriptor.reference);
		subDescriptor.reference = -1;
		subDescriptor.parseFormat();
	}

	/**
	 * Gives access to the RSC Description so that the number of parameters
	 * can be obtained and the default values for each parameter.
	 * @return	The RSC's descriptor object.
	 */
	public RSCDescriptor getDescriptor() { return subDescriptor; }

	/**
	 * Returns a parameter given it's index.
	 * 
	 * @param i		index of the parameter of interest.
	 * @return		The parameter, as an RSCParam object.
	 * @throws RSCException  If anything goes wrong
	 */
	public RSCParam getParam(int i) throws RSCException {
		return subDescriptor.get(i);
	}

	/**
	 * Returns a parameter given it's name.
	 * 
	 * @param name	name of the parameter of interest.
	 * @return		The parameter, as an RSCParam object.
	 * @throws RSCException  If name does not exist.
	 */
	public RSCParam getParam(String name) throws RSCException {
		RSCParam p = subDescriptor.get(name);
		if(p == null)
			throw new RSCException("Invalid parameter name: " + name);
		return p;
	}

	private void trace(String s) {
		System.out.println(s);
	}

	public void update(Observable server, Object command) {
	}
}
