package com.midalor.hlswmobile.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Renders a row of tab labels and reports the tag of the tab the
 * user clicks to the select callback.
 */
final class TableRowTabListener implements View.OnClickListener {

	/** The listener. */
	SelectCallback listener = null;
	
	/** The tabs. */
	public ArrayList tabs = new ArrayList();
	
	/** The row. */
	private TableRow row;
	
	/** The context. */
	private Context context;
	
	/** The selected index. */
	private int selectedIndex = 0;

	/**
	 * Instantiates a new table row tab listener.
	 *
	 * @param row the row
	 * @param context the context
	 */
	public TableRowTabListener(TableRow row, Context context) {
		this.row = row;
		this.selectedIndex = 0;
		this.context = context;
	}

	/**
	 * Refresh.
	 */
	public final void refresh() {
		TextView txtTab;

		int i = 0;
		// Child TextViews are reused by index and created only when missing, each with this
		// listener attached. Repeated refresh calls therefore add no duplicate tabs.
		for (Iterator it = this.tabs.iterator(); it.hasNext();) {
			TableCell cell = (TableCell) it.next();

			txtTab = (TextView) this.row.getChildAt(i);
			if (txtTab == null) {
				txtTab = new TextView(this.context);
				txtTab.setOnClickListener(this);

				this.row.addView(txtTab);
				txtTab.setTextColor(Color.WHITE);
				txtTab.setPadding(3, 3, 3, 3);
			}

			// i advances here. The selected tab is bold, the others are set back to normal.
			if (i++ == this.selectedIndex) {
				txtTab.setTypeface(null, Typeface.BOLD);
			} else
				txtTab.setTypeface(null, Typeface.NORMAL);

			txtTab.setText(cell.name);
			txtTab.setTag(cell.tag);
			txtTab.setGravity(cell.gravity);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		TextView txtTab;

		for (int i = 0; i < this.row.getChildCount(); i++) {
			txtTab = (TextView) this.row.getChildAt(i);
			// The clicked child's index becomes the selection. Its tag, copied from TableCell.tag
			// in refresh, goes to the listener if one is set.
			if (txtTab.equals(v)) {
				this.selectedIndex = i;
				refresh();
				if (listener != null)
					listener.onSelect(txtTab.getTag());
			}
		}

	}

}
