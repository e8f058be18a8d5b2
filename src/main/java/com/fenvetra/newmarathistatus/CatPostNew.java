/*
 * Shows one category in a three-tab pager. The category id taken from the intent sets the toolbar
 * title through DataBaseHelper and is passed as the "cat" argument to each feed fragment. The
 * fragments are added to ViewPagerWAAdapter in the order that the "index" extra counts.
 * setCurrentItem runs only after setupWithViewPager has linked the tabs to the pager.
 */
package com.fenvetra.newmarathistatus;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvetra.newmarathistatus.Fragments.MainImageNew;
import com.fenvetra.newmarathistatus.Fragments.MainStatus;
import com.fenvetra.newmarathistatus.Fragments.VideoFeed;
import com.fenvetra.newmarathistatus.statussaver.ViewPagerWAAdapter;

import java.sql.SQLException;

/**
 * One category's posts in three tabs: 0 images, 1 videos, 2 statuses. The int extra "cat" names
 * the category and "index" the tab it opens on (the first without it).
 */
public class CatPostNew extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    Intent intent;
    DataBaseHelper dataBaseHelper;
    int cat, index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_post_new);
        intent = getIntent();
        // A missing "cat" extra gives 0, which is looked up like any other id; an id with no row
        // gives a null title.
        cat = intent.getIntExtra("cat", 0);
        index = intent.getIntExtra("index", 0);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dataBaseHelper = new DataBaseHelper(this);
        try {
            // getSupportActionBar is non-null here because setSupportActionBar was called just
            // above.
            getSupportActionBar().setTitle(dataBaseHelper.getCatName(cat));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tab_layout);
        // Keeps all three feeds alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);

        ViewPagerWAAdapter pagerAdapter = new ViewPagerWAAdapter(getSupportFragmentManager());
        MainImageNew allImage = new MainImageNew();
        // Each fragment gets its own Bundle, and every Bundle holds the same category id.
        Bundle bundle = new Bundle();
        bundle.putInt("cat", cat);
        allImage.setArguments(bundle);
        pagerAdapter.addTabs(getResources().getString(R.string.dp), allImage);
        VideoFeed allVideo = new VideoFeed();
        Bundle b = new Bundle();
        b.putInt("cat", cat);
        allVideo.setArguments(b);
        pagerAdapter.addTabs(getResources().getString(R.string.video), allVideo);
        MainStatus allStatus = new MainStatus();
        Bundle b1 = new Bundle();
        b1.putInt("cat", cat);
        allStatus.setArguments(b1);
        pagerAdapter.addTabs(getResources().getString(R.string.home), allStatus);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Passing false jumps to the starting tab without the scroll animation.
        viewPager.setCurrentItem(index, false);
    }
}
