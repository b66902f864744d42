package adwords.fl.com.awords.Sololearn;

/**
 * An event posted on the default EventBus between the screens.
 */
public class EventContainer {

    public enum EventType {
        DISPLAY_LOADING,
        HIDE_LOADING,
        FONT_SIZE,
        RELOAD_FRAGMENT
    }

    private EventType eventType;

    public EventContainer(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
