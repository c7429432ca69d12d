package flex.acrobat.pdf;

import com.adobe.internal.pdftoolkit.core.exceptions.PDFIOException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidDocumentException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidParameterException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFSecurityException;
import com.adobe.internal.pdftoolkit.pdf.document.PDFDocument;
import com.adobe.internal.pdftoolkit.pdf.page.PDFPage;
import com.adobe.internal.pdftoolkit.pdf.page.PDFPageTree;
import com.adobe.internal.pdftoolkit.services.xobjhandler.PageContentXObject;
import com.adobe.internal.pdftoolkit.services.xobjhandler.XObjectApplyOptions;
import com.adobe.internal.pdftoolkit.services.xobjhandler.XObjectContentType;
import com.adobe.internal.pdftoolkit.services.xobjhandler.XObjectUseOptions;

import java.io.InputStream;

/**
 * Used to apply a watermark on top of an existing PDF document. This class
 * extends the AbstractHelper so it can open the watermark PDF and stamp its
 * first page onto the destination PDF.
 */
public final class Watermark extends AbstractHelper
{
    /** Creates a new instance of Watermark */
    Watermark()
    {
    }

    /**
     * This document only serves as the stamp source, so saving it is always refused.
     */
    protected boolean saveAllowed()
    {   
        return false;   
    }
    
    /**
     * Synchronized because the stamp is loaded into this instance's pdfDocument. The close() in
     * finally clears it on every path, including the early return.
     */
    synchronized boolean applyWatermark(PDFDocument originalDocument)
    {
        try
        {
            // Open the stamp document
            try
            {
                InputStream in = getClass().getClassLoader().getResourceAsStream("flex/acrobat/pdf/resource");
                open(in);
            }
            catch (Throwable t)
            {
                // Any failure loading the stamp returns false, so the caller treats the save as
                // not allowed instead of failing.
                return false;
            }
            
            // Just get the first page from the stamp document
            PDFPage stampPage = pdfDocument.requirePages().getPage(0);

            PDFPage pdfPage = null;
            PDFPageTree pages = originalDocument.requirePages();
            int pageCount = pages.getNumPages();
            for (int p=0; p < pageCount; p++)
            {
                pdfPage = pages.getPage(p);
                XObjectApplyOptions applyOptions = new XObjectApplyOptions();
                // Each page gets the first stamp page at 20% opacity, unscaled, placed at 0,0.
                applyOptions.setOpacity(0.2);
                applyOptions.setVScale(1);
                applyOptions.setHScale(1);
                applyOptions.setPosition(0,0);

                XObjectUseOptions useOptions = new XObjectUseOptions();                       
                useOptions.setContentType(XObjectContentType.Watermark);
                useOptions.makeForeground(); // Make the stamp the top most object on the page

                // originalDocument is changed in place, so calling this twice stamps every page
                // twice.
                PageContentXObject.applyPageContent(pdfPage, stampPage, applyOptions, useOptions);
            }

            return true;
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidDocumentException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidParameterException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFIOException ex)
        {
            throw new PDFException(ex);
        }
        finally
        {
            close();
        }
    }
}
