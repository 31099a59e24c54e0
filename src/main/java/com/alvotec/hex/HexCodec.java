/*
 * Static helpers that read and write unsigned big-endian integers in byte arrays, format arrays as
 * hex dumps and grow arrays. Each read or write takes a one-element int array as a cursor and
 * advances it in place, so a caller can chain calls over one buffer. readInt16 and readInt32 build
 * on readUnsignedByte. writeInt16 and writeInt32 may replace the buffer through expandBytes, so
 * the caller must keep the array they return.
 */
package com.alvotec.hex;

public abstract class HexCodec
{
    public static String toHexString(byte[] b, int start, int length)
    {
        StringBuffer hex = new StringBuffer();
        // One-element cursor that readUnsignedByte advances; it is reset to i on each pass, so the
        // loop index alone picks the byte.
        int[] val = new int[1];

        for(int i = start; i < start + length; i++)
        {
            val[0] = i;
            String s = Integer.toString(readUnsignedByte(b, val), 16);

            // Pads to two digits, so 10 prints as "0a" and the bytes 0x0A, 0xFF give "0a, ff".
            if (s.length() == 1)
                hex.append("0");

            hex.append(s + ", ");
        }

        String result = hex.toString();
        // Drops the trailing ", "; when length is 0 the buffer is empty and "" is returned.
        if (result.length() > 2)
            return result.substring(0, result.length() - 2);
        else
            return result;
    }

    public static String toHexString(char[] c, int start, int length)
    {
        StringBuffer hex = new StringBuffer();
        int[] val = new int[1];

        for(int i = start; i < start + length; i++)
        {
            val[0] = i;
            String s = Integer.toString(readUnsignedChar(c, val), 16);

            // Pads each value to four hex digits, so 0x41 prints as "0041".
            switch(s.length())
            {
                case 1:
                    hex.append("000");
                    break;
                case 2:
                    hex.append("00");
                    break;
                case 3:
                    hex.append("0");
                    break;
                default:
                    break;
            }

            hex.append(s + ", ");
        }

        String result = hex.toString();
        if (result.length() > 2)
            return result.substring(0, result.length() - 2);
        else
            return result;
    }

    public static int readUnsignedByte(byte[] buffer, int[] position)
    {
        // Java bytes are signed; -1 becomes (0x7f) + 0x80 = 255, so results lie in 0..255.
        int a = buffer[position[0]];
        if (a < 0)
            a = (a & 0x7f) + 0x80;

        // Advancing the shared cursor lets consecutive calls read consecutive bytes.
        position[0]++;

        return a;
    }

    public static int readUnsignedChar(char[] buffer, int[] position)
    {
        int a = buffer[position[0]];

        if (a < 0)
            a = (a & 0x7fff) + 0x8000;

        position[0]++;

        return a;
    }

    public static int readInt32(byte[] buffer, int[] position)
    {
        // Big-endian: bytes 00 00 01 02 give 258; a first byte of 0x80 or more wraps the int
        // arithmetic to a negative value.
        int length = readUnsignedByte(buffer, position) * (256 * 256 * 256);
        length += readUnsignedByte(buffer, position) * (256 * 256);
        length += readUnsignedByte(buffer, position) * (256);
        length += readUnsignedByte(buffer, position);

        return length;
    }

    public static byte[] expandBytes(byte[] b, int increase)
    {
        byte[] result = new byte[ b.length + increase ];
        System.arraycopy(b, 0, result, 0, b.length);

        return result;
    }

    public static char[] expandChars(char[] b, int increase)
    {
        char[] result = new char[ b.length + increase];
        System.arraycopy(b, 0, result, 0, b.length);

        return result;
    }

    public static byte[] writeInt32(int value, byte[] buffer, int[] position)
    {
        byte[] result = null;

        // Grows only by the shortfall; for example, position 6 in an 8-byte buffer adds 2 bytes.
        if (buffer.length < position[0] + 4)
            result = expandBytes(buffer, (position[0] + 4) - buffer.length);
        else
            result = buffer;

        // Worked example: 0x01020304 gives temp values 1, 2, 3 and then rem 4, writing bytes 01 02
        // 03 04.
        int temp = value >>> 24;
        result[position[0]] = (byte)temp;
        int rem = value - (temp * (256 * 256 * 256));
        temp = rem / (256 * 256);
        rem = rem - (temp * (256 * 256));
        result[position[0] + 1] = (byte)temp;
        temp = rem / 256;
        rem = rem - (temp * (256));
        result[position[0] + 2] = (byte)temp;
        temp = rem;
        result[position[0] + 3] = (byte)temp;

        position[0] = position[0] + 4;

        return result;
    }

    public static byte[] writeInt16(int value, byte[] buffer, int[] position)
    {
        byte[] result = null;

        if (buffer.length < position[0] + 2)
            result = expandBytes(buffer, (position[0] + 2) - buffer.length);
        else
            result = buffer;

        // High byte first, so 258 writes 01 02.
        int temp = value / (256);
        result[position[0]] = (byte)temp;
        int rem = value - (temp * (256));
        temp = rem;
        result[position[0] + 1] = (byte)temp;


        position[0] = position[0] + 2;

        return result;
    }

    public static String replaceNonPrintable(String s)
    {
        char[] cs = s.toCharArray();

        for(int i = 0; i < s.length(); i++)
        {
            // Space, control characters and anything above '~' become 127.
            if (cs[i] < 33 || cs[i] > 126)
                cs[i] = 127;
        }

        return new String(cs);
    }

    public static int readInt16(byte[] buffer, int[] position)
    {
        // Bytes 01 02 give 258; the result lies in 0..65535.
        int length = readUnsignedByte(buffer, position) * (256);
        length += readUnsignedByte(buffer, position);

        return length;
    }
}
