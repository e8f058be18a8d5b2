package com.fenvetra.newmarathistatus.Fragments;

import androidx.fragment.app.Fragment;

/**
 * Base for fragments that may take part in back-button handling.
 */
public class RootFragment extends Fragment {


    /**
     * @return if true we handle back button on fragment
     * else activity handles it as well.
     */
    public boolean onBackPressed() {
        // By default the fragment does not consume the back press.
        return false;
    }
}
