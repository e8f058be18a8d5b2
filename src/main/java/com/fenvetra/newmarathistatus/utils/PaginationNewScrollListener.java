/*
 * Scroll listener for a vertical list. It asks the subclass for more items once the last item
 * comes into view, and on every scroll event it reports how many whole list heights have been
 * scrolled.
 */
package com.fenvetra.newmarathistatus.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationNewScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;

    public PaginationNewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Example: 5 visible children starting at index 15 of 20 items give 20 >= 20, so a load
        // starts. The subclass must report isLoading true until the load is done, or each scroll
        // event triggers another load. A negative first position means no item is visible.
        if (!isLoading() && !isLastPage()) {
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                if (firstVisibleItemPosition >= 0) {
                    loadMoreItems();
                }
            }
        }

        // A list with no height, hidden or not laid out yet, shows no position to report.
        if (recyclerView.getHeight() == 0) {
            return;
        }
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        // Counts whole heights only: an offset of 2500 in a 1000-pixel-high list gives 2.
        int scrolledViewHeights = scrollOffset / recyclerView.getHeight();


        scrolled(scrolledViewHeights);
    }

    protected abstract void loadMoreItems();

    protected abstract void scrolled(int progress);

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
