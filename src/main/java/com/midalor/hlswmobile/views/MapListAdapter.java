/*
 * List adapter for maps. It inflates a row or reuses a recycled one, and keeps the row's views in
 * a holder stored in the view tag. It then fills in the map name and hands the icon view to
 * BitmapLoader together with the shared cache.
 */
package com.midalor.hlswmobile.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.BitmapCallback;
import com.midalor.hlswmobile.BitmapLoader;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.servers.model.MapInfo;

import java.util.List;

/**
 * Array Adapter class for the map list. Shows a name and an icon per map.
 * 
 */
public final class MapListAdapter extends ArrayAdapter {

	private BitmapCallback imageCache;

	public MapListAdapter(Context context, List objects, BitmapCallback cache) {
		super(context, R.layout.map_listview_item, objects);

		// cache global
		this.imageCache = cache;
	}	

	public final View getView(int pos, View v, ViewGroup parent) {
		ItemViewHolder holder;
		
		// A null v means there is no recycled row, so a new one is inflated; otherwise the holder
		// saved in its tag saves repeated findViewById lookups.
		if(v == null) {
			//new list item
			LayoutInflater li = LayoutInflater.from(getContext());
			v = li.inflate(R.layout.map_listview_item, null);
			
			//define ViewHolder object
			holder = new ItemViewHolder();
			holder.text = (TextView)v.findViewById(R.id.listitem_mapname);
			holder.image = (ImageView)v.findViewById(R.id.listitem_mapicon);
			
			//save ViewHolder in tag
			v.setTag(holder);
		} else {
			//recover cached ViewHolder
			holder = (ItemViewHolder)v.getTag();
		}
		
		// The item comes from the static MapListView.mapList, not from the adapter's own list, so
		// that list must have an entry at every position the adapter reports.
		MapInfo item = (MapInfo)MapListView.mapList.get(pos);
		
		holder.text.setText(item.getName());
		// The placeholder is set first so a recycled row does not keep showing the previous map's
		// icon while the new one loads.
		holder.image.setImageBitmap(AppState.placeHolderImage);
		new BitmapLoader(item.getGameId(), item.getModDir(), item.getName(), imageCache, holder.image);		

		return v;
	}
}
