// Stands in for Adobe's PDF toolkit (com.adobe.internal.io), on plain Java streams and files.
package com.adobe.internal.io;

import java.io.IOException;

/**
 * A source of the bytes of a document.
 */
public interface ByteReader
{
    /**
     * @return all the bytes of the source.
     */
    byte[] readAll() throws IOException;

    void close() throws IOException;
}
