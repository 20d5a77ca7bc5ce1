/*
 * Holds a channel's array of items, read and replaced through its accessors.
 */
package com.syvador.mercato.json;

public class RssChannel {
    RssItem[] item;

    public RssItem[] getItem() {
        return item;
    }

    public void setItem(RssItem[] item) {
        this.item = item;
    }
}
