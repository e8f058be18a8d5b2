/*
 * Hosts one of two fragments in a single placeholder under a toolbar with an up arrow, choosing it
 * by the integer extra "which": 0 or missing gives InstaDownload, any other value gives
 * DownloadedFragment.
 */
package com.fenvetra.newmarathistatus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvetra.newmarathistatus.Fragments.DownloadedFragment;
import com.fenvetra.newmarathistatus.Fragments.InstaDownload;

public class FragmentActivity extends AppCompatActivity {

    int which;
    Intent intent;
    Toolbar toolbar;

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the placeholder; commit applies the change
        // asynchronously.
        fragmentTransaction.replace(R.id.your_placeholder, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        intent = getIntent();

        which = intent.getIntExtra("which", 0);

        // Example: which 1 or 5 both load DownloadedFragment; only 0 loads InstaDownload.
        if (which ==  0)
            loadFragment(new InstaDownload());
        else
            loadFragment(new DownloadedFragment());

        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow only when an action bar exists, which setSupportActionBar above
            // provides.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }
}
