// Stands in for Adobe's PDF toolkit, handing the work on to Apache PDFBox.
package com.adobe.internal.pdftoolkit.pdf.page;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * A page, with the document it belongs to.
 */
public class PDFPage
{
    private final PDPage page;
    private final PDDocument document;

    public PDFPage(PDPage page, PDDocument document)
    {
        this.page = page;
        this.document = document;
    }

    public PDPage getPDPage()
    {
        return page;
    }

    public PDDocument getPDDocument()
    {
        return document;
    }
}
