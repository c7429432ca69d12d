// Stands in for Adobe's PDF toolkit (com.adobe.internal.io), on plain Java streams and files.
package com.adobe.internal.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteArrayByteWriter implements ByteWriter
{
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void write(byte[] bytes)
    {
        out.writeBytes(bytes);
    }

    public byte[] toByteArray()
    {
        return out.toByteArray();
    }

    public void close() throws IOException
    {
    }
}
