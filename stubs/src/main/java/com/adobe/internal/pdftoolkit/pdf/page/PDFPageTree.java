// Stands in for Adobe's PDF toolkit, handing the work on to Apache PDFBox.
package com.adobe.internal.pdftoolkit.pdf.page;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * The pages of a document.
 */
public class PDFPageTree
{
    private final PDDocument document;

    public PDFPageTree(PDDocument document)
    {
        this.document = document;
    }

    public int getNumPages()
    {
        return document.getNumberOfPages();
    }

    /**
     * @param index of the page, from 0
     */
    public PDFPage getPage(int index)
    {
        return new PDFPage(document.getPage(index), document);
    }
}
