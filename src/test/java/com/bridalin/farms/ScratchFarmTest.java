package com.bridalin.farms;

import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchFarmTest extends FarmsTest {
    @Test
    public void look() {
        Store.User u = signedIn("9811100001");
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        farm(u, "River plot", "TOM", "17-12-2026", "0.75");
        MainActivity home = startHome();
        tapBottom(home, "My Farm");
        waitFor("list", () -> false == server.requests().isEmpty() && server.requests().stream().anyMatch(r -> r.contains("farms")));
        waitFor("a bit", () -> true);
        System.out.println("CONTENT " + content(home));
        System.out.println("REQS " + server.requests());
        shot(home, "list");
    }
}
