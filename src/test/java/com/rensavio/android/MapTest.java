/*
 * Robolectric tests of the map screens, built on AMap markers that carry either a Cluster object
 * or a snippet. groups() reads the size of each Cluster marker, sorted, and places() and marker()
 * find markers by snippet. tap() projects a marker's position to screen pixels through the map's
 * current camera and dispatches a down and an up touch there to the MapView. It then idles the
 * main looper, so a regrouping or a started activity can be checked right after.
 */
package com.rensavio.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.rensavio.android.cluster.Cluster;
import com.rensavio.android.cluster.ClusterItem;
import com.rensavio.android.cluster.ClusterOverlay;
import com.rensavio.android.cluster.RegionItem;
import com.rensavio.android.ui.house.AroundDetailActivity;
import com.rensavio.android.ui.house.MapHouseListActivity;
import com.rensavio.android.ui.house.MapSearchHouseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map search by estate clusters, the cluster grouping, and a place's surroundings. */
public class MapTest extends Harness {

    @Test
    public void estateClustersOpenTheTappedEstatesHouses() {
        MapSearchHouseActivity activity = open(MapSearchHouseActivity.class);
        AMap map = map(activity);
        // Clusters exist only after the estates load, so the test waits for the first Cluster
        // marker.
        await(() -> !groups(map).isEmpty());
        // fitted to all five estates: three of them lie closer than the cluster size
        assertEquals("[1, 1, 3]", groups(map).toString());

        // a cluster zooms to its estates, which then stand apart; it opens nothing
        Marker cluster = null;
        for (Marker marker : map.getMapScreenMarkers()) {
            // Picks the marker whose Cluster holds the three nearby estates.
            if (marker.getObject() instanceof Cluster && ((Cluster) marker.getObject()).getClusterCount() == 3) {
                cluster = marker;
            }
        }
        // The touch lands 25 px below the cluster's point.
        tap(activity, cluster, 25);
        assertEquals("[1, 1, 1, 1, 1]", groups(map).toString());
        // Tapping a cluster regroups the map but starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Estate markers carry the estate id as their snippet; estate "1" opens its house list
        // with that id under "id".
        tap(activity, marker(map, "1"), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapHouseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        MapHouseListActivity houses = open(MapHouseListActivity.class, next);
        await(() -> shown(houses).contains("￥2800/月"));
        String screen = shown(houses);
        // The list holds 滨湖花园's houses only: both of its rents show and no 天鹅湖 row.
        assertTrue(screen, screen.contains("滨湖花园") && screen.contains("￥3200/月") && !screen.contains("天鹅湖"));
    }

    @Test
    public void clusterOverlayGroupsItemsCloserThanTheClusterSizeAndRegroupsOnZoom() {
        // This MapView is never laid out, so the AMap stub takes the screen size as the map size.
        AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.82, 117.23), 14));
        // The centre's screen point anchors three items placed 0, 9 and 11 px to its right at zoom
        // 14, converted back to LatLng.
        Point centre = map.getProjection().toScreenLocation(new LatLng(31.82, 117.23));
        List<ClusterItem> items = new ArrayList<>();
        for (int dx : new int[]{0, 9, 11}) {
            LatLng at = map.getProjection().fromScreenLocation(new Point(centre.x + dx, centre.y));
            items.add(new RegionItem(at, "estate" + dx, 1, "" + dx));
        }
        // A camera listener that does nothing, passed because the overlay takes one as an
        // argument.
        AMap.OnCameraChangeListener camera = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
            }
        };
        // 10 is the cluster size in pixels; the marker click listener returns false and handles
        // nothing.
        new ClusterOverlay(map, items, 10, RuntimeEnvironment.getApplication(), camera, marker -> false, 0f);
        // 9 px from the first item joins its group, 11 px starts a group of its own
        assertEquals("[1, 2]", groups(map).toString());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.82, 117.23), 17));
        // Zooming in spreads the three items more than 10 px apart, so each stands alone; zooming
        // out below brings all three into one cluster.
        assertEquals("[1, 1, 1]", groups(map).toString());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.82, 117.23), 13));
        assertEquals("[3]", groups(map).toString());
    }

    @Test
    public void surroundingsShowPlacesByCategoryAndATappedOnesDistance() {
        // as the detail screens put them (天鹅湖小区)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AroundDetailActivity.class)
                .putExtra("lat", 31.818).putExtra("lng", 117.225);
        // Only the centre's lat and lng are passed, as doubles.
        AroundDetailActivity activity = open(AroundDetailActivity.class, intent);
        AMap map = map(activity);
        await(() -> !places(map).isEmpty());
        // The station markers' snippets, in the order the screen added them.
        assertEquals("[天鹅湖站, 政务区站, 翡翠路站]", places(map).toString());

        Marker station = marker(map, "天鹅湖站");
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(station.getPosition(), 18));
        tap(activity, station, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_menu).getVisibility());
        assertEquals("天鹅湖站", ((TextView) activity.findViewById(R.id.bottom_title)).getText().toString());
        // The distance shows as a number followed by m.
        assertEquals("413m", ((TextView) activity.findViewById(R.id.distance)).getText().toString());

        RecyclerView menu = activity.findViewById(R.id.smart_recycler_view);
        // Position 1 of the category menu switches the place type; its markers replace the
        // stations, so none of the old ones stay.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> places(map).contains("潜山路公交站"));
        assertFalse(places(map).toString(), places(map).contains("天鹅湖站"));
    }

    // ---- helpers

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    /** The item count of each cluster marker on the map, sorted. */
    private static List<Integer> groups(AMap map) {
        List<Integer> counts = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof Cluster) {
                counts.add(((Cluster) marker.getObject()).getClusterCount());
            }
        }
        // Natural order, so the result does not depend on the order markers were added.
        counts.sort(null);
        return counts;
    }

    /** The snippets (place names) of the markers, in the order they were added. */
    private static List<String> places(AMap map) {
        List<String> names = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Markers without a snippet are left out.
            if (marker.getSnippet() != null) {
                names.add(marker.getSnippet());
            }
        }
        return names;
    }

    private static Marker marker(AMap map, String snippet) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (snippet.equals(marker.getSnippet())) {
                return marker;
            }
        }
        // A missing snippet fails the test and lists the snippets that are there.
        throw new AssertionError(snippet + " not in " + places(map));
    }

    /** A finger tap on the map view, dy pixels below the marker's point. */
    private static void tap(Activity activity, Marker marker, int dy) {
        MapView view = activity.findViewById(R.id.map);
        // The point comes from the camera at the moment of the tap, so a camera move before this
        // changes where the touch lands.
        Point point = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one time stamp and one point, so the pair reads as a tap with no
            // movement.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point.x, point.y + dy, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
