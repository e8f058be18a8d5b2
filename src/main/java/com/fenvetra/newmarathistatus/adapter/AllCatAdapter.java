/*
 * Binds a list of Category objects to item_cat rows, showing each category's logo text and its
 * name. The list starts empty and changes only through addAll, which appends and then refreshes
 * every row. Click handling is not part of the adapter itself: ClickListener and
 * RecyclerTouchListener reuse HomeFestivalAdapter's types so that callers can attach row clicks to
 * the RecyclerView.
 */
package com.fenvetra.newmarathistatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.models.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Category tiles for the categories grid: each row shows the category's emoji logo and its name.
 */
public class AllCatAdapter extends RecyclerView.Adapter<AllCatAdapter.CatVH> {
    private Context context;
    private List<Category> catItemsList;

    public AllCatAdapter(Context context) {
        this.context = context;
        catItemsList = new ArrayList<>();
    }

    @NonNull
    @Override
    public CatVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's. attachToRoot is false because
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_cat, parent, false);
        return new CatVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CatVH holder, int position) {
        Category category = catItemsList.get(position);
        holder.logo.setText(category.getLogo());
        holder.name.setText(category.getName());
    }

    @Override
    public int getItemCount() {
        return catItemsList.size();
    }

    /**
     * Appends rather than replaces, so calling it twice with the same three categories shows six
     * rows.
     */
    public void addAll(List<Category> catItems) {
        catItemsList.addAll(catItems);
        notifyDataSetChanged();
    }

    /**
     * The row click interface and touch listener are HomeFestivalAdapter's, under this adapter's
     * name.
     */
    public interface ClickListener extends HomeFestivalAdapter.ClickListener {
    }

    public static class RecyclerTouchListener extends HomeFestivalAdapter.RecyclerTouchListener {

        /**
         * Narrows the listener parameter to this adapter's ClickListener; all of the work happens
         * in HomeFestivalAdapter's constructor.
         */
        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }

    public class CatVH extends RecyclerView.ViewHolder {
        private TextView logo;
        private TextView name;

        public CatVH(View itemView) {
            super(itemView);
            logo = (TextView) itemView.findViewById(R.id.logo);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
