package flex.messaging.log;

import java.util.logging.Level;

/**
 * Logs the messages of one category.
 */
public class Logger
{
    private final java.util.logging.Logger logger;

    Logger(java.util.logging.Logger logger)
    {
        this.logger = logger;
    }

    /**
     * Log an error.
     *
     * @param message to log
     */
    public void error(String message)
    {
        logger.log(Level.SEVERE, message);
    }
}
