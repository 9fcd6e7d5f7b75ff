/*
 * Renders a conversation as chat bubbles from ConversationInfoset items, all using one layout. The
 * view type, taken from each item's incoming value, chooses the bubble background and side. Each
 * bind first clears the row. It then sets the text, bubble style, a localized date, text
 * visibility and an optional image attachment loaded with Glide. Tapping a bubble hands its item
 * to the listener given through setOnItemClickListener. Any exception during a bind is printed,
 * and the row keeps whatever was set before the failure.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Pojo.Inbox.ConversationInfoset;
import com.bridalin.widget.RoundRectCornerImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class QueryChatViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    List<ConversationInfoset> items;
    private QueriesChatViewActivity mActivity;
    private static final int VIEW_USER_SENDER = 0;
    private static final int VIEW_RML_RECEIVER = 1;
    private onItemClickListener onItemClickListener;


    public QueryChatViewListAdapter(QueriesChatViewActivity activity, Context context, List<ConversationInfoset> items) {
        this.mContext = context;
        this.items = items;
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Both view types use the same layout, so the bubble side and background are set in
        // onBindViewHolder rather than here.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queries_chatview_image_text, parent, false);
        return new ChatViewImageTextHolder(view);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Text, date and image are cleared first, so a bind that stops early shows nothing of the
        // message this recycled row showed before.
        ChatViewImageTextHolder holderImg = (ChatViewImageTextHolder) holder;
        holderImg.txtChatView_imageText.setText("");
        holderImg.txtMessageDate.setText("");
        holderImg.img_chat_attachment.setVisibility(View.GONE);
        try {
            ConversationInfoset item = items.get(position);
            // The text is trimmed, so a null text throws into the catch below and the row stays
            // cleared.
            String item_desc = item.getText().trim();

            // The case comes from getItemViewType. Incoming messages get the out_message_bg bubble
            // aligned to the parent's right; the rest get the in_message_bg bubble.
            switch (getItemViewType(position)) {
                case VIEW_USER_SENDER:
                    holderImg.txtChatView_imageText.setText(item_desc);
                    holderImg.layoutLinearItems_imageText.setBackgroundResource(R.drawable.out_message_bg);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderImg.layoutLinearItems_imageText.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holderImg.layoutLinearItems_imageText.setLayoutParams(params);
                    holderImg.imgRmlReceiverView_imageText.setVisibility(View.INVISIBLE);
                    break;
                case VIEW_RML_RECEIVER:
                    holderImg.txtChatView_imageText.setText(item_desc);
                    holderImg.layoutLinearItems_imageText.setBackgroundResource(R.drawable.in_message_bg);
                    holderImg.imgSenderView_imageText.setVisibility(View.INVISIBLE);
                    break;
            }

            // The bubble carries its item so onClick can pass it to the listener.
            holderImg.layoutLinearItems_imageText.setTag(item);
            holderImg.layoutLinearItems_imageText.setOnClickListener(this);

            //Display date and text
            SimpleDateFormat cF1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // The updated-at value is parsed with dd-MM-yyyy in the device locale. Parsing reads
            // only the leading part, so trailing text such as a time is ignored. A null or
            // unparseable value jumps to the catch, which skips text visibility and the image for
            // this row.
            String createdDate = item.getUpdatedAt();
            createdDate = DateUtil.getLocalisedDate(cF1.parse(createdDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM_YYYY);
            holderImg.txtMessageDate.setText(createdDate);

            // The text line shows only when the flag equals the lower-case string true.
            if (item.getShowTextView().equals(String.valueOf(true))) {
                holderImg.txtChatView_imageText.setVisibility(View.VISIBLE);
            } else {
                holderImg.txtChatView_imageText.setVisibility(View.GONE);
            }

            //Display image
            if (item.getIsImageAttached().equals(String.valueOf(true))) {
                //Get the image url
                String image_url = item.getImage_url();
                // The URL is trimmed before loading. The placeholder logo shows while the image
                // loads and if loading fails.
                image_url = image_url.trim();

                //Load image
                Glide.with(mActivity).load(image_url)
                        .placeholder(R.drawable.rml_placeholder_logo)
                        .centerCrop()
                        .error(R.drawable.rml_placeholder_logo)
                        .into(holderImg.img_chat_attachment);
                holderImg.img_chat_attachment.setVisibility(View.VISIBLE);

            } else {
                holderImg.img_chat_attachment.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A true incoming value maps to VIEW_USER_SENDER, and any other value maps to
        // VIEW_RML_RECEIVER.
        return Boolean.valueOf(items.get(position).getIncoming()) ? VIEW_USER_SENDER : VIEW_RML_RECEIVER;
    }

    private static class ChatViewImageTextHolder extends RecyclerView.ViewHolder {
        TextView txtChatView_imageText;
        LinearLayout layoutLinearItems_imageText;
        ImageView imgSenderView_imageText;
        ImageView imgRmlReceiverView_imageText;
        RoundRectCornerImageView img_chat_attachment;
        TextView txtMessageDate;

        ChatViewImageTextHolder(View itemView) {
            super(itemView);
            txtChatView_imageText = (TextView) itemView.findViewById(R.id.txtChatView_imageText);
            layoutLinearItems_imageText = (LinearLayout) itemView.findViewById(R.id.layoutLinearItems_imageText);
            imgSenderView_imageText = (ImageView) itemView.findViewById(R.id.imgSenderView_imageText);
            imgRmlReceiverView_imageText = (ImageView) itemView.findViewById(R.id.imgRmlReceiverView_imageText);
            img_chat_attachment = (RoundRectCornerImageView) itemView.findViewById(R.id.img_chat_attachment);
            txtMessageDate = (TextView) itemView.findViewById(R.id.txtMessageDate);
        }
    }

    @Override
    public void onClick(View v) {
        ConversationInfoset inbox = (ConversationInfoset) v.getTag();
        // A listener must be set with setOnItemClickListener before any bubble is tapped;
        // otherwise this call throws NullPointerException.
        onItemClickListener.onItemClick(v, inbox);
    }

    /**
     * Receives the tapped bubble view and its conversation item.
     */
    public interface onItemClickListener {
        void onItemClick(View view, ConversationInfoset obj);
    }
}
