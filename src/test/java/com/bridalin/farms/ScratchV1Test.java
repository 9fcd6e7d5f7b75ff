package com.bridalin.farms;

import android.content.Intent;

import com.bridalin.Activities.FarmDetailActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchV1Test extends FarmsTest {
    @Test
    public void v1() {
        Store.User u = signedIn("9811100099");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        startHome();
        FarmDetailActivity a = Robolectric.buildActivity(FarmDetailActivity.class,
                new Intent(app(), FarmDetailActivity.class).putExtra("farm_id", f.id).putExtra("farm_name", "North field")
                        .putExtra("crop_life_cycle_id", f.cropLifeCycleId)).setup().get();
        waitFor("x", () -> true); waitFor("y", () -> true);
        System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
    }
}
