package flex.acrobat.pdf;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Thrown when a PDF or XFA document can't be opened, filled or saved. Its message is
 * either the numbered text from the messages resource beside this class, or the
 * message of the toolkit exception it wraps.
 */
public class PDFException extends RuntimeException
{
    private int number;
    private Object[] arguments;

    public PDFException()
    {
    }

    public PDFException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Use the message of the given number.
     *
     * @param number of the message in the messages resource
     */
    public void setMessage(int number)
    {
        setMessage(number, null);
    }

    /**
     * Use the message of the given number, with its arguments.
     *
     * @param number of the message in the messages resource
     * @param arguments to put in its place holders
     */
    public void setMessage(int number, Object[] arguments)
    {
        this.number = number;
        this.arguments = arguments;
    }

    /**
     * Keep the exception that caused this one.
     *
     * @param cause the underlying exception
     */
    public void setRootCause(Throwable cause)
    {
        initCause(cause);
    }

    public String getMessage()
    {
        if (number == 0)
        {
            return getCause() == null ? null : getCause().getMessage();
        }
        String pattern = ResourceBundle.getBundle("flex.acrobat.pdf.messages").getString(String.valueOf(number));
        return MessageFormat.format(pattern, arguments);
    }
}
