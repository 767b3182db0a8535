/*
 * Gives every RecyclerView item the same fixed spacing on each side, set once in the constructor.
 */
package com.sl.js.carrier;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	private int top;
	private int bottom;
	private int left;
	private int right;

	public DividerItemDecoration(int top, int bottom, int left, int right) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

		// These are pixel offsets around each item, so gaps between neighbours add up: a bottom of
		// 10 plus the next item's top of 10 gives 20.
		outRect.top = top;
		outRect.bottom = bottom;

		outRect.left = left;
		outRect.right = right;
	}

}
