package com.bridalin.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridalin.AppTest;
import com.bridalin.MainActivity;
import com.bridalin.Activities.R;

import org.junit.Test;

public class ScratchTest extends AppTest {
    @Test
    public void look() {
        signedIn("9800000001");
        MainActivity home = startHome();
        waitFor("x", () -> true);
        System.out.println("FRAG " + home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        dump(home.getWindow().getDecorView(), "");
        System.out.println("PREFS " + userInfo().getString("bottom_menu", "?"));
    }

    static void dump(View v, String ind) {
        if (v instanceof RecyclerView && v.getId() == R.id.bottomBarRecycler) {
            System.out.println(ind + "BAR shown=" + v.isShown() + " adapter=" + ((RecyclerView) v).getAdapter() + " children=" + ((RecyclerView) v).getChildCount() + " count=" + (((RecyclerView) v).getAdapter() == null ? -1 : ((RecyclerView) v).getAdapter().getItemCount()));
        }
        if (v instanceof TextView && v.getId() == R.id.txtMenuTitle) System.out.println(ind + "ITEM " + ((TextView) v).getText() + " shown=" + v.isShown());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
