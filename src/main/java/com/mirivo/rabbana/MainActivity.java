/*
 * Builds the home list from a table of screens and a parallel table of supplication numbers, then
 * starts the screen at the tapped row's index. The titles are "Rabana " plus each entry of
 * NUMBERS, followed by a final "About Creator" row. Row i opens SCREENS[i] only while both tables
 * keep the same order and SCREENS holds exactly one extra entry, the about screen, at the end.
 */
package com.mirivo.rabbana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Launcher: one row per screen, titled as that screen titles itself; a tap opens it.
 */
public class MainActivity extends Activity {
	
	/**
	 * Indexed directly by list position, with 35 entries. The first 34 line up with NUMBERS in
	 * order, so row 21 reads "Rabana 28" and opens Twenty8Activity, and the last entry serves the
	 * "About Creator" row.
	 */
	private static final Class<?>[] SCREENS = {
		SecondActivity.class, FifthActivity.class, SixthActivity.class, SevenActivity.class, EightActivity.class,
		NineActivity.class, ElevoneActivity.class, TwelveActivity.class, ThirteenActivity.class,
		FourtheenActivity.class, FifteenActivity.class, SixteenActivity.class, SeventeenActivity.class,
		EighteenActivity.class, NineteenActivity.class, TwentyActivity.class, Twenty1Activity.class,
		Twenty2Activity.class, Twenty3Activity.class, Twenty4Activity.class, Twenty5Activity.class,
		Twenty8Activity.class, Twenty29Activity.class, T30Activity.class, T31Activity.class, T32Activity.class,
		T33Activity.class, T34Activity.class, T35Activity.class, T36Activity.class, T37Activity.class,
		T38Activity.class, T39Activity.class, T40Activity.class, AboutActivity.class };
	private static final int[] NUMBERS = {
		2, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 28, 29,
		30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40 };
	
	private ListView listview1;
	
	private ArrayList<String> titles = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		listview1 = (ListView) findViewById(R.id.listview1);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				// The row position picks the class straight out of SCREENS; no lookup by title is
				// done.
				startActivity(new Intent(getApplicationContext(), SCREENS[_param3]));
			}
		});
	}
	
	private void initializeLogic() {
		for (int _number : NUMBERS) {
			titles.add("Rabana " + _number);
		}
		titles.add("About Creator");
		listview1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
}
