// Stands in for Adobe's PDF toolkit, handing the work on to Apache PDFBox and the JDK's XML parser.
package com.adobe.internal.pdftoolkit.services.xdp;

import com.adobe.internal.io.ByteReader;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFConfigurationException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFIOException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidDocumentException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidParameterException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFSecurityException;
import com.adobe.internal.pdftoolkit.exceptions.PDFInvalidXMLException;
import com.adobe.internal.pdftoolkit.pdf.document.PDFDocument;
import com.adobe.internal.pdftoolkit.pdf.document.PDFOpenOptions;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDXFAResource;
import org.xml.sax.SAXException;

/**
 * Turns XDP files into PDF documents.
 */
public class XDPService
{
    private XDPService()
    {
    }

    /**
     * Read an XDP file and return a new PDF document that holds it: one blank page, and an
     * AcroForm whose XFA is the XDP, to be rendered by the viewer.
     */
    public static PDFDocument createShellPDF(ByteReader reader, PDFOpenOptions options)
        throws PDFIOException, PDFInvalidDocumentException, PDFInvalidParameterException, PDFInvalidXMLException,
            PDFConfigurationException, PDFSecurityException
    {
        try
        {
            byte[] xdp = reader.readAll();
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xdp));

            PDDocument shell = new PDDocument();
            shell.addPage(new PDPage());
            PDAcroForm form = new PDAcroForm(shell);
            form.setXFA(new PDXFAResource(new PDStream(shell, new ByteArrayInputStream(xdp)).getCOSObject()));
            shell.getDocumentCatalog().setAcroForm(form);
            shell.getDocumentCatalog().getCOSObject().setBoolean(COSName.getPDFName("NeedsRendering"), true);
            return new PDFDocument(shell, reader);
        }
        catch (ParserConfigurationException ex)
        {
            throw new PDFConfigurationException("No XML parser: " + ex.getMessage(), ex);
        }
        catch (SAXException ex)
        {
            throw new PDFInvalidXMLException("The XDP is not well formed: " + ex.getMessage(), ex);
        }
        catch (IOException ex)
        {
            throw new PDFIOException("The XDP could not be read: " + ex.getMessage(), ex);
        }
    }
}
