// Stands in for Adobe's PDF toolkit, handing the work on to Apache PDFBox and the JDK's XML parser.
package com.adobe.internal.pdftoolkit.services.xfa;

import com.adobe.internal.pdftoolkit.core.exceptions.PDFConfigurationException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFIOException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidDocumentException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFSecurityException;
import com.adobe.internal.pdftoolkit.exceptions.PDFInvalidXMLException;
import com.adobe.internal.pdftoolkit.pdf.document.PDFDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDXFAResource;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Changes the XFA form held in a PDF document.
 */
public class XFAService
{
    /**
     * The elements of an XFA form that can be imported.
     */
    public enum XFAElement
    {
        DATASETS("http://www.xfa.org/schema/xfa-data/1.0/", "datasets");

        private final String namespace;
        private final String localName;

        XFAElement(String namespace, String localName)
        {
            this.namespace = namespace;
            this.localName = localName;
        }
    }

    private XFAService()
    {
    }

    /**
     * Put the element read from the source in place of that element of the document's XFA,
     * or add it where there is none, and write the XFA back into the document.
     */
    public static void importElement(PDFDocument document, XFAElement element, StreamSource source)
        throws PDFIOException, PDFInvalidDocumentException, PDFSecurityException, PDFInvalidXMLException
    {
        Document imported = parse(SAXSource.sourceToInputSource(source));
        PDAcroForm form = document.getPDDocument().getDocumentCatalog().getAcroForm();
        if (form == null || form.getXFA() == null)
        {
            throw new PDFInvalidDocumentException("The document holds no XFA form.", null);
        }
        try
        {
            Document xfa = parse(new InputSource(new ByteArrayInputStream(form.getXFA().getBytes())));
            Node node = xfa.importNode(imported.getDocumentElement(), true);
            Node old = xfa.getElementsByTagNameNS(element.namespace, element.localName).item(0);
            if (old == null)
            {
                xfa.getDocumentElement().appendChild(node);
            }
            else
            {
                old.getParentNode().replaceChild(node, old);
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xfa), new StreamResult(out));
            PDStream stream = new PDStream(document.getPDDocument(), new ByteArrayInputStream(out.toByteArray()));
            form.setXFA(new PDXFAResource(stream.getCOSObject()));
        }
        catch (TransformerConfigurationException ex)
        {
            throw new PDFConfigurationException("No XML transformer: " + ex.getMessage(), ex);
        }
        catch (TransformerException | IOException ex)
        {
            throw new PDFIOException("The XFA could not be read or written: " + ex.getMessage(), ex);
        }
    }

    private static Document parse(InputSource input) throws PDFInvalidXMLException, PDFIOException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(input);
        }
        catch (ParserConfigurationException ex)
        {
            throw new PDFConfigurationException("No XML parser: " + ex.getMessage(), ex);
        }
        catch (SAXException ex)
        {
            throw new PDFInvalidXMLException("The XML is not well formed: " + ex.getMessage(), ex);
        }
        catch (IOException ex)
        {
            throw new PDFIOException("The XML could not be read: " + ex.getMessage(), ex);
        }
    }
}
