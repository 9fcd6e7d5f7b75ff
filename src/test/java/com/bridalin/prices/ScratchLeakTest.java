package com.bridalin.prices;

import com.bridalin.AppTest;
import com.bridalin.DatabaseHandler.TimelineDBHandler;
import com.bridalin.Pojo.TimelineView.TimelinePrime;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScratchLeakTest extends AppTest {
    @Test
    public void a() {
        TimelinePrime card = new com.google.gson.Gson().fromJson("{\"id\":\"x\",\"card_type\":\"news\",\"create_time\":\"17-12-2026 08:00:00\"}", TimelinePrime.class);
        ArrayList<TimelinePrime> l = new ArrayList<>();
        l.add(card);
        TimelineDBHandler.getInstance(app()).addTimelineData(l);
        System.out.println("A cached " + TimelineDBHandler.getInstance(app()).getTimelineCashedData().size());
    }

    @Test
    public void b() {
        System.out.println("B cached " + TimelineDBHandler.getInstance(app()).getTimelineCashedData().size());
        assertEquals(0, TimelineDBHandler.getInstance(app()).getTimelineCashedData().size());
    }
}
