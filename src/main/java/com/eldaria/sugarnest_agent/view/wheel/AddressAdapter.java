/*
 * Wraps a list of strings for WheelView, which asks it for the row count and for the text of each
 * row it draws.
 */
package com.eldaria.sugarnest_agent.view.wheel;

import java.util.List;

/** The names shown by a WheelView. */
public class AddressAdapter {
    private final List<String> items;

    public AddressAdapter(List<String> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    // "" for an index outside the list, e.g. item 0 of an empty district list
    public String getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
