/*
 * Stand-in for Lapism SearchView (not the real library): RecyclerView adapter of suggestion rows
 * (layout search_item, text in textView_item_text). setData replaces the rows; a row tap calls
 * every OnItemClickListener with the row view and its position. Item ids are row positions.
 */
package com.lapism.searchview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ResultViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<OnItemClickListener> itemClickListeners = new ArrayList<>();
    private List<SearchItem> items;

    public SearchAdapter(Context context, List<SearchItem> items) {
        this.items = new ArrayList<>(items);
    }

    public void setData(List<SearchItem> data) {
        // Copied: callers may pass the same list they later clear and refill.
        items = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        holder.text.setText(items.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView text;

        ResultViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.textView_item_text);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            for (OnItemClickListener listener : itemClickListeners) {
                listener.onItemClick(view, position);
            }
        }
    }
}
