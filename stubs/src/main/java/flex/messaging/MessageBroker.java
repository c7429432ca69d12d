// Stand-in for the message broker of the Flex server that hosts this library.
// No such server runs here, so there is no broker.
package flex.messaging;

public class MessageBroker
{
    private MessageBroker()
    {
    }

    /**
     * @param id of the broker
     * @return null: no Flex server runs here.
     */
    public static MessageBroker getMessageBroker(String id)
    {
        return null;
    }
}
