/*
 * Shows a list of traders in a dialog titled by the given type, with a close button. When the list
 * is empty, a type-specific no-data message is shown, but the adapter is still attached. Row taps
 * are received but do nothing.
 */
package com.bridalin.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Adapter.MarketPlayerAdapter;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Infosets.TradersInfoset;

import java.util.ArrayList;

public class MrketPlayerDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public MrketPlayerDialog(Context context, ArrayList<TradersInfoset> mTradersList,String type,AppCompatActivity activity) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.marketplayer_dialog);
        ListView listMarketList = (ListView) findViewById(R.id.marketplayer_list);
        ImageButton closeBtn = (ImageButton) findViewById(R.id.close_prompt);
        TextView txt_title = (TextView) findViewById(R.id.txtDlgTitle);
        TextView txt_nodata = (TextView) findViewById(R.id.txtNodataAvailable);

        txt_title.setText(CommonMessage.getTradersDlgTitel(context, type));
        listMarketList.setOnItemClickListener(this);
        closeBtn.setOnClickListener(this);
        // Reads size without a null check, so a null list throws here.
        if(mTradersList.size() == 0){
            txt_nodata.setText(CommonMessage.getNoDataAvailableMsg(context,type));
            txt_nodata.setVisibility(View.VISIBLE);
        }
        // The adapter always gets the "PRICE" mode, whatever type was passed.
        MarketPlayerAdapter adapter = new MarketPlayerAdapter(context,activity,mTradersList,"PRICE");
        listMarketList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        // Only the close button is wired to this listener; any other id falls through and does
        // nothing.
        switch (view.getId()){
            case R.id.close_prompt:
                dismiss();
        }
    }
}
