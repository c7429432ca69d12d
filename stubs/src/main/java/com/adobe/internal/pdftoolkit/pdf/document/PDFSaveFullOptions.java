// Stands in for Adobe's PDF toolkit, handing the work on to Apache PDFBox.
package com.adobe.internal.pdftoolkit.pdf.document;

/**
 * Options of the PDFDocument; the stand-in has none to set.
 */
public class PDFSaveFullOptions
{
    private PDFSaveFullOptions()
    {
    }

    public static PDFSaveFullOptions newInstance()
    {
        return new PDFSaveFullOptions();
    }
}
