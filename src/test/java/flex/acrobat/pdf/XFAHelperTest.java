/*
 * Checks XFAHelper and XDPXFAHelper from the outside: a helper builds a two-page PDF whose
 * AcroForm holds XFA packets, the helper opens it, imports a dataset and saves, and PDFBox reloads
 * the output for checking. The assertions expect the imported element as the first child of the
 * single xfa:data, and one stamp per page drawn over the page's own fill at 0.2 opacity. Other
 * tests expect an XDP save to be refused without creating the file, a datasets root with another
 * prefix to be refused, a save over an undeletable path to name that path, and non-form input to
 * fail on open.
 */
package flex.acrobat.pdf;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class XFAHelperTest
{
    /**
     * importedData looks up datasets and data in this namespace, and every dataset and packet the
     * tests build declares it.
     */
    private static final String DATA_NS = "http://www.xfa.org/schema/xfa-data/1.0/";

    /**
     * JUnit fills this with a fresh temporary directory for each test.
     */
    @TempDir
    File dir;

    @Test
    void fillsPdfFormAndStampsOneWatermarkOverEveryPage() throws Exception
    {
        File form = new File(dir, "form.pdf");
        Files.write(form.toPath(), xfaForm());
        XFAHelper helper = new XFAHelper();
        helper.open(form);
        // This form's own datasets packet holds an empty xfa:data, so importedData can find
        // company only if the import put it there.
        helper.importDataset(parse("<company><name>Acme</name></company>"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        helper.save(out);
        helper.close();

        try (PDDocument saved = Loader.loadPDF(out.toByteArray()))
        {
            Node company = importedData(saved);
            assertEquals("company", company.getNodeName());
            assertEquals("Acme", company.getTextContent());
            assertEquals(2, saved.getNumberOfPages());
            for (PDPage page : saved.getPages())
            {
                // The page's own content parses to "re f", and the stamp is appended after it, so
                // each indexOf below finds the first use of its operator.
                List<Object> tokens = new PDFStreamParser(page).parse();
                int own = tokens.indexOf(Operator.getOperator("f"));
                int state = tokens.indexOf(Operator.getOperator("gs"));
                int draw = tokens.indexOf(Operator.getOperator("Do"));
                // If gs or Do were missing, its index would be -1 and the chain would fail, so
                // this checks both that they are present and that the stamp comes after the page's
                // fill.
                assertTrue(own < state && state < draw);
                assertEquals(1, Collections.frequency(tokens, Operator.getOperator("Do")));
                // The token just before gs is the name of the ExtGState resource it selects; its
                // fill alpha must be 0.2 within 1e-6.
                assertEquals(0.2f, page.getResources().getExtGState((COSName) tokens.get(state - 1)).getNonStrokingAlphaConstant(), 1e-6);
                // The token just before Do is the resource name of the form XObject that is drawn.
                PDFormXObject stamp = (PDFormXObject) page.getResources().getXObject((COSName) tokens.get(draw - 1));
                assertTrue(new String(stamp.getContents().readAllBytes(), UTF_8).contains("UNLICENSED"));
            }
        }
    }

    @Test
    void xdpFormSaveIsRefusedByTheLicenceCheck() throws Exception
    {
        File out = new File(dir, "out.pdf");
        XDPXFAHelper helper = new XDPXFAHelper();
        // This XDP has a template but no datasets, so the import has no element to replace.
        helper.openFromByteArray("<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\"><template/></xdp:xdp>".getBytes(UTF_8));
        helper.importDataset(parse("<company>Acme</company>"));
        PDFException ex = assertThrows(PDFException.class, () -> helper.save(out));
        assertEquals("Your current license is not sufficient for the PDF generation feature.", ex.getMessage());
        // The licence refusal must come before anything is written to the output path.
        assertFalse(out.exists());
        helper.close();
    }

    @Test
    void takesXfaDatasetsAsTheyAreAndRefusesAnotherPrefix() throws Exception
    {
        XFAHelper helper = new XFAHelper();
        helper.openFromByteArray(xfaForm());
        // A root that is already xfa:datasets goes in unwrapped, so company sits directly under
        // xfa:data.
        helper.importDataset(parse("<xfa:datasets xmlns:xfa=\"" + DATA_NS + "\"><xfa:data><company/></xfa:data></xfa:datasets>"));
        try (PDDocument saved = Loader.loadPDF(helper.saveToByteArray()))
        {
            assertEquals("company", importedData(saved).getNodeName());
        }

        // This root has the same namespace but the prefix x, so the check is on the prefix itself.
        PDFException ex = assertThrows(PDFException.class,
            () -> helper.importDataset(parse("<x:datasets xmlns:x=\"" + DATA_NS + "\"/>")));
        assertEquals("The datasets element must use the prefix xfa.", ex.getMessage());
        helper.close();
    }

    @Test
    void saveOverAPathThatCannotBeDeletedNamesIt() throws Exception
    {
        // File.delete fails on a directory that is not empty, which gives a path that exists but
        // can't be removed.
        File busy = new File(dir, "busy");
        busy.mkdir();
        Files.write(new File(busy, "inside").toPath(), new byte[1]);
        XFAHelper helper = new XFAHelper();
        helper.openFromByteArray(xfaForm());
        PDFException ex = assertThrows(PDFException.class, () -> helper.save(busy.getPath()));
        assertEquals("The file " + busy.getPath() + " could not be deleted.", ex.getMessage());
        helper.close();
    }

    @Test
    void openingWhatIsNoFormFails()
    {
        // Plain text is no PDF, and "<xdp:xdp>" is neither closed nor has its prefix bound, so the
        // XML is not well formed.
        assertThrows(PDFException.class, () -> new XFAHelper().openFromByteArray("no pdf".getBytes(UTF_8)));
        assertThrows(PDFException.class, () -> new XDPXFAHelper().openFromByteArray("<xdp:xdp>".getBytes(UTF_8)));
    }

    /** The element inside the saved XFA's only xfa:datasets/xfa:data. */
    private static Node importedData(PDDocument saved) throws Exception
    {
        // PDFBox joins the bytes of all the packet streams, so preamble and postamble wrap the
        // other packets into one XML document.
        Document xfa = parse(new String(saved.getDocumentCatalog().getAcroForm().getXFA().getBytes(), UTF_8));
        // Exactly one datasets means the import replaced the form's own datasets rather than
        // adding a second.
        assertEquals(1, xfa.getElementsByTagNameNS(DATA_NS, "datasets").getLength());
        Node data = xfa.getElementsByTagNameNS(DATA_NS, "data").item(0);
        assertEquals("datasets", data.getParentNode().getLocalName());
        return data.getFirstChild();
    }

    private static Document parse(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getElementsByTagNameNS finds nothing and getLocalName
        // returns null.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** A two-page PDF, each page filled with a rectangle, whose AcroForm holds an XFA form as packets. */
    private static byte[] xfaForm() throws Exception
    {
        try (PDDocument document = new PDDocument())
        {
            // Two pages let the first test check that each page gets its own stamp.
            for (int i = 0; i < 2; i++)
            {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page))
                {
                    // Each page draws only this filled rectangle, so the first f operator on a
                    // page is the page's own.
                    content.addRect(72, 72, 200, 100);
                    content.fill();
                }
            }
            // Names are at even indices and packet contents at the odd index after them; the loop
            // below steps by 2 to pair them.
            String[] packets = {"preamble", "<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\">", "template", "<template/>",
                "datasets", "<xfa:datasets xmlns:xfa=\"" + DATA_NS + "\"><xfa:data/></xfa:datasets>", "postamble", "</xdp:xdp>"};
            COSArray xfa = new COSArray();
            for (int i = 0; i < packets.length; i += 2)
            {
                xfa.add(new COSString(packets[i]));
                xfa.add(new PDStream(document, new ByteArrayInputStream(packets[i + 1].getBytes(UTF_8))).getCOSObject());
            }
            PDAcroForm form = new PDAcroForm(document);
            // The XFA is set as a packet array directly on the AcroForm dictionary, as a form that
            // holds its XFA as packets stores it.
            form.getCOSObject().setItem(COSName.XFA, xfa);
            document.getDocumentCatalog().setAcroForm(form);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
