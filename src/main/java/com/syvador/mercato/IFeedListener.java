/*
 * Callback pair through which a feed download reports its parsed items or a failure.
 */
package com.syvador.mercato;

import com.syvador.mercato.json.RssItem;

public interface IFeedListener 
{
	public void success(RssItem[] items);
	public void failure();
}
