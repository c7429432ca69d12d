// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.core.exceptions;

/**
 * The XML parser or transformer could not be configured. Unchecked:
 * a fault of the runtime, not of the document.
 */
public class PDFConfigurationException extends RuntimeException
{
    public PDFConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
