/*
 * Shows a server's rules as a table under a clickable header row, and reloads the rows when the
 * rules are resorted or the server changes. onCreate builds the header from three RowItems, each
 * carrying a RuleSortKey, loads the table once and registers updateReceiver for the server-changed
 * and server-updated broadcasts. A header click comes back through onRowSelect, which sorts the
 * server's stored rules by that key and calls refreshTable. The rows themselves are loaded by
 * RulesLoaderThread, which receives the activity, the table and the current row count.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.RuleSortKey;
import com.midalor.hlswmobile.server.ServerItemList;

/**
 * Rules tab: a table row per rule below a header row whose columns sort the rules.
 */
public class RulesView extends Activity implements RowSelectListener {

	String serverHandle = "";
	final Handler handler = new Handler();
	ServerItemList rulesModel;

	private RulesUpdateReceiver updateReceiver = new RulesUpdateReceiver(this);

	/**
	 * Adds a row of id, key and value cells; in the paid edition a long press edits the rule.
	 */
	static void addRow(RulesView view, TableLayout table, String key, String value) {
		TableRow row = new TableRow(view);
		// Each row gets three cells in the header's column order, and the first cell always holds
		// empty text.
		for (String text : new String[] { "", key, value }) {
			TextView cell = new TextView(view);
			cell.setText(text);
			cell.setTextSize(12);
			cell.setPadding(3, 3, 3, 3);
			row.addView(cell, new TableRow.LayoutParams());
		}

		if (!AppState.fullEdition) {
			row.setOnLongClickListener(new RuleLongClickListener(view));
		}

		table.addView(row, new TableLayout.LayoutParams());
	}

	final void refreshTable() {
		TableLayout table = (TableLayout) findViewById(R.id.rules_table);
		// the header row is not counted
		new RulesLoaderThread(this, table.getChildCount() - 1, table).start();
	}

	@Override
	public void onRowSelect(Object obj) {
		// obj is the RuleSortKey of the clicked RowItem, so the cast holds for the three items
		// added in onCreate.
		LoginHelper.ServerStore.findServer(serverHandle).getRules().sortBy((RuleSortKey) obj);
		refreshTable();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rules);
		serverHandle = getIntent().getStringExtra("serverHandle");

		RowSelectController header = new RowSelectController((TableRow) findViewById(R.id.rules_header), this);
		header.items.add(new RowItem(getString(R.string.rules_id), Gravity.LEFT, RuleSortKey.ID));
		header.items.add(new RowItem(getString(R.string.rules_key), Gravity.LEFT, RuleSortKey.KEY));
		header.items.add(new RowItem(getString(R.string.rules_value), Gravity.LEFT, RuleSortKey.VALUE));
		header.listener = this;
		header.populateRow();

		refreshTable();

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SERVER_CHANGED");
		filter.addAction("ACTION_SERVER_UPDATED");
		// The receiver is registered after the first refreshTable, so every later reload comes
		// from a broadcast or a header click.
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}
}
