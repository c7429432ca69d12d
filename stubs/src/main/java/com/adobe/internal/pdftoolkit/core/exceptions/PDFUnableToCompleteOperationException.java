// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.core.exceptions;

/**
 * The document could not be turned into a PDF file.
 */
public class PDFUnableToCompleteOperationException extends Exception
{
    public PDFUnableToCompleteOperationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
