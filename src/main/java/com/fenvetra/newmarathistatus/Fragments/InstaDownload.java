/*
 * Shows a list of Instagram entries fetched from the server and opens a tapped entry in InstaWeb.
 * onCreateView builds the Retrofit service and the adapter, then starts loadInsta. Its callback
 * replaces instagramList and notifies InstaAdapter, which reads that same list for its rows and
 * its count. Each row shows the entry's name and loads its picture with Glide, and a click passes
 * the profile URL and the name on as extras.
 */
package com.fenvetra.newmarathistatus.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvetra.newmarathistatus.R;
import com.fenvetra.newmarathistatus.api.MovieService;
import com.fenvetra.newmarathistatus.api.RetrofitManager;
import com.fenvetra.newmarathistatus.databinding.ItemUserListBinding;
import com.fenvetra.newmarathistatus.instagram.InstaWeb;
import com.fenvetra.newmarathistatus.models.AllInsta;
import com.fenvetra.newmarathistatus.models.Instagram;
import com.fenvetra.newmarathistatus.utils.UserStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Instagram entries of insta.php; a tap opens that entry's profile in InstaWeb.
 */
public class InstaDownload extends Fragment {

    View instaView;
    RecyclerView rv;
    InstaAdapter adapter;
    /**
     * Created in onCreateView before loadInsta, which needs it.
     */
    private MovieService movieService;
    /**
     * Read by InstaAdapter; each successful response replaces its whole contents.
     */
    List<Instagram> instagramList = new ArrayList<>();

    private void loadInsta() {
        // The request carries the key UserStatus returns for this context. enqueue runs it off the
        // main thread, and Retrofit on Android delivers the callback on the main thread, so
        // onResponse can update the adapter.
        movieService.getAllInsta(UserStatus.getKey(getContext())).enqueue(new Callback<AllInsta>() {
            @Override
            public void onResponse(Call<AllInsta> call, Response<AllInsta> response) {
                // A missing body leaves the list as it was.
                if (response.body() != null) {
                    // Clearing before addAll replaces the rows rather than appending to them.
                    instagramList.clear();
                    instagramList.addAll(response.body().getInstagramList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<AllInsta> call, Throwable t) {
                // A failure only prints the stack trace; the list stays as it was and the user
                // sees no message.
                t.printStackTrace();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instaView = inflater.inflate(R.layout.fragment_insta_download, container, false);
        rv = instaView.findViewById(R.id.insta_recycler);
        movieService = new RetrofitManager(getContext()).getRetrofitNew().create(MovieService.class);

        // The adapter is attached before loadInsta, so the callback's notifyDataSetChanged has a
        // list to refresh.
        adapter = new InstaAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        loadInsta();

        return instaView;
    }

    class InstaAdapter extends RecyclerView.Adapter<InstaAdapter.InstaVH> {

        @NonNull
        @Override
        public InstaVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the generated ItemUserListBinding, so their views are reached as fields
            // rather than through findViewById.
            return new InstaVH(ItemUserListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull InstaVH holder, int position) {
            final Instagram instagram = instagramList.get(position);
            holder.binding.userName.setText(instagram.getName());
            // Binding Glide to this fragment ties the image load to the fragment's lifecycle.
            Glide.with(InstaDownload.this).load(instagram.getImage()).into(holder.binding.storyIcon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getContext(), InstaWeb.class);
                    // The receiving activity has to look up these exact extra keys.
                    i.putExtra("instaprofile", instagram.getUrl());
                    i.putExtra("name", instagram.getName());
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return instagramList.size();
        }

        class InstaVH extends RecyclerView.ViewHolder {
            ItemUserListBinding binding;

            InstaVH(ItemUserListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
