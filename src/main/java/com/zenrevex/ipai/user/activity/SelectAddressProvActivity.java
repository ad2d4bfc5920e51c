/*
 * Shows the province list as the first step of address selection and returns the final address to
 * the screen that opened it, using its address_type as the result code. A province tap opens
 * SelectAddressCityActivity with request code 122. For types 112, -1 and 121 its answer is passed
 * straight back. For other types it is appended to the addresses already chosen, passed in as
 * selected_addr, and returned as a string list. Provinces load on a background AsyncTask.
 */
package com.zenrevex.ipai.user.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.zenrevex.ipai.city.CityDao;
import com.zenrevex.ipai.common.AddressUtil;
import com.zenrevex.ipai.user.adapter.AddressListAdapter;
import com.zenrevex.ipai.user.adapter.SelectedAddressAdapter;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressProvActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /*标题栏*/
    private TitleBarHelper titleBar;
    /*"省份"title*/
    private RelativeLayout provinceLayout;
    /*选中地址item*/
    private RelativeLayout topLayout;

    /*显示省份城市*/
    private ListView provinceList;
    /*Adapter*/
    private AddressListAdapter provinceAdapter;

    /*已选中地址Adapter*/
    private SelectedAddressAdapter selectedAdapter;
    /*动态添加的地址*/
    private GridView selectedGrid;

    /*已选中地址*/
    private List<String> selectedAddress = new ArrayList<String>();

    /*地址类型*/
    private int addressType = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_select_city_activity);
        getSupportActionBar().hide();

        // address_type is read before initTitleBar and initViews because both branch on it.
        // CompleteInfoActivity passes 112, and 402 selects the shooting-location title.
        addressType = getIntent().getIntExtra("address_type", -1);
        //初始化标题栏
        initTitleBar();

        //接收上个Activity传过来的已选中地址
        if (getIntent().getStringArrayListExtra("selected_addr") != null) {
            // Without selected_addr, the list stays a new empty ArrayList.
            selectedAddress = getIntent().getStringArrayListExtra("selected_addr");
        }
        //初始化控件
        initViews();

        //读取省份列表
        new ProvinceLoadTask().execute();

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        if (112 == addressType) {
            titleBar.setTitle("选择常住地");
        } else if (402 == addressType) {
            titleBar.setTitle("拍摄地点");
        } else {
            titleBar.setTitle("选择省");
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        /*地址Adapter*/
        List<String> province = new ArrayList<String>();
        provinceAdapter = new AddressListAdapter(this, province);
        /*地址列表*/
        provinceList = (ListView) findViewById(R.id.lv_job);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(this);

        //省市Item
        provinceLayout = (RelativeLayout) findViewById(R.id.rl_province);
        // The province header row is hidden at this level.
        provinceLayout.setVisibility(View.GONE);

        /*已选中地址*/
        topLayout = (RelativeLayout) findViewById(R.id.rl_job_address_top);
        // The selected-address grid is built only for types other than 112 and -1. It is hidden
        // again when the list is empty, e.g. when no selected_addr was passed.
        if (112 == addressType || -1 == addressType) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            selectedAdapter = new SelectedAddressAdapter(this, selectedAddress);
            selectedGrid = (GridView) findViewById(R.id.gv_seleted_city);
            selectedGrid.setAdapter(selectedAdapter);
            selectedAdapter.notifyDataSetChanged();

            if (selectedAdapter.isEmpty()) {
                topLayout.setVisibility(View.GONE);
            }
        }

    }


    /*设置选中地址后的调整页面*/
    @Override
    public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
        Adapter listAdapter = parents.getAdapter();
        String provName = (String) listAdapter.getItem(position);
        //跳转到选中市页面
        Intent intent = new Intent(this, SelectAddressCityActivity.class);
        intent.putExtra("province", provName);
        // address_type is passed on so that the city screen can show the 112 title.
        intent.putExtra("address_type", addressType);
        startActivityForResult(intent, 122);

    }


    /*接受上一个Activity的返回参数*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 122:
                // The city screen answers with result code 122, but only the data is checked here.
                // Any result that carries data ends this screen.
                if (data != null) {
                    // For 112, -1 and 121, the city screen's intent, holding a single
                    // address_result string, is returned as it is. Other types reach the else
                    // branch, where selectedAdapter exists because initViews creates it for every
                    // type except 112 and -1.
                    if (112 == addressType || -1 == addressType || 121 == addressType) {
                        setResult(addressType, data);
                    } else {
                        String result = data.getStringExtra("address_result");
                        List<String> tempAddress = new ArrayList<String>();
                        tempAddress.addAll(selectedAdapter.getItems());
                        tempAddress.add(result);
                        Intent intent = new Intent();
                        // The result is a list of the existing selections plus the new one: [A, B]
                        // plus C gives [A, B, C]. It uses the same address_result key as the
                        // single-string branch.
                        intent.putStringArrayListExtra("address_result", (ArrayList<String>) tempAddress);
                        setResult(addressType, intent);
                    }
                    defaultFinish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 省份读取----异步查询
     */
    public class ProvinceLoadTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {
            return loadProvinces(params);
        }

        @Override
        protected void onPostExecute(List<String> province) {
            showProvinces(province);
        }

        /**
         * 读取省份列表
         */
        protected List<String> loadProvinces(Void... params) {
            // AddressUtil is tried first. CityDao is queried only when AddressUtil returns null or
            // an empty list.
            List<String> province = AddressUtil.getProvinces();
            if (province == null || province.isEmpty()) {
                CityDao dao = new CityDao();
                return dao.getProvinces();
            }
            return province;
        }

        /**
         * 显示省份列表
         */
        protected void showProvinces(List<String> province) {
            // A null list is ignored silently, and an empty one shows a toast.
            if (province != null) {

                if (!province.isEmpty()) {//填充数据
                    provinceAdapter.setItems(province);
                    provinceAdapter.notifyDataSetChanged();
                } else {
                    showShortToast("查询结果为零");

                }
            }

        }
    }


}
