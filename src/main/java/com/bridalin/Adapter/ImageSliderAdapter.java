/*
 * Pages through a set of image URLs using one of two layouts for the whole adapter: a zoomable
 * touch layout when no activity title is given, and a plain layout otherwise. Each page loads its
 * URL with Glide and records success through a request listener. A tap on a loaded page opens the
 * full-screen viewer with the whole URL list when a title is present. instantiateItem adds the
 * inflated page to the container and returns the view itself as the page key, which
 * isViewFromObject and destroyItem rely on.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bridalin.Activities.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.TouchImageView;

public class ImageSliderAdapter extends PagerAdapter {
    private static final String TAG = ImageSliderAdapter.class.getSimpleName();
    /**
     * One flag covers the whole adapter. Taps on plain-layout pages check their own page's load
     * instead.
     */
    boolean isImageLoadSuccess = false;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The page count is supplied separately from the URL array, so it must not exceed the array's
     * length or instantiateItem will index past the end.
     */
    private int mSlideCount;
    private String[] mUrlList;
    private String mActivityTitle;

    public ImageSliderAdapter(int item_count, Context context, String[] urlList, String activityTitle) {
        mContext = context;
        mSlideCount = item_count;
        mActivityTitle = activityTitle;
        mUrlList = urlList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The position indexes the URL array directly, so it must be below the array length.
        String url = mUrlList[position];

        View itemView;
        // The title both chooses the layout here and gates the full-screen tap in both click
        // handlers.
        if (StringUtils.isEmpty(mActivityTitle)) {
            itemView = mLayoutInflater.inflate(R.layout.touch_image_slider_item, container, false);
            setTouchImageview(url, itemView);
        } else {
            itemView = mLayoutInflater.inflate(R.layout.image_slider_item, container, false);
            setImageview(url, itemView, position);
        }

        container.addView(itemView);

        return itemView;
    }

    private void setTouchImageview(String url, View itemView) {
        TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);

        String strUrl = url.trim();

        // Both callbacks return false so that Glide still sets the loaded or error drawable into
        // the view itself; only a successful load sets the flag.
        Glide.with(mContext).load(strUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                isImageLoadSuccess = true;
                return false;
            }
        })
                .placeholder(R.drawable.rml_placeholder_logo)
                .error(R.drawable.logo)
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImageLoadSuccess && !StringUtils.isEmpty(mActivityTitle)) {
                    // Touch pages open the full-screen viewer at index 0, not at this page.
                    CommonFunctions.openFullscreenView(mContext, mActivityTitle, mUrlList, 0);
                }
            }
        });

    }

    private void setImageview(String url, View itemView, final int position) {

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        // A one-element array, because the anonymous listener and click handler can only capture
        // effectively final locals, yet they need to share a value that changes when the load
        // finishes.
        final boolean[] pageLoaded = {false};

        String strUrl = url.trim();

        Glide.with(mContext).load(strUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                isImageLoadSuccess = true;
                // Marks just this page as loaded; the adapter-wide flag is set as well.
                pageLoaded[0] = true;
                return false;
            }
        })
                .placeholder(R.drawable.rml_placeholder_logo)
                .error(R.drawable.logo)
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageLoaded[0] && !StringUtils.isEmpty(mActivityTitle)) {
                    // Opens at the page that was tapped.
                    CommonFunctions.openFullscreenView(mContext, mActivityTitle, mUrlList, position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mSlideCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so an identity check matches a page to
        // its view.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view added in instantiateItem, removed here when the pager drops
        // that page.
        container.removeView((LinearLayout) object);
    }

}
