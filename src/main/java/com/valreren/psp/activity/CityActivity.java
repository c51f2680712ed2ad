/*
 * Builds the city list from a string array resource, sorts it by letter and keeps two lists. all
 * is fixed after setup; shown is the filtered view that the adapter, the click handler and the
 * letter bar all read. Typing refills shown in place, so a list position always indexes shown. The
 * letter bar is built from all, so it keeps every letter even when the filter hides some.
 */
package com.valreren.psp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The city picker. Cities are listed by letter; the filter keeps those whose name, code or letter
 * holds the text typed; the letter bar beside the list jumps to a letter's first city. A tap returns
 * the city as the extra "city" (a SortModel) with RESULT_OK.
 */
public class CityActivity extends BaseActivity {

	private final List<SortModel> all = new ArrayList<SortModel>();
	private final List<SortModel> shown = new ArrayList<SortModel>();
	private CityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city);
		// Each entry reads "letter,city,code".
		for (String entry : getResources().getStringArray(com.valreren.psp.R.array.city_app)) {
			// Each entry needs at least three comma-separated parts, or parts[2] throws
			// ArrayIndexOutOfBoundsException.
			String[] parts = entry.split(",");
			all.add(new SortModel(parts[1], parts[2], parts[0]));
		}
		// Collections.sort is stable, so cities sharing a letter keep their order from the
		// resource.
		Collections.sort(all, new Comparator<SortModel>() {
			@Override
			public int compare(SortModel a, SortModel b) {
				return a.getSortLetters().compareTo(b.getSortLetters());
			}
		});
		shown.addAll(all);
		adapter = new CityAdapter();
		final ListView listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("city", shown.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Upper-casing makes codes match lower-case input, e.g. "pe" becomes "PE" and
				// keeps every code that contains PE.
				filter(s.toString().trim().toUpperCase());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		final List<String> letters = new ArrayList<String>();
		LinearLayout bar = (LinearLayout) findViewById(R.id.sidrbar);
		for (SortModel m : all) {
			// Because all is sorted, each letter appears once and in order, and each one gets an
			// equally weighted TextView on the bar.
			if (!letters.contains(m.getSortLetters())) {
				letters.add(m.getSortLetters());
				TextView t = new TextView(this);
				t.setText(m.getSortLetters());
				t.setGravity(Gravity.CENTER);
				bar.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			}
		}
		final TextView dialog = (TextView) findViewById(R.id.dialog);
		bar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Maps the touch height to a letter slot: with 20 letters on a 400-pixel bar,
				// y=130 gives 130*20/400 = 6.5, cut to 6. Clamping puts touches above or below the
				// bar on the first or last letter.
				int i = Math.max(0, Math.min(letters.size() - 1, (int) (e.getY() * letters.size() / v.getHeight())));
				dialog.setText(letters.get(i));
				int action = e.getActionMasked();
				// The bubble stays visible while the finger is down or moving and hides on lift or
				// cancel.
				dialog.setVisibility(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? View.GONE : View.VISIBLE);
				// Searches shown, so the jump lands on the filtered position; if the filter hides
				// that letter, the list does not move.
				for (int p = 0; p < shown.size(); p++) {
					if (shown.get(p).getSortLetters().equals(letters.get(i))) {
						listView.setSelection(p);
						break;
					}
				}
				// Returning true consumes the event, so later move and up events keep coming to
				// this listener.
				return true;
			}
		});
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void filter(String text) {
		shown.clear();
		for (SortModel m : all) {
			// Empty text keeps everything. Otherwise a city stays if its name or code contains the
			// text or its letter equals it exactly, so "B" keeps all B cities plus any whose code
			// contains B.
			if (text.length() == 0 || m.getCity().contains(text) || m.getCode().contains(text)
					|| m.getSortLetters().equals(text)) {
				shown.add(m);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** A row shows its letter above it when it is the first city of that letter. */
	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listview_city, parent, false);
			}
			SortModel m = shown.get(position);
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			// The header shows on the first row and wherever the letter differs from the row
			// above, which relies on shown keeping the sorted order.
			boolean first = position == 0 || !shown.get(position - 1).getSortLetters().equals(m.getSortLetters());
			// Set both ways every time, because a recycled row keeps the visibility it had for its
			// previous city.
			catalog.setVisibility(first ? View.VISIBLE : View.GONE);
			catalog.setText(m.getSortLetters());
			((TextView) convertView.findViewById(R.id.title)).setText(m.getCity() + "  " + m.getCode());
			return convertView;
		}
	}
}
