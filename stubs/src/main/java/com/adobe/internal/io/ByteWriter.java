// Stands in for Adobe's PDF toolkit (com.adobe.internal.io), on plain Java streams and files.
package com.adobe.internal.io;

import java.io.IOException;

/**
 * A destination for the bytes of a document.
 */
public interface ByteWriter
{
    void write(byte[] bytes) throws IOException;

    void close() throws IOException;
}
