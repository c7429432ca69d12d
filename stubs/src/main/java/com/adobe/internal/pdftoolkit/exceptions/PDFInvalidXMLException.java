// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.exceptions;

/**
 * The XML is not well formed.
 */
public class PDFInvalidXMLException extends Exception
{
    public PDFInvalidXMLException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
