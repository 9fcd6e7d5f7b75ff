/*
 * Shows a list of farm report menu entries as cards, each with a title, a description and an icon
 * fetched from the server. onBindViewHolder stores the bound entry as the card's tag, and the
 * holder's click handler reads that tag back and hands the entry to the listener set through
 * setOnItemClickListener, so the tag is the only link between a tapped card and its data. The
 * context is taken from the parent in onCreateViewHolder and reused during binding for image
 * loading.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.FarmManagement.FarmReports;

import java.util.List;

public class FarmReportsAdapter extends RecyclerView.Adapter<FarmReportsAdapter.ViewHolder>
{

private List<FarmReports.Menu> reportList;
private ReportClickListener onItemClickListener;
private Context context;
private String strJson;

public FarmReportsAdapter(List<FarmReports.Menu> reportList, String strJson)
{
    this.reportList = reportList;
    this.strJson = strJson;
}

public void setOnItemClickListener(ReportClickListener onItemClickListener)
{
    this.onItemClickListener = onItemClickListener;
}

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
{

    // Kept in a field because onBindViewHolder needs it for Glide; RecyclerView creates a holder
    // before binding it, so the field is set by then.
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.itme_farm_reports, parent, false);

    return new ViewHolder(view);
}

@Override
public void onBindViewHolder(FarmReportsAdapter.ViewHolder holder, int position)
{
    FarmReports.Menu menuObj = reportList.get(position);
    holder.textTitle.setText(menuObj.getTitle());
    holder.cardView.setTag(menuObj);

    // The icon field holds a path relative to BASE_URL; the placeholder shows while the image
    // loads and also replaces it on failure.
    Glide.with(context).load(UtilPushNotification.BASE_URL + menuObj.getIcon())
            .error(R.drawable.rml_placeholder_logo)
            .placeholder(R.drawable.rml_placeholder_logo)
            .fitCenter()
            .into(holder.reportIcon);

    // A null or empty description becomes "" so a recycled card never keeps the previous entry's
    // text.
    String desc = menuObj.getDesc();
    if (StringUtils.isEmpty(desc))
        desc = "";
    holder.textDesc.setText(desc);
    // Cleared on every bind for the same reason, since the entry supplies no date.
    holder.txtSTRDate.setText("");

}

@Override
public int getItemCount()
{
    return reportList.size();
}

public interface ReportClickListener
{
    void onItemClick(FarmReports.Menu item);
}

public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public CardView cardView;
    TextView textTitle, textDesc, txtSTRDate, txtSTRSource;
    ImageView reportIcon;

    public ViewHolder(View cv)
    {
        super(cv);
        cardView = (CardView) cv.findViewById(R.id.cardView);
        textTitle = (TextView) cv.findViewById(R.id.textTitle);
        textDesc = (TextView) cv.findViewById(R.id.textDesc);
        txtSTRDate = (TextView) cv.findViewById(R.id.textViewSTRDate);
        reportIcon = (ImageView) cv.findViewById(R.id.reportIcon);
        cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // The tag was set to the bound entry in onBindViewHolder; the listener is optional,
            // and any cast or callback exception is only logged.
            FarmReports.Menu menuObj = (FarmReports.Menu) v.getTag();
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(menuObj);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
}
