package com.jalleria.bitcodec;

public class DesTables
{

    protected static final int rounds = 14;
    protected static final int noValue = -1;
    protected static final String [] productNames = {"Install", "Activate", "Concerto", "Unknown", "Unknown", "Unknown", "Unknown", "UnKnown", "Unknown", "Unknown", "Unknown", "UnKnown", "Unknown", "Unknown"};
    protected static final int [] primes = {61, 47, 79, 89, 71, 53, 37, 59, 67, 43, 83, 31, 41, 97};
    protected static final int [] permutation;
    protected static final int [][] sBoxes;
    static
    {
        permutation =
            new int[112];
        permutation[0] = 4;
        permutation[1] = 54;
        permutation[2] = 24;
        permutation[3] = 27;
        permutation[4] = 25;
        permutation[5] = 7;
        permutation[6] = 47;
        permutation[7] = 95;
        permutation[8] = 68;
        permutation[9] = 56;
        permutation[10] = 62;
        permutation[11] = 51;
        permutation[12] = 69;
        permutation[13] = 36;
        permutation[14] = 62;
        permutation[15] = 11;
        permutation[16] = 76;
        permutation[17] = 23;
        permutation[18] = 84;
        permutation[19] = 72;
        permutation[20] = 87;
        permutation[21] = 76;
        permutation[22] = 56;
        permutation[23] = 31;
        permutation[24] = 54;
        permutation[25] = 14;
        permutation[26] = 50;
        permutation[27] = 83;
        permutation[28] = 9;
        permutation[29] = 57;
        permutation[30] = 24;
        permutation[31] = 87;
        permutation[32] = 29;
        permutation[33] = 55;
        permutation[34] = 19;
        permutation[35] = 46;
        permutation[36] = 51;
        permutation[37] = 4;
        permutation[38] = 88;
        permutation[39] = 44;
        permutation[40] = 90;
        permutation[41] = 43;
        permutation[42] = 80;
        permutation[43] = 84;
        permutation[44] = 17;
        permutation[45] = 72;
        permutation[46] = 50;
        permutation[47] = 56;
        permutation[48] = 40;
        permutation[49] = 37;
        permutation[50] = 69;
        permutation[51] = 29;
        permutation[52] = 93;
        permutation[53] = 94;
        permutation[54] = 64;
        permutation[55] = 21;
        permutation[57] = 94;
        permutation[58] = 75;
        permutation[59] = 4;
        permutation[60] = 79;
        permutation[61] = 33;
        permutation[62] = 92;
        permutation[63] = 29;
        permutation[64] = 60;
        permutation[65] = 81;
        permutation[66] = 27;
        permutation[67] = 68;
        permutation[68] = 4;
        permutation[69] = 43;
        permutation[70] = 95;
        permutation[71] = 11;
        permutation[72] = 86;
        permutation[73] = 88;
        permutation[74] = 80;
        permutation[75] = 85;
        permutation[76] = 19;
        permutation[77] = 85;
        permutation[78] = 69;
        permutation[79] = 55;
        permutation[80] = 73;
        permutation[81] = 76;
        permutation[82] = 36;
        permutation[83] = 19;
        permutation[84] = 24;
        permutation[85] = 90;
        permutation[86] = 6;
        permutation[87] = 29;
        permutation[88] = 79;
        permutation[89] = 72;
        permutation[90] = 49;
        permutation[91] = 55;
        permutation[92] = 76;
        permutation[93] = 83;
        permutation[94] = 93;
        permutation[95] = 21;
        permutation[96] = 96;
        permutation[97] = 111;
        permutation[98] = 103;
        permutation[99] = 97;
        permutation[100] = 108;
        permutation[101] = 107;
        permutation[102] = 99;
        permutation[103] = 105;
        permutation[104] = 104;
        permutation[105] = 110;
        permutation[106] = 102;
        permutation[107] = 101;
        permutation[108] = 100;
        permutation[109] = 106;
        permutation[110] = 98;
        permutation[111] = 109;
        sBoxes =
            new int[28][];
        int[] row0 = new int[16];
        row0[1] = 1;
        row0[2] = 14;
        row0[3] = 13;
        row0[4] = 3;
        row0[5] = 7;
        row0[6] = 9;
        row0[7] = 15;
        row0[8] = 4;
        row0[9] = 8;
        row0[10] = 2;
        row0[11] = 6;
        row0[12] = 10;
        row0[13] = 12;
        row0[14] = 5;
        row0[15] = 11;
        sBoxes[0] = row0;
        int[] row1 = new int[16];
        row1[0] = 5;
        row1[1] = 9;
        row1[2] = 2;
        row1[3] = 11;
        row1[4] = 6;
        row1[5] = 10;
        row1[6] = 15;
        row1[8] = 13;
        row1[9] = 14;
        row1[10] = 8;
        row1[11] = 3;
        row1[12] = 7;
        row1[13] = 1;
        row1[14] = 4;
        row1[15] = 12;
        sBoxes[1] = row1;
        int[] row2 = new int[16];
        row2[0] = 1;
        row2[2] = 3;
        row2[3] = 13;
        row2[4] = 9;
        row2[5] = 15;
        row2[6] = 8;
        row2[7] = 14;
        row2[8] = 7;
        row2[9] = 12;
        row2[10] = 6;
        row2[11] = 10;
        row2[12] = 4;
        row2[13] = 5;
        row2[14] = 11;
        row2[15] = 2;
        sBoxes[2] = row2;
        int[] row3 = new int[16];
        row3[0] = 5;
        row3[1] = 9;
        row3[2] = 2;
        row3[3] = 1;
        row3[5] = 12;
        row3[6] = 8;
        row3[7] = 7;
        row3[8] = 4;
        row3[9] = 13;
        row3[10] = 14;
        row3[11] = 15;
        row3[12] = 6;
        row3[13] = 10;
        row3[14] = 11;
        row3[15] = 3;
        sBoxes[3] = row3;
        int[] row4 = new int[16];
        row4[0] = 1;
        row4[1] = 10;
        row4[2] = 11;
        row4[3] = 13;
        row4[4] = 6;
        row4[5] = 12;
        row4[6] = 15;
        row4[7] = 14;
        row4[8] = 8;
        row4[9] = 2;
        row4[11] = 7;
        row4[12] = 9;
        row4[13] = 5;
        row4[14] = 4;
        row4[15] = 3;
        sBoxes[4] = row4;
        int[] row5 = new int[16];
        row5[0] = 14;
        row5[1] = 11;
        row5[2] = 6;
        row5[3] = 7;
        row5[4] = 1;
        row5[5] = 10;
        row5[6] = 13;
        row5[7] = 3;
        row5[8] = 2;
        row5[9] = 12;
        row5[11] = 5;
        row5[12] = 15;
        row5[13] = 8;
        row5[14] = 4;
        row5[15] = 9;
        sBoxes[5] = row5;
        int[] row6 = new int[16];
        row6[0] = 9;
        row6[1] = 3;
        row6[2] = 15;
        row6[3] = 11;
        row6[4] = 14;
        row6[6] = 7;
        row6[7] = 5;
        row6[8] = 10;
        row6[9] = 8;
        row6[10] = 1;
        row6[11] = 4;
        row6[12] = 12;
        row6[13] = 6;
        row6[14] = 13;
        row6[15] = 2;
        sBoxes[6] = row6;
        int[] row7 = new int[16];
        row7[0] = 2;
        row7[1] = 3;
        row7[2] = 11;
        row7[3] = 1;
        row7[4] = 6;
        row7[5] = 13;
        row7[6] = 4;
        row7[7] = 8;
        row7[8] = 10;
        row7[10] = 7;
        row7[11] = 15;
        row7[12] = 12;
        row7[13] = 5;
        row7[14] = 9;
        row7[15] = 14;
        sBoxes[7] = row7;
        int[] row8 = new int[16];
        row8[0] = 1;
        row8[1] = 3;
        row8[2] = 9;
        row8[3] = 13;
        row8[4] = 6;
        row8[6] = 15;
        row8[7] = 10;
        row8[8] = 12;
        row8[9] = 5;
        row8[10] = 11;
        row8[11] = 7;
        row8[12] = 2;
        row8[13] = 4;
        row8[14] = 14;
        row8[15] = 8;
        sBoxes[8] = row8;
        int[] row9 = new int[16];
        row9[0] = 8;
        row9[1] = 2;
        row9[3] = 9;
        row9[4] = 1;
        row9[5] = 12;
        row9[6] = 6;
        row9[7] = 11;
        row9[8] = 15;
        row9[9] = 13;
        row9[10] = 14;
        row9[11] = 7;
        row9[12] = 4;
        row9[13] = 3;
        row9[14] = 10;
        row9[15] = 5;
        sBoxes[9] = row9;
        int[] row10 = new int[16];
        row10[0] = 1;
        row10[1] = 4;
        row10[2] = 9;
        row10[3] = 11;
        row10[4] = 15;
        row10[5] = 5;
        row10[6] = 14;
        row10[7] = 7;
        row10[8] = 12;
        row10[9] = 8;
        row10[10] = 3;
        row10[12] = 10;
        row10[13] = 13;
        row10[14] = 6;
        row10[15] = 2;
        sBoxes[10] = row10;
        int[] row11 = new int[16];
        row11[0] = 7;
        row11[1] = 15;
        row11[2] = 9;
        row11[3] = 2;
        row11[4] = 6;
        row11[5] = 1;
        row11[6] = 4;
        row11[7] = 5;
        row11[9] = 11;
        row11[10] = 14;
        row11[11] = 10;
        row11[12] = 3;
        row11[13] = 13;
        row11[14] = 12;
        row11[15] = 8;
        sBoxes[11] = row11;
        int[] row12 = new int[16];
        row12[0] = 9;
        row12[1] = 1;
        row12[2] = 7;
        row12[3] = 5;
        row12[4] = 4;
        row12[5] = 14;
        row12[6] = 3;
        row12[7] = 2;
        row12[8] = 10;
        row12[9] = 8;
        row12[10] = 12;
        row12[11] = 6;
        row12[12] = 15;
        row12[14] = 11;
        row12[15] = 13;
        sBoxes[12] = row12;
        int[] row13 = new int[16];
        row13[0] = 2;
        row13[1] = 1;
        row13[2] = 10;
        row13[3] = 8;
        row13[5] = 11;
        row13[6] = 7;
        row13[7] = 14;
        row13[8] = 15;
        row13[9] = 4;
        row13[10] = 5;
        row13[11] = 13;
        row13[12] = 9;
        row13[13] = 12;
        row13[14] = 6;
        row13[15] = 3;
        sBoxes[13] = row13;
        int[] row14 = new int[16];
        row14[0] = 10;
        row14[1] = 11;
        row14[2] = 4;
        row14[3] = 13;
        row14[4] = 14;
        row14[5] = 9;
        row14[6] = 3;
        row14[7] = 15;
        row14[8] = 1;
        row14[9] = 2;
        row14[10] = 8;
        row14[11] = 6;
        row14[12] = 5;
        row14[13] = 7;
        row14[14] = 12;
        sBoxes[14] = row14;
        int[] row15 = new int[16];
        row15[0] = 7;
        row15[1] = 5;
        row15[2] = 8;
        row15[3] = 2;
        row15[4] = 15;
        row15[5] = 1;
        row15[6] = 13;
        row15[7] = 11;
        row15[9] = 6;
        row15[10] = 3;
        row15[11] = 12;
        row15[12] = 14;
        row15[13] = 4;
        row15[14] = 9;
        row15[15] = 10;
        sBoxes[15] = row15;
        int[] row16 = new int[16];
        row16[0] = 5;
        row16[1] = 1;
        row16[2] = 11;
        row16[3] = 9;
        row16[4] = 2;
        row16[5] = 15;
        row16[6] = 14;
        row16[7] = 6;
        row16[8] = 12;
        row16[9] = 7;
        row16[11] = 13;
        row16[12] = 4;
        row16[13] = 10;
        row16[14] = 8;
        row16[15] = 3;
        sBoxes[16] = row16;
        int[] row17 = new int[16];
        row17[0] = 8;
        row17[1] = 5;
        row17[2] = 12;
        row17[4] = 13;
        row17[5] = 9;
        row17[6] = 10;
        row17[7] = 4;
        row17[8] = 3;
        row17[9] = 6;
        row17[10] = 1;
        row17[11] = 7;
        row17[12] = 15;
        row17[13] = 14;
        row17[14] = 11;
        row17[15] = 2;
        sBoxes[17] = row17;
        int[] row18 = new int[16];
        row18[0] = 8;
        row18[1] = 11;
        row18[2] = 13;
        row18[3] = 4;
        row18[4] = 5;
        row18[5] = 12;
        row18[6] = 9;
        row18[7] = 6;
        row18[8] = 14;
        row18[9] = 15;
        row18[10] = 2;
        row18[12] = 3;
        row18[13] = 1;
        row18[14] = 10;
        row18[15] = 7;
        sBoxes[18] = row18;
        int[] row19 = new int[16];
        row19[0] = 13;
        row19[1] = 7;
        row19[2] = 4;
        row19[3] = 3;
        row19[4] = 12;
        row19[5] = 15;
        row19[6] = 14;
        row19[7] = 9;
        row19[8] = 11;
        row19[9] = 8;
        row19[10] = 2;
        row19[11] = 6;
        row19[13] = 10;
        row19[14] = 5;
        row19[15] = 1;
        sBoxes[19] = row19;
        int[] row20 = new int[16];
        row20[1] = 7;
        row20[2] = 5;
        row20[3] = 8;
        row20[4] = 1;
        row20[5] = 4;
        row20[6] = 6;
        row20[7] = 9;
        row20[8] = 12;
        row20[9] = 2;
        row20[10] = 10;
        row20[11] = 14;
        row20[12] = 13;
        row20[13] = 3;
        row20[14] = 11;
        row20[15] = 15;
        sBoxes[20] = row20;
        int[] row21 = new int[16];
        row21[0] = 4;
        row21[1] = 13;
        row21[2] = 6;
        row21[3] = 11;
        row21[4] = 1;
        row21[5] = 5;
        row21[6] = 9;
        row21[7] = 3;
        row21[8] = 8;
        row21[9] = 12;
        row21[10] = 14;
        row21[11] = 15;
        row21[12] = 2;
        row21[13] = 10;
        row21[14] = 7;
        sBoxes[21] = row21;
        int[] row22 = new int[16];
        row22[0] = 1;
        row22[1] = 6;
        row22[2] = 12;
        row22[3] = 5;
        row22[4] = 10;
        row22[5] = 14;
        row22[6] = 4;
        row22[7] = 2;
        row22[8] = 3;
        row22[9] = 13;
        row22[10] = 11;
        row22[11] = 15;
        row22[12] = 9;
        row22[14] = 8;
        row22[15] = 7;
        sBoxes[22] = row22;
        int[] row23 = new int[16];
        row23[1] = 2;
        row23[2] = 15;
        row23[3] = 9;
        row23[4] = 6;
        row23[5] = 14;
        row23[6] = 13;
        row23[7] = 11;
        row23[8] = 7;
        row23[9] = 4;
        row23[10] = 5;
        row23[11] = 12;
        row23[12] = 10;
        row23[13] = 3;
        row23[14] = 8;
        row23[15] = 1;
        sBoxes[23] = row23;
        int[] row24 = new int[16];
        row24[0] = 9;
        row24[1] = 1;
        row24[2] = 7;
        row24[3] = 5;
        row24[4] = 4;
        row24[5] = 14;
        row24[6] = 2;
        row24[7] = 3;
        row24[8] = 10;
        row24[9] = 8;
        row24[10] = 12;
        row24[11] = 6;
        row24[12] = 15;
        row24[14] = 11;
        row24[15] = 13;
        sBoxes[24] = row24;
        int[] row25 = new int[16];
        row25[0] = 1;
        row25[1] = 10;
        row25[2] = 11;
        row25[3] = 13;
        row25[4] = 2;
        row25[5] = 12;
        row25[6] = 15;
        row25[7] = 14;
        row25[8] = 8;
        row25[9] = 6;
        row25[11] = 7;
        row25[12] = 9;
        row25[13] = 5;
        row25[14] = 4;
        row25[15] = 3;
        sBoxes[25] = row25;
        int[] row26 = new int[16];
        row26[0] = 5;
        row26[1] = 9;
        row26[2] = 2;
        row26[3] = 11;
        row26[4] = 10;
        row26[5] = 6;
        row26[6] = 15;
        row26[8] = 13;
        row26[9] = 14;
        row26[10] = 8;
        row26[11] = 3;
        row26[12] = 7;
        row26[13] = 1;
        row26[14] = 4;
        row26[15] = 12;
        sBoxes[26] = row26;
        int[] row27 = new int[16];
        row27[0] = 1;
        row27[1] = 11;
        row27[2] = 9;
        row27[3] = 4;
        row27[4] = 15;
        row27[5] = 5;
        row27[6] = 14;
        row27[7] = 7;
        row27[8] = 12;
        row27[9] = 8;
        row27[10] = 3;
        row27[12] = 10;
        row27[13] = 13;
        row27[14] = 6;
        row27[15] = 2;
        sBoxes[27] = row27;
    }

    public int[] bytesToBits(int[] bytes, int bytesLength)
    {
        int[] bits = new int[bytesLength * 8];
        int byteID = 0;
        int bitsId = 0;
        int bitsValue = 0;
        for (byteID = 0; byteID < bytesLength; byteID++)
        {
            for (bitsValue = 8; bitsValue > 0; bitsValue >>= 1)
            {
                try
                {
                    bits[bitsId] = (bytes[byteID] & bitsValue) != 0 ? 1 : 0;
                    ++bitsId;
                }
                catch (ArrayIndexOutOfBoundsException arr)
                {
                }
            }
        }
        return bits;
    }

    public int[] bitsToBytes(int[] bits, int bytesLength)
    {
        int byteID = 0, bitsId = 0, bitsValue = 0;
        int[] bytes = new int[bytesLength];

        for (byteID = 0; byteID < bytesLength; byteID++)
        {
            bytes[byteID] = 0;
            for (bitsValue = 8; bitsValue > 0; bitsValue >>= 1)
            {
                if (bits[bitsId] == 1)
                {
                    bytes[byteID] += bitsValue;
                }
                ++bitsId;
            }
        }
        return bytes;
    }

    public String decimalToPaddedHex(String decString, int pad)
    {
        String hexValue = "";
        long decimal = Long.parseLong(decString);
        StringBuffer hex = new StringBuffer(pad);
        int temp = 0, count = 0;
        char hexDigit = 0;

        count = 0;
        while (decimal > 0)
        {
            temp = (int) decimal & 15;

            if (temp < 10)
            {
                hexDigit = (char)(temp + 48);
            }

            else
            {
                hexDigit = (char)((temp -10) + 65);
            }

            ++count;
            decimal >>= 4;
            hex.append(hexDigit);
        }

        while (count < pad)
        {
            hex.append('0');
            ++count;
        }

        hex.reverse();
        hexValue = hex.toString();

        return hexValue;
    }

    public int[] hexStringToNibbles(String hexString)
    {
        int[] nibbles = new int[hexString.length()];
        int nibblesID = 0, jnum = 0;
        String jstr = "";
        int i = 0;

        for (i = 0; i < hexString.length(); i++)
        {
            jstr = String.valueOf(hexString.charAt(i));
            jnum = Long.valueOf(jstr, 16).intValue();
            nibbles[nibblesID] = jnum;
            nibblesID++;
        }
        return nibbles;
    }

    public String hexToDecimal(String hexHorLString)
    {
        long value = 0L, pow = 1L;
        int i = 0;
        char tmpChar = 0;
        for (i = hexHorLString.length() - 1; i >= 0; i--)
        {

            tmpChar = hexHorLString.toUpperCase().charAt(i);
            if (tmpChar >= '0' && tmpChar <= '9')
            {
                value += (long)pow * (int)(tmpChar - '0');

            }
            else if (tmpChar >= 'A' && tmpChar <= 'F')
            {
                value += (long)pow * (int)(tmpChar - 'A' + 10);
            }
            else
            {
                System.out.println("hexToDec error");
            }
            pow <<= 4;
        }

        return String.valueOf(value);

    }

    public String placeholder(String str)
    {
        return "";
    }

    public boolean isHexDigit(char ch)
    {
        if (ch >= '0' && ch <= '9')
        {
            return true;
        }
        if (ch >= 'a' && ch <= 'f')
        {
            return true;
        }
        if (ch >= 'A' && ch <= 'F')
        {
            return true;
        }
        return false;
    }

    public String formatPadded(String source, int length)
    {
        return "";
    }


}
