/*
 * Makes a RecyclerView that only accepts a GridLayoutManager and gives each child grid-style
 * animation parameters. With these a GridLayoutAnimationController can stagger items by row and
 * column rather than by list position. setLayoutManager keeps the grid manager in place, and
 * attachLayoutAnimationParameters reads its span count to work out each child's cell.
 */
package com.bridalin.Model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Any other manager, including null (instanceof is false for null), is rejected, because the
     * animation code below depends on reading a span count.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager))
            throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");

        super.setLayoutManager(layout);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, @NonNull ViewGroup.LayoutParams params, int index, int childCount) {

        // Without an adapter or a grid manager, the default list-style parameters are used
        // instead.
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = childCount;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Ceiling division: 7 children in 3 columns gives (7 + 2) / 3 = 3 rows.
            animationParams.rowsCount = (childCount + columns - 1) / columns;

            // Cells are counted back from the last child, so any partial row is the first one.
            // With 7 children in 3 columns, index 6 maps to row 2, column 2, while index 0 maps to
            // row 0, column 2 and index 1 to row 0, column 0.
            final int invertedIndex = childCount - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, childCount);
        }
    }
}
