/*
 * Lists file names of unviewed content for the "source" intent extra that was added within the
 * week before the screen opened.
 */
package com.selriren.content.classic.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.selriren.content.classic.adapters.DatabaseAdapter;

public class NewContentActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new DatabaseAdapter(this).getNewUnitContents(getIntent().getStringExtra("source"), System.currentTimeMillis())));
	}
}
