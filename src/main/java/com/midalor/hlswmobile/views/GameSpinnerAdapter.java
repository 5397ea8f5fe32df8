/*
 * Spinner adapter that shows each GameType in its list as a row with the type's name and an icon,
 * inflating R.layout.gameitem_spinner for both the closed spinner and its dropdown. At draw time
 * the icon name is lower-cased, resolved as a drawable resource in the app package and decoded to
 * a bitmap. The dropdown path keeps the two child views in a MapItemHolder stored as the row's
 * tag. The closed view looks them up again on every call.
 */
package com.midalor.hlswmobile.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.servers.model.GameType;

import java.util.List;

final class GameSpinnerAdapter extends ArrayAdapter {
    public GameSpinnerAdapter(Context context, List objects) {
        super(context, R.layout.gameitem_spinner, objects);
    }

    @Override
    public final View getDropDownView(int position, View cachedView, ViewGroup parent) {
        View item = cachedView;
        MapItemHolder holder;

        // Only a missing cachedView is inflated and given a new holder as its tag. A recycled row
        // takes the holder back from its tag, which saves the findViewById lookups.
        if (cachedView == null) {
            item = LayoutInflater.from(getContext()).inflate(R.layout.gameitem_spinner, null);

            holder = new MapItemHolder();
            holder.iconView = (ImageView) item.findViewById(R.id.spinner_image);
            holder.nameView = (TextView) item.findViewById(R.id.spinner_text);

            item.setTag(holder);

        } else {
            holder = (MapItemHolder) item.getTag();
        }

        // getItem is cast to GameType, so every entry in the adapter's list must be one.
        GameType type = (GameType) getItem(position);
        holder.nameView.setText(type.getName());

        // The icon is set only when an icon name exists, and cleared otherwise.
        if (type.getIconName() != null) {
            Bitmap b = BitmapFactory.decodeResource(getContext().getResources(),
                    getContext().getResources().getIdentifier(type.getIconName().toLowerCase(),
                            "drawable", getContext().getPackageName()));
            holder.iconView.setImageBitmap(b);
        } else {
            holder.iconView.setImageDrawable(null);
        }

        return item;
    }

    @Override
    public final View getView(int position, View cachedView, ViewGroup parent) {
        View item = cachedView;

        if (cachedView == null) {
            item = LayoutInflater.from(getContext()).inflate(R.layout.gameitem_spinner, null);
        }

        GameType type = (GameType) getItem(position);

        TextView nameView = ((TextView) item.findViewById(R.id.spinner_text));
        nameView.setText(type.getName());

        ImageView image = (ImageView) item.findViewById(R.id.spinner_image);

        // Unlike the dropdown, this view treats an empty icon name like null and clears the image.
        if (type.getIconName() != null && type.getIconName().length() > 0) {
            Bitmap b = BitmapFactory.decodeResource(getContext().getResources(),
                    getContext().getResources().getIdentifier(type.getIconName().toLowerCase(),
                            "drawable", getContext().getPackageName()));
            image.setImageBitmap(b);
        } else {
            image.setImageDrawable(null);
        }

        return item;
    }
}
