/*
 * Turns a TableRow into a single-choice strip of text cells built from its RowItem list.
 * populateRow reuses or creates one TextView per item, bolds the selected one and copies in text,
 * tag and gravity. A click finds the index of the clicked cell, selects it, redraws the row and
 * passes the cell's tag to the listener.
 */
package com.midalor.hlswmobile.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

final class RowSelectController implements View.OnClickListener {
	RowSelectListener listener = null;
	public ArrayList items = new ArrayList();
	
	private TableRow row;
	private int selectedIndex;
	private Context context;
	
	public RowSelectController(TableRow row, Context context) {
		this.row = row;
		this.selectedIndex = 0;
		this.context = context;
	}
	
	public final void populateRow() {
		int i = 0;
		
		// Items beyond the existing children get new cells; children beyond the item count are
		// left untouched.
		for (RowItem ri : (ArrayList<RowItem>) items) {
			TextView text = (TextView) row.getChildAt(i);
			if (text == null) {
				text = new TextView(context);
				text.setOnClickListener(this);
				row.addView(text);
				text.setTextColor(Color.WHITE);
				text.setPadding(3, 3, 3, 3);
			}
			
			text.setTypeface(null, i++ == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
			text.setText(ri.text);
			text.setTag(ri.tag);
			text.setGravity(ri.gravity);
		}
		
	}

	@Override
	public final void onClick(View v) {
		
		int i;
		for (i = 0; i < row.getChildCount(); i++) {
			TextView textView = (TextView) row.getChildAt(i);
			
			if (textView.equals(v)) {
				selectedIndex = i;
				populateRow();
				
				if (listener != null) {
					listener.onRowSelect(textView.getTag());
				}
			}
		}
		
	}

}
