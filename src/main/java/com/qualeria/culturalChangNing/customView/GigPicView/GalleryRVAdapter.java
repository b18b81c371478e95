/*
 * Shows one thumbnail per entry of list and highlights the one at index selected; a tap goes to
 * OnRecyclerViewItemClickListener, and the caller moves the highlight with notifyData.
 */
package com.qualeria.culturalChangNing.customView.GigPicView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Thumbnail strip for the picture viewer. The selected thumbnail has a white frame and full
 * opacity; the others are dimmed.
 */
public class GalleryRVAdapter extends RecyclerView.Adapter<GalleryRVAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<String> list;
    /**
     * Index into list of the highlighted thumbnail; a value outside the list highlights none.
     */
    private int selected;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, MyViewHolder holder);
    }

    public GalleryRVAdapter(Context context, ArrayList<String> list, int selected) {
        this.context = context;
        this.list = list;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Marks the thumbnail at position as the selected one.
     */
    public void notifyData(int selected) {
        this.selected = selected;
        // Every item is rebound, so both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 3 each cell is 180 px square with 6 px padding, which lets the
        // background show as a frame round a 168 px image, and 12 px margins.
        int size = (int) (60 * density);
        int frame = (int) (2 * density);
        FrameLayout layout = new FrameLayout(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(frame * 2, frame * 2, frame * 2, frame * 2);
        layout.setLayoutParams(lp);
        layout.setPadding(frame, frame, frame, frame);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return new MyViewHolder(layout, imageView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Glide crops the picture to fill the square cell.
        Glide.with(context).load(list.get(position)).apply(new RequestOptions().centerCrop()).into(holder.imageView);
        boolean isSelected = position == selected;
        // Background and alpha are set on every bind, not only for the selected cell, because
        // holders are recycled and would otherwise keep an earlier look.
        holder.itemView.setBackgroundColor(isSelected ? Color.WHITE : Color.TRANSPARENT);
        holder.itemView.setAlpha(isSelected ? 1f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, since the bound position can be stale
                    // after changes; it is RecyclerView.NO_POSITION when the item has gone.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the inner ImageView, since itemView is its frame.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }
    }
}
