package com.obvinix.videoeditor.adapters.itemdecortion

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin gap (1 dp) around every cell of a grid or list.
 */
class DividerGridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val space = Math.round(context.resources.displayMetrics.density)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
