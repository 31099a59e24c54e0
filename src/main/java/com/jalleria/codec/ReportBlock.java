package com.jalleria.codec;

/**
 * Builds one block from chunks of any size. The block is a 4-byte header, [type][subtype][u16 data
 * length, big-endian], followed by that many data bytes. Bytes beyond the block go to overflow.
 */
public class ReportBlock
{
    private static final int HEADER_LENGTH = 4;
    private static final int DEFAULT_CAPACITY = 1024;

    private int blockType;
    private int subtype;
    private int dataLength;

    private byte[] header = new byte[HEADER_LENGTH];
    private byte[] data = new byte[DEFAULT_CAPACITY];
    private byte[] overflow = new byte[DEFAULT_CAPACITY];

    private int headerFilled = 0;
    private int dataFilled = 0;
    private int overflowLength = 0;

    private boolean headerComplete = false;
    private boolean started = false;
    private boolean complete = false;

    /**
     * Creates an empty ReportBlock.
     */
    public ReportBlock() {}

    /**
     * Creates a ReportBlock with the supplied header.
     */
    protected ReportBlock(byte[] header)
    {
        this(header, null);
    }

    /**
     * Creates a ReportBlock with the supplied header and data.
     */
    protected ReportBlock(byte[] header, byte[] data)
    {
        setHeader(header);
        if (data != null)
            setData(data);
    }

    /**
     * Only the first destinationOffset bytes survive a regrow. The new array gets DEFAULT_CAPACITY
     * spare bytes so that small appends do not reallocate each time. Callers must store the
     * returned array.
     */
    private byte[] appendBytes(byte[] source, int sourceOffset, byte[] destination, int destinationOffset, int length)
    {
        byte[] result = destination;

        if (destination.length < destinationOffset + length)
        {
            result = new byte[destinationOffset + length + DEFAULT_CAPACITY];
            System.arraycopy(destination, 0, result, 0, destinationOffset);
        }

        System.arraycopy(source, sourceOffset, result, destinationOffset, length);

        return result;
    }

    /**
     * Returns the data for this ReportBlock.
     */
    public byte[] getData()
    {
        // The data array can be larger than the filled part, so only dataFilled bytes are
        // returned.
        byte[] result = new byte[dataFilled];
        System.arraycopy(data, 0, result, 0, dataFilled);

        return result;
    }

    /**
     * Returns the header for this ReportBlock.
     */
    public byte[] getHeader()
    {
        // This is the internal array, not a copy.
        return header;
    }

    /**
     * Returns the block type for this ReportBlock.
     */
    public int getBlockType()
    {
        return blockType;
    }

    /**
     * Returns the data length for the block.
     */
    public int getDataLength()
    {
        return dataLength;
    }

    /**
     * Returns the subtype from the block header.
     */
    public int getSubtype()
    {
        return subtype;
    }

    /**
     * Returns the next ReportBlock containing any overflow data from receiveData().
     */
    protected ReportBlock nextBlock()
    {
        // The new block is fed the overflow, so it may already be complete and hold its own
        // overflow. ReportProcessor.receiveBody loops on exactly this.
        ReportBlock nextBlock = new ReportBlock();

        if (overflowLength > 0) // Process anything left in the overflow buffer.
        {
            byte[] overflowData = new byte[overflowLength];
            System.arraycopy(overflow, 0, overflowData, 0, overflowLength);
            nextBlock.receiveData(overflowData, overflowLength);
            overflowLength = 0;
        }

        return nextBlock;
    }

    protected byte[] drainOverflow()
    {
        byte[] result = new byte[overflowLength];
        System.arraycopy(overflow, 0, result, 0, overflowLength);
        overflowLength = 0;

        return result;
    }

    /**
     * Determines whether the current ReportBlock is complete (i.e that the data portion
     * has all been received).
     */
    public boolean isComplete()
    {
        return complete;
    }

    public boolean isStarted()
    {
        return started;
    }

    /**
     * Adds received bytes to the header and then to the data of this block.
     * Bytes past the end of the block are kept for nextBlock().
     * Returns true when the block has just been completed.
     */
    protected boolean receiveData(byte[] buffer, int length)
    {
        if (length == 0)
            return false;

        if (BusSession.DEBUG)
        {
            System.out.println("DraderaBusReportBlock receiveData entry");
            System.out.println("  length=" + length);
            System.out.println("  blockStarted=" + started);
            System.out.println("  hadHeader=" + headerComplete);
            System.out.println("  dataLength=" + dataLength);
            System.out.println("  blockLength=" + dataFilled);
        }

        // started is set before any byte is stored. A started block that is not complete marks a
        // report that ended mid-block.
        started = true;

        if (headerComplete == false)
        {
            // Chunks smaller than the header accumulate across calls until four bytes are present.
            if (headerFilled + length < HEADER_LENGTH) // Haven't filled the header yet. Record what is in the buffer for the next read.
            {
                System.arraycopy(buffer, 0, header, headerFilled, length);
                headerFilled += length;

                return false;
            }
            else if (headerFilled + length == HEADER_LENGTH) // Exactly fill in the header from the buffer.
            {
                System.arraycopy(buffer, 0, header, headerFilled, length);
                setHeader(header);
                headerFilled = HEADER_LENGTH;
                headerComplete = true;
                // A data length of 0 completes the block on its header alone.
                complete = (dataLength == 0);
                return complete;
            }
            else if (headerFilled + length > HEADER_LENGTH)
            {   // The buffer overlaps the header and into the data block.
                // Split the buffer and place the second part in the data
                int headerBytes = HEADER_LENGTH - headerFilled;

                System.arraycopy(buffer, 0, header, headerFilled, headerBytes);
                setHeader(header);
                headerFilled = HEADER_LENGTH;
                headerComplete = true;

                byte[] newBuffer = new byte[length - headerBytes];
                System.arraycopy(buffer, headerBytes, newBuffer, 0, length - headerBytes);

                // headerComplete is now true, so the recursion takes the data branch. For example,
                // with headerFilled 1 and a 10-byte chunk, 3 bytes finish the header and 7 are
                // passed on.
                return receiveData(newBuffer, (length - headerBytes));
            }
        }
        else    // Dealing with data block.
        {
            // This is 0 when the data is already full. Everything received then goes to overflow.
            int needed = dataLength - dataFilled;

            if (length <= needed) // Need less than or all of the data buffer, so just copy it over.
            {
                data = appendBytes(buffer, 0, data, dataFilled, length);
                dataFilled += length;
            }
            else // The data buffer has overflow into another block. Need to place the extra data
            {    // into the overflow area that is then retrieved by calling nextBlock().
                data = appendBytes(buffer, 0, data, dataFilled, needed);
                dataFilled += needed;

                // Insert the remaining data that overflows into the next block into the overflow data for processing later.
                overflow = appendBytes(buffer, needed, overflow, overflowLength, length - needed);
                overflowLength += length - needed;
            }

            if (dataFilled == dataLength)
            {
                complete = true;
                    return true;
            }
        }

        return false;
    }

    /**
     * Sets the data for a ReportBlock.
     */
    public void setData(byte[] data)
    {
        // Keeps the caller's array as is, and all of it counts as filled.
        this.data = data;
        this.dataFilled = data.length;
    }

    /**
     * Sets the header of a ReportBlock and reads the block type, subtype
     * and data length from it.
     */
    public void setHeader(byte[] header)
    {
        this.header = header;
        // header[0] and header[1] are signed bytes, so values above 0x7F come out negative.
        this.blockType = header[0];
        this.subtype = header[1];
        // The data length is unsigned big-endian, from 0 to 65535. For example, 0x01 0x02 gives
        // 258.
        this.dataLength = ((header[2] & 0xff) << 8) | (header[3] & 0xff);
    }

    /**
     * Sets the block type value.
     */
    public void setBlockType(int blockType)
    {
        this.blockType = blockType;
    }

    /**
     * Sets the data length for the block.
     */
    public void setDataLength(int dataLength)
    {
        this.dataLength = dataLength;
    }


    /**
     * Sets the subtype for a block header.
     */
    public void setSubtype(int subtype)
    {
        this.subtype = subtype;
    }

}
