/*
 * Splits the spacing between each cell's left and right sides by column, so every column gets the
 * same total inset.
 */
package com.obvinix.videoeditor.adapters.itemdecortion

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Equal gaps of spacingDp between the columns of a staggered grid and at its outer edges.
 */
class StaggeredDividerItemDecoration(context: Context, spacingDp: Float, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private val spacing = Math.round(spacingDp * context.resources.displayMetrics.density)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        val column = params?.spanIndex ?: 0
        // With spacing 12 and spanCount 2, column 0 gets left 12 and right 6, and column 1 gets
        // left 6 and right 12, so every gap comes to 12.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.bottom = spacing
        // Only adapter positions below spanCount get a top gap.
        if (parent.getChildAdapterPosition(view) < spanCount) outRect.top = spacing
    }
}
