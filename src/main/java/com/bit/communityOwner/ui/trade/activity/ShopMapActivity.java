/*
 * Shows a shop's location on an AMap map: the latitude, longitude and address come from intent
 * extras, and a single custom marker is placed at that point with the address as its snippet,
 * wrapped into lines of 20 characters. The camera is zoomed to level 16 and centred on the marker.
 * Each lifecycle callback is forwarded to the MapView. The app's signing-certificate SHA1
 * fingerprint is also computed and written to the log when the screen opens.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.BitLogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 商家地图
 */

public class ShopMapActivity extends BaseActivity{

    /**
     * Taken from the MapView on the first initMap call and reused afterwards.
     */
    private AMap aMap;
    MapView mMapView = null;

    private static final String TAG="ShopMapActivity";

    private boolean fistCome=true;
    /**
     * Marker position and camera target, built in onCreate before initMap runs.
     */
    private LatLng latlngPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map);
        mMapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);

        setCusTitleBar("商家地图",0,"",0,null);

        // A missing extra defaults to 0, which would place the marker at 0,0.
        double lat = getIntent().getDoubleExtra("Lat", 0);
        double lng = getIntent().getDoubleExtra("Lng", 0);
        String city = getIntent().getStringExtra("city");
        String address = getIntent().getStringExtra("address");
        try {
            latlngPoint=new LatLng(lat,lng);
        }catch (Exception e){

        }
        // Logs the colon-separated SHA1 of the signing certificate.
        BitLogUtil.e(TAG,"key=="+sHA1(this));

        initMap(city, address);
    }



    /**
     * 初始化地图
     *
     * @param city
     * @param address
     */
    private void initMap(String city, String address) {
        // The map object is fetched only once, even if initMap were called again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        if(!TextUtils.isEmpty(address)) {
            //超过20个字符则添加换行符
            if (20 < address.length()) {
                // Addresses longer than 20 characters lose all their spaces before they are split,
                // so the 20-character cuts count only visible characters.
                address = address.replaceAll(" ", "");
            }
            // For example, a 30-character address becomes its first 20 characters, then "\n ",
            // then the last 10; 41 to 59 characters make three lines, 61 to 79 four, and more than
            // 80 five.
            if (20 < address.length() && address.length() < 40) {
                address = address.replaceAll(" ", "");
                String one = address.substring(0, 20);
                String two = address.substring(20, address.length());
                address = one + "\n " + two;
            }
            else if (40 < address.length() && address.length() < 60) {
                address = address.replaceAll(" ", "");
                String one = address.substring(0, 20);
                String two = address.substring(20, 40);
                String three = address.substring(40, address.length());
                address = one + "\n " + two + " \n" + three;
            }
            else if (60 < address.length() && address.length() < 80) {
                address = address.replaceAll(" ", "");
                String one = address.substring(0, 20);
                String two = address.substring(20, 40);
                String three = address.substring(40, 60);
                String four = address.substring(60, address.length());
                address = one + "\n " + two + " \n" + three + " \n" + four;
            }
            else if (80 < address.length()) {
                address = address.replaceAll(" ", "");
                String one = address.substring(0, 20);
                String two = address.substring(20, 40);
                String three = address.substring(40, 60);
                String four = address.substring(60, 80);
                String five = address.substring(80, address.length());
                address = one + "\n " + two + " \n" + three + " \n" + four + " \n" + five;
            }
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlngPoint);
        markerOption.zIndex(16.0f);
        // Title and snippet are set only when an address was passed.
        if (address != null) {
            markerOption.title("商家位置").snippet(address);
        }
        //icon 自定义图标
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_daohang)));
        aMap.addMarker(markerOption);
        // The zoom is applied first and the centre second, so the map ends at level 16 over the
        // shop.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlngPoint));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();

    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();

    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }
    private void setUpMap() {

    }

    /**
     * 获取sha1
     * @param context
     * @return
     */
    public static String sHA1(Context context) {
        // Takes the first signature of this app's package, hashes it with SHA1 and writes each
        // byte as two uppercase hex digits separated by colons; bytes 0x0A and 0xFF give "0A:FF".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // toHexString drops leading zeros, so single-digit values are padded to keep two
                // digits per byte.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the trailing colon that the loop adds after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup or the SHA1 algorithm fails.
        return null;
    }
}
