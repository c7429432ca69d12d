/*
 * Opens XDP-flavoured XFA input by handing it to XDPService.createShellPDF, which builds a shell
 * PDF around it, instead of parsing the bytes directly as a PDF the way the inherited open methods
 * do. Each of the four entry points differs only in how it builds the ByteReader: from a file, a
 * path, a stream or a byte array. The result lands in the inherited pdfDocument, which the
 * inherited importDataset, save and close methods then act on. Because the inherited saveAllowed
 * adds a watermark only when the class is exactly XFAHelper, saving from this subclass succeeds
 * only when the license service enables PDF generation.
 */
package flex.acrobat.pdf;

import com.adobe.internal.io.ByteArrayByteReader;
import com.adobe.internal.io.ByteReader;
import com.adobe.internal.io.InputStreamByteReader;
import com.adobe.internal.io.RandomAccessFileByteReader;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFConfigurationException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFIOException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidDocumentException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidParameterException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFSecurityException;
import com.adobe.internal.pdftoolkit.exceptions.PDFInvalidXMLException;
import com.adobe.internal.pdftoolkit.pdf.document.PDFOpenOptions;
import com.adobe.internal.pdftoolkit.services.xdp.XDPService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * XDPXFA wrappers to manage the open and save process.
 * XDPXFA is a flavor of XFA that has all of its constituent parts (e.g., XML, XFA template, Images)
 * encapsulated in PDF.
 */
public final class XDPXFAHelper extends XFAHelper
{
    /**
     * Open an existing XDPXFA form.
     *
     * @param file to open.
     * @throws java.io.IOException.
     */
    public void open(File file) throws IOException
    {
        // Each checked toolkit exception below is rethrown as the unchecked PDFException, so
        // callers only have to handle that and IOException.
        try
        {
            // "r" mode throws FileNotFoundException, an IOException, for a missing or unreadable
            // file; it is not caught here and reaches the caller unchanged.
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            ByteReader reader = new RandomAccessFileByteReader(raf);
            // This overwrites any document already held without closing it, so call close before
            // reopening to release the earlier one.
            pdfDocument = XDPService.createShellPDF(reader,PDFOpenOptions.newInstance());
        }
        catch (PDFIOException ex)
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
        catch (PDFInvalidXMLException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFConfigurationException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
    }

    /**
     * Open the specified input stream
     *
     * @param in - InputStream to open XDP XFA from
     * @throws java.io.IOException on error.
     */
    public void open(InputStream in) throws IOException
    {
        try
        {
            // Reads from the caller's stream; this method neither closes it nor resets it, so a
            // stream that was already partly consumed yields only its remaining bytes.
            ByteReader reader = new InputStreamByteReader(in);
            pdfDocument = XDPService.createShellPDF(reader,PDFOpenOptions.newInstance());
        }
        catch (PDFIOException ex)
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
        catch (PDFInvalidXMLException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFConfigurationException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
    }

    /**
     * Open the specified XDP XFA document.
     *
     * @param location to open
     * @throws java.io.IOException on error.
     */
    public void open(String location) throws IOException
    {
        try
        {
            // A relative location is resolved against the process working directory, in the same
            // way the File overload treats a relative File.
            RandomAccessFile raf = new RandomAccessFile(location, "r");
            ByteReader reader = new RandomAccessFileByteReader(raf);
            pdfDocument = XDPService.createShellPDF(reader,PDFOpenOptions.newInstance());
        }
        catch (PDFIOException ex)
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
        catch (PDFInvalidXMLException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFConfigurationException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
    }

    /**
     * Open XDPXFA form from byte array
     *
     * @param bytes - containing the XDPXFA.
     */
    public void openFromByteArray(byte[] bytes)
    {
        try
        {
            // The array is read in place as the XDP source; an empty or non-XDP array surfaces as
            // a PDFException thrown from the shell creation below.
            ByteReader reader = new ByteArrayByteReader(bytes);
            pdfDocument = XDPService.createShellPDF(reader,PDFOpenOptions.newInstance());
        }
        catch (PDFIOException ex)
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
        catch (PDFInvalidXMLException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFConfigurationException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
    }
}
