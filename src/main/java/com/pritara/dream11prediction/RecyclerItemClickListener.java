/*
 * Lets a RecyclerView report taps and long presses on its rows, passing the row view and its
 * adapter position. Every touch the RecyclerView offers for interception goes through a
 * GestureDetector. A completed single tap makes onInterceptTouchEvent call onItemClick, and a long
 * press is reported from the detector's onLongPress. Interception always returns false, so
 * scrolling and the rows' own touch handling continue unchanged.
 */
package com.pritara.dream11prediction;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on the up event of a single tap is what lets
                // onInterceptTouchEvent report a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child!=null && listener!=null){
                    // The position can be RecyclerView.NO_POSITION (-1) when the row has no
                    // adapter position, for example during a layout change.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {/*empty*/
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector is only consulted when a row lies under the touch and a listener exists,
        // and it reports true only for a tap-up.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Never claims the gesture, so the RecyclerView still scrolls and child views still
        // receive their touches.
        return false;
    }
}
