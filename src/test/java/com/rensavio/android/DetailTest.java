/*
 * Exercises the house and apartment detail screens against the server that Harness starts, plus
 * two pieces checked without a screen: how HouseDetailBean groups room pictures, and how
 * ApiProvider builds image URLs. house opens a HouseDetailActivity and returns once its detail
 * bean has been parsed. The helpers favs and star read favourite state back from the server and
 * from the star icon's resource, so each toggle is checked on both sides. The network is switched
 * off through Harness.online to show what the pay-way button does with no detail loaded.
 */
package com.rensavio.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.rensavio.android.api.ApiProvider;
import com.rensavio.android.api.model.HouseDetailBean;
import com.rensavio.android.model.HouseDetailPic;
import com.rensavio.android.common.GlobalConfig;
import com.rensavio.android.common.GlobalVariable;
import com.rensavio.android.ui.appart.AppartDetailActivity;
import com.rensavio.android.ui.appart.AppartRoomDetailActivity;
import com.rensavio.android.ui.auth.LoginActivity;
import com.rensavio.android.ui.house.AroundDetailActivity;
import com.rensavio.android.ui.house.HouseDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends Harness {
    private static HouseDetailActivity house(String id) {
        HouseDetailActivity a = open(HouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("house_id", id));
        // The wait is on the parsed bean, not on views, so callers may use either the bean or the
        // screen.
        await(() -> a.getHouseDetailBean() != null);
        return a;
    }

    private static String favs() {
        Map<String, String> p = new HashMap<>();
        p.put("access_token", GlobalVariable.getToken(RuntimeEnvironment.getApplication()));
        p.put("pageNum", "1");
        StringBuilder b = new StringBuilder();
        // Only page 1 of the favourites is read. Each id is followed by a space, so a check for "3
        // " cannot match an id such as 31.
        ApiProvider.getInstance().xiaoMeiService.favList(p).toBlocking().first().getData().getData()
                .forEach(f -> b.append(f.getId()).append(' '));
        return b.toString();
    }

    private static int star(Activity a) {
        // Compares by the resource id the star drawable was created from, which Robolectric's
        // shadow records.
        return shadowOf(((ImageView) a.findViewById(R.id.fav_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void houseDetailShowsTheHouseRoomsPhotosAndPayWays() {
        HouseDetailActivity a = house("1");
        String screen = shown(a);
        for (String s : new String[]{"滨湖花园", "￥3200/月", "近地铁", "精装修", "有阳台", "110.0㎡ · 3室2厅1卫 · 9/18层 · 南",
                "主卧", "次卧1", "客厅", "面积·18.0㎡       朝向·南", "床", "空调", "南朝向，家电齐全"}) {
            assertTrue(s + " in " + screen, screen.contains(s));
        }
        assertEquals(6, ((RollPagerView) a.findViewById(R.id.banner)).getAdapter().getCount());
        a.findViewById(R.id.pay_way).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The pay-way popup fills after it opens, so both payment rows are awaited.
        await(() -> shown(pop).contains("月付 | ￥3200/月") && shown(pop).contains("季付 | ￥3100/月"));

        // before a detail has arrived, here offline, 付款方式 has nothing to show
        online(false);
        // A second screen with the same intent, opened offline, fails its detail request with the
        // network toast.
        HouseDetailActivity offline = open(HouseDetailActivity.class, a.getIntent());
        await(() -> "网络出错，请检查网络连接".equals(toast()));
        offline.findViewById(R.id.pay_way).performClick();
        // The same popup view is still the latest, so the offline click opened no new popup.
        assertEquals(pop, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    @Test
    public void roomTabShowsThatRoomsFirstPhoto() {
        HouseDetailActivity a = house("1");
        RecyclerView tabs = a.findViewById(R.id.banner_indicator);
        // One indicator tab per room; the wait needs all four bound before clicking.
        await(() -> tabs.getChildCount() == 4);
        tabs.getChildAt(2).performClick();
        // The third tab's room starts at banner item 4, the index of that room's first photo in
        // the flat photo list.
        assertEquals(4, ((RollPagerView) a.findViewById(R.id.banner)).getViewPager().getCurrentItem());
    }

    @Test
    public void roomPicGroupsAreConsecutiveRangesAndSkipUnpairedPictures() {
        // pic_files is a JSON string inside the JSON, so each room's pictures are parsed a second
        // time. Room a's second entry pairs one thumb with two originals.
        HouseDetailBean bean = new Gson().fromJson("{hourse_room_info:[{room_name:a,pic_files:'[{\"thumb\":\"/a.png,/b.png\",\"orginal\":\"/A.png,/B.png\"},"
                + "{\"thumb\":\"/c.png\",\"orginal\":\"/C.png,/D.png\"}]'},{room_name:b,pic_files:'[]'},"
                + "{room_name:c,pic_files:'[{\"thumb\":\"/e.png\",\"orginal\":\"/E.png\"}]'}]}", HouseDetailBean.class);
        List<HouseDetailPic> groups = bean.getRoomPic();
        // Trace: room a's first entry gives two pairs at indexes 0 and 1, and its second entry is
        // dropped as unpaired. Room b has no pictures, so its min is the next index 2 and its max
        // stays at 1. Room c's single pair takes index 2, giving 2-2.
        assertEquals("a 0-1 /a.png /B.png|b 2-1|c 2-2 /e.png /E.png|", text(groups));
    }

    private static String text(List<HouseDetailPic> groups) {
        StringBuilder b = new StringBuilder();
        for (HouseDetailPic g : groups) {
            b.append(g.getRoomName()).append(' ').append(g.getMin()).append('-').append(g.getMax());
            if (!g.getPics().isEmpty()) {
                // Appends the first picture's thumb and the last picture's original, so one line
                // shows both the range ends and how thumbs and originals were paired.
                b.append(' ').append(g.getPics().get(0).getThumb()).append(' ').append(g.getPics().get(g.getPics().size() - 1).getOrginal());
            }
            b.append('|');
        }
        return b.toString();
    }

    @Test
    public void mapPreviewOpensTheSurroundingsOfTheHouse() {
        HouseDetailActivity a = house("1");
        a.findViewById(R.id.map).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AroundDetailActivity.class.getName(), next.getComponent().getClassName());
        // the estate 滨湖花园 at 31.8230,117.2300
        assertEquals(31.823, next.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(117.23, next.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void favouriteTogglesAndTheServerAgrees() {
        // Logged in first, so a click toggles the favourite directly and the server's list can be
        // read with the token.
        login();
        HouseDetailActivity a = house("3");
        a.findViewById(R.id.fav).performClick();
        await(() -> "收藏成功".equals(toast()));
        assertEquals(R.drawable.rc_ic_star_hover, star(a));
        assertTrue(favs(), favs().contains("3 "));
        a.findViewById(R.id.fav).performClick();
        await(() -> "取消收藏成功".equals(toast()));
        assertEquals(R.drawable.rc_ic_star, star(a));
        assertTrue(favs(), !favs().contains("3 "));
    }

    @Test
    public void loggedOutFavouriteGoesThroughLoginAndThenToggles() {
        // With no login in this test, the click prompts and starts LoginActivity for a result
        // instead of toggling.
        HouseDetailActivity a = house("4");
        a.findViewById(R.id.fav).performClick();
        assertEquals("请先登录", toast());
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        login();
        // Once the token is stored, RESULT_OK from the login screen makes the detail finish the
        // pending favourite.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        await(() -> "收藏成功".equals(toast()));
        assertTrue(favs(), favs().contains("4 "));
    }

    @Test
    public void apartmentDetailOpensARoomTypeWithItsRooms() {
        login();
        AppartDetailActivity a = open(AppartDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppartDetailActivity.class).putExtra("house_id", "101"));
        RecyclerView types = a.findViewById(R.id.room_list);
        // Two room types are expected, and the wait lasts until both rows are bound.
        await(() -> types.getChildCount() == 2);
        String screen = shown(a);
        for (String s : new String[]{"小每公寓·滨湖店", "包河区紫云路66号", "24小时安保", "热水器", "宽带", "精致单间", "￥1800/月", "剩余：2", "一室一厅", "剩余：1"}) {
            assertTrue(s + " in " + screen, screen.contains(s));
        }
        // The second room type carries room_id "202", and its room screen lists two rooms, one
        // signable and one not.
        types.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("202", next.getStringExtra("room_id"));
        AppartRoomDetailActivity room = open(AppartRoomDetailActivity.class, next);
        await(() -> ((RecyclerView) room.findViewById(R.id.room_list)).getChildCount() == 2);
        screen = shown(room);
        for (String s : new String[]{"一室一厅", "客卧分离", "冰箱", "B501", "5层·东·使用面积38㎡", "可签约", "B502", "不可签约"}) {
            assertTrue(s + " in " + screen, screen.contains(s));
        }
    }

    @Test
    public void imageUrlDropsTheLeadingSlashAndReachesTheServer() throws Exception {
        String url = ApiProvider.getImageUrl("/red.png");
        // The leading slash is dropped before appending to the file base URL, so the base must end
        // in a slash.
        assertEquals(GlobalConfig.getFileUrl() + "red.png", url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A real HTTP request follows, so the server must serve that path as a PNG.
        assertEquals(200, c.getResponseCode());
        assertEquals("image/png", c.getContentType());
    }
}
