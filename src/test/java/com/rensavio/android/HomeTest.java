package com.rensavio.android;

import com.rensavio.android.ui.home.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class HomeTest extends Harness {
    @Test
    public void homeTabShowsAdsNearbyAndTheThreeSections() {
        HomeActivity home = open(HomeActivity.class);
        await(() -> shown(home).contains("公寓推荐") && shown(home).contains("￥3200/月"));
        String screen = shown(home);
        assertTrue(screen, screen.indexOf("附近房源") < screen.indexOf("整租推荐"));
        assertTrue(screen, screen.contains("天鹅湖小区"));
    }
}
