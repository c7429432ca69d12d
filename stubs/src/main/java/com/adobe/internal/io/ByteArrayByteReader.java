// Stands in for Adobe's PDF toolkit (com.adobe.internal.io), on plain Java streams and files.
package com.adobe.internal.io;

public class ByteArrayByteReader implements ByteReader
{
    private final byte[] bytes;

    public ByteArrayByteReader(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public byte[] readAll()
    {
        return bytes;
    }

    public void close()
    {
    }
}
