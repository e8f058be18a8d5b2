/*
 * Scroll listener for a staggered grid that asks a subclass for the next page when the list nears
 * its end. On each scroll event it adds the child count to the first visible position of the first
 * span. When that reaches the item count and the subclass reports neither loading nor last page,
 * loadMoreItems runs. Until isLoading turns true, every qualifying scroll event repeats that call.
 */
package com.fenvetra.newmarathistatus.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class StagPaginationScrollListener extends RecyclerView.OnScrollListener {
    int[] into;
    StaggeredGridLayoutManager layoutManager;

    public StagPaginationScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int[] firstArr = layoutManager.findFirstVisibleItemPositions(into);


        if (!isLoading() && !isLastPage()) {
            if ((visibleItemCount + firstArr[0]) >= totalItemCount
                    && firstArr[0] >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
