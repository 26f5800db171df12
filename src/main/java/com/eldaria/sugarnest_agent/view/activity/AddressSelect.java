/*
 * A full-screen picker without a title bar that loads province, city and district tables from
 * three bundled JSON assets and shows them on three linked wheels. Changing the province rebuilds
 * the city and district wheels, and changing the city rebuilds the district wheel; each rebuild
 * resets the dependent wheel to its first entry. Rows are linked by ProID from province to city
 * and by CityID from city to district, always found by matching display names. Confirming returns
 * the three displayed names as result extras, while the backdrop or cancel closes without a
 * result.
 */
package com.eldaria.sugarnest_agent.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.view.wheel.AddressAdapter;
import com.eldaria.sugarnest_agent.view.wheel.OnWheelChangedListener;
import com.eldaria.sugarnest_agent.view.wheel.WheelView;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择地址
 */
public class AddressSelect extends Activity implements OnClickListener {
    /**
     * Names currently backing the three wheels; cityList and regionList are replaced whenever the
     * wheel above them changes.
     */
    List<String> provinceList;
    List<String> cityList;
    List<String> regionList;
    /**
     * Raw rows parsed from the assets, loaded once in initWheels and only searched after that.
     */
    List<Map<String, Object>> allProvinceList;
    List<Map<String, Object>> allCityList;
    List<Map<String, Object>> allAreaList;
    /**
     * A new adapter is built for each list swap instead of mutating the old one.
     */
    AddressAdapter _pro, _cit, _reg;
    LinearLayout ll;
    TextView no, ok;

    WheelView provinceWheel, cityWheel, regionWheel;
    String province, city, region;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags come before setContentView because Android
        // requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_select);
        ll = (LinearLayout) findViewById(R.id.ll);
        no = (TextView) findViewById(R.id.no);
        ok = (TextView) findViewById(R.id.ok);
        // The wheels use layout ids named date, hour and mins, but they hold province, city and
        // district in that order.
        provinceWheel = (WheelView) findViewById(R.id.date);
        cityWheel = (WheelView) findViewById(R.id.hour);
        regionWheel = (WheelView) findViewById(R.id.mins);
        ll.setOnClickListener(this);
        no.setOnClickListener(this);
        ok.setOnClickListener(this);
        initWheels();
    }

    public void initWheels() {
        // The three tables must be loaded before any lookup below, because every lookup helper
        // iterates them.
        allProvinceList = getAllProvinceList();
        allCityList = getAllCityList();
        allAreaList = getAllAreaList();
        provinceList = getProvince();
        // Seeds from the first entries. For example, if the first province row has ProID 1, every
        // city row with ProID 1 is collected in file order. The first of those names then supplies
        // the CityID for the district list.
        cityList = getCityListByProID(getProvinceProIDByName(provinceList.get(0)));
        regionList = getRegionListByCityID(getCityIDByName(cityList.get(0)));
        _pro = new AddressAdapter(provinceList);
        _cit = new AddressAdapter(cityList);
        _reg = new AddressAdapter(regionList);
        // city and region are not seeded here; they are set only when their own wheel reports a
        // change.
        province = provinceList.get(0);

        provinceWheel.setVisibleItems(5);
        provinceWheel.setAdapter(_pro);
        // The city wheel is reset to item 0 after its adapter is swapped, so its index cannot
        // point past a shorter list. Districts follow the new province's first city. Each province
        // is expected to have at least one city, because cityList.get(0) is called
        // unconditionally.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                province = provinceList.get(newValue);
                cityList = getCityListByProID(getProvinceProIDByName(province));
                regionList = getRegionListByCityID(getCityIDByName(cityList.get(0)));
                _cit = new AddressAdapter(cityList);
                cityWheel.setAdapter(_cit);
                cityWheel.setCurrentItem(0);
                _reg = new AddressAdapter(regionList);
                regionWheel.setAdapter(_reg);
                // Item 0 is selected only when the district list has entries, since an empty list
                // has no item 0.
                if (regionList.size() > 0) {
                    regionWheel.setCurrentItem(0);
                }
            }
        });
        cityWheel.setVisibleItems(5);
        cityWheel.setAdapter(_cit);
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                city = cityList.get(newValue);
                // The CityID lookup matches by name, so two cities with the same name both resolve
                // to the first matching row's id.
                regionList = getRegionListByCityID(getCityIDByName(city));
                _reg = new AddressAdapter(regionList);
                regionWheel.setAdapter(_reg);
                if (regionList.size() > 0) {
                    regionWheel.setCurrentItem(0);
                }
            }
        });
        regionWheel.setVisibleItems(5);
        regionWheel.setAdapter(_reg);
        regionWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                region = regionList.get(newValue);
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The outer layout acts as a backdrop. Tapping it closes the picker like cancel
            // without calling setResult, so the caller receives RESULT_CANCELED.
            case R.id.ll:
                finish();
                break;

            case R.id.no:
                finish();
                break;

            // The names are read directly from each wheel's current adapter and index, not from
            // the province, city and region fields. The result therefore reflects what is
            // displayed.
            case R.id.ok:
                String province = provinceWheel.getAdapter().getItem(
                        provinceWheel.getCurrentItem());
                String city = cityWheel.getAdapter().getItem(
                        cityWheel.getCurrentItem());
                String area = regionWheel.getAdapter().getItem(
                        regionWheel.getCurrentItem());

                // The caller reads the picked names under the keys province, city and area.
                Intent i = new Intent();
                i.putExtra("province", province);
                i.putExtra("city", city);
                i.putExtra("area", area);
                setResult(RESULT_OK, i);
                finish();
                break;
        }

    }

    /**
     * Sizes the buffer from available(), appends each read as UTF-8 text, then parses the whole
     * text as a JSON array of objects. Any I/O or parse exception is printed and null is returned.
     */
    private List<Map<String, Object>> getAllProvinceList() {

        List<Map<String, Object>> list = null;

        try {
            StringBuffer result = new StringBuffer();

            InputStream is = getAssets().open("pro.json");

            byte[] buff = new byte[is.available()];
            int byteread = 0;
            while ((byteread = is.read(buff)) != -1) {
                result.append(new String(buff, 0, byteread, "utf-8"));
            }
            is.close();
            Type type = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            list = new Gson()
                    .fromJson(result.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Same read-and-parse steps as for provinces, applied to cit.json, whose rows carry name,
     * ProID and CityID.
     */
    private List<Map<String, Object>> getAllCityList() {

        List<Map<String, Object>> list = null;

        try {
            StringBuffer result = new StringBuffer();

            InputStream is = getAssets().open("cit.json");

            byte[] buff = new byte[is.available()];
            int byteread = 0;
            while ((byteread = is.read(buff)) != -1) {
                result.append(new String(buff, 0, byteread, "utf-8"));
            }
            is.close();
            Type type = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            list = new Gson()
                    .fromJson(result.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Same read-and-parse steps, applied to are.json, whose rows carry DisName, CityID and Id.
     */
    private List<Map<String, Object>> getAllAreaList() {

        List<Map<String, Object>> list = null;

        try {
            StringBuffer result = new StringBuffer();

            InputStream is = getAssets().open("are.json");

            byte[] buff = new byte[is.available()];
            int byteread = 0;
            while ((byteread = is.read(buff)) != -1) {
                result.append(new String(buff, 0, byteread, "utf-8"));
            }
            is.close();
            Type type = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            list = new Gson()
                    .fromJson(result.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Keeps asset order, so index n on the province wheel is row n of pro.json, which the province
     * listener relies on.
     */
    List<String> getProvince() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < allProvinceList.size(); ++i) {
            String proName = (String) allProvinceList.get(i).get("name");
            list.add(proName);
        }
        return list;
    }

    /**
     * A linear scan that returns the ProID of the first row with the given name. It returns 0 when
     * none matches, which gives an empty city list unless some city row carries ProID 0.
     */
    int getProvinceProIDByName(String proName) {
        for (int i = 0; i < allProvinceList.size(); ++i) {

            String _proName = (String) allProvinceList.get(i).get("name");
            if (proName.equals(_proName))
                return MapUtil.getInt(allProvinceList.get(i), "ProID");
        }
        return 0;
    }

    /**
     * Reverse of getProvinceProIDByName; returns null when no row has the id.
     */
    String getProvinceNameByProID(int proID) {
        for (int i = 0; i < allProvinceList.size(); ++i) {
            int ProID = MapUtil.getInt(allProvinceList.get(i), "ProID");
            if (proID == ProID)
                return MapUtil.getString(allProvinceList.get(i), "name");
        }
        return null;
    }

    /**
     * Two passes: first collect the city rows whose ProID equals proID, then map them to names.
     * cit.json order is kept, so city wheel indices line up with cityList.
     */
    List<String> getCityListByProID(int proID) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < allCityList.size(); ++i) {
            int temp = MapUtil.getInt(allCityList.get(i), "ProID");
            if (proID == temp)
                list.add(allCityList.get(i));
        }
        List<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < list.size(); ++i) {
            String cityName = (String) list.get(i).get("name");
            arrayList.add(cityName);
        }
        return arrayList;
    }

    /**
     * Returns the CityID of the first row named cityName, or 0 when no row matches.
     */
    int getCityIDByName(String cityName) {
        for (int i = 0; i < allCityList.size(); ++i) {
            String _cityName = MapUtil.getString(allCityList.get(i), "name");
            if (_cityName.equals(cityName))
                return MapUtil.getInt(allCityList.get(i), "CityID");
        }
        return 0;
    }

    String getCityNameByCityID(int cityID) {
        for (int i = 0; i < allCityList.size(); ++i) {
            int _coodeID = MapUtil.getInt(allCityList.get(i), "CityID");
            if (_coodeID == cityID)
                return MapUtil.getString(allCityList.get(i), "name");
        }
        return null;
    }

    /**
     * Districts link to cities through CityID and are shown by their DisName, in are.json order.
     */
    List<String> getRegionListByCityID(int cityID) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < allAreaList.size(); ++i) {
            int temp = MapUtil.getInt(allAreaList.get(i), "CityID");
            if (cityID == temp)
                list.add(allAreaList.get(i));
        }
        List<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < list.size(); ++i) {
            arrayList.add(MapUtil.getString(list.get(i), "DisName"));
        }
        return arrayList;
    }

    /**
     * Matches on DisName and returns that row's Id, or 0 when nothing matches.
     */
    int getDisIDByName(String disName) {
        for (int i = 0; i < allAreaList.size(); ++i) {
            String _disName = MapUtil.getString(allAreaList.get(i), "DisName");
            if (_disName.equals(disName))
                return MapUtil.getInt(allAreaList.get(i), "Id");
        }
        return 0;
    }

    /**
     * Reverse lookup by Id; returns null when no row carries that id.
     */
    String getDisNameByDisID(int discodeID) {
        for (int i = 0; i < allAreaList.size(); ++i) {
            int _coodeID = MapUtil.getInt(allAreaList.get(i), "Id");
            if (_coodeID == discodeID)
                return MapUtil.getString(allAreaList.get(i), "name");
        }
        return null;
    }
}
