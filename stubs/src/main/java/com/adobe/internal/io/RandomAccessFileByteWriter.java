// Stands in for Adobe's PDF toolkit (com.adobe.internal.io), on plain Java streams and files.
package com.adobe.internal.io;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileByteWriter implements ByteWriter
{
    private final RandomAccessFile file;

    public RandomAccessFileByteWriter(RandomAccessFile file)
    {
        this.file = file;
    }

    public void write(byte[] bytes) throws IOException
    {
        file.write(bytes);
    }

    public void close() throws IOException
    {
        file.close();
    }
}
