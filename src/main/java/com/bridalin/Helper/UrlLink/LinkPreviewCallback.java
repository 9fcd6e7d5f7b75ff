/*
 * Receives a finished link preview together with the news view holder it belongs to.
 */
package com.bridalin.Helper.UrlLink;

import com.bridalin.Adapter.TimelineViewAdapterV2;

public interface LinkPreviewCallback {
    public abstract void onPosV2(SourceContent sourceContent, boolean isNull, TimelineViewAdapterV2.NewsSectionViewHolder mHolderO2);
}
