/*
 * Shows a list of image URLs as a single RecyclerView row whose layout depends on how many URLs
 * the list holds: one image, two images, or three images with a "+N" counter for the rest. The
 * count is taken once at construction, so getItemViewType, onCreateViewHolder and onBindViewHolder
 * agree on one type for the lone row. Glide loads each image with a placeholder. A tap on the row
 * goes to the supplied listener, which receives no position or data.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;

import java.util.List;

public class StaggeredRecyclerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private final int TYPE_FIRST = 1, TYPE_SECOND = 2, TYPE_THIRD = 3;
    /**
     * Snapshot of itemList.size() from the constructor; later changes to the list do not change
     * the chosen layout or the "+N" count.
     */
    private int size;
    private List<String> itemList;
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Row-tap callback with no arguments, so the receiver must already know which list it
     * supplied.
     */
    public interface OnItemClickListener {
        public void onItemClick();
    }

    public StaggeredRecyclerAdapter(Context context, List<String> itemList, OnItemClickListener itemClickListener) {
        this.itemList = itemList;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.size = itemList.size();
    }

    // The single row's layout depends on how many images the list holds
    @Override
    public int getItemViewType(int position) {
        // The position is ignored. Example: size 5 gives TYPE_THIRD, size 2 gives TYPE_SECOND, and
        // size 1 or 0 gives TYPE_FIRST.
        return size >= 3 ? TYPE_THIRD : size == 2 ? TYPE_SECOND : TYPE_FIRST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_THIRD) {
            View itemView1 = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.rowlay_dd_grid_item3, null);

            return new ThirdImageViewHolder(itemView1);
        } else if (viewType == TYPE_SECOND) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.rowlay_dd_grid_item2, null);

            return new TwoImageViewHolder(itemView);
        } else {
            View itemView2 = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.rowlay_dd_grid_item1, null);

            return new OneImageViewHolder(itemView2);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        // Each branch reads only the first one, two or three URLs. With size 0 the last branch is
        // taken, and it still calls itemList.get(0).
        if (getItemViewType(position) == TYPE_THIRD) {

            Glide.with(context)
                    .load(itemList.get(0))
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(((ThirdImageViewHolder) viewHolder)
                            .imageView1);

            Glide.with(context)
                    .load(itemList.get(1))
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(((ThirdImageViewHolder) viewHolder)
                            .imageView2);


            Glide.with(context)
                    .load(itemList.get(2))
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(((ThirdImageViewHolder) viewHolder)
                            .imageView3);

            // Example: with 5 URLs three are shown and the counter reads "+2"; with exactly 3 it
            // is set to GONE, so a recycled holder never keeps an old count.
            if (size > 3) {
                ((ThirdImageViewHolder) viewHolder).tvImgCount.setVisibility(View.VISIBLE);
                ((ThirdImageViewHolder) viewHolder).tvImgCount.setText("+" + (size - 3));
            } else {
                ((ThirdImageViewHolder) viewHolder).tvImgCount.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == TYPE_SECOND) {
            Glide.with(context)
                    .load(itemList.get(0))
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(((TwoImageViewHolder) viewHolder)
                            .imageView1);

            Glide.with(context)
                    .load(itemList.get(1))
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into((((TwoImageViewHolder) viewHolder).imageView2));
        } else {
            Glide.with(context)
                    .load(itemList.get(0))
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(((OneImageViewHolder) viewHolder)
                            .imageView1);
        }

        // Required to handle item click events
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View v) {
                // The listener is not null-checked, so a null listener passed to the constructor
                // throws NullPointerException on the first tap.
                itemClickListener.onItemClick();
            }
        });
    }


    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the list size; all images are drawn inside that row.
        return 1;
    }


    /**
     * Holder for the one-image layout; its toast click handler is overwritten when
     * onBindViewHolder sets a listener on the same view.
     */
    public class OneImageViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ImageView imageView1;

        public OneImageViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            imageView1 = (ImageView) view.findViewById(R.id.imageDD1First);
        }

        @Override
        public void
        onClick(
                View view) {
            Toast.makeText(
                    view.getContext(),
                    "Clicked Position = " +
                            getPosition(),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Holder for the two-image layout, filled with the first and second URLs.
     */
    public class TwoImageViewHolder
            extends RecyclerView.ViewHolder {
        public ImageView imageView1, imageView2;

        public TwoImageViewHolder(View view) {
            super(view);
            imageView1 = (ImageView) view.findViewById(R.id.imageDD2First);
            imageView2 = (ImageView) view.findViewById(R.id.imageDD2Second);

        }
    }

    /**
     * Holder for the three-image layout plus the text view that shows how many URLs go undrawn.
     */
    public class ThirdImageViewHolder
            extends RecyclerView.ViewHolder {
        public ImageView imageView1, imageView2, imageView3;

        public TextView tvImgCount;

        public ThirdImageViewHolder(View view) {
            super(view);
            imageView1 = (ImageView) view.findViewById(R.id.imageDD3First);
            imageView2 = (ImageView) view.findViewById(R.id.imageDD3Second);
            imageView3 = (ImageView) view.findViewById(R.id.imageDD3Third);
            tvImgCount = (TextView) view.findViewById(R.id.textImageCount);
        }
    }
}
