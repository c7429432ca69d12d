// Stands in for Adobe's PDF toolkit (com.adobe.internal.io), on plain Java streams and files.
package com.adobe.internal.io;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileByteReader implements ByteReader
{
    private final RandomAccessFile file;

    public RandomAccessFileByteReader(RandomAccessFile file)
    {
        this.file = file;
    }

    public byte[] readAll() throws IOException
    {
        byte[] bytes = new byte[(int) file.length()];
        file.seek(0);
        file.readFully(bytes);
        return bytes;
    }

    public void close() throws IOException
    {
        file.close();
    }
}
