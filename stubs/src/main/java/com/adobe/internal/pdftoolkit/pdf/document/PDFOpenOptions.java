// Stands in for Adobe's PDF toolkit, handing the work on to Apache PDFBox.
package com.adobe.internal.pdftoolkit.pdf.document;

/**
 * Options of the PDFDocument; the stand-in has none to set.
 */
public class PDFOpenOptions
{
    private PDFOpenOptions()
    {
    }

    public static PDFOpenOptions newInstance()
    {
        return new PDFOpenOptions();
    }
}
