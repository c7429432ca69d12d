// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.core.exceptions;

/**
 * A parameter of the operation is not valid.
 */
public class PDFInvalidParameterException extends Exception
{
    public PDFInvalidParameterException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
