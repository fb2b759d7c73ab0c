/*
 * Robolectric tests of the SOS tab in MainActivity. Positions are fed through
 * ShadowLocationManager, markers and camera are read from the AMap of the tab's MapView, popups
 * from the application shadow's latest PopupWindow, and outgoing Intents from the activity shadow.
 * setUp logs in before each test; each test grants fine location or leaves it ungranted, then
 * openTab builds the activity, selects the tab and drains the Intents started so far. The tests
 * cover loading nearby shelters, marker taps and popup actions, search, posting an SOS once a fix
 * exists, and the link buttons under public mode.
 */
package com.pritanix.gov.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.gov.App;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.data.ShelterItem;
import com.pritanix.gov.ui.activity.MainActivity;
import com.pritanix.gov.ui.activity.SOSPopActivity;
import com.pritanix.gov.ui.activity.X5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SOS tab against the AMap and backend stand-ins, with the position set through LocationManager. */
public class SOSFragmentTest extends AppTestBase {
    /**
     * Name the popup is expected to show for the first shelter at the test fix near 39.8822,
     * 116.4107.
     */
    private static final String TIANTAN = "天坛公园应急避难场所";
    private Application app;
    private ShadowLocationManager locations;
    private ActivityController<MainActivity> main;
    private SOSFragment sos;
    private AMap map;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The returned token is not needed; only the stored session matters to these tests.
        login();
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.menu_sos).performClick();
        idle();
        // The cast fails if the fragment under this tag is not an SOSFragment.
        sos = (SOSFragment) main.get().getSupportFragmentManager().findFragmentByTag("fragment_sos");
        map = ((MapView) sos.getView().findViewById(R.id.map)).getMap();
        while (started().getNextStartedActivity() != null) ;
    }

    private ShadowActivity started() {
        return shadowOf(main.get());
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Gives the fix the current time rather than 0.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String popupName() {
        // Popups are tracked on the application shadow, so this reads the last one shown anywhere;
        // the isShowing check rejects one that was already dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((TextView) popup.getContentView().findViewById(R.id.tv_shelter_name)).getText().toString();
    }

    private void click(int id) {
        // Clicks a button of the latest popup; it throws if no popup exists or the id is absent
        // from its content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Clicks a view of the tab; idling lets ButterKnife's click debounce clear again. */
    private View tap(int id) {
        View view = sos.getView().findViewById(id);
        view.performClick();
        idle();
        return view;
    }

    @Test
    public void locationChangeLoadsNearbyShelters() throws Exception {
        // No permission yet: the map reports a 0,0 fix and nothing is asked.
        openTab();
        pump(() -> "请开启位置服务，获取精准定位".equals(ShadowToast.getTextOfLatestToast()));
        // Without permission no markers are drawn.
        assertTrue(map.getMapScreenMarkers().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming gives the activity a resume with the permission already granted,
        // before the fix is simulated.
        main.pause().resume();
        locations.simulateLocation(fix(39.8822, 116.4107));
        pump(() -> !map.getMapScreenMarkers().isEmpty());
        // The five Beijing shelters lie within reach, nearest first; Tianjin does not.
        assertEquals(5, map.getMapScreenMarkers().size());
        // The first marker lies exactly at the fix, within 1e-9 degrees.
        assertEquals(39.8822, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(116.4107, map.getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(TIANTAN, popupName());
    }

    @Test
    public void markerTapOpensShelterAndPopupActionsStartIntents() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openTab();
        locations.simulateLocation(fix(39.8822, 116.4107));
        pump(() -> !map.getMapScreenMarkers().isEmpty());
        // Index 1 is the next shelter after the first, so its popup name must differ from TIANTAN.
        Marker second = map.getMapScreenMarkers().get(1);
        // AMap keeps the marker listener in a private field; reflection fetches the one the
        // fragment registered and calls it with the marker, as a tap would, and true means the
        // event was handled.
        Field field = AMap.class.getDeclaredField("onMarkerClickListener");
        field.setAccessible(true);
        assertTrue(((AMap.OnMarkerClickListener) field.get(map)).onMarkerClick(second));
        assertEquals(((ShelterItem) second.getObject()).getName(), popupName());
        assertFalse(TIANTAN.equals(popupName()));

        click(R.id.btn_shelter_nearby);
        Intent intent = started().getNextStartedActivity();
        // Nearby search targets the package com.autonavi.minimap with an androidamap arroundpoi
        // URI carrying the marker's lat and lon.
        assertEquals("com.autonavi.minimap", intent.getPackage());
        assertTrue(intent.getDataString().startsWith("androidamap://arroundpoi?"));
        assertTrue(intent.getDataString().contains("&lat=" + second.getPosition().latitude + "&lon=" + second.getPosition().longitude));
        click(R.id.btn_shelter_route_to);
        // Route-to leaves the start fields empty and puts the marker in dlat/dlon; route-from
        // below puts the marker's latitude in slat instead.
        assertTrue(started().getNextStartedActivity().getDataString().contains("&slat=&slon=&sname=&did=&dlat=" + second.getPosition().latitude + "&dlon="));
        click(R.id.btn_shelter_route_from);
        assertTrue(started().getNextStartedActivity().getDataString().contains("&slat=" + second.getPosition().latitude + "&slon="));
        click(R.id.btn_shelter_dial);
        intent = started().getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The dial Intent carries no number after the tel: scheme for this shelter.
        assertEquals("tel:", intent.getDataString());

        // Without the map app installed the start fails and a toast tells so.
        shadowOf(app).checkActivities(true);
        click(R.id.btn_shelter_route_to);
        // The failed start leaves nothing recorded.
        assertNull(started().getNextStartedActivity());
        assertEquals("调用高德地图出错，可能您尚未安装高德地图!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAddsMarkersAndFocusesFirstResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openTab();
        EditText field = sos.getView().findViewById(R.id.edt_search);
        // The search button's enabled state follows the field: empty text disables tv_search, and
        // any text enables it.
        assertFalse(tap(R.id.tv_search).isEnabled());
        field.setText("没有这个");
        assertTrue(tap(R.id.tv_search).isEnabled());
        // A term with no match gives the no-data toast and adds no markers.
        pump(() -> "没有查到数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map.getMapScreenMarkers().isEmpty());

        field.setText("公园");
        tap(R.id.tv_search);
        pump(() -> !map.getMapScreenMarkers().isEmpty());
        assertEquals(5, map.getMapScreenMarkers().size());
        assertEquals(39.8822, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.4107, map.getCameraPosition().target.longitude, 1e-9);
        // Five results are drawn, and the camera centres on the first at exactly zoom 10.
        assertEquals(10, map.getCameraPosition().zoom, 0);
        assertEquals(TIANTAN, popupName());
    }

    @Test
    public void sosNeedsAPreciseLocationThenPostsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openTab();
        // Baseline count of GPS requests made while opening the tab.
        int requests = locations.getLocationRequests(LocationManager.GPS_PROVIDER).size();
        tap(R.id.btn_post);
        assertEquals("请开启定位", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sosCalls().isEmpty());
        // Posting without a fix shows a toast, sends no SOS, and adds exactly one more GPS
        // location request.
        assertEquals(requests + 1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());

        locations.simulateLocation(fix(39.8822, 116.4107));
        pump(() -> !map.getMapScreenMarkers().isEmpty());
        tap(R.id.btn_post);
        pump(() -> !server.sosCalls().isEmpty());
        JsonObject call = server.sosCalls().get(0);
        // lat and lon are sent as strings matching the fix's decimal text, alongside a location
        // field.
        assertEquals("116.4107", call.get("lon").getAsString());
        assertEquals("39.8822", call.get("lat").getAsString());
        assertTrue(call.has("location"));
        // The SOSPopActivity start follows the server call later, so the test waits for any
        // started Intent.
        pump(() -> started().peekNextStartedActivity() != null);
        Intent intent = started().getNextStartedActivity();
        assertEquals(SOSPopActivity.class.getName(), intent.getComponent().getClassName());
        SOSPopActivity pop = Robolectric.buildActivity(SOSPopActivity.class, intent).setup().get();
        // Tapping the popup's root view finishes that activity.
        pop.findViewById(R.id.rl_root).performClick();
        idle();
        assertTrue(pop.isFinishing());
    }

    @Test
    public void linkButtonsOpenPagesAndRightOneHidesInPublicMode() throws Exception {
        // App.publicMode is static and outlives this test, so it is set back to false below before
        // the clicks.
        App.publicMode = true;
        openTab();
        View right = sos.getView().findViewById(R.id.btn_right);
        assertEquals(View.GONE, right.getVisibility());
        App.publicMode = false;
        // After event 100081 is handled, the right button is visible again, matching publicMode
        // now being false.
        EventBusHelper.post(new EventMessage(100081));
        idle();
        assertEquals(View.VISIBLE, right.getVisibility());

        tap(R.id.btn_left);
        Intent intent = started().getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("/saveKnowledgeList"));
        tap(R.id.btn_right);
        // Left opens the saveKnowledgeList page and right opens eqTopicList, both through the url
        // extra.
        assertTrue(started().getNextStartedActivity().getStringExtra("url").endsWith("/eqTopicList"));
    }
}
