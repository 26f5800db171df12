/*
 * Callback WheelView runs with the old and new middle index each time the middle item changes.
 */
package com.eldaria.sugarnest_agent.view.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
