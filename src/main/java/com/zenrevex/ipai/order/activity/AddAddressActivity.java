/*
 * Collects a province/city/region triple and a free-text detail address. Tapping any of the three
 * labels opens a picker for the first level that is still empty. Request codes 121, 122 and 123
 * stand for province, city and region. A returned space-separated "address_result" string refills
 * all three labels at once. The title bar's confirm button gets this activity through
 * AddressConfirmListener, and isIncomplete copies the labels and the trimmed detail text into the
 * package-visible fields, so those fields hold current values only after it has run.
 */
package com.zenrevex.ipai.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.user.activity.SelectAddressCityActivity;
import com.zenrevex.ipai.user.activity.SelectAddressProvActivity;
import com.zenrevex.userapp.R;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarHelper titleBar;
    private EditText detailAddressEdit;
    private TextView provinceView;
    private TextView cityView;
    private TextView regionView;

    /**
     * Package-visible copies of the form. They stay empty until isIncomplete fills them from the
     * views, and they are not updated while the user types or picks.
     */
    String province = "";
    String city = "";
    String region = "";
    String detailAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_activity);
        getSupportActionBar().hide();

        initTitleBar();
        initViews();
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(0);
        titleBar.getRightTextView().setText("确定");
        // The listener is handed this activity itself; isIncomplete and the address fields are
        // package-visible rather than private.
        titleBar.setRightClickListener(new AddressConfirmListener(this));
        titleBar.setTitle("");
    }

    private void initViews() {
        detailAddressEdit = (EditText) findViewById(R.id.et_detail_addr);
        provinceView = (TextView) findViewById(R.id.tv_province);
        cityView = (TextView) findViewById(R.id.tv_city);
        regionView = (TextView) findViewById(R.id.tv_region);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        regionView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The picker choice is driven by the label text, not by the fields, so a level can be
        // picked only once every level above it shows text. This local city hides the field of the
        // same name.
        String prov = provinceView.getText().toString();
        String city = cityView.getText().toString();
        Bundle data = null;
        switch (v.getId()) {
            case R.id.tv_province:
                data = new Bundle();
                data.putInt("address_type", 121);
                openActivityForResult(SelectAddressProvActivity.class, data, 121);
                break;
            // City needs a province; with no province shown, the tap falls back to the province
            // picker (121), so the user is walked through the levels in order.
            case R.id.tv_city:
                if (StringUtils.isNotEmpty(prov)) {
                    data = new Bundle();

                    data.putInt("address_type", 122);

                    data.putString("province", prov);
                    data.putString("show_type", "city");
                    openActivityForResult(SelectAddressCityActivity.class, data, 122);
                } else {
                    data = new Bundle();
                    data.putInt("address_type", 121);
                    openActivityForResult(SelectAddressProvActivity.class, data, 121);
                }
                break;
            // Region needs both higher levels. For example, a province set with an empty city
            // sends the city picker (122) with the province and show_type "city" instead of the
            // area picker.
            case R.id.tv_region:
                if (StringUtils.isNotEmpty(prov)) {
                    if (StringUtils.isNotEmpty(city)) {
                        data = new Bundle();
                        data.putInt("address_type", 123);
                        data.putString("province", prov);
                        data.putString("city", city);
                        data.putString("show_type", "area");
                        openActivityForResult(SelectAddressCityActivity.class, data, 123);
                    } else {
                        data = new Bundle();
                        data.putInt("address_type", 122);
                        data.putString("province", prov);
                        data.putString("show_type", "city");
                        openActivityForResult(SelectAddressCityActivity.class, data, 122);
                    }
                } else {
                    data = new Bundle();
                    data.putInt("address_type", 121);
                    openActivityForResult(SelectAddressProvActivity.class, data, 121);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String curAddr = "";
        // Each request is accepted only when the picker returns its own request number as the
        // result code; any other result, such as a cancel, leaves the labels as they were.
        switch (requestCode) {
            case 121: {
                if (resultCode == 121) {
                    if (data != null) {
                        // Every level's result goes through fillAddress, which applies it only
                        // when it carries all three levels.
                        curAddr = data.getStringExtra("address_result");
                        if (StringUtils.isNotEmpty(curAddr)) {
                            fillAddress(curAddr);
                        }
                    }
                }
                break;
            }
            case 122: {
                if (resultCode == 122) {
                    if (data != null) {
                        curAddr = data.getStringExtra("address_result");
                        if (StringUtils.isNotEmpty(curAddr)) {
                            fillAddress(curAddr);
                        }
                    }
                }
                break;
            }
            case 123: {
                if (resultCode == 123) {
                    if (data != null) {
                        curAddr = data.getStringExtra("address_result");
                        if (StringUtils.isNotEmpty(curAddr)) {
                            fillAddress(curAddr);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Splits on single spaces and takes tokens 0, 1 and 2 as province, city and region. "A B C"
     * fills all three labels, while "A B" gives two tokens and changes nothing. Tokens past the
     * third are dropped, and a double space yields an empty token that lands in a label.
     */
    private void fillAddress(String address) {
        if (StringUtils.isNotEmpty(address)) {
            String[] addrArray = address.split(" ");
            if (addrArray != null && addrArray.length > 2) {
                provinceView.setText(addrArray[0]);
                cityView.setText(addrArray[1]);
                regionView.setText(addrArray[2]);
            }
        }
    }

    /**
     * 确定返回检查数据
     *
     * @return 数据不完整时返回 true
     */
    final boolean isIncomplete() {
        // Starts as incomplete; only the branch where every part is present clears it.
        boolean result = true;
        // The package-visible fields are refreshed on every call, whatever the outcome, so
        // anything that reads them afterward sees the current form.
        province = provinceView.getText().toString();
        city = cityView.getText().toString();
        region = regionView.getText().toString();
        // Only the detail text is trimmed. A detail of only spaces counts as empty and is reported
        // before the region checks run.
        detailAddress = detailAddressEdit.getText().toString().trim();
        if (StringUtils.isEmpty(detailAddress)) {
            showToast("请输入详细地址");
        }else if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city) && !StringUtils.isEmpty(region)) {
            AppLogger.debug(TAG, detailAddress);
            result = false;
        } else {
            showToast("");
        }
        return result;
    }
}
