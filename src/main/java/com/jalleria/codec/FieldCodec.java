package com.jalleria.codec;

import com.alvotec.hex.HexCodec;
import java.io.UnsupportedEncodingException;

/**
 * Bus message fields: a string or a block is a u16 byte length and the bytes;
 * a message is [type u8][u16 count][count fields].
 */
class FieldCodec
{
    /**
     * Writes a u16 byte length and then the string's bytes at index[0], and moves index[0] past
     * them. The returned array may be a new, larger one, so callers must keep using the returned
     * array.
     */
    static byte[] encodeString(String s, byte[] buffer, int[] index, String encoding) throws BusException
    {
        byte[] bytes;
        try
        {
            bytes = s.getBytes(encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new BusException(e.getMessage());
        }
        // The length goes in first because it sits before the bytes. writeInt16 can hand back a
        // new array, which is why buffer is reassigned.
        buffer = HexCodec.writeInt16(bytes.length, buffer, index);
        if (buffer.length < index[0] + bytes.length)
            buffer = HexCodec.expandBytes(buffer, index[0] + bytes.length - buffer.length);
        System.arraycopy(bytes, 0, buffer, index[0], bytes.length);
        index[0] += bytes.length;
        return buffer;
    }

    static byte[] decodeBytes(byte[] buffer, int[] index)
    {
        // Reads the u16 length, copies that many bytes and leaves index[0] just past the field.
        byte[] result = new byte[HexCodec.readInt16(buffer, index)];
        System.arraycopy(buffer, index[0], result, 0, result.length);
        index[0] += result.length;
        return result;
    }

    static String decodeString(byte[] buffer, int[] index, String encoding) throws BusException
    {
        try
        {
            return new String(decodeBytes(buffer, index), encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new BusException(e.getMessage());
        }
    }

    // A u16 count and then the strings.
    static String[] decodeStrings(byte[] buffer, int[] index, String encoding) throws BusException
    {
        // A count of zero returns an empty array and reads nothing more.
        String[] result = new String[HexCodec.readInt16(buffer, index)];
        for (int i = 0; i < result.length; i++)
            result[i] = decodeString(buffer, index, encoding);
        return result;
    }

    // The length of the message at the start of the buffer, 0 while it is incomplete.
    static int measureLength(byte[] buffer)
    {
        // A message needs at least the type byte and the two count bytes before anything can be
        // measured.
        if (buffer.length < 3)
            return 0;
        // Fields start after the single type byte.
        int[] index = new int[] {1};
        for (int fields = HexCodec.readInt16(buffer, index); fields > 0; fields--)
        {
            // The field's own length bytes must be present before they can be read.
            if (index[0] + 2 > buffer.length)
                return 0;
            int length = HexCodec.readInt16(buffer, index);
            index[0] += length;
        }
        // The last field's bytes may still be missing. For example, count 1 with a field length of
        // 5 needs 1 + 2 + 2 + 5 = 10 bytes, so 9 bytes give 0.
        return index[0] <= buffer.length ? index[0] : 0;
    }
}
