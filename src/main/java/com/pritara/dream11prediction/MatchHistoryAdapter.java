/*
 * Binds a list of MatchItem objects to cards inflated from history_item. Each card shows the
 * item's name, and Glide loads its image URL, center-cropped, with the launcher icon as a
 * placeholder. The adapter keeps the caller's list by reference, so item count and binding follow
 * whatever that list holds. Both the item id and the view type equal the position, which gives
 * every position its own view type. RecyclerView therefore reuses a holder only for the same
 * position.
 */
package com.pritara.dream11prediction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.matchguideline.dream11prediction.R;

import java.util.List;

public class MatchHistoryAdapter extends RecyclerView.Adapter<MatchHistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<MatchItem> items;

    public MatchHistoryAdapter(Context ctx, List<MatchItem> items) {
        this.context = ctx;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay with a slot rather than with a particular MatchItem when
        // the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes a distinct view type, so recycled holders are never shared between
        // rows.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final HistoryViewHolder view, int position) {
        MatchItem item = items.get(position);
        view.nameView.setText(item.name);
        // centerCrop fills the icon view. The placeholder shows until the image arrives, and it
        // remains if the load fails.
        RequestBuilder<Drawable> iconRequest = Glide.with(context).load(item.imageUrl).centerCrop();
        iconRequest.placeholder(R.mipmap.ic_launcher_round).into(view.iconView);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return new HistoryViewHolder(
                LayoutInflater.from(context).inflate(R.layout.history_item, viewGroup, false));
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        ImageView iconView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            // Selecting the name view lets a marquee ellipsize, if the layout sets one, start
            // scrolling.
            nameView.setSelected(true);
            iconView = itemView.findViewById(R.id.icon);
            Button btnWatch = itemView.findViewById(R.id.button);
            CardView cardView = itemView.findViewById(R.id.cardview);
        }


    }
}
