/*
 * Robolectric tests that open HouseListActivity with a FilterBean, drive its dropdown filter menus
 * by tapping views by their visible text, and check the result as the comma-joined rents of the
 * rows. tap() finds the first visible TextView with exactly that text and clicks it through its
 * AdapterView or nearest clickable ancestor. It then idles the main looper, so each step's posted
 * work has run before the next lookup. rents() binds every adapter position into a new holder, so
 * rows off screen count too, and chosen() reads which menu titles and options are checked or
 * highlighted. The same helpers also cover load-more paging, the keyword search screen and how
 * three adapters clear a recycled row's photo.
 */
package com.rensavio.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.rensavio.android.adapter.FavHouseListAdapter;
import com.rensavio.android.adapter.HomeRecommendListAdapter;
import com.rensavio.android.adapter.HouseListAdapter;
import com.rensavio.android.api.model.HouseBean;
import com.rensavio.android.api.response.GetFavListResponse;
import com.rensavio.android.model.FilterBean;
import com.rensavio.android.ui.appart.AppartDetailActivity;
import com.rensavio.android.ui.house.HouseDetailActivity;
import com.rensavio.android.ui.house.HouseListActivity;
import com.rensavio.android.ui.house.SearchHouseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The house list with its four filter menus, its paging, and the keyword search. Lists are read as
 * the rent of each row in order (the seed's rents are all different); the server sorts by distance
 * from the stand-in location fix.
 */
public class HouseListTest extends Harness {

    /** Opens the list as a FragmentHome entry does: the entry's FilterBean under "data". */
    private static HouseListActivity list(FilterBean filter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseListActivity.class);
        HouseListActivity activity = open(HouseListActivity.class, intent.putExtra("data", filter));
        // Returns only once the first response has filled the adapter, so callers can read rents
        // at once; count() gives 0 while no adapter is set, so this condition can be checked
        // before the list exists.
        await(() -> count(activity, R.id.rv_list) > 0);
        return activity;
    }

    @Test
    public void subwayAndRegionMenusNarrowTheListAndKeepTheChoice() {
        FilterBean whole = new FilterBean();
        whole.rent_type_id = "1";
        HouseListActivity activity = list(whole);
        // With only the rent type set, six rows come back, and the later expectations keep this
        // same relative order.
        assertEquals("2500,3200,2800,4500,1900,3600", rents(activity, R.id.rv_list));

        // Each menu is driven title first, then each level's option, then 确定; every tap idles the
        // looper, so the next level is on screen before its text is looked up.
        tap(activity, "区域");
        tap(activity, "蜀山区");
        tap(activity, "天鹅湖");
        tap(activity, "确定");
        await(() -> rents(activity, R.id.rv_list).equals("2500,4500,1900"));

        tap(activity, "地铁");
        tap(activity, "2号线");
        // a station's box draws the platform check mark
        assertNotNull(((CompoundButton) find(activity.getWindow().getDecorView(), "三里庵")).getButtonDrawable());
        tap(activity, "三里庵");
        tap(activity, "确定");
        // The station narrows the three area rows to one instead of replacing the area, so both
        // filters apply together.
        await(() -> rents(activity, R.id.rv_list).equals("2500"));
        assertTrue(shown(activity), shown(activity).contains("天鹅湖小区"));

        tap(activity, "区域");
        // Reopening a menu shows its earlier picks: the menu title and each chosen level are
        // highlighted, each followed by " | ".
        assertEquals("区域 | 蜀山区 | 天鹅湖 | ", chosen(activity));
        tap(activity, "地铁");
        assertEquals("地铁 | 2号线 | 三里庵 | ", chosen(activity));
        activity.onBackPressed();
        // Back closes the open menu first: no title or option is highlighted any more, and the
        // activity keeps running.
        assertEquals("", chosen(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void priceAndFilterChipsNarrowTheListAndKeepTheChoice() {
        FilterBean around = new FilterBean();
        around.radius = 5000;
        HouseListActivity activity = list(around);
        // A radius alone fills a whole first page of ten rows.
        assertEquals(10, count(activity, R.id.rv_list));

        tap(activity, "租金");
        tap(activity, "2000-3000元");
        await(() -> rents(activity, R.id.rv_list).equals("2500,2800,2200"));

        tap(activity, "筛选");
        // Before any chip is tapped, 全部房源 is the one highlighted choice.
        assertEquals("筛选 | 全部房源 | ", chosen(activity));
        for (String chip : new String[]{"整租", "季付", "近地铁", "两居", "普通房源"}) {
            // Chips are only toggled here; none takes effect until 确定 below.
            tap(activity, chip);
        }
        tap(activity, "确定");
        // Price and chips apply together: the three rows in the 2000-3000 range narrow to the
        // single 2800 one.
        await(() -> rents(activity, R.id.rv_list).equals("2800"));

        tap(activity, "租金");
        assertEquals("租金 | 2000-3000元 | ", chosen(activity));
        tap(activity, "筛选");
        // Each tapped chip stays highlighted, in layout order, and 全部房源 no longer is.
        assertEquals("筛选 | 整租 | 季付 | 近地铁 | 两居 | 普通房源 | ", chosen(activity));
    }

    /** hourse_from_type is sent, untouched menus add nothing, 附近 starts with 不限. */
    @Test
    public void filterFieldsReachTheRequest() {
        FilterBean picked = new FilterBean();
        picked.hourse_from_type = 2;
        HouseListActivity activity = list(picked);
        // hourse_from_type 2 yields three apartment rows, and tapping the 滨湖店 row starts
        // AppartDetailActivity rather than HouseDetailActivity.
        assertEquals("1800,2200,1600", rents(activity, R.id.rv_list));
        tap(activity, "小每公寓·滨湖店");
        assertEquals(AppartDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(activity, "筛选");
        // The from-type that arrived in the FilterBean shows as the 小每精选 chip.
        assertEquals("筛选 | 小每精选 | ", chosen(activity));
        tap(activity, "地铁");
        // Confirming the subway menu with no station picked, and the area menu on its default,
        // must leave the list as it was.
        tap(activity, "确定");
        tap(activity, "区域");
        assertEquals("区域 | 附近 | 不限 | ", chosen(activity));
        tap(activity, "确定");
        // No change is expected, so instead of awaiting a new list the test settles and compares
        // with the same three rows.
        settle();
        assertEquals("1800,2200,1600", rents(activity, R.id.rv_list));

        tap(activity, "区域");
        tap(activity, "500米");
        tap(activity, "确定");
        // 500米 keeps only the 1800 row.
        await(() -> rents(activity, R.id.rv_list).equals("1800"));

        tap(activity, "筛选");
        tap(activity, "全部房源");
        tap(activity, "确定");
        // Going back to 全部房源 drops the from-type while the 500米 radius stays, giving five rows of
        // either kind.
        await(() -> rents(activity, R.id.rv_list).equals("1200,2500,3200,2800,1800"));

        tap(activity, "区域");
        tap(activity, "重置");
        tap(activity, "确定");
        // Reset and confirm with nothing chosen shows this toast, and the area title is still
        // highlighted, so the menu stays open.
        assertEquals("未选择任何条件", toast());
        assertTrue(chosen(activity).startsWith("区域"));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        FilterBean monthly = new FilterBean();
        monthly.rent_pay_way = "4";
        HouseListActivity activity = list(monthly);
        assertEquals(10, count(activity, R.id.rv_list));
        // The first ten rents are kept to check that the next page is appended after them, not
        // swapped in.
        String first = rents(activity, R.id.rv_list);

        RecyclerView rows = activity.findViewById(R.id.rv_list);
        // Scrolling far beyond the content brings the last row into view, which the test relies on
        // to load the next page.
        rows.scrollBy(0, 100000);
        await(() -> count(activity, R.id.rv_list) == 12);
        String all = rents(activity, R.id.rv_list);
        // Two more rows arrive, the last with rent 1600, and the first ten keep their order.
        assertTrue(all, all.startsWith(first + ",") && all.endsWith(",1600"));
    }

    /** The appointment-record copy of the list, which nothing opens, lists every house without a filter. */
    @Test
    public void recordListOpensWithoutAFilter() {
        // Opened with no extras at all, so there is no FilterBean under "data".
        com.rensavio.android.ui.appointment.AppointmentListActivity records = open(com.rensavio.android.ui.appointment.AppointmentListActivity.class);
        await(() -> count(records, R.id.rv_list) == 10);
    }

    /** A house row, a home card and a favourite row, bound again for a house without pictures, drop the last photo. */
    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowWithoutPicturesDropsTheLastPhoto() {
        HouseListActivity activity = list(new FilterBean());
        // Both are hourse_type 2; only pictured has a pic_files entry, with one thumb path.
        HouseBean pictured = new HouseBean(), bare = new HouseBean();
        pictured.setHourse_type(2);
        pictured.setPic_files("[{\"thumb\":\"/red.png\"}]");
        bare.setHourse_type(2);
        GetFavListResponse.DataBeanX.DataBean favourite = new GetFavListResponse.DataBeanX.DataBean(), bareFavourite = new GetFavListResponse.DataBeanX.DataBean();
        favourite.setPic_files(pictured.getPic_files());
        // Each adapter gets the pictured item at position 0 and the bare one at 1, so binding 0
        // and then 1 reuses one holder as a recycled row would.
        RecyclerView.Adapter<?>[] adapters = {new HouseListAdapter(activity, Arrays.asList(pictured, bare), null),
                new HomeRecommendListAdapter(activity, R.layout.layout_home_recommend_list_item, Arrays.asList(pictured, bare)),
                new FavHouseListAdapter(activity, Arrays.asList(favourite, bareFavourite), null)};
        // images[i] is the photo view id in the row layout of adapters[i].
        int[] images = {R.id.house_image, R.id.pic, R.id.ivImg};
        for (int i = 0; i < adapters.length; i++) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapters[i];
            // One holder of view type 0 is created by hand and reused for both binds.
            RecyclerView.ViewHolder row = adapter.createViewHolder(activity.findViewById(R.id.rv_list), 0);
            // laid out as in a list, so the picture has its size
            row.itemView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.itemView.layout(0, 0, 480, row.itemView.getMeasuredHeight());
            ImageView image = row.itemView.findViewById(images[i]);
            adapter.bindViewHolder(row, 0);
            // The ImageView's tag holds the load request, so waiting for it to complete puts the
            // pictured item's photo in place before it is captured.
            await(() -> ((Request) image.getTag()).isComplete());
            Drawable photo = image.getDrawable();
            adapter.bindViewHolder(row, 1);
            // Binding the bare item must replace that drawable; the condition never holds if the
            // old photo is left in the view.
            await(() -> image.getDrawable() != photo);
        }
    }

    @Test
    public void keywordSearchListsTheMatchingHousesAndOpensOne() {
        SearchHouseActivity activity = open(SearchHouseActivity.class);
        ((EditText) activity.findViewById(R.id.house_name)).setText("天鹅湖");
        await(() -> count(activity, R.id.house_list) > 0);
        assertEquals("1200,2500", rents(activity, R.id.house_list));
        // The clear icon shows once the field has text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());

        tap(activity, "天鹅湖小区");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id is read as a String extra; getStringExtra gives null if it had been put as an
        // int.
        assertEquals("3", next.getStringExtra("house_id"));

        ((EditText) activity.findViewById(R.id.house_name)).setText("公寓");
        // Replacing the text runs a new search, and the three apartments match 公寓.
        await(() -> "1800,2200,1600".equals(rents(activity, R.id.house_list)));
        tap(activity, "小每公寓·政务区店");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppartDetailActivity.class.getName(), next.getComponent().getClassName());
        // Apartment rows open AppartDetailActivity, again with the id as a String.
        assertEquals("102", next.getStringExtra("house_id"));
    }

    // ---- helpers

    private static int count(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // 0 while the list has no adapter yet.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The rent of every row of the list, bound as the list binds it, joined with ",". */
    @SuppressWarnings("unchecked")
    private static String rents(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder rents = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of the row's view type is bound for each position, so rows scrolled
            // off or not yet laid out are read too, without touching the visible ones.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Every non-digit is stripped from the rent text, so "￥2800/月" becomes "2800";
            // positions are joined with commas and no trailing one.
            rents.append(i == 0 ? "" : ",").append(((TextView) holder.itemView.findViewById(R.id.rent_price)).getText().toString().replaceAll("\\D", ""));
        }
        return rents.toString();
    }

    /** Taps the visible view showing text: a list row through its list, else its nearest clickable parent. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // On a miss, the message carries what shown() returns for the screen.
        assertNotNull(text + " in " + shown(activity), view);
        // Climbs from the matched view; an AdapterView parent is checked before click listeners so
        // list rows get an item click, which clicking the row's own view would not give.
        for (; ; view = (View) view.getParent()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
        }
        // Runs what the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // A hidden or gone view hides its whole subtree, so text in a closed menu is never
        // matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled or spanned text matches as plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order: the first match wins when the same text appears twice.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible choices in the filter bar and the open menu: checked, or drawn in a highlight colour. */
    private static String chosen(Activity activity) {
        StringBuilder builder = new StringBuilder();
        // Each match is appended with " | " after it, so nothing highlighted gives "".
        collectChosen(activity.findViewById(R.id.dropDownMenu), builder);
        return builder.toString();
    }

    private static void collectChosen(View view, StringBuilder builder) {
        // The list under refreshLayout is skipped, so only the filter bar and the open menu panel
        // are read.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.refreshLayout) {
            return;
        }
        if (view instanceof TextView) {
            int colour = ((TextView) view).getCurrentTextColor();
            // && binds before ||: a checked Checkable counts, and so does any TextView whose text
            // colour equals one of the two ARGB values exactly.
            if (view instanceof Checkable && ((Checkable) view).isChecked() || colour == 0xffff0000 || colour == 0xfff3ac01) {
                builder.append(((TextView) view).getText()).append(" | ");
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectChosen(((ViewGroup) view).getChildAt(i), builder);
        }
    }
}
