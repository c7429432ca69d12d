// Stands in for Adobe's PDF toolkit (com.adobe.internal.io), on plain Java streams and files.
package com.adobe.internal.io;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamByteReader implements ByteReader
{
    private final InputStream in;

    public InputStreamByteReader(InputStream in)
    {
        this.in = in;
    }

    public byte[] readAll() throws IOException
    {
        return in.readAllBytes();
    }

    public void close() throws IOException
    {
        in.close();
    }
}
