// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.core.exceptions;

/**
 * Reading or writing the bytes of a document failed.
 */
public class PDFIOException extends Exception
{
    public PDFIOException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
