/*
 * Caches the two image views of one list row, the main picture and a check overlay, so an adapter
 * can bind each row without repeating the lookups.
 */
package com.fenvetra.newmarathistatus.statussaver;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageView imageViewCheck;

    public ImageViewHolder(View view) {
        super(view);
        // findViewById returns null when the inflated layout lacks the id, leaving the field null.
        this.imageView = (ImageView) view.findViewById(R.id.imageView_wa_image);
        this.imageViewCheck = (ImageView) view.findViewById(R.id.imageView_wa_checked);
    }
}
