/*
 * Shows the video statuses in WhatsApp's .Statuses folder as a two-column grid and opens
 * VideoViewer for the one tapped. loadFiles fills videoFiles once per onCreateView, and
 * VideoAdapter binds thumbnails from that list. The touch listener turns a tapped position into
 * the path of the file at that index. Unlike the image tab, nothing is copied here.
 */
package com.fenvetra.newmarathistatus.statussaver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvetra.newmarathistatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the status videos (.mp4) in WhatsApp's status folder; a tap opens VideoViewer on that
 * file, which plays, saves and shares it.
 */
public class WAVideoFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    /**
     * Grid positions are indexes into this list, for both the adapter and the click handler, so
     * the two must read the same contents.
     */
    List<File> videoFiles = new ArrayList<>();

    /**
     * A missing or unreadable folder gives an empty list.
     */
    private void loadFiles() {
        // Clearing keeps a re-created view from listing each video twice.
        videoFiles.clear();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names ending exactly in ".mp4" are kept; the check is case-sensitive and
                // other video formats are skipped.
                if (file.getName().endsWith(".mp4")) {
                    videoFiles.add(file);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wa_status, container, false);
        recyclerView = view.findViewById(R.id.recyclerView_wa);
        // Two columns, so position 3 is the second cell of the second row, and the click handler
        // gets 3 for it.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The list is filled before the adapter is attached, so the first layout already sees
        // every video.
        loadFiles();
        recyclerView.setAdapter(new VideoAdapter());

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerClick_Listener() {
            @Override
            public void onClick(View view, int position) {
                // VideoViewer needs "pos", the file's path; "position" is its index in the list.
                Intent intent = new Intent(getContext(), VideoViewer.class);
                intent.putExtra("pos", videoFiles.get(position).getAbsolutePath());
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wa_video, parent, false);
            return new VideoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            // Glide draws a frame of the video file as its thumbnail.
            Glide.with(WAVideoFragment.this).load(videoFiles.get(position)).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return videoFiles.size();
        }
    }
}
