/*
 * Builds a dialog that shows the first trader's name from a list, or a localized alert text when
 * the list is empty. It also has a localized know-more button that opens the DIGIMANDI menu
 * screen. All setup happens in the constructor, which is why the view fields can be final. The
 * caller still has to call show.
 */
package com.bridalin.Dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.TradersInfoset;
import com.bridalin.appmenu.AppMenus;

import java.util.ArrayList;

public class showDigimandiDialog extends Dialog {

    private final AppCompatActivity activity;
    private final Button btnKnowMore;
    private final TextView txtTrader;
    private final ArrayList<TradersInfoset> mTradersArrayList;

    public showDigimandiDialog(@NonNull AppCompatActivity activity, ArrayList<TradersInfoset> mTradersArrayList) {
        super(activity);
        this.activity = activity;
        this.mTradersArrayList = mTradersArrayList;
        setContentView(R.layout.dialog_show_digimandi);
        String languageId = Profile.getInstance().getLanguageId();
        btnKnowMore = (Button) findViewById(R.id.btnKnowMore);
        btnKnowMore.setText(Translator.getLocalizedText("know_more", activity, languageId));

        txtTrader = (TextView) findViewById(R.id.txt_trader);
        // Only index 0 is displayed, and any further traders are ignored. An empty list uses the
        // trader_alert text instead.
        if (mTradersArrayList.size() > 0) {
            txtTrader.setText(mTradersArrayList.get(0).getTraderName());

        } else {
            txtTrader.setText(Translator.getLocalizedText("trader_alert", activity, languageId));
        }
        btnKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is passed so AppMenus can open the DIGIMANDI screen in it, and the
                // remaining arguments are left null or empty. The dialog then closes.
                AppMenus.openMenuFragment(null, showDigimandiDialog.this.activity, AppMenus.ITEM.DIGIMANDI, "", null, null);
                dismiss();
            }
        });
    }
}
