package flex.acrobat.pdf;

/**
 * Constants for XFA documents, implemented by XFAHelper. None are used yet.
 */
public interface XFAConstants
{
}
