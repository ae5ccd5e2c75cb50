/*
 * RecyclerView adapter that shows each UnitContent in the platform's two-line row, with the file
 * name first and the download state second. Row taps go to a UnitDetailsCallBacks along with the
 * item and its position. The adapter keeps the list reference it was given, so callers that change
 * an item's state must notify it to redraw.
 */
package com.selriren.content.classic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selriren.content.classic.Interfaces.UnitDetailsCallBacks;
import com.selriren.content.classic.model.UnitContent;

import java.util.ArrayList;

public class LatestContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final ArrayList<UnitContent> unitContents;
	private final Context context;
	private final UnitDetailsCallBacks unitDetailsCallBacks;

	public LatestContentAdapter(ArrayList<UnitContent> unitContents, Context context, UnitDetailsCallBacks unitDetailsCallBacks) {
		this.unitContents = unitContents;
		this.context = context;
		this.unitDetailsCallBacks = unitDetailsCallBacks;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// An anonymous subclass is needed because ViewHolder is abstract; it caches no views, so
		// each bind looks them up again.
		return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Downloading takes precedence over downloaded: progress 42 shows "Downloading 42%",
		// otherwise the row reads "Downloaded" or "Not downloaded".
		final UnitContent unitContent = unitContents.get(position);
		((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(unitContent.getFileName());
		((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(unitContent.isDownloading() ? "Downloading " + unitContent.getProgress() + "%" : unitContent.isDownloaded() ? "Downloaded" : "Not downloaded");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the position captured at bind time, which can be stale if items move
				// without a rebind.
				unitDetailsCallBacks.onUnitContentSelected(unitContent, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return unitContents.size();
	}
}
