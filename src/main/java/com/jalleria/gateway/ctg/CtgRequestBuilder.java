package com.jalleria.gateway.ctg;

import com.alvotec.hex.HexCodec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class CtgRequestBuilder {
    private int messageLength;
    private byte[] messageBytes;

    public CtgRequestBuilder(Properties ctgProps, Hashtable inputs, byte[] messageBytes) {
        messageBytes = fit(messageBytes, 64);
        String protocolId = "P5RA";
        System.arraycopy(protocolId.getBytes(), 0, messageBytes, 2, protocolId.length());
        String coDiv = ctgProps.getProperty("coDiv");
        System.arraycopy(coDiv.getBytes(), 0, messageBytes, 6, coDiv.length());
        String operId = ctgProps.getProperty("operId");
        System.arraycopy(operId.getBytes(), 0, messageBytes, 9, operId.length());
        String kernel = ctgProps.getProperty("kernel");
        System.arraycopy(kernel.getBytes(), 0, messageBytes, 12, kernel.length());
        String taskName = ctgProps.getProperty("taskName");
        System.arraycopy(taskName.getBytes(), 0, messageBytes, 20, taskName.length());
        byte[] unmappedArea = new byte[4];
        System.arraycopy(unmappedArea, 0, messageBytes, 52, unmappedArea.length);
        String programId = "\u0000\u0000\u0000\u0000";
        System.arraycopy(programId.getBytes(), 0, messageBytes, 56, programId.length());
        int offset = 64;
        byte[] pointerFrameBytes = HexCodec.writeInt16(inputs.size(), messageBytes, new int[]{62});
        Enumeration e = inputs.keys();
        // each input is written as a length-prefixed name followed by its length-prefixed value(s)
        while (e.hasMoreElements()) {
            String inputName = (String) e.nextElement();
            Object inputValue = inputs.get(inputName);
            if (inputValue instanceof String) {
                int inputNameLength = inputName.length();
                byte[] fieldBytes = HexCodec.writeInt16(inputNameLength, pointerFrameBytes, new int[]{offset});
                int nameAt = offset + 2;
                System.arraycopy(inputName.getBytes(), 0, fieldBytes = fit(fieldBytes, nameAt + inputNameLength), nameAt, inputNameLength);
                int valueLengthAt = nameAt + inputNameLength;
                int inputValueLength = ((String) inputValue).length();
                byte[] valueBytes = HexCodec.writeInt16(inputValueLength, fieldBytes, new int[]{valueLengthAt});
                int valueAt = valueLengthAt + 2;
                System.arraycopy(((String) inputValue).getBytes(), 0, valueBytes = fit(valueBytes, valueAt + inputValueLength), valueAt, inputValueLength);
                pointerFrameBytes = valueBytes;
                offset = valueAt + inputValueLength;
            } else {
                String[] occurValues = (String[]) inputValue;
                String arrayName = new StringBuffer(String.valueOf(inputName)).append("()").toString();
                int arrayNameLength = arrayName.length();
                byte[] arrayNameBytes = HexCodec.writeInt16(arrayNameLength, pointerFrameBytes, new int[]{offset});
                int arrayNameAt = offset + 2;
                System.arraycopy(arrayName.getBytes(), 0, arrayNameBytes = fit(arrayNameBytes, arrayNameAt + arrayNameLength), arrayNameAt, arrayNameLength);
                int itemLengthAt = arrayNameAt + arrayNameLength;
                int occursCountAt = itemLengthAt + 2;
                int numOccurs = occurValues.length;
                byte[] occursBytes = HexCodec.writeInt16(numOccurs, arrayNameBytes, new int[]{occursCountAt});
                int occurAt = occursCountAt + 2;
                for (int j = 0; j < numOccurs; j++) {
                    String occurValue = occurValues[j];
                    int occurLength = occurValue.length();
                    occursBytes = HexCodec.writeInt16(occurLength, occursBytes, new int[]{occurAt});
                    int occurValueAt = occurAt + 2;
                    System.arraycopy(occurValue.getBytes(), 0, occursBytes = fit(occursBytes, occurValueAt + occurLength), occurValueAt, occurLength);
                    occurAt = occurValueAt + occurLength;
                }
                byte[] itemBytes = HexCodec.writeInt16(occurAt - (itemLengthAt + 2), occursBytes, new int[]{itemLengthAt});
                pointerFrameBytes = itemBytes;
                offset = occurAt;
            }
        }
        byte[] frameBytes = HexCodec.writeInt16(offset - 64, pointerFrameBytes, new int[]{60});
        this.messageBytes = HexCodec.writeInt16(offset, frameBytes, new int[1]);
        this.messageLength = offset;
    }

    private static byte[] fit(byte[] b, int size) {
        return b.length < size ? HexCodec.expandBytes(b, size - b.length) : b;
    }

    public byte[] getMessageBytes() {
        return this.messageBytes;
    }

    public int getMessageLength() {
        return this.messageLength;
    }

    public byte[] buildHeader(byte[] headerBytes, byte[] requestId, int messageLength, int bformEncoding) {
        byte[] headerBytes2 = HexCodec.writeInt16(32, headerBytes, new int[1]);
        System.arraycopy("R=".getBytes(), 0, headerBytes2, 2, 2);
        System.arraycopy(requestId, 0, headerBytes2, 4, 6);
        byte[] headerBytes3 = HexCodec.writeInt16(messageLength, headerBytes2, new int[]{10});
        System.arraycopy("        ".getBytes(), 0, headerBytes3, 12, 8);
        byte[] headerBytes4 = HexCodec.writeInt32(bformEncoding, headerBytes3, new int[]{20});
        headerBytes4[24] = 77;
        this.messageLength = 32;
        return headerBytes4;
    }
}
