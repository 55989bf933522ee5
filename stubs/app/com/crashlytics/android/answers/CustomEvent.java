// Stand-in for Crashlytics Answers' custom event (not served): a name and its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String eventName;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        // Answers caps an event at 20 attributes and cuts keys and values to 100 characters; this
        // stub keeps every pair as given.
        attributes.put(key, value);
        return this;
    }

    public String getCustomEventName() {
        return eventName;
    }

    public Map<String, String> getCustomAttributes() {
        return attributes;
    }
}
