// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.core.exceptions;

/**
 * The document is not a PDF, or lacks a part that the operation needs.
 */
public class PDFInvalidDocumentException extends Exception
{
    public PDFInvalidDocumentException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
