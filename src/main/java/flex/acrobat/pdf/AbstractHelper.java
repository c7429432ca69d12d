package flex.acrobat.pdf;

import com.adobe.internal.io.ByteArrayByteReader;
import com.adobe.internal.io.ByteArrayByteWriter;
import com.adobe.internal.io.ByteReader;
import com.adobe.internal.io.ByteWriter;
import com.adobe.internal.io.InputStreamByteReader;
import com.adobe.internal.io.RandomAccessFileByteReader;
import com.adobe.internal.io.RandomAccessFileByteWriter;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFIOException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidDocumentException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFInvalidParameterException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFSecurityException;
import com.adobe.internal.pdftoolkit.core.exceptions.PDFUnableToCompleteOperationException;
import com.adobe.internal.pdftoolkit.pdf.document.PDFDocument;
import com.adobe.internal.pdftoolkit.pdf.document.PDFOpenOptions;
import com.adobe.internal.pdftoolkit.pdf.document.PDFSaveFullOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Abstract class to manage the open, save and close processes for some flavors of XFA/PDF.
 */
public abstract class AbstractHelper
{
    /**
     * Message codes passed to PDFException.setMessage. DELETE_FAILED also receives the file path
     * as its argument.
     */
    private static final int DELETE_FAILED = 12000;
    private static final int INSUFFICIENT_LICENSE = 12004;

    /**
     * The currently open pdf document.
     */
    protected PDFDocument pdfDocument;

    /**
     * Only subclasses create helpers. Each helper holds at most one open document, in pdfDocument.
     */
    protected AbstractHelper()
    {
    }

    /**
     * Open the specified PDF Document.
     *
     * @param file to open
     * @throws java.io.IOException on error.
     */
    public void open(File file) throws IOException
    {
        // The toolkit's checked exceptions are rethrown wrapped in PDFException, which must be
        // unchecked because openFromByteArray declares none. A missing or unreadable file instead
        // surfaces as the IOException from RandomAccessFile, unwrapped.
        try
        {
            // Read-only mode requires the file to already exist.
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            ByteReader reader = new RandomAccessFileByteReader(raf);
            pdfDocument = PDFDocument.newInstance(reader,PDFOpenOptions.newInstance());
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
    }

    /**
     * Open the specified input stream
     *
     * @param in - InputStream to open the PDF document from
     * @throws java.io.IOException on error.
     */
    public void open(InputStream in) throws IOException
    {
        try
        {
            // The stream is read through the toolkit reader, and this method does not close in.
            ByteReader reader = new InputStreamByteReader(in);
            pdfDocument = PDFDocument.newInstance(reader,PDFOpenOptions.newInstance());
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
    }

    /**
     * Open the specified PDF document.
     *
     * @param location to open
     * @throws java.io.IOException on error.
     */
    public void open(String location) throws IOException
    {
        try
        {
            RandomAccessFile raf = new RandomAccessFile(location, "r");
            ByteReader reader = new RandomAccessFileByteReader(raf);
            pdfDocument = PDFDocument.newInstance(reader,PDFOpenOptions.newInstance());;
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
    }

    /**
     * Opens a PDF document from a binary array
     *
     * @param bytes - byte array containing the PDF document
     */
    public void openFromByteArray(byte[] bytes)
    {
        try
        {
            // Reads the PDF straight from memory with no file involved.
            ByteReader reader = new ByteArrayByteReader(bytes);
            pdfDocument = PDFDocument.newInstance(reader,PDFOpenOptions.newInstance());;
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
    }

    /**
     * Save the current opened XFA document to the specified filename.
     *
     * @param location where to write the XFA document.
     * @throws java.io.IOException on error.
     */
    public void save(String location) throws IOException
    {
        // The license check comes before getByteWriter, so a refused save leaves any existing file
        // at location untouched. In XFAHelper this check may also stamp the open document.
        if (!saveAllowed())
        {
        	PDFException pdfe = new PDFException();
        	pdfe.setMessage(INSUFFICIENT_LICENSE);
        	throw pdfe;
        }
        
        ByteWriter writer = null;
        try
        {
            writer = getByteWriter(location);
            // Always a full save, writing the whole document to the new file.
            pdfDocument.save(writer,PDFSaveFullOptions.newInstance());
        }
        catch (PDFIOException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidParameterException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidDocumentException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFUnableToCompleteOperationException ex)
        {
            throw new PDFException(ex);
        }
        finally
        {
            // A failure while closing is ignored, so an exception from save, if any, is the one
            // that reaches the caller.
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException ex)
                {
                }
            }
        }
    }

    /**
     * Save the current opened XFA document to the specified file.
     *
     * @param file - where to write the XFA document.
     * @throws java.io.IOException on error.
     */
    public void save(File file) throws IOException
    {
        // Same order as save(String): refuse before the target file is deleted.
        if (!saveAllowed())
        {
        	PDFException pdfe = new PDFException();
        	pdfe.setMessage(INSUFFICIENT_LICENSE);
        	throw pdfe;
        }
        
        ByteWriter writer = null;
        try
        {
            writer = getByteWriter(file);
            pdfDocument.save(writer,PDFSaveFullOptions.newInstance());
        }
        catch (PDFIOException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidParameterException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidDocumentException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFUnableToCompleteOperationException ex)
        {
            throw new PDFException(ex);
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException ex)
                {
                }
            }
        }
    }

    /**
     * Save the current opened XFA document to a stream.
     *
     * @param out stream to write the data
     * @throws java.io.IOException on error.
     */
    public void save(OutputStream out) throws IOException
    {
        // Goes through saveToByteArray, so the license check applies and the whole document is
        // held in memory before writing. out is flushed but left open for the caller.
        byte[] bytes = saveToByteArray();
        out.write(bytes);
        out.flush();
    }

    /**
     * Save this instance to a ByteArray.
     *
     * @return byte array containing the saved content.
     */
    public byte[] saveToByteArray()
    {
        if (!saveAllowed())
        {
        	PDFException pdfe = new PDFException();
        	pdfe.setMessage(INSUFFICIENT_LICENSE);
        	throw pdfe;
        }
        
        ByteArrayByteWriter writer = null;
        byte[] bytes = null;
        
        try
        {
            writer = new ByteArrayByteWriter();
            pdfDocument.save(writer,PDFSaveFullOptions.newInstance());
            // Copied out before the finally block closes the writer.
            bytes = writer.toByteArray();
        }
        catch (PDFIOException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFSecurityException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidParameterException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFInvalidDocumentException ex)
        {
            throw new PDFException(ex);
        }
        catch (PDFUnableToCompleteOperationException ex)
        {
            throw new PDFException(ex);
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException ex)
                {
                }
            }
        }

        return bytes;
    }

    /**
     * Close the current document.
     * Once a document is closed the only safe method to call is "open".
     * Calling other methods will have unknown consequences.
     */
    public void close()
    {
        // Safe to call repeatedly or before any open. Close failures are ignored and pdfDocument
        // is cleared regardless, so a later open starts from an empty helper.
        if (pdfDocument != null)
        {
            try
            {
                pdfDocument.close();
            }
            catch (PDFIOException e)
            {
            }
            catch (PDFSecurityException e)
            {
            }
            catch (PDFInvalidDocumentException e)
            {
            }
            catch(PDFUnableToCompleteOperationException e)
            {
            }
            finally
            {
                pdfDocument = null;
            }
        }
    }

    /**
     * Return true if saving the opened document is allowed
     */
    protected abstract boolean saveAllowed();

    /**
     * Create a PDFByteWriter based on the given file name.
     *
     * @param fileName the fileName to create.
     * @return A ByteWriter for the given filename.
     * @exception java.io.IOException if there is an error creating the file.
     */
    protected ByteWriter getByteWriter(String fileName) throws IOException
    {
        // The String form only builds a File; all checks happen in getByteWriter(File).
        File file = new File(fileName);
        return getByteWriter(file);
    }

    /**
     * Create a PDFByteWriter based on the given file.
     *
     * @param file the file to create.
     * @return A ByteWriter for the given file.
     * @exception java.io.IOException if there is an error creating the file.
     */
    protected ByteWriter getByteWriter(File file) throws IOException
    {
        // RandomAccessFile in "rw" mode does not truncate, so deleting first keeps the tail of a
        // longer old file from trailing the new output.
        file.delete();

        // delete() returns false both when there was nothing to delete and when deletion failed;
        // exists() tells the two apart.
        if (file.exists())
        {
        	PDFException ex = new PDFException();
        	ex.setMessage(DELETE_FAILED, new Object[] {file.getPath()});
            throw ex;
        }

        File parent = file.getParentFile();
        if (parent != null)
        {
            // The mkdirs result is ignored. If the directory cannot be made, createNewFile below
            // throws IOException.
            parent.mkdirs();
        }

        file.createNewFile();

        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        ByteWriter out = new RandomAccessFileByteWriter(raf);
        return out;
    }
}
