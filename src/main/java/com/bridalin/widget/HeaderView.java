package com.bridalin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title with an optional subtitle below it, in white, for the collapsing farm header and the
 * toolbar. It makes its own two text views, so a layout declares it with no children.
 */
public class HeaderView extends LinearLayout {

    private TextView mTitle;
    private TextView mSubTitle;

    public HeaderView(Context context) {
        super(context);
        init(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSubTitle = new TextView(context);
        mSubTitle.setTextColor(Color.WHITE);
        mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubTitle.setSingleLine(true);
        mSubTitle.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitle.setVisibility(View.GONE);
        addView(mSubTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the title, and the subtitle only when it is not empty.
     */
    public void bindTo(Context context, String title, String subTitle) {
        mTitle.setText(title);
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitle.setVisibility(View.GONE);
        } else {
            mSubTitle.setText(subTitle);
            mSubTitle.setVisibility(View.VISIBLE);
        }
    }
}
