// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.core.exceptions;

/**
 * The document is encrypted and can't be opened or changed.
 */
public class PDFSecurityException extends Exception
{
    public PDFSecurityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
