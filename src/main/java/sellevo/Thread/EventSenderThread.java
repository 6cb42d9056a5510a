package sellevo.Thread;

import sellevo.SciPloreWebClient;

/**
 * Sends an event to the web service without holding up the caller: the thread starts itself. A
 * failure is logged by the web client and never shown.
 */
public class EventSenderThread extends Thread {
    private final String type;
    private final String value;

    public EventSenderThread(String type, String value) {
        this.type = type;
        this.value = value;
        // Fields are assigned before start, so run always sees them. The caller never waits for
        // the send.
        start();
    }

    @Override
    public void run() {
        SciPloreWebClient.sendRecommenderEvent(type, value, null, null, null);
    }
}
