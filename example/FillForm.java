import flex.acrobat.pdf.PDFException;
import flex.acrobat.pdf.XDPXFAHelper;
import flex.acrobat.pdf.XFAHelper;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Fills an XFA form with an XML data file and saves it:
 * java -cp "target/classes:target/dependency/*" example/FillForm.java FORM DATA.xml OUT.pdf
 * A FORM ending in .xdp is opened with XDPXFAHelper, any other with XFAHelper.
 */
public class FillForm
{
    public static void main(String[] args) throws Exception
    {
        XFAHelper helper = args[0].endsWith(".xdp") ? new XDPXFAHelper() : new XFAHelper();
        try
        {
            helper.open(args[0]);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document data = factory.newDocumentBuilder().parse(new File(args[1]));
            helper.importDataset(data);
            helper.save(args[2]);
            System.out.println(args[2]);
        }
        catch (PDFException ex)
        {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        finally
        {
            helper.close();
        }
    }
}
