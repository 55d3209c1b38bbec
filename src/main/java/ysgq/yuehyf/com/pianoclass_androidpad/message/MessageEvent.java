package ysgq.yuehyf.com.pianoclass_androidpad.message;

/**
 * EventBus event carrying one text message, such as "END" or "ISDISCONNECT".
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
