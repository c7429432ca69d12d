// Stands in for Adobe's PDF toolkit, handing the work on to Apache PDFBox.
package com.adobe.internal.pdftoolkit.services.xobjhandler;

import com.adobe.internal.pdftoolkit.core.exceptions.PDFIOException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidDocumentException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidParameterException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFSecurityException;
import com.adobe.internal.pdftoolkit.pdf.page.PDFPage;

import java.io.IOException;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.util.Matrix;

/**
 * Draws one page on another.
 */
public class PageContentXObject
{
    private PageContentXObject()
    {
    }

    /**
     * Copy the source page into the target's document as a form XObject and draw it on the target page.
     */
    public static void applyPageContent(PDFPage target, PDFPage source, XObjectApplyOptions applyOptions,
        XObjectUseOptions useOptions)
        throws PDFSecurityException, PDFInvalidDocumentException, PDFInvalidParameterException, PDFIOException
    {
        PDDocument document = target.getPDDocument();
        PDExtendedGraphicsState state = new PDExtendedGraphicsState();
        state.setNonStrokingAlphaConstant((float) applyOptions.opacity);
        state.setStrokingAlphaConstant((float) applyOptions.opacity);
        AppendMode mode = useOptions.foreground ? AppendMode.APPEND : AppendMode.PREPEND;
        boolean watermark = useOptions.contentType == XObjectContentType.Watermark;
        try
        {
            PDFormXObject form = new LayerUtility(document).importPageAsForm(source.getPDDocument(), source.getPDPage());
            try (PDPageContentStream content = new PDPageContentStream(document, target.getPDPage(), mode, true, true))
            {
                if (watermark)
                {
                    COSDictionary properties = new COSDictionary();
                    properties.setName(COSName.TYPE, "Pagination");
                    properties.setName(COSName.SUBTYPE, "Watermark");
                    content.beginMarkedContent(COSName.getPDFName("Artifact"), PDPropertyList.create(properties));
                }
                content.saveGraphicsState();
                content.setGraphicsStateParameters(state);
                content.transform(new Matrix((float) applyOptions.hScale, 0, 0, (float) applyOptions.vScale,
                    (float) applyOptions.x, (float) applyOptions.y));
                content.drawForm(form);
                content.restoreGraphicsState();
                if (watermark)
                {
                    content.endMarkedContent();
                }
            }
        }
        catch (IOException ex)
        {
            throw new PDFIOException("The page content could not be applied: " + ex.getMessage(), ex);
        }
    }
}
