/*
 * Binds a mixed list of timeline cards to a RecyclerView, choosing one of several card layouts per
 * item from its type and card type strings. getItemViewType maps each item to a view-type
 * constant, onCreateViewHolder inflates the matching layout into a holder subclass, and
 * onBindViewHolder fills that holder from the item. Binding the last position asks the load-more
 * listener for another page once per cycle; the isLoading flag stays set until notifyDataChanged
 * clears it. Row clicks and the activity-time strip report back through this adapter's onClick,
 * which reads the TimelinePrime stored as the view's tag. Group cards nest a fresh instance of
 * this same adapter over the item's child list and pass it the item and option listeners.
 */
package com.bridalin.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Fragments.WeatherFragment;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.TimelineHelper.FooterOptions;
import com.bridalin.Helper.Translator;
import com.bridalin.Helper.UrlLink.LinkPreviewCallback;
import com.bridalin.Helper.UrlLink.SourceContent;
import com.bridalin.Helper.UrlLink.TextCrawler;
import com.bridalin.Interface.OnLoadMoreListener;
import com.bridalin.Pojo.TimelineView.Price;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.Pojo.TimelineView.Weather;
import com.bridalin.fontClasses.MyTextView;
import com.bridalin.widget.RoundRectCornerImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimelineViewAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Log tag used by the date-parse and link-preview logging in onBindViewHolder.
     */
    public final String TAG = TimelineViewAdapterV2.class.getSimpleName();
    private static final String NO_SUBSCRIPTION_CONSTANT = "0";
    /**
     * Backing list read by position in getItemViewType, onBindViewHolder and getItemCount;
     * replaced wholesale by setNewList.
     */
    private List<TimelinePrime> items;
    /**
     * Context used for inflating layouts, Glide loads, resources and localized strings.
     */
    private Context mContext;
    private final static int DURATION = 250;
    private onItemClickListener onItemClickListener;
    /**
     * Hosting activity, handed to web views, the product list and FooterOptions, and checked for
     * finishing before a late link preview touches views.
     */
    private Activity activity;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each value must stay distinct, and a code with no case in
     * onCreateViewHolder gets the general text layout.
     */
    private static final int VIEW_WEBVIEW_SECTION = 0;
    private static final int VIEW_PRICE_SECTION = 1;
    private static final int VIEW_WEATHER_SECTION = 2;
    private static final int VIEW_GENERAL_SECTION = 3;
    private static final int VIEW_OTHER_SECTION = 4;
    private static final int VIEW_TYPE_LOADING = 5;
    private static final int VIEW_TYPE_EXPANDABLE = 6;
    private static final int VIEW_TYPE_NEWS_SECTION = 7;
    private static final int VIEW_TYPE_TEXT_MESSAGE = 8;
    private static final int VIEW_TYPE_GROUP_SECTION = 9;

    /**
     * Set when a load-more request is sent and cleared by notifyDataChanged, so reaching the end
     * of the list again before the new page lands does not send a second request.
     */
    private boolean isLoading = false;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Load-more gate; once false via setMoreDataAvailable, binding the last row no longer calls
     * the listener.
     */
    private boolean isMoreDataAvailable = true;
    /**
     * Parses item create times written as day-month-year and hour:minute:second with a 12-hour
     * hour field; US locale keeps digit parsing independent of the device language.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);

    /**
     * Moves a view to index 0 of its parent so it is drawn beneath its siblings; a view with no
     * parent is left alone.
     */
    private static void sendViewToBack(final View child) {
        final ViewGroup parent = (ViewGroup) child.getParent();
        if (null != parent) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }

    /**
     * mContext and activity may be different objects: mContext drives inflation and images while
     * activity drives web views and footer options.
     */
    public TimelineViewAdapterV2(Context mContext, List<TimelinePrime> items, Activity activity) {
        this.mContext = mContext;
        this.items = items;
        this.activity = activity;
    }

    /**
     * Only swaps the reference; the caller still has to call notifyDataChanged so the RecyclerView
     * re-reads the list and the loading flag is cleared.
     */
    public void setNewList(List<TimelinePrime> items) {
        this.items = items;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Inflates the layout for the view type chosen by getItemViewType and wraps it in the matching
     * holder, which looks up its child views once here so binding does not repeat the lookups.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_WEBVIEW_SECTION:
                View webViewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_webview_section, parent, false);
                holder = new WebViewSectionViewHolder(webViewSectionLayout);
                break;
            case VIEW_PRICE_SECTION:
                View priceViewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_price_section, parent, false);
                holder = new PriceSectionViewHolder(priceViewSectionLayout);
                break;

            case VIEW_WEATHER_SECTION:
                View weatherViewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_weather_section, parent, false);
                holder = new WeatherSectionViewHolder(weatherViewSectionLayout);
                break;

            case VIEW_GENERAL_SECTION:
                View generalViewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_general_text_section, parent, false);
                holder = new GeneralSectionViewHolder(generalViewSectionLayout);
                break;

            case VIEW_TYPE_LOADING:
                View loaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_item_timeline, parent, false);
                holder = new LoadingViewHolder(loaderView);
                break;

            // Expandable cards reuse the general text layout, but their holder looks up the
            // expandable-section views as well.
            case VIEW_TYPE_EXPANDABLE:
                View expandableviewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_general_text_section, parent, false);
                holder = new ExpandableSectionViewHolder(expandableviewSectionLayout);
                break;

            case VIEW_TYPE_NEWS_SECTION:
                View newsViewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_news_section, parent, false);
                holder = new NewsSectionViewHolder(newsViewSectionLayout);
                break;
            case VIEW_TYPE_TEXT_MESSAGE:
                View txtMsgViewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_text_message_section, parent, false);
                holder = new TextMessageSection(txtMsgViewSectionLayout);
                break;
            case VIEW_TYPE_GROUP_SECTION:
                View groupViewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_group_section, parent, false);
                holder = new GroupSection(groupViewSectionLayout);
                break;
            // Codes with no case here, such as VIEW_OTHER_SECTION, fall back to a general text
            // card.
            default:
                generalViewSectionLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_general_text_section, parent, false);
                holder = new GeneralSectionViewHolder(generalViewSectionLayout);
        }
        return holder;
    }

    /**
     * Fills a recycled holder from the item at position; since holders are reused, every branch
     * sets each view's visibility explicitly rather than relying on the layout's defaults.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Fires only when the last row is bound; with 20 items, binding position 19 gives 19 >= 19
        // and triggers one request, after which isLoading blocks repeats until notifyDataChanged.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && onLoadMoreListener != null) {
            isLoading = true;
            onLoadMoreListener.onLoadMore();
        }


        TimelinePrime timelineItem = items.get(position);
        int viewType = getItemViewType(position);
        String createTime = null;

        // Text messages use a plain ViewHolder without footer fields, so they are handled apart
        // from the BaseViewHolder branch.
        if (viewType == VIEW_TYPE_TEXT_MESSAGE) {
            TextMessageSection textMessageSection = (TextMessageSection) viewHolder;
            // All three views start hidden and are shown only when the item supplies the matching
            // value, so a recycled row never keeps the previous item's text or icon.
            textMessageSection.mTxtGeneralText.setVisibility(View.GONE);
            textMessageSection.mTxtSubjectText.setVisibility(View.GONE);
            textMessageSection.mViewExtrasImageButton.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(timelineItem.getDescText())) {
                textMessageSection.mTxtGeneralText.setVisibility(View.VISIBLE);
                textMessageSection.mTxtGeneralText.setText(timelineItem.getDescText());
            }

            if (!StringUtils.isEmpty(timelineItem.getTitle())) {
                textMessageSection.mTxtSubjectText.setVisibility(View.VISIBLE);
                textMessageSection.mTxtSubjectText.setText(timelineItem.getTitle());
            }

            if (!StringUtils.isEmpty(timelineItem.getIconUrl())) {
                textMessageSection.mViewExtrasImageButton.setVisibility(View.VISIBLE);
                // Icon URLs are relative paths joined onto the push-notification base URL.
                String url = UtilPushNotification.BASE_URL + timelineItem.getIconUrl();
                Glide.with(mContext).load(url).placeholder(R.drawable.rml_placeholder_logo).into(textMessageSection.mViewExtrasImageButton);
                textMessageSection.mTxtSubjectText.setText(timelineItem.getTitle());
            }

            // The tag is what onClick reads back to know which item was tapped.
            viewHolder.itemView.setTag(timelineItem);
            viewHolder.itemView.setOnClickListener(this);

        }

        else if(viewType == VIEW_TYPE_GROUP_SECTION){
            GroupSection groupSection = (GroupSection) viewHolder;
            groupSection.mTxtSectionTitle.setText(timelineItem.getTitle());
            groupSection.mTxtSectionSubTitle.setText("");
            // The nested adapter has no load-more listener, so its end-of-list check never fires;
            // only this outer adapter pages.
            TimelineViewAdapterV2 adapter = new TimelineViewAdapterV2(mContext, timelineItem.getItem_list(), activity);

            // Vertical scrolling is turned off so the child list lays out at full height and the
            // outer list does all the scrolling.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            groupSection.mRecyclerView.setLayoutManager(linearLayoutManager);
            groupSection.mRecyclerView.setAdapter(adapter);
            // Listeners are forwarded so taps and footer options inside a group reach the same
            // handlers as top-level cards.
            adapter.setOnItemClickListener(onItemClickListener);
            adapter.setOptionsDialogListener(onOptionClickListener);

        }

        else if (viewType != VIEW_TYPE_LOADING) {

            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;

            // Not every card layout has a stage label, and findViewById returns null when the id
            // is absent, hence the check.
            if (baseViewHolder.mTxtStage != null) {
                if (StringUtils.isEmpty(timelineItem.getStage())) {
                    baseViewHolder.mTxtStage.setVisibility(View.GONE);
                } else {
                    baseViewHolder.mTxtStage.setVisibility(View.VISIBLE);
                    baseViewHolder.mTxtStage.setText(timelineItem.getStage());
                }
            }


            if (StringUtils.isEmpty(timelineItem.getTitle())) {
                baseViewHolder.mTxtSectionTitle.setVisibility(View.GONE);
            } else {
                baseViewHolder.mTxtSectionTitle.setVisibility(View.VISIBLE);
                baseViewHolder.mTxtSectionTitle.setText(timelineItem.getTitle());
            }


            // Reads the item's create time; the formatted result is also written back to the item.
            createTime = timelineItem.getCreateTime();
            String finalDate = "";
            if (!StringUtils.isEmpty(createTime)) {
                baseViewHolder.mTxtSectionSubTitle.setVisibility(View.VISIBLE);
                // A create time not in df's pattern leaves the date empty, and the rest of the
                // bind still runs.
                try {
                    finalDate = DateUtil.getLocalisedDate(df.parse(createTime), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
                } catch (ParseException e) {
                    Log.e(TAG, "view holder:", e);
                }
                baseViewHolder.mTxtSectionSubTitle.setText(finalDate);
            } else {
                baseViewHolder.mTxtSectionSubTitle.setVisibility(View.GONE);
            }
            // Written even when empty, so an item without a create time carries an empty date text
            // rather than a stale one.
            timelineItem.setDateTimeInfoText(finalDate);


            if (StringUtils.isEmpty(timelineItem.getIconUrl())) {
                baseViewHolder.mImgSectionIcon.setVisibility(View.GONE);
            } else {
                baseViewHolder.mImgSectionIcon.setVisibility(View.VISIBLE);
                String url = UtilPushNotification.BASE_URL + timelineItem.getIconUrl();
                // fitCenter scales the icon to fit inside the view without cropping.
                Glide.with(mContext).load(url).placeholder(R.drawable.rml_placeholder_logo).fitCenter().into(baseViewHolder.mImgSectionIcon);
            }


            // Only layouts that include the activity-time strip get it; the strip is tagged with
            // the item and routed through onClick, which opens the activity-time page for it.
            if (baseViewHolder.mLayoutActivityTime != null) {
                if (StringUtils.isEmpty(timelineItem.getActivityTime())) {
                    baseViewHolder.mLayoutActivityTime.setVisibility(View.GONE);
                } else {
                    baseViewHolder.mLayoutActivityTime.setOnClickListener(this);
                    baseViewHolder.mLayoutActivityTime.setVisibility(View.VISIBLE);
                    // The subtitle is forced visible whenever an activity time exists, even if the
                    // create-time step above hid it.
                    baseViewHolder.mTxtSectionSubTitle.setVisibility(View.VISIBLE);
                    baseViewHolder.mTxtActivityTime.setText(timelineItem.getActivityTime());
                    baseViewHolder.mLayoutActivityTime.setTag(timelineItem);

                }
            }


            // Type-specific binding after the shared header fields; the news and weather cases
            // overwrite the title set above.
            switch (viewType) {
                case VIEW_WEATHER_SECTION:
                    WeatherSectionViewHolder weatherSectionViewHolder = (WeatherSectionViewHolder) viewHolder;
                    // The weather list must hold at least one entry: the first entry drives the
                    // header temperature, humidity, wind and sky text, while the whole list feeds
                    // the horizontal day strip.
                    Weather weatherObj = items.get(position).getWeather().get(0);
                    ArrayList<Weather> weatherForDays = new ArrayList<>();
                    int limit = items.get(position).getWeather().size();
                    for (int i = 0; i < limit; i++) {
                        weatherForDays.add(items.get(position).getWeather().get(i));
                    }

                    // The farm id and name are passed so the day strip can carry the farm context.
                    SectionListDataAdapter sectionListDataAdapter = new SectionListDataAdapter(mContext, weatherForDays, timelineItem.getFarmId(), timelineItem.getFarm_name());
                    weatherSectionViewHolder.mRecycleHorizontalWeather.setAdapter(sectionListDataAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    weatherSectionViewHolder.mRecycleHorizontalWeather.setLayoutManager(linearLayoutManager);
                    weatherSectionViewHolder.mRecycleHorizontalWeather.setItemAnimator(new DefaultItemAnimator());
                    weatherSectionViewHolder.mTxtWindText.setText(Translator.getLocalizedText("wind", mContext, Profile.getInstance().getLanguageId()));
                    weatherSectionViewHolder.mTxtHumidityText.setText(Translator.getLocalizedText("humidity", mContext, Profile.getInstance().getLanguageId()));

                    // Builds a Celsius range from the first entry, e.g. high 32 and low 21 give
                    // "32℃/21℃"; the text is also stored on the item.
                    String temp = weatherObj.getHighTemp() + "\u2103/" + weatherObj.getLowTemp() + "\u2103";
                    timelineItem.setTempText(temp);
                    weatherSectionViewHolder.mTxtTemperature.setText(temp);
                    weatherSectionViewHolder.mTxtHumidityValue.setText(weatherObj.getHumidity());
                    weatherSectionViewHolder.mTxtWindSpeedValue.setText(weatherObj.getWindSpeed());
                    weatherSectionViewHolder.mTxtWeatherMsg.setText(Translator.getLocalizedText("weather_click_msg", mContext, Profile.getInstance().getLanguageId()));

                    String locationName = null;
                    // With both a farm name and farm id the title becomes the item title, " - ",
                    // then the farm name; otherwise the profile's administrative names are used.
                    if (!StringUtils.isEmpty(timelineItem.getFarm_name()) && !StringUtils.isEmpty(timelineItem.getFarmId())) {
                        locationName = timelineItem.getTitle() + " - " + timelineItem.getFarm_name();
                    } else {
                        // When the stored taluka equals the district (ignoring case), the district
                        // is left out so the name is not repeated, giving "taluka, state" instead
                        // of "taluka, district, state".
                        if (UtilPushNotification.taluka.equalsIgnoreCase(UtilPushNotification.district)) {
                            locationName = Profile.getInstance().getTalukaName() + ", " + Profile.getInstance().getStateName();
                        } else {
                            locationName = Profile.getInstance().getTalukaName() + ", " + Profile.getInstance().getDistrictName() + ", " + Profile.getInstance().getStateName();
                        }
                    }

                    baseViewHolder.mTxtSectionTitle.setText(locationName);
                    timelineItem.setLocationName(locationName);
                    String skyCondition = weatherObj.getSkyImg();

                    // Sky codes longer than two characters are translated into localized text
                    // through the weather fragment; shorter ones fall back to the item's own sky
                    // text.
                    if (weatherObj.getSkyImg().length() > 2) {
                        WeatherFragment weatherFragment = new WeatherFragment();
                        skyCondition = weatherFragment.getTextFromForecaCode(weatherObj.getSkyImg(), false, mContext, Profile.getInstance().getLanguageId());
                    } else {
                        skyCondition = weatherObj.getSky();
                    }

                    // The precipitation text goes into the view held as the sky description, and
                    // the sky condition text into the view held as the location name.
                    weatherSectionViewHolder.mTxtSkyDescription.setText(weatherObj.getPrecipitationtext());
                    weatherSectionViewHolder.mTxtLocationName.setText(skyCondition);
                    weatherSectionViewHolder.mTxtWindSpeedUnit.setText("kmph");
                    weatherSectionViewHolder.mTxtHumidityUnit.setText("%");
                    break;

                case VIEW_PRICE_SECTION:
                    PriceSectionViewHolder priceSectionViewHolder = (PriceSectionViewHolder) viewHolder;
                    // A missing or empty price list leaves the price views as they were; otherwise
                    // the first entry's crop name heads the card and the full list fills the
                    // horizontal price strip.
                    if (timelineItem.getPrice() != null && timelineItem.getPrice().size() > 0) {

                        Price indPrice = timelineItem.getPrice().get(0);
                        priceSectionViewHolder.mTxtCropName.setText(indPrice.getCropName());
                        setPriceView(timelineItem.getPrice(), priceSectionViewHolder);
                    }
                    break;

                case VIEW_GENERAL_SECTION:
                    GeneralSectionViewHolder generalSectionViewHolder = (GeneralSectionViewHolder) viewHolder;

                    if (generalSectionViewHolder.mTlCard != null && timelineItem.getCardType().equals("questions")) {
                        generalSectionViewHolder.mTlCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        generalSectionViewHolder.mTlCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }

                    // Description, products, post text, subject, image and video are each shown
                    // only when present and hidden otherwise, so a recycled general card cannot
                    // keep the previous item's content.
                    String generalText = timelineItem.getDescText();
                    String newsTitle = "";
                    if (StringUtils.isEmpty(generalText)) {

                        generalSectionViewHolder.mTxtGeneralText.setVisibility(View.GONE);
                    } else {
                        generalSectionViewHolder.mTxtGeneralText.setText(generalText);
                        generalSectionViewHolder.mTxtGeneralText.setVisibility(View.VISIBLE);
                    }

                    setProducts(timelineItem, generalSectionViewHolder);

                    if (!StringUtils.isEmpty(timelineItem.getPost_desc())) {
                        generalSectionViewHolder.mTxtPostDesc.setVisibility(View.VISIBLE);
                        generalSectionViewHolder.mTxtPostDesc.setText(timelineItem.getPost_desc());
                    } else {
                        generalSectionViewHolder.mTxtPostDesc.setVisibility(View.GONE);
                    }

                    if (StringUtils.isEmpty(newsTitle)) {
                        generalSectionViewHolder.mTxtSubjectText.setVisibility(View.GONE);
                    } else {
                        generalSectionViewHolder.mTxtSubjectText.setVisibility(View.VISIBLE);
                        generalSectionViewHolder.mTxtSubjectText.setText(newsTitle);
                    }


                    // Unlike the icon, the story image URL is loaded as given, with no base URL
                    // prefix.
                    if (!StringUtils.isEmpty(timelineItem.getImgUrl())) {
                        generalSectionViewHolder.mImgGeneralStory.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(timelineItem.getImgUrl()).placeholder(R.drawable.rml_placeholder_logo).fitCenter().into(generalSectionViewHolder.mImgGeneralStory);
                    } else {
                        generalSectionViewHolder.mImgGeneralStory.setVisibility(View.GONE);
                    }


                    // A video URL takes priority over a plain link; when both are set, the web
                    // view loads the URL CommonFunctions builds from the link and video URL
                    // together.
                    if (!StringUtils.isEmpty(timelineItem.getVidUrl())) {
                        generalSectionViewHolder.mVideoWebView.setVisibility(View.VISIBLE);
                        String url = CommonFunctions.buildVideoUrl(timelineItem.getLink(), timelineItem.getVidUrl());
                        CommonFunctions.startWebView(generalSectionViewHolder.mVideoWebView, url, activity, null, null);
                    } else if (!StringUtils.isEmpty(timelineItem.getLink())) {
                        generalSectionViewHolder.mVideoWebView.setVisibility(View.VISIBLE);
                        String url = timelineItem.getLink();
                        CommonFunctions.startWebView(generalSectionViewHolder.mVideoWebView, url, activity, null, null);
                    } else {
                        generalSectionViewHolder.mVideoWebView.setVisibility(View.GONE);
                    }

                    // Blocked items keep their content, but the overlay is shown above it with a
                    // localized block message.
                    if (timelineItem.isBlocked()) {
                        generalSectionViewHolder.mHideCard.setVisibility(View.VISIBLE);
                        generalSectionViewHolder.mTxtBlockMessage.setText(Translator.getLocalizedText("block_msg", mContext, Profile.getInstance().getLanguageId()));
                    } else {
                        generalSectionViewHolder.mHideCard.setVisibility(View.GONE);
                    }


                    // General cards never show the extras button or expandable list, and their
                    // three footer buttons are always enabled.
                    generalSectionViewHolder.mViewExtrasImageButton.setVisibility(View.GONE);
                    generalSectionViewHolder.mExpandableRecyclerView.setVisibility(View.GONE);
                    setBaseViewholderProperties(baseViewHolder, true);
                    break;

                // News cards put the description text in the title slot; the card is then filled
                // either from a crawled link preview or, with no link, from the item's own fields.
                case VIEW_TYPE_NEWS_SECTION:

                    final String newsTitle1 = timelineItem.getDescText();
                    String news_link = timelineItem.getLink();

                    NewsSectionViewHolder newsSectionViewHolder = (NewsSectionViewHolder) viewHolder;

                    baseViewHolder.mTxtSectionTitle.setText(newsTitle1);
                    // INVISIBLE rather than GONE keeps the description's space while the preview
                    // loads, so the card does not jump when the text arrives.
                    newsSectionViewHolder.mTxtNewsDescription.setVisibility(View.INVISIBLE);
                    // The preview image stays hidden until the callback supplies one, so a
                    // recycled card never shows the previous article's image.
                    newsSectionViewHolder.imageSet.setVisibility(View.GONE);

                    if (news_link != null && !StringUtils.isEmpty(news_link)) {
                        // The link is crawled for its preview as it is.
                        String urlLink = news_link;
                        TextCrawler textCrawler = new TextCrawler();
                        NewsSectionViewHolder newsSectionViewHolder1 = newsSectionViewHolder;
                        // The preview arrives through a callback after bind has returned.
                        // Views are touched only while the hosting activity is still alive and
                        // the holder passed to makePreview, handed back to the callback, still
                        // shows this item.
                        textCrawler.makePreview(newsSectionViewHolder1, mContext, new LinkPreviewCallback() {
                            @Override
                            public void onPosV2(SourceContent sourceContent, boolean b, NewsSectionViewHolder newsSectionViewHolder) {
                                Log.e(TAG, "makePreview Called");
                                if (activity != null && !activity.isFinishing() && newsSectionViewHolder.getAdapterPosition() == position) {
                                    if (sourceContent.getImages().size() > 0) {
                                        newsSectionViewHolder.imageSet.setVisibility(View.VISIBLE);
                                        Glide.with(mContext).load(sourceContent.getImages().get(0)).fitCenter().placeholder(R.drawable.rml_placeholder_logo).into(newsSectionViewHolder.imageSet);
                                    } else {
                                        newsSectionViewHolder.imageSet.setVisibility(View.GONE);
                                    }
                                    newsSectionViewHolder.mTxtNewsDescription.setVisibility(View.VISIBLE);
                                    String canonicalUrl = sourceContent.getCannonicalUrl();
                                    // The canonical URL from the preview is stored on the item, so
                                    // later uses of the item can read it.
                                    timelineItem.setNewsCanonicalUrl(canonicalUrl);
                                    String description = sourceContent.getDescription();
                                    newsSectionViewHolder.mTxtNewsDescription.setText(description);

                                }
                            }
                        }, urlLink);

                    } else {
                        // With no link there is nothing to crawl, so the title shows the item
                        // title and the description shows the description text instead.
                        newsSectionViewHolder.imageSet.setVisibility(View.GONE);
                        newsSectionViewHolder.mTxtNewsDescription.setVisibility(View.VISIBLE);
                        baseViewHolder.mTxtSectionTitle.setText(timelineItem.getTitle());
                        newsSectionViewHolder.mTxtNewsDescription.setText(newsTitle1);
                    }
                    break;
                case VIEW_WEBVIEW_SECTION:
                    WebViewSectionViewHolder webViewSectionViewHolder = (WebViewSectionViewHolder) viewHolder;
                    // The web card loads the item link directly into its WebView on every bind.
                    CommonFunctions.startWebView(webViewSectionViewHolder.mWebView, timelineItem.getLink(), activity, null, null);

                    if (timelineItem.isBlocked()) {
                        webViewSectionViewHolder.mHideCard.setVisibility(View.VISIBLE);
                        webViewSectionViewHolder.mTxtBlockMessage.setText(Translator.getLocalizedText("block_msg", mContext, Profile.getInstance().getLanguageId()));
                    } else {
                        webViewSectionViewHolder.mHideCard.setVisibility(View.GONE);
                    }

                    break;

            }
            // A new FooterOptions is built on each bind for this row's view, item and position,
            // and given the option listener set on this adapter.
            FooterOptions options = new FooterOptions(activity, baseViewHolder.itemView, mContext, timelineItem, position);
            options.setOptionListener(onOptionClickListener);
            // The row tag and click listener let onClick hand the tapped item to the item click
            // listener.
            viewHolder.itemView.setTag(timelineItem);
            viewHolder.itemView.setOnClickListener(this);
        }

    }

    /**
     * Shows the item's products as a nested non-scrolling list, or hides the list when there are
     * none or the product list is null.
     */
    private void setProducts(TimelinePrime timelineItem, GeneralSectionViewHolder viewHolder) {

        if (timelineItem.getProducts() != null && timelineItem.getProducts().size() > 0) {
            viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            ProductAdapter adapter = new ProductAdapter(activity, timelineItem.getProducts());

            // Turning off vertical scrolling makes the product list expand to its full height
            // inside the card.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            viewHolder.mRecyclerView.setAdapter(adapter);
        } else {
            viewHolder.mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The listener receives taps on rows; onClick calls it for every tagged view except the
     * activity-time strip.
     */
    public void setOnItemClickListener(final onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sets the second footer button's visibility and tags it with the item so a click handler can
     * read which item it belongs to.
     */
    private void showHideTTEButton(GeneralSectionViewHolder holder, TimelinePrime timelineItem, int visibility) {
        holder.mBtnQnCTimeline.setVisibility(visibility);
        holder.mBtnQnCTimeline.setTag(timelineItem);
    }

    /**
     * The horizontal layout manager was set in the holder's constructor, so only the adapter and
     * animator are attached here; a new adapter is built on each bind.
     */
    private void setPriceView(List<Price> priceValue, PriceSectionViewHolder priceSectionViewHolder) {

        List<Price> priceList = priceValue;
        RecyclerView recyclerView = priceSectionViewHolder.priceRecyclerView;
        TimelinePriceAdapter timelinePriceAdapterner = new TimelinePriceAdapter(mContext, priceList);

        if (recyclerView != null) {
            recyclerView.setAdapter(timelinePriceAdapterner);
            recyclerView.setItemAnimator(new DefaultItemAnimator());


        }
    }


    /**
     * Enables or disables the three footer buttons together.
     */
    private void setBaseViewholderProperties(final BaseViewHolder baseViewHolder, final boolean isEnabled) {
        baseViewHolder.mBtnLikeTimeline.setEnabled(isEnabled);
        baseViewHolder.mBtnShareTimeline.setEnabled(isEnabled);
        baseViewHolder.mBtnQnCTimeline.setEnabled(isEnabled);

    }

    /**
     * Chooses a layout from the item's type and card type; an item typed "load" (ignoring case) is
     * the loading row.
     */
    @Override
    public int getItemViewType(final int position) {

        super.getItemViewType(position);
        TimelinePrime timelinePrime = items.get(position);
        String timelineViewTypes = timelinePrime.getType();

        if (!StringUtils.isEmpty(timelineViewTypes) && timelineViewTypes.equalsIgnoreCase("load")) {
            return VIEW_TYPE_LOADING;
        } else {
            // The card type must be non-null here because equalsIgnoreCase is called on it
            // directly; every comparison ignores case, so "Weather" maps to VIEW_WEATHER_SECTION.
            String cardType = items.get(position).getCardType();
            if (cardType.equalsIgnoreCase("advisory") || cardType.equalsIgnoreCase("cropdoc") || cardType.equalsIgnoreCase("events") || cardType.equalsIgnoreCase("image") || cardType.equalsIgnoreCase("video") || cardType.equalsIgnoreCase("shc") || cardType.equalsIgnoreCase("sodoc") || cardType.equalsIgnoreCase("text_with_link")) {
                return VIEW_GENERAL_SECTION;
            } else if (cardType.equalsIgnoreCase("price")) {
                return VIEW_PRICE_SECTION;
            } else if (cardType.equalsIgnoreCase("weather")) {
                return VIEW_WEATHER_SECTION;
            } else if (cardType.equalsIgnoreCase("web")) {
                return VIEW_WEBVIEW_SECTION;
            } else if (cardType.equalsIgnoreCase("farmNutri") && timelinePrime.is_exp()) {
                return VIEW_TYPE_EXPANDABLE;
            } else if (cardType.equalsIgnoreCase("farmNutri") && !timelinePrime.is_exp()) {
                return VIEW_GENERAL_SECTION;
            } else if (cardType.equalsIgnoreCase("news")) {
                return VIEW_TYPE_NEWS_SECTION;
            } else if (cardType.equalsIgnoreCase("text_message")) {
                return VIEW_TYPE_TEXT_MESSAGE;
            } else if (timelinePrime.isSection()) {
                return VIEW_TYPE_GROUP_SECTION;
            } else {
                return VIEW_GENERAL_SECTION;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Dispatches on the clicked view's id: the activity-time strip opens the activity-time page,
     * and any other view goes to the item click listener; both read the item from the tag set
     * during bind.
     */
    @Override
    public void onClick(final View v) {

        TimelinePrime item = (TimelinePrime) v.getTag();

        if (v.getId() == R.id.layoutActivityTime) {
            CommonFunctions.activityTimePage(mContext, item);
        } else {
            onItemClickListener.onItemClick(v, (TimelinePrime) v.getTag());
        }
    }


    /**
     * Inflates the timeline menu into a popup anchored to the given view and shows it.
     */
    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(mContext, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_timeline_view, popup.getMenu());
        popup.show();
    }


    /**
     * Stored for FooterOptions on each bind and forwarded to nested group adapters.
     */
    public void setOptionsDialogListener(FooterOptions.OptionsDialogListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    FooterOptions.OptionsDialogListener onOptionClickListener;

    /**
     * Holds the header and footer views shared by card layouts; views missing from a particular
     * layout come back null from findViewById, which is why bind null-checks the stage label and
     * activity-time strip.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtStage;
        private RoundRectCornerImageView mImgSectionIcon;
        public Button mBtnLikeTimeline;
        public Button mBtnQnCTimeline;
        public Button mBtnShareTimeline;
        private TextView mTxtSectionTitle;
        private TextView mTxtSectionSubTitle;
        private TextView mTxtActivityTime;
        private RelativeLayout mLayoutActivityTime;

        BaseViewHolder(View itemView) {
            super(itemView);
            mTxtStage = (TextView) itemView.findViewById(R.id.txtStage);
            mImgSectionIcon = (RoundRectCornerImageView) itemView.findViewById(R.id.imgSectionIcon);
            // The three footer buttons come from the option1, option2 and option3 ids.
            mBtnLikeTimeline = (Button) itemView.findViewById(R.id.btnOption1Timeline);
            mBtnQnCTimeline = (Button) itemView.findViewById(R.id.btnOption2Timeline);
            mBtnShareTimeline = (Button) itemView.findViewById(R.id.btnOption3Timeline);
            mTxtSectionTitle = (TextView) itemView.findViewById(R.id.txtSectionTitle);
            mTxtSectionSubTitle = (TextView) itemView.findViewById(R.id.txtSectionSubTitle);
            mTxtActivityTime = (TextView) itemView.findViewById(R.id.activity_time_text_view);
            mLayoutActivityTime = (RelativeLayout) itemView.findViewById(R.id.layoutActivityTime);

        }
    }

    /**
     * Inner rather than static only by declaration; it looks up the text, image, video, product
     * list, card and blocked-overlay views of the general text layout.
     */
    private class GeneralSectionViewHolder extends BaseViewHolder {

        private TextView mTxtGeneralText;
        private TextView mTxtBlockMessage;
        private TextView mTxtPostDesc;

        private RoundRectCornerImageView mImgGeneralStory;
        private TextView mTxtSubjectText;
        private ImageButton mViewExtrasImageButton;
        private RecyclerView mExpandableRecyclerView;
        private WebView mVideoWebView;
        RecyclerView mRecyclerView;
        private CardView mTlCard;
        private RelativeLayout mHideCard;

        GeneralSectionViewHolder(View itemView) {
            super(itemView);
            mTxtGeneralText = (TextView) itemView.findViewById(R.id.txtGeneralText);
            mTxtBlockMessage = (TextView) itemView.findViewById(R.id.txtBlockMessage);
            mTxtPostDesc = (TextView) itemView.findViewById(R.id.txtPostDesc);
            mImgGeneralStory = (RoundRectCornerImageView) itemView.findViewById(R.id.imgGeneralStory);
            mTxtSubjectText = (TextView) itemView.findViewById(R.id.txtSubjectText);
            mViewExtrasImageButton = (ImageButton) itemView.findViewById(R.id.viewExtrasImageButton);
            mExpandableRecyclerView = (RecyclerView) itemView.findViewById(R.id.expandableRecyclerView);
            mVideoWebView = (WebView) itemView.findViewById(R.id.videoWebView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.productRecyclerView);
            // Nested scrolling is off so the product list does not take scroll gestures away from
            // the timeline.
            mRecyclerView.setNestedScrollingEnabled(false);
            mTlCard = (CardView) itemView.findViewById(R.id.tlCard);
            mHideCard = (RelativeLayout) itemView.findViewById(R.id.hideCard);
        }
    }


    /**
     * Built over the general text layout like GeneralSectionViewHolder, adding the
     * expandable-section container lookup.
     */
    private class ExpandableSectionViewHolder extends BaseViewHolder {

        private View mLayoutExpandableSection;
        private VideoView mVideoGeneralStory;
        private TextView mTxtGeneralText;
        private RoundRectCornerImageView mImgGeneralStory;
        private TextView mTxtSubjectText;
        private ImageButton mViewExtrasImageButton;
        private RecyclerView mExpandableRecyclerView;

        ExpandableSectionViewHolder(View itemView) {
            super(itemView);
            mTxtGeneralText = (TextView) itemView.findViewById(R.id.txtGeneralText);
            mImgGeneralStory = (RoundRectCornerImageView) itemView.findViewById(R.id.imgGeneralStory);
            mTxtSubjectText = (MyTextView) itemView.findViewById(R.id.txtSubjectText);
            mViewExtrasImageButton = (ImageButton) itemView.findViewById(R.id.viewExtrasImageButton);
            mExpandableRecyclerView = (RecyclerView) itemView.findViewById(R.id.expandableRecyclerView);
            mLayoutExpandableSection = itemView.findViewById(R.id.layout_expandable_section);
        }
    }

    /**
     * Holds the weather card's header fields and the horizontal day strip; bind sets the strip's
     * adapter and layout manager each time.
     */
    private class WeatherSectionViewHolder extends BaseViewHolder {

        ImageButton imgBtntemp;
        private TextView mTxtSkyDescription;
        private TextView mTxtLocationName;
        private TextView mTxtTemperature;
        private ImageView mImgSkyCondition;
        private MyTextView mTxtWindText;
        private MyTextView mTxtWindSpeedValue;
        private MyTextView mTxtWindSpeedUnit;
        private MyTextView mTxtHumidityText;
        private MyTextView mTxtHumidityValue;
        private MyTextView mTxtHumidityUnit;
        private TextView mTxtWeatherMsg;
        private RecyclerView mRecycleHorizontalWeather;

        WeatherSectionViewHolder(View itemView) {
            super(itemView);
            mTxtLocationName = (TextView) itemView.findViewById(R.id.txtLocationName);
            mTxtSkyDescription = (TextView) itemView.findViewById(R.id.txtPrecipitationText);
            mTxtTemperature = (TextView) itemView.findViewById(R.id.txtTemperature);
            mTxtWindText = (MyTextView) itemView.findViewById(R.id.txtWindText);
            mTxtWindSpeedValue = (MyTextView) itemView.findViewById(R.id.txtWindSpeedValue);
            mTxtWindSpeedUnit = (MyTextView) itemView.findViewById(R.id.txtWindSpeedUnit);
            mTxtHumidityText = (MyTextView) itemView.findViewById(R.id.txtHumidityText);
            mTxtHumidityValue = (MyTextView) itemView.findViewById(R.id.txtHumidityValue);
            mTxtHumidityUnit = (MyTextView) itemView.findViewById(R.id.txtHumidityUnit);
            mTxtWeatherMsg = (TextView) itemView.findViewById(R.id.textWeatherMsg);
            mRecycleHorizontalWeather = (RecyclerView) itemView.findViewById(R.id.recycleHorizontalWeather);
        }
    }

    /**
     * Must be an inner class because its constructor reads the outer adapter's mContext to build
     * the horizontal layout manager.
     */
    private class PriceSectionViewHolder extends BaseViewHolder {

        TextView mTxtCropName;
        TextView mTxtMarketName;
        TextView mTxtMarketPrice;
        TextView mTxtPricePercentChange;
        RecyclerView priceRecyclerView;

        PriceSectionViewHolder(View itemView) {
            super(itemView);
            mTxtCropName = (TextView) itemView.findViewById(R.id.txtCropName);
            mTxtMarketName = (TextView) itemView.findViewById(R.id.txtMarketName);
            mTxtMarketPrice = (TextView) itemView.findViewById(R.id.txtMarketPrice);
            mTxtPricePercentChange = (TextView) itemView.findViewById(R.id.txtPricePercentChange);
            priceRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycleHorizontalPrice);
            // The layout manager is set once here, so setPriceView only has to swap in a new
            // adapter on each bind.
            LinearLayoutManager layoutManagern = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            priceRecyclerView.setLayoutManager(layoutManagern);
            priceRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Holds the web card's WebView plus the blocked overlay and its message.
     */
    private static class WebViewSectionViewHolder extends BaseViewHolder {

        private WebView mWebView;
        private RelativeLayout mHideCard;
        private TextView mTxtBlockMessage;

        WebViewSectionViewHolder(View itemView) {
            super(itemView);
            mWebView = (WebView) itemView.findViewById(R.id.webViewTimeline);

            mHideCard = (RelativeLayout) itemView.findViewById(R.id.hideCard);
            mTxtBlockMessage = (TextView) itemView.findViewById(R.id.txtBlockMessage);
        }
    }

    /**
     * Group holder with a title, subtitle and a nested list; nested scrolling is disabled so the
     * outer timeline handles all scrolling.
     */
    public class GroupSection extends RecyclerView.ViewHolder {

        private TextView mTxtSectionTitle;
        private TextView mTxtSectionSubTitle;
        RecyclerView mRecyclerView;

        GroupSection(View itemView) {
            super(itemView);
            mTxtSectionTitle = (TextView) itemView.findViewById(R.id.txtSectionTitle);
            mTxtSectionSubTitle = (TextView) itemView.findViewById(R.id.txtSectionSubTitle);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            mRecyclerView.setNestedScrollingEnabled(false);
        }
    }


    /**
     * Public because the TextCrawler callback receives it back as a parameter; imageSet holds the
     * preview image and mTxtNewsDescription the preview text.
     */
    public class NewsSectionViewHolder extends BaseViewHolder {

        private TextView mTxtNewsTitle, mTxtNewsDescription;
        private ImageView imageSet;

        NewsSectionViewHolder(View itemView) {
            super(itemView);
            imageSet = itemView.findViewById(R.id.image_post_set);
            mTxtNewsTitle = (TextView) itemView.findViewById(R.id.txtTitleNews);
            mTxtNewsDescription = (TextView) itemView.findViewById(R.id.txtDescriptionNews);

        }

    }

    /**
     * Standalone holder for text-message cards, which have no header, date or footer views.
     */
    public class TextMessageSection extends RecyclerView.ViewHolder {

        private ImageButton mViewExtrasImageButton;
        private TextView mTxtSubjectText;
        private TextView mTxtGeneralText;


        TextMessageSection(View itemView) {
            super(itemView);

            mViewExtrasImageButton = (ImageButton) itemView.findViewById(R.id.viewExtrasImageButton);
            mTxtSubjectText = (TextView) itemView.findViewById(R.id.txtSubjectText);
            mTxtGeneralText = (TextView) itemView.findViewById(R.id.txtGeneralText);
        }
    }

    /**
     * Loading rows only need the inflated spinner layout; the bind skips this type entirely.
     */
    private static class LoadingViewHolder extends BaseViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callers set this to false when the server has no further pages, which stops the end-of-list
     * check in onBindViewHolder.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // The refresh comes first and the flag is cleared after, so the next time the last row is
        // bound a new page can be requested.
        notifyDataSetChanged();
        isLoading = false;
    }


    /**
     * Callback for row taps, given the tapped view and the item stored as its tag.
     */
    public interface onItemClickListener {
        void onItemClick(View v, TimelinePrime obj);
    }
}
