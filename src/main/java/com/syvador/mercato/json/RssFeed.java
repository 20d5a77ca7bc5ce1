/*
 * Wraps one channel object as the top level holding that channel and its items.
 */
package com.syvador.mercato.json;

public class RssFeed {
    private RssChannel channel;

    public RssChannel getChannel() {
        return channel;
    }

    public void setChannel(RssChannel channel) {
        this.channel = channel;
    }
}
