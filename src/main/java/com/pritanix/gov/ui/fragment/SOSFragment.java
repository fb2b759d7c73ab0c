/*
 * Shows shelters near the user on a map and lets the user post their location for help. Once the
 * map reports it has loaded, requestLocation can start a fix that fills currentLocation, and each
 * my-location update from the map asks the presenter for nearby shelters and requests a fix again.
 * The presenter answers through showAroundShelters and showSearchResults, which add one marker per
 * shelter with the item attached, so a marker tap opens the shelter popup. Popup actions hand
 * coordinates to an external map app by URI or open the dialer, and the MapView is sent each
 * lifecycle call the fragment gets.
 */
package com.pritanix.gov.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.pritanix.commonlibrary.base.BaseMvpFragment;
import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.location.LocationHelper;
import com.pritanix.commonlibrary.utils.LogUtils;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.contract.ShelterContract;
import com.pritanix.gov.data.ShelterItem;
import com.pritanix.gov.presenter.ShelterPresenter;
import com.pritanix.gov.ui.activity.SOSPopActivity;
import com.pritanix.gov.ui.activity.X5WebViewActivity;
import com.pritanix.gov.utils.Constans;
import com.pritanix.gov.utils.FuncUtils;
import com.pritanix.gov.view.ShelterPopup;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as map-loaded, marker-click and my-location listener in initMap, and as the
 * presenter's view through ShelterContract.
 */
public class SOSFragment extends BaseMvpFragment<ShelterPresenter> implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, ShelterContract.ShelterView {

    private MapView mapView;
    private AMap aMap;
    /**
     * Set to true by onMapLoaded and never reset; requestLocation does nothing while it is false.
     */
    private boolean mapLoaded;
    private MyLocationStyle myLocationStyle;
    private ShelterPopup shelterPopup;
    /**
     * Null until LocationHelper reports a successful fix; btn_post will not upload while it is
     * null.
     */
    private AMapLocation currentLocation;

    @BindView(R.id.btn_post)
    ImageView btn_post;
    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.tv_search)
    TextView tv_search;

    private List<ShelterItem> shelterItems = new ArrayList<>();

    @Override
    protected ShelterPresenter createPresenter() {
        return new ShelterPresenter();
    }

    public static SOSFragment newInstance(){
        return new SOSFragment();
    }

    @Override
    public void initView() {
        // Pads the search bar for the immersive status bar.
        ImmersionBar.setTitleBar(this, rootView.findViewById(R.id.ll_search));
        initShelterPopup();

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the search button disabled for empty input, and onViewClicked checks for
                // empty text again before searching.
                if(TextUtils.isEmpty(s)){
                    tv_search.setEnabled(false);
                }else{
                    tv_search.setEnabled(true);
                }
            }
        });

        // Hides the right button in public mode; onEventBus repeats this when the mode changes at
        // runtime.
        btn_right.setVisibility(App.publicMode? View.GONE:View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mapView = rootView.findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @OnClick({R.id.btn_post, R.id.btn_left, R.id.btn_right, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                X5WebViewActivity.start(getContext(), Constans.SERVER_H5 + "saveKnowledgeList", false,"");
                break;
            case R.id.btn_post:
                // With no fix yet, the user is asked to enable location and a fix is requested,
                // which only starts if the map has loaded.
                if(currentLocation==null){
                    ToastUtils.showToast("请开启定位");
                    requestLocation();
                    return;
                }
                // Longitude and latitude are turned into strings by concatenation and sent
                // longitude first, then latitude, then the address.
                presenter.uploadLocation(currentLocation.getLongitude()+"",currentLocation.getLatitude()+"",currentLocation.getAddress());
                break;
            case R.id.btn_right:
                X5WebViewActivity.start(getContext(), Constans.SERVER_H5 + "eqTopicList", false,"");
                break;
            case R.id.tv_search:
                String s = edt_search.getText().toString();
                if(TextUtils.isEmpty(s)){
                    return;
                }
                // Results come back through showSearchResults.
                presenter.searchShelters(s);
                break;
        }
    }

    private void initMap() {
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location));
        aMap.setMyLocationStyle(myLocationStyle);
        // Turning on the my-location layer is what makes the map call onMyLocationChange.
        aMap.setMyLocationEnabled(true);

        UiSettings uis = aMap.getUiSettings();
        uis.setLogoBottomMargin(-50);
        uis.setZoomControlsEnabled(false);
        uis.setMyLocationButtonEnabled(false);

        // Both listeners are set on the fragment itself; map clicks are given a listener that does
        // nothing.
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
    }

    private void requestLocation(){
        // Calls made before onMapLoaded are dropped, including the one from lazyLoad.
        // onMyLocationChange calls this again later, so a fix is still requested after the map
        // loads.
        if(!mapLoaded) return;
        LocationHelper helper = LocationHelper.getInstance(getActivity());
        helper.startLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                currentLocation = aMapLocation;
            }

            @Override
            public void onLocationError(int errCode) {
                ToastUtils.showToast("定位失败");
            }
        });
    }

    @Override
    public void onMapLoaded() {
        mapLoaded = true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers built by addShelterMarker carry a ShelterItem; any other marker yields null
        // and the click is still consumed.
        ShelterItem shelterItem = (ShelterItem) marker.getObject();
        if (shelterItem==null) return true;
        showShelterDetails(shelterItem);
        // Returning true consumes the tap, so the map does not also run its default marker-click
        // handling.
        return true;
    }

    @Override
    public void onMyLocationChange(Location location) {
        LogUtils.d(location.toString());
        // A reading of exactly 0,0 is treated as no fix, so no shelter query is sent for it.
        if(location.getLatitude()==0 && location.getLongitude()==0){
            ToastUtils.showToast("请开启位置服务，获取精准定位");
            return;
        }
        // The coordinate string is built from longitude first, then latitude.
        presenter.loadAroundShelters(FuncUtils.LatLon2String(location.getLongitude(), location.getLatitude()));
        // Every map location update starts another fix, so currentLocation keeps being refreshed
        // once the map has loaded.
        requestLocation();//请求精准定位
    }

    public void addShelterMarker(ShelterItem shelterItem) {
        addShelterMarker(shelterItem, false);
    }

    public void addShelterMarker(ShelterItem shelterItem, boolean haveFocus) {
        // Index 0 of Str2LatLon is passed as latitude and index 1 as longitude to LatLng; the
        // marker has an empty title and snippet.
        MarkerOptions markerOption = new MarkerOptions().title("").position(new LatLng(FuncUtils.Str2LatLon(shelterItem.getLatlon())[0],
                FuncUtils.Str2LatLon(shelterItem.getLatlon())[1])).snippet("")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker));
        Marker marker = aMap.addMarker(markerOption);
        marker.setObject(shelterItem);
        // With focus, the camera moves to the shelter at zoom 12, closer than the zoom 10 used for
        // search results.
        if(haveFocus){
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(FuncUtils.Str2LatLon(shelterItem.getLatlon())[0],
                            FuncUtils.Str2LatLon(shelterItem.getLatlon())[1]) , 12));
        }
    }

    private void initShelterPopup() {
        shelterPopup = new ShelterPopup(getContext(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        shelterPopup.setOnItemClickListener(new ShelterPopup.ShelterPopupListener() {
            @Override
            public void onItemClick(int type, ShelterItem item) {
                switch (type) {
                    // Start coordinates of 0 are sent as empty fields by openRoutePlan, so only
                    // the destination is filled in.
                    case 2://以避难所为终点规划路线
                        openRoutePlan(0, 0, FuncUtils.Str2LatLon(item.getLatlon())[0], FuncUtils.Str2LatLon(item.getLatlon())[1]);
                        break;
                    case 3://以避难所为起点规划路线
                        openRoutePlan(FuncUtils.Str2LatLon(item.getLatlon())[0], FuncUtils.Str2LatLon(item.getLatlon())[1], 0, 0);
                        break;
                    case 1://周边搜索
                        openNearbyPoi(FuncUtils.Str2LatLon(item.getLatlon())[0], FuncUtils.Str2LatLon(item.getLatlon())[1]);
                        break;
                    case 4://拨号
                        // Called with an empty number, this opens the dialer on the URI "tel:".
                        dialPhone("");
                        break;
                }
            }
        });
        shelterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public void showShelterDetails(ShelterItem shelterItem) {
        // The popup is normally built in initView; this rebuilds it if it is still null.
        if(shelterPopup==null){
            initShelterPopup();
        }
        shelterPopup.setShelterItem(shelterItem);
        // A popup that is already open only gets its item replaced instead of being shown a second
        // time.
        if (!shelterPopup.isShowing()) {
            shelterPopup.showPopup();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed after the fragment's own teardown.
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void lazyLoad() {
        requestLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public void dialPhone(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; a missing dialer app and a
        // denied permission each get their own toast.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(getContext().getString(R.string.function_nosupport));
        } catch (SecurityException e) {
            ToastUtils.showToast(getContext().getString(R.string.permission_denial));
        }
    }

    /**
     * 调起高德地图周围搜索
     */
    private void openNearbyPoi(double dlat, double dlon) {
        try {
            // For example, a destination at 30.5, 114.3 gives
            // "...&keywords=避难所&lat=30.5&lon=114.3&dev=0".
            String uriString = "androidamap://arroundpoi?" +
                    "sourceApplication=" + "qerthquake" +
                    "&keywords=避难所" +
                    "&lat=" + dlat +
                    "&lon=" + dlon +
                    "&dev=" + 0;
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(uriString));
            intent.addCategory("android.intent.category.DEFAULT");
            // Pinning the package makes startActivity throw when that app is not installed, and
            // the catch turns that into a toast.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("调用高德地图出错，可能您尚未安装高德地图!");
        }
    }
    /**
     * 调起高德地图路线规划，坐标不大于0时留空
     */
    private void openRoutePlan(double slat, double slon, double dlat, double dlon) {
        try {
            // For example, slat=0, slon=0, dlat=30.5, dlon=114.3 gives
            // "&slat=&slon=&sname=&did=&dlat=30.5&dlon=114.3", so the unset end is sent empty.
            String uriString = "amapuri://route/plan/?" +
                    "sid=" +
                    "&slat=" + (slat > 0 ? slat : "") +
                    "&slon=" + (slon > 0 ? slon : "") +
                    "&sname=" +
                    "&did=" +
                    "&dlat=" + (dlat > 0 ? dlat : "") +
                    "&dlon=" + (dlon > 0 ? dlon : "") +
                    "&dname=" +
                    "&dev=0" +
                    "&t=0";
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(uriString));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("调用高德地图出错，可能您尚未安装高德地图!");
        }
    }

    @Override
    public void showAroundShelters(List<ShelterItem> shelters) {
        // An empty nearby result returns silently, while an empty search result shows a toast.
        if(shelters.size()<=0){
            return;
        }
        // Markers are added on top of any already on the map; none are removed here.
        for (ShelterItem shelterItem:shelters) {
            addShelterMarker(shelterItem);
        }
        // The popup opens for the first shelter in the list as the presenter returned it.
        showShelterDetails(shelters.get(0));
    }

    @Override
    public void showSearchResults(List<ShelterItem> shelters) {
        if(shelters.size()<=0){
            ToastUtils.showToast("没有查到数据");
            return;
        }
        for (ShelterItem shelterItem:shelters) {
            addShelterMarker(shelterItem);
        }
        ShelterItem shelterItem = shelters.get(0);

        // The camera centres on the first result at zoom 10, with no focus move for the others.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(FuncUtils.Str2LatLon(shelterItem.getLatlon())[0],
                        FuncUtils.Str2LatLon(shelterItem.getLatlon())[1]) , 10));
        showShelterDetails(shelterItem);
    }

    @Override
    public void onContactCalled(BaseResponse baseResponse) {
        // Opens SOSPopActivity after the presenter reports the contact call.
        SOSPopActivity.start(getActivity());
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sos;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opting in to the event bus is what lets onEventBus below receive messages.
        return true;
    }

    @Override
    public void onEventBus(EventMessage message) {
        super.onEventBus(message);
        // Re-applies the publicMode rule from initView when CODE_PUBLIC_MODE_CHANGED arrives.
        if(message.getCode() == EventCode.CODE_PUBLIC_MODE_CHANGED){
            btn_right.setVisibility(App.publicMode? View.GONE:View.VISIBLE);
        }
    }

    public void onEmpty() {
    }
}
