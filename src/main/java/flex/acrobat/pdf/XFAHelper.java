package flex.acrobat.pdf;

import com.adobe.internal.pdftoolkit.core.exceptions.PDFIOException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidDocumentException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFSecurityException;
import com.adobe.internal.pdftoolkit.exceptions.PDFInvalidXMLException;
import com.adobe.internal.pdftoolkit.services.xfa.XFAService;

import flex.messaging.MessageBroker;
import flex.messaging.license.LicenseServiceImpl;
import flex.messaging.log.Log;
import flex.messaging.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Used to manipulate a XFA document. By default there is a watermark that is applied
 * when the document is saved. The watermark can only be removed if the flex message
 * service is running with the correct license flags.
 */
public class XFAHelper extends AbstractHelper implements XFAConstants
{
    /**
     * Message codes passed to PDFException.setMessage.
     */
    private static final int INVALID_PREFIX = 12001;
    private static final int DOCUMENT_TO_STRING_FAILED = 12002;
    private static final int UTF8_NOT_SUPPORTED = 12003;

    /**
     * Import an xml data set into this pdf document.
     *
     * @param dataSetStream to import
     */
    public void importDataset(InputStream dataSetStream)
    {
        try
        {
            // The stream is closed in finally whether or not the import succeeds, so the caller
            // must not reuse it.
            StreamSource streamSource = new StreamSource(dataSetStream);
            XFAService.XFAElement xe = XFAService.XFAElement.DATASETS;
            XFAService.importElement(pdfDocument,xe,streamSource);
        }
        catch (PDFIOException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidDocumentException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidXMLException ex)
        {
            throw new PDFException(ex);
        }
        finally
        {
            // Close stream for reading data set
            if (dataSetStream != null)
            {
                try
                {
                    dataSetStream.close();
                }
                catch (IOException ex)
                {
                }
            }
        }
    }

    /**
     * Dataset published by LCDS can be in one of the following three forms:
     * 1. <datasets xmlns:xfa="http://www.xfa.org/schema/xfa-data/1.0/">
     * 2. <data xmlns:xfa="http://www.xfa.org/schema/xfa-data/1.0/" xfa:dataNode="dataGroup">
     * 3. <complex_or_simple_element> xmlns:xfa="http://www.xfa.org/schema/xfa-data/1.0/"
     * <p/>
     * Actual effective layout is like: -
     * <p/>
     * <datasets xmlns:xfa="http://www.xfa.org/schema/xfa-data/1.0/">
     * <data xfa:dataNode="dataGroup">
     * <complex_or_simple_element>
     * </data>
     * </datasets>
     *
     * @param dataset
     */
    public void importDataset(Document dataset)
    {
        // getDatasetAsStream may rewrap the root in place, so dataset itself is modified when its
        // root is not already an XFA datasets element.
        InputStream dataSetStream = getDatasetAsStream(dataset);
        importDataset(dataSetStream);
    }

    /**
     * These overrides only delegate. XDPXFAHelper replaces the open methods and inherits the final
     * save methods.
     */
    public void open(File file) throws IOException
    {
        super.open(file);
    }

    public void open(InputStream in) throws IOException
    {
        super.open(in);
    }

    public void open(String location) throws IOException
    {
        super.open(location);
    }

    public void openFromByteArray(byte[] bytes)
    {
        super.openFromByteArray(bytes);
    }

    /**
     * Final, so subclasses cannot skip the saveAllowed check made in the inherited save.
     */
    public final void save(File file) throws IOException
    {
        super.save(file);
    }

    public final void save(OutputStream out) throws IOException
    {
        super.save(out);
    }

    public final void save(String location) throws IOException
    {
        super.save(location);
    }

    public final byte[] saveToByteArray()
    {
        return super.saveToByteArray();
    }

    public void close()
    {
        super.close();
    }

    /**
     * Runs before every save. When licensed, the save is allowed with no changes. When unlicensed
     * and the class is exactly XFAHelper, the open document is stamped and the save is allowed if
     * stamping succeeded. Each call stamps again, so saving twice watermarks twice.
     */
    protected final boolean saveAllowed()
    {
        boolean allowed = false;
        try
        {
            MessageBroker broker = MessageBroker.getMessageBroker(null);
            // We can only care about the license file if the service is running.
            if ((broker != null) &&
                (LicenseServiceImpl.getLicenseService() != null) &&
                (LicenseServiceImpl.getLicenseService().isPDFGenerationEnabled()))
            {
                allowed = true;
            }
            else if (getClass() == XFAHelper.class) // Only watermark when this is exactly XFAHelper
            {
                Watermark watermark = new Watermark();
                allowed = watermark.applyWatermark(pdfDocument);
            }
        }
        catch (Throwable t)  // This might seem overly broad but we don't want
        {                    // a PDF watermark save request to fail.
            // Any error, including from stamping, refuses the save; the caller then throws the
            // insufficient-license PDFException.
            allowed = false;
        }

        if ((!allowed) && Log.isError())
        {
        	Log.getLogger("Service.General").error("Your current license is not sufficient for the PDF generation feature");                
        }
        
        return allowed;
    }

    private static InputStream getDatasetAsStream(Document doc)
    {
        ByteArrayInputStream inputStream = null;
        String docString = null;
        // A null root leaves the document as is. Otherwise a non-datasets root is wrapped, and an
        // existing namespaced datasets root must use the xfa prefix.
        Element root = doc.getDocumentElement();
        if (root != null)
        {
            String namespaceURI = root.getNamespaceURI();
            String localName = root.getLocalName();
            // Nodes built without namespace awareness report null here, so only the node name is
            // checked: "datasets" and "xfa:datasets" both pass unwrapped, the prefix check is
            // skipped, and a null name is left alone.
            if (namespaceURI == null || localName == null)
            {
                String name = root.getNodeName();
                if (name != null && ! name.endsWith("datasets"))
                {
                    wrapDocumentInDataset(doc, root);
                }
            }
            else if (!localName.equals("datasets") || !namespaceURI.equals("http://www.xfa.org/schema/xfa-data/1.0/"))
            {
                wrapDocumentInDataset(doc, root);
            }
            else
            {
                //"<datasets xmlns:xfa="http://www.xfa.org/schema/xfa-data/1.0/">" in which case ensure that the
                // namespace mapping is allowed.
                String prefix = root.getPrefix();
                // Use the prefix while importing otherwise adobe would choke on the document.
                if (!("xfa".equals(prefix)))
                {
                    PDFException ex = new PDFException();
                    ex.setMessage(INVALID_PREFIX);
                    throw ex;
                }
            }
        }

        try
        {
            docString = XMLUtil.documentToString(doc);
        }
        catch (IOException ex)
        {
            PDFException pe = new PDFException();
            pe.setMessage(DOCUMENT_TO_STRING_FAILED);
            pe.setRootCause(ex);
            throw pe;
        }


        try
        {
            if (docString != null)
            {
                // A null string yields a null stream instead of an exception.
                byte[] bytes = docString.getBytes("UTF-8");
                inputStream = new ByteArrayInputStream(bytes);
            }

            return inputStream;

        }
        catch (UnsupportedEncodingException ex)
        {
            PDFException pe = new PDFException();
            pe.setMessage(UTF8_NOT_SUPPORTED);
            pe.setRootCause(ex);
            throw pe;
        }
    }

    /**
     * Example: root <a/> becomes <xfa:datasets xmlns:xfa="..."><xfa:data
     * xfa:dataNode="dataGroup"><a/></xfa:data></xfa:datasets>.
     */
    private static void wrapDocumentInDataset(Document doc, Element root)
    {
        //<datasets xmlns:xfa="http://www.xfa.org/schema/xfa-data/1.0/">
        //<data xfa:dataNode="dataGroup">
        //.....
        //</data>
        //</datasets>
        //////////////////////////////////////////////////////////////////////////////
        Element dataSetElement = doc.createElement("xfa:datasets");
        // Declares the xfa prefix that the plainly named xfa:datasets and xfa:data elements rely
        // on in the serialized text.
        dataSetElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xfa",
            "http://www.xfa.org/schema/xfa-data/1.0/");
        // Must come before root is moved. Appending root elsewhere first would detach it from doc,
        // and replaceChild would then fail because root is no longer a child.
        doc.replaceChild(dataSetElement, root);

        Element dataElement = doc.createElement("xfa:data");
        dataElement.setAttributeNS("http://www.xfa.org/schema/xfa-data/1.0/", "xfa:dataNode", "dataGroup");
        dataSetElement.appendChild(dataElement);
        //////////////////////////////////////////////////////////////////////////////
        dataElement.appendChild(root);
    }
}
