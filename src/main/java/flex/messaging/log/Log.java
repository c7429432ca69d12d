package flex.messaging.log;

import java.util.logging.Level;

/**
 * Entry point to the logging of the messaging services, handed on to java.util.logging.
 */
public class Log
{
    private Log()
    {
    }

    /**
     * @return true if errors are logged.
     */
    public static boolean isError()
    {
        return java.util.logging.Logger.getLogger("").isLoggable(Level.SEVERE);
    }

    /**
     * @param category of the logger
     * @return the logger of the given category.
     */
    public static Logger getLogger(String category)
    {
        return new Logger(java.util.logging.Logger.getLogger(category));
    }
}
