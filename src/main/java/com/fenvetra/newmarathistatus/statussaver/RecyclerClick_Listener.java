/*
 * Callback for a tapped or long-pressed row, given its view and adapter position.
 */
package com.fenvetra.newmarathistatus.statussaver;

import android.view.View;

public interface RecyclerClick_Listener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
