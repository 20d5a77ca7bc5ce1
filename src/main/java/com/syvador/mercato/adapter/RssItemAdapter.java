/*
 * Feeds a ListView with rows built from an array of RssItem. setItems swaps the array and tells
 * the list to redraw, getCount and getItem read that array, and getView fills one row per position
 * from the item layout. Hours and dates are formatted with the device's default locale and time
 * zone, so a row's hour is the item's date in that zone.
 */
package com.syvador.mercato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvador.mercato.R;
import com.syvador.mercato.json.RssItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row a feed item, from the item layout: its title, its source in the source's colour, its hour
 * and its date.
 */
public class RssItemAdapter extends BaseAdapter
{
	private final DateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	
	private final Context context;
	/**
	 * Starts as an empty array so the list can ask for a count before setItems has run, and gets
	 * zero rows.
	 */
	private RssItem[] items = new RssItem[0];
	
	public RssItemAdapter(Context context)
	{
		this.context = context;
	}
	
	public void setItems(RssItem[] items)
	{
		this.items = items;
		notifyDataSetChanged();
	}
	
	public RssItem[] getItems()
	{
		return items;
	}
	
	@Override
	public int getCount()
	{
		return items.length;
	}

	@Override
	public RssItem getItem(int position)
	{
		return items[position];
	}

	@Override
	public long getItemId(int position)
	{
		// The position is the id, so an id names a slot in the current array, not a particular
		// item, once setItems has replaced it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// A recycled row is reused as it is; every text and colour is set again below, so nothing
		// from its last item stays.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
		
		RssItem item = items[position];
		Date date = item.getDate();
		
		// getSource works out the colour, so it runs before getSourceColorResId.
		TextView source = (TextView)view.findViewById(R.id.source);
		source.setText(item.getSource());
		source.setTextColor(context.getResources().getColor(item.getSourceColorResId()));
		
		((TextView)view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView)view.findViewById(R.id.hour)).setText(hourFormat.format(date));
		((TextView)view.findViewById(R.id.date)).setText(dateFormat.format(date));
		
		return view;
	}
}
