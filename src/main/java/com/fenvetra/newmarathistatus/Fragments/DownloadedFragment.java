/*
 * Lists every regular file directly inside the MarathiStatus folder on external storage and opens
 * a tapped file with an ACTION_VIEW intent. loadFiles refills the shared fileList in place and
 * notifies FileAdapter, which reads that same list for its count and its rows. It runs once when
 * the view is created and again on each swipe refresh. openFile builds a content URI through the
 * FileProvider authority and takes the MIME type from the file's extension.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.databinding.FragmentHistoryBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files saved in the MarathiStatus folder. A pull reloads the list, and a tap opens the file
 * in another app through the FileProvider.
 */
public class DownloadedFragment extends Fragment {

    /**
     * Set in onCreateView; loadFiles and the refresh listener read it, so they work only after
     * inflation.
     */
    FragmentHistoryBinding binding;
    FileAdapter adapter;
    /**
     * Owned by the fragment and read by FileAdapter; only loadFiles changes it.
     */
    List<File> fileList = new ArrayList<>();

    /**
     * The empty text shows whenever the folder is missing or holds no files.
     */
    private void loadFiles() {
        // Clearing first keeps a refresh from listing every file twice.
        fileList.clear();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MarathiStatus");
        // listFiles gives null when the folder does not exist or cannot be read, and the list then
        // stays empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped, so only files one level deep appear, in the unsorted
                // order that listFiles returns them.
                if (file.isFile()) {
                    fileList.add(file);
                }
            }
        }
        adapter.notifyDataSetChanged();
        binding.tvNoResult.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHistoryBinding.inflate(inflater, container, false);
        adapter = new FileAdapter();
        binding.rvFileList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvFileList.setAdapter(adapter);
        binding.swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFiles();
                // loadFiles runs synchronously on the main thread, so the spinner can be stopped
                // right after it returns.
                binding.swiperefresh.setRefreshing(false);
            }
        });
        // The adapter has to exist before this first load because loadFiles notifies it.
        loadFiles();
        return binding.getRoot();
    }

    private void openFile(File file) {
        Uri uri = FileProvider.getUriForFile(getContext(), "com.fenvetra.newmarathistatus", file);
        // Example: "clip.mp4" gives "mp4". A name with no dot makes lastIndexOf return -1, so the
        // whole name is used as the extension.
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getMimeTypeFromExtension returns null for an unknown extension, and the intent then
        // carries no type.
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        // The viewing app can read the content URI only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Something Went Wrong :(", Toast.LENGTH_SHORT).show();
        }
    }

    class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileVH> {

        @NonNull
        @Override
        public FileVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloaded_file, parent, false);
            return new FileVH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull FileVH holder, int position) {
            // The click listener captures this row's file, so a recycled holder gets a fresh
            // listener on each bind.
            final File file = fileList.get(position);
            holder.fileName.setText(file.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFile(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        class FileVH extends RecyclerView.ViewHolder {
            TextView fileName;

            FileVH(View itemView) {
                super(itemView);
                fileName = itemView.findViewById(R.id.file_name);
            }
        }
    }
}
