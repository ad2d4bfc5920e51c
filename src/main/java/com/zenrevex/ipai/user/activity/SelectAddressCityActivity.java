/*
 * Lists the cities of a province, or the areas of one city when show_type is "area", and returns
 * the chosen place to its caller. The city-level instance opens a second instance of this same
 * activity in area mode with request code 123. The area instance returns province, city and area
 * joined by spaces with result code 123. The city instance then forwards that string with result
 * code 122. Lists are loaded off the main thread by CityLoadTask and pushed into the adapter when
 * done.
 */
package com.zenrevex.ipai.user.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.city.CityDao;
import com.zenrevex.ipai.common.AddressUtil;
import com.zenrevex.ipai.user.adapter.AddressListAdapter;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /*标题栏*/
    private TitleBarHelper titleBar;
    /*选中地址item*/
    private RelativeLayout topLayout;
    /*显示已选中地址*/
    private TextView provinceText;
    /*desc:显示省份城市*/
    private ListView listView;
    /*地址列表Adapter*/
    private AddressListAdapter cityAdapter;
    /*地址类型*/

    private int addressType = -1;
    /**
     * These are filled from extras in onCreate. province and city name the parent places, and
     * show_type switches the screen to area mode.
     */
    private String province = "";
    private String city = "";
    private String showType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_select_city_activity);
        getSupportActionBar().hide();
        // Extras are read before initTitleBar and initViews, because both depend on them.
        Intent intent = getIntent();
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        showType = intent.getStringExtra("show_type");
        // The area instance is started without address_type, so it keeps -1 and shows the district
        // title.
        addressType = intent.getIntExtra("address_type", -1);
        //初始化标题栏
        initTitleBar();
        //初始化控件
        initViews();
        //读取城市列表
        new CityLoadTask().execute();

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        if (112 == addressType) {
            titleBar.setTitle("选择常住地");
        } else if ("area".equals(showType)) {
            titleBar.setTitle("选择区/县");
        } else {
            titleBar.setTitle("选择城市");
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //已选中地址item
        topLayout = (RelativeLayout) findViewById(R.id.rl_job_address_top);
        // The selected-addresses header is not used on this screen.
        topLayout.setVisibility(View.GONE);
        List<String> cities = new ArrayList<String>();
        //地址Adapter
        cityAdapter = new AddressListAdapter(this, cities);
        //地址列表
        listView = (ListView) findViewById(R.id.lv_job);
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(this);
        provinceText = (TextView) findViewById(R.id.tv_province);
        // The header shows the province, plus the city in area mode with three spaces between
        // them, e.g. "Guangdong   Shenzhen".
        String showStr = province;
        if ("area".equals(showType)) {
            showStr = province + "   " + city;
        }
        provinceText.setText(showStr);
    }

    /**
     * 选中地址回调
     *
     * @param parents
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
        // In area mode the pick is joined with single spaces, so Guangdong, Shenzhen and Nanshan
        // give "Guangdong Shenzhen Nanshan". At city level the tapped name becomes the city extra
        // for the area screen.
        Adapter listAdapter = parents.getAdapter();
        String cityName = (String) listAdapter.getItem(position);
        if ("area".equals(showType)) {
            String selected = province + " " + city + " " + cityName;
            Intent data = new Intent();
            data.putExtra("address_result", selected);
            setResult(123, data);
            defaultFinish();
        } else {
            //跳转到选中区县页面
            Bundle bundle = new Bundle();
            bundle.putString("province", province);
            bundle.putString("city", cityName);
            bundle.putString("show_type", "area");
            openActivityForResult(SelectAddressCityActivity.class, bundle, 123);
        }
    }


    /*接受上一个Activity的返回参数*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 123 result that carries data is forwarded. Backing out of the area screen leaves
        // this city list open.
        switch (requestCode) {
            case 123:
                if (resultCode == 123 && data != null) {
                    String result = data.getStringExtra("address_result");
                    Intent intent = new Intent();
                    intent.putExtra("address_result", result);
                    setResult(122, intent);
                    defaultFinish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 城市读取
     */
    public class CityLoadTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * desc:城市读取
         */
        @Override
        protected List<String> doInBackground(Void... params) {

            return loadCities(params);
        }

        @Override
        protected void onPostExecute(List<String> cities) {
            showCities(cities);
        }


        /**
         * Cities come from AddressUtil first, and from CityDao when that list is null or empty.
         * Areas have no database fallback, so an empty area list returns null. An empty province
         * also returns null.
         */
        protected List<String> loadCities(Void... params) {
            if (StringUtils.isNotEmpty(province)) {
                if ("area".equals(showType)) {
                    List<String> areas = AddressUtil.getAreas(province, city);
                    if (areas != null && !areas.isEmpty()) {
                        return areas;
                    }
                } else {
                    //读取城市列表
                    List<String> cities = AddressUtil.getCities(province);
                    if (cities != null && !cities.isEmpty()) {
                        return cities;
                    }
                    //从db读取
                    CityDao dao = new CityDao();
                    return dao.getCities(province);
                }
            }

            return null;
        }

        /**
         * 显示城市列表
         *
         * @param cities
         */
        protected void showCities(List<String> cities) {
            // A null list leaves the empty adapter in place silently. An empty list shows a toast
            // instead.
            if (cities != null) {

                if (!cities.isEmpty()) {//填充数据
                    cityAdapter.setItems(cities);
                    cityAdapter.notifyDataSetChanged();
                } else {
                    showShortToast("查询结果为零");

                }
            }

        }
    }
}
