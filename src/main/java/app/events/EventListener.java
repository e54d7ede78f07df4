/*
 * Receives named property values and events with Bundle parameters, each tagged with an origin
 * string.
 */
package app.events;

import android.os.Bundle;

public interface EventListener {
  void setProperty(String origin, String name, Object value);
  void dispatchEvent(String origin, String name, Bundle params);
}
