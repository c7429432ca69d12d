// Stands in for Adobe's PDF toolkit, handing the work on to Apache PDFBox.
package com.adobe.internal.pdftoolkit.pdf.document;

import com.adobe.internal.io.ByteReader;
import com.adobe.internal.io.ByteWriter;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFIOException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidDocumentException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidParameterException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFSecurityException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFUnableToCompleteOperationException;
import com.adobe.internal.pdftoolkit.pdf.page.PDFPageTree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

/**
 * A PDF document, read from a ByteReader that stays open until the document is closed.
 */
public class PDFDocument
{
    private final PDDocument document;
    private final ByteReader reader;

    public PDFDocument(PDDocument document, ByteReader reader)
    {
        this.document = document;
        this.reader = reader;
    }

    /**
     * Parse a PDF document.
     */
    public static PDFDocument newInstance(ByteReader reader, PDFOpenOptions options)
        throws PDFIOException, PDFInvalidDocumentException, PDFSecurityException
    {
        byte[] bytes;
        try
        {
            bytes = reader.readAll();
        }
        catch (IOException ex)
        {
            throw new PDFIOException("The document could not be read: " + ex.getMessage(), ex);
        }
        try
        {
            return new PDFDocument(Loader.loadPDF(bytes), reader);
        }
        catch (InvalidPasswordException ex)
        {
            throw new PDFSecurityException("The document is encrypted: " + ex.getMessage(), ex);
        }
        catch (IOException ex)
        {
            throw new PDFInvalidDocumentException("The document is not a valid PDF: " + ex.getMessage(), ex);
        }
    }

    /**
     * Write the whole document.
     */
    public void save(ByteWriter writer, PDFSaveFullOptions options)
        throws PDFIOException, PDFSecurityException, PDFInvalidParameterException, PDFInvalidDocumentException,
            PDFUnableToCompleteOperationException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            document.save(out);
        }
        catch (IOException ex)
        {
            throw new PDFUnableToCompleteOperationException("The document could not be saved: " + ex.getMessage(), ex);
        }
        try
        {
            writer.write(out.toByteArray());
        }
        catch (IOException ex)
        {
            throw new PDFIOException("The document could not be written: " + ex.getMessage(), ex);
        }
    }

    /**
     * Release the document and what its reader holds open.
     */
    public void close()
        throws PDFIOException, PDFSecurityException, PDFInvalidDocumentException, PDFUnableToCompleteOperationException
    {
        try
        {
            document.close();
            reader.close();
        }
        catch (IOException ex)
        {
            throw new PDFIOException("The document could not be closed: " + ex.getMessage(), ex);
        }
    }

    public PDFPageTree requirePages() throws PDFInvalidDocumentException, PDFIOException, PDFSecurityException
    {
        return new PDFPageTree(document);
    }

    public PDDocument getPDDocument()
    {
        return document;
    }
}
