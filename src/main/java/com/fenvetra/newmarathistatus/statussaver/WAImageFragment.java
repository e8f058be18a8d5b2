/*
 * Shows the image statuses in WhatsApp's .Statuses folder as a two-column grid and copies one into
 * MarathiStatus when it is tapped. onCreateView first builds HelperMethods, which sets the static
 * context that HelperMethods.transfer passes to the media scanner. It then fills imageFiles once
 * with loadFiles and attaches ImageAdapter, which reads that same list. The touch listener maps a
 * tapped position back to imageFiles, so the grid shows the folder as it was when the view was
 * created.
 */
package com.fenvetra.newmarathistatus.statussaver;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
 * Lists the status images (.jpg and .png) in WhatsApp's status folder; a tap saves the image into
 * MarathiStatus through HelperMethods.transfer.
 */
public class WAImageFragment extends Fragment {
    private static final String TAG = "WAImageFragment";

    View view;
    RecyclerView recyclerView;
    HelperMethods helperMethods;
    /**
     * Shared by loadFiles, the adapter and the click handler; a grid position is an index into
     * this list.
     */
    List<File> imageFiles = new ArrayList<>();

    /**
     * A missing or unreadable folder gives an empty list.
     */
    private void loadFiles() {
        // Clearing first keeps a second onCreateView on the same fragment from listing each file
        // twice.
        imageFiles.clear();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the name's suffix is checked, and case matters, so names ending ".JPG" or
                // ".jpeg" are left out.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                    imageFiles.add(file);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wa_status, container, false);
        // Must run before any tap, because the constructor stores the application context that the
        // static transfer needs for the media scan.
        helperMethods = new HelperMethods(getContext());
        recyclerView = view.findViewById(R.id.recyclerView_wa);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        loadFiles();
        recyclerView.setAdapter(new ImageAdapter());

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerClick_Listener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // transfer keeps the file's own name, so saving the same status twice
                    // overwrites the first copy. A failed copy shows no toast and only reaches the
                    // log.
                    HelperMethods.transfer(imageFiles.get(position));
                    Toast.makeText(getContext(), "Image Saved to Gallery :)", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onClick: Error: " + e.getMessage());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wa_image, parent, false);
            return new ImageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            Glide.with(WAImageFragment.this).load(imageFiles.get(position)).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return imageFiles.size();
        }
    }
}
