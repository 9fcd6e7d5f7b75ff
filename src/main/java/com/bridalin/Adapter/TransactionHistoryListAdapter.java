/*
 * Lists a user's payment transactions, one row each, showing the id, the localised date and time,
 * an optional purpose and type, the status, a rupee amount and the payer. onCreateViewHolder
 * inflates item_transaction_history, and ViewHolder caches its seven labels. onBindViewHolder
 * fills them from the UserTransaction at the position, then colours the status label by its
 * numeric status code. The fragment passed in is stored next to the context.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Fragments.TransactionHistoryFragment;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.Subscription.UserTransaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TransactionHistoryListAdapter extends RecyclerView.Adapter<TransactionHistoryListAdapter.ViewHolder> {
    private Context mContext;
    private List<UserTransaction> items;
    private TransactionHistoryFragment mFragment;

    public TransactionHistoryListAdapter(TransactionHistoryFragment fragment, Context context, List<UserTransaction> items) {
        mContext = context;
        this.items = items;
        mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the stored context is used only for colours,
        // fonts and strings during binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserTransaction userTransaction = items.get(position);

        // The id gets a leading "#", so 1052 shows as "#1052".
        holder.txtTrnID.setText("#" + userTransaction.getTrn_id());
        // HH is the 24-hour field, so "14-03-2021 17:45:00" parses to 5:45 pm before it is passed
        // through the localised date-and-time pattern.
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

        // Only the date sits inside the try. A date not matching "dd-MM-yyyy HH:mm:ss" (e.g.
        // "14/03/2021 09:30") leaves the date label unchanged while the rest of the row still
        // binds.
        try {
            holder.txtTrnDate.setText(DateUtil.getLocalisedDate(df1.parse(userTransaction.getTrn_date()), Profile.getInstance().getLanguageId(),DateUtil.LOCALE_dd_MMMM_hh_mm_a));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These labels are switched to VISIBLE here when their value is non-empty, and hidden
        // otherwise.
        if (!StringUtils.isEmpty(userTransaction.getTrn_for())) {
            holder.txtTransactionFor.setVisibility(View.VISIBLE);
            holder.txtTransactionFor.setText(userTransaction.getTrn_for());
        } else {
            holder.txtTransactionFor.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(userTransaction.getTrn_type())) {
            holder.txtTransactionType.setVisibility(View.VISIBLE);
            holder.txtTransactionType.setText(userTransaction.getTrn_type());

        } else {
            holder.txtTransactionType.setVisibility(View.GONE);
        }
        holder.txtTrnStatus.setText(userTransaction.getTrn_status());

        // From API 14 the amount gets the Unicode rupee sign and a space in front. On older
        // versions the R.string.rs text is used, with a font loaded from the assets on each bind.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            holder.txtTransactionAmountPaid.setText("\u20B9 " + userTransaction.getTrn_amount());
        } else {
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "rupee_foradian.ttf");
            holder.txtTransactionAmountPaid.setTypeface(font);
            holder.txtTransactionAmountPaid.setText(mContext.getResources().getString(R.string.rs) + " " + userTransaction.getTrn_amount());
        }
        holder.txtTransactionPaidBy.setText(userTransaction.getTrn_paidby());

        // The transaction is attached as the row's tag, for any code that reads it back from the
        // view.
        holder.itemView.setTag(userTransaction);


        // The status code arrives as a string and is parsed here, so non-numeric text throws
        // NumberFormatException out of the bind. Codes outside 0 to 3 match no case, so a recycled
        // row keeps the status colour from its earlier binding.
        switch (Integer.parseInt(userTransaction.getTrn_status_code())) {
            case 0:
                setViewHolderProperties(holder, R.color.half_black, R.color.black);
                break;
            case 1:
                // Code 1 shows the status text in the app green.
                setViewHolderProperties(holder, R.color.app_green, R.color.white);
                break;
            case 2:
                setViewHolderProperties(holder, R.color.darkGrey, R.color.black);
                break;
            case 3:
                setViewHolderProperties(holder, R.color.app_orange, R.color.white);
                break;

        }


    }

    /**
     * Applies the first colour resource to the status label's text. ContextCompat resolves the
     * resource id to a colour value, so callers pass R.color ids directly.
     */
    private void setViewHolderProperties(ViewHolder holder, int bgColor, int textColor) {

        holder.txtTrnStatus.setTextColor(ContextCompat.getColor(mContext, bgColor));

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return items.size();
    }


    /**
     * Holds the row's labels, looked up once per inflated view, so binding makes no findViewById
     * calls.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTrnID;
        TextView txtTrnDate;
        TextView txtTrnStatus;
        TextView txtTransactionPaidBy;
        TextView txtTransactionAmountPaid;
        TextView txtTransactionType;
        TextView txtTransactionFor;

        public ViewHolder(View itemView) {
            super(itemView);


            txtTrnID = itemView.findViewById(R.id.txtTrnID);
            txtTrnDate = itemView.findViewById(R.id.txtTrnDate);
            txtTrnStatus = itemView.findViewById(R.id.txtTrnStatus);
            txtTransactionPaidBy = itemView.findViewById(R.id.txt_Transaction_PaidBy);
            txtTransactionAmountPaid = itemView.findViewById(R.id.txt_TransactionAmountPaid);
            txtTransactionType = itemView.findViewById(R.id.txt_TransactionType);
            txtTransactionFor = itemView.findViewById(R.id.txt_TransactionFor);


        }

    }
}
