package flex.messaging.util;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Utility methods for XML documents.
 */
public class XMLUtil
{
    private XMLUtil()
    {
    }

    /**
     * Serialize a DOM document to a string.
     *
     * @param document to serialize
     * @return the document as XML text
     * @throws IOException if the document can't be serialized
     */
    public static String documentToString(Document document) throws IOException
    {
        try
        {
            StringWriter writer = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        }
        catch (TransformerException ex)
        {
            throw new IOException(ex);
        }
    }
}
