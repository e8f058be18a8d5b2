/*
 * Caches the three image views of a video row, the main picture, a check overlay and a play
 * overlay, so an adapter can bind each row without repeated lookups.
 */
package com.fenvetra.newmarathistatus.statussaver;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.newmarathistatus.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageView imageViewCheck;
    public ImageView imageViewPlay;

    public VideoViewHolder(View view) {
        super(view);
        // The picture and check ids are the same ones ImageViewHolder looks up, so the two row
        // layouts must both define them.
        this.imageView = (ImageView) view.findViewById(R.id.imageView_wa_image);
        this.imageViewCheck = (ImageView) view.findViewById(R.id.imageView_wa_checked);
        this.imageViewPlay = (ImageView) view.findViewById(R.id.imageView_wa_play);
    }
}
