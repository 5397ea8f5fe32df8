/*
 * Array adapter that draws one row per server, reading each row's data from
 * LoginHelper.ServerStore by position rather than from the list passed to the constructor. Rows
 * reuse inflated views through a ServerRowHolder kept in the view tag. Removal, through
 * removeGameServer or remove, deletes from the store and then notifies observers so the list
 * redraws.
 */
package com.midalor.hlswmobile.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.midalor.hlswmobile.BitmapCallback;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.NetUtils;
import com.midalor.hlswmobile.server.Server;

import java.util.List;

/**
 * The Class ServerListAdapter.
 */
public final class ServerListAdapter extends ArrayAdapter {
    
    /** The callback. */
    private BitmapCallback callback;

    /**
     * Instantiates a new server list adapter.
     *
     * @param context the context
     * @param servers the server list
     * @param callback the callback
     */
    public ServerListAdapter(Context context, List servers, BitmapCallback callback) {
        // The list given to ArrayAdapter supplies the row count, while getView reads the store, so
        // both must hold the same entries in order.
        super(context, R.layout.listitem_serverlist, servers);
        this.callback = callback;
    }

    /**
     * Removes the game server.
     *
     * @param server the server
     */
    public final void removeGameServer(Server server) {
    	// The store is changed first so the notification that follows redraws from the updated
    	// data.
    	LoginHelper.ServerStore.removeServer(server);
        this.notifyDataSetChanged();
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ServerRowHolder holder;

		// No recycled row: inflate one and cache its child views in a holder, so later reuse skips
		// the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			view = inflater.inflate(R.layout.listitem_serverlist, null);

			holder = new ServerRowHolder();
			holder.nameText = (TextView) view.findViewById(R.id.app_title);
			holder.mapText = (TextView) view.findViewById(R.id.app_desc);
			holder.mapImage = (ImageView) view.findViewById(R.id.icon);
			holder.gameImage = (ImageView) view.findViewById(R.id.gameicon);
			holder.flagImage = (ImageView) view.findViewById(R.id.locationicon);
			holder.statusImage = (ImageView) view.findViewById(R.id.status);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ServerRowHolder) view.getTag();
		}

		// If the store returns null for this position, the row is returned unchanged, keeping
		// whatever a recycled view last showed.
		Server server = LoginHelper.ServerStore.getServer(position);

		if (server != null) {
			Context context = this.getContext();

			// Detail text (online user, map, ping, ...)
			if (!NetUtils.isNetworkAvailable()) {
				// Without a network the name and a waiting message are shown, but the images and
				// status colour below are still set.
				holder.nameText.setText(server.getName());
				SpannableString statusText = new SpannableString(context.getString(R.string.wait_for_data));
				holder.mapText.setText(statusText, BufferType.SPANNABLE);
			} else {
				// A timed-out server shows its address instead of its name, and its status label
				// in red.
				if (server.isTimeout()) {
					// Title
					holder.nameText.setText(server.getAddress());

					// Status label
					SpannableString pre = new SpannableString(server.getStatus().getLabel());
					pre.setSpan(new ForegroundColorSpan(Color.RED), 0, pre.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.mapText.setText(pre, BufferType.SPANNABLE);
				} else {
					// Title
					holder.nameText.setText(server.getName());

					// Map Name
					SpannableString mapName = new SpannableString(NetUtils.nullToEmpty(server.getMap()));

					// Maxplayer
					String player = server.getPlayerCount() + " / " + server.getMaxPlayers();
					// 12 of 16 players give "12 / 16". The text is green,
					// or red when isFull() is true.
					SpannableString online = new SpannableString(player);
					int color = Color.GREEN;
					if (server.isFull())
						color = Color.RED;
					online.setSpan(new ForegroundColorSpan(color), 0, online.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					SpannableStringBuilder ssb = new SpannableStringBuilder();
					// The map name and its separator are left out when the map text is empty; map
					// de_dust, 12 of 16 players and ping text 45 give "de_dust | 12 / 16 | 45 ms".
					if (mapName.length() > 0) {
						ssb.append(mapName);
						ssb.append(" | ");
					}
					ssb.append(online);
					// A ping text of "0" drops the ping part, leaving for example "de_dust | 12 /
					// 16".
					if (!server.getPingText().equals("0")) {
						ssb.append(" | ");
						ssb.append(server.getPingText()).append(" ms");
					}

					holder.mapText.setText(ssb, BufferType.SPANNABLE);
				}
			}

			// Each missing bitmap clears its image, so a recycled row does not keep another
			// server's picture.
			Bitmap mapImage = server.getMapImage();
			if (mapImage != null) {
				holder.mapImage.setImageBitmap(mapImage);
			} else {
				holder.mapImage.setImageDrawable(null);
			}

			Bitmap flag = server.getCountryFlag();
			if (flag != null) {
				holder.flagImage.setImageBitmap(flag);
			} else {
				holder.flagImage.setImageDrawable(null);
			}

			// Game Icon
			Bitmap icon = server.getIcon();
			if (icon != null) {
				holder.gameImage.setImageBitmap(icon);
			} else {
				holder.gameImage.setImageDrawable(null);
			}

			// Status indicator color
			holder.statusImage.setBackgroundColor(Color.parseColor(server.getStatusColor()));
		}

		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#remove(java.lang.Object)
	 */
	@Override
	public final void remove(Object object) {
		// ArrayAdapter's own remove is sent to the store, so the element must be a Server.
		removeGameServer((Server) object);
	}
}
