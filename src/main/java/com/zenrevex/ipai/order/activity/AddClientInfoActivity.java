/*
 * Edits up to two order guests, each with a name, phone, gender and address, and stores them in
 * the shared OrderSession. In edit mode the first two session guests prefill the form; otherwise
 * the form starts blank with default genders. Gender and address come back from SelecteSexActivity
 * and AddAddressActivity through request codes 703 to 706 and go straight into fields. Names and
 * phones stay in the views until validateInput copies them out. The title bar's right button is
 * wired to CalculateClickListener with this activity, and saveGuests saves what was typed only
 * after that copy has happened.
 */
package com.zenrevex.ipai.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.FormEditView;
import com.braledex.base.common.widget.FormLeftLalbeRightValue;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.order.bean.Guest;
import com.zenrevex.ipai.order.util.OrderHelper;
import com.zenrevex.ipai.user.activity.SelecteSexActivity;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

public class AddClientInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private TitleBarHelper titleBar;
    private PullToRefreshScrollView scrollView;
    private FormEditView firstNameView;
    private FormEditView firstPhoneView;
    private FormLeftLalbeRightValue firstSexView;
    private FormLeftLalbeRightValue firstAddrView;
    private FormEditView secondNameView;
    private FormEditView secondPhoneView;
    private FormLeftLalbeRightValue secondSexView;
    private FormLeftLalbeRightValue secondAddrView;

    /**
     * Working copies for the first guest. Name and phone are refreshed only by validateInput or by
     * prefill; gender and address are refreshed by picker results.
     */
    private String firstName = "";
    private String firstPhone = "";
    /**
     * Because of the default gender, a guest counts as having a gender even if the sex picker is
     * never opened.
     */
    private String firstGender = "Male";
    private String firstAddress = "";

    private String secondName = "";
    private String secondPhone = "";
    private String secondGender = "Female";
    private String secondAddress = "";

    /**
     * Holds "edit" or any other value, including null when the extra is missing. It switches the
     * button text, the prefill and the toast for an empty form.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_client_info_activity);
        getSupportActionBar().hide();
        type = getIntent().getStringExtra("type");
        initTitleBar();
        initViews();

        // In mock mode both fill calls get null, which both fill methods ignore, so the form stays
        // blank.
        if (ApiConfig.useMockData) {
            fillFirstGuest(null);
            fillSecondGuest(null);
        } else {
            if ("edit".equals(type)) {
                List<Guest> guests = OrderSession.getInstance().getGuests();
                if (guests != null && !guests.isEmpty()) {
                    // Only the first two guests are used. The loop breaks after the second, so a
                    // list of three fills both slots and skips the third.
                    for (int i = 0; i < guests.size(); i++) {
                        if (i == 0) {
                            fillFirstGuest(guests.get(i));
                        } else if (1 == i) {
                            fillSecondGuest(guests.get(i));
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(0);
        // Edit mode confirms in place ("确定"); every other type shows a next-step button ("下一步").
        titleBar.getRightTextView().setText("edit".equals(type) ? "确定" : "下一步");
        if ("edit".equals(type)) {
            titleBar.setTitle("");
        }else{
            titleBar.setTitle("");
        }

        titleBar.setRightClickListener(new CalculateClickListener(this));
    }

    private void initViews() {

        scrollView = (PullToRefreshScrollView) findViewById(R.id.prScrollView);

        firstNameView = (FormEditView) findViewById(R.id.fev_first_name);
        firstPhoneView = (FormEditView) findViewById(R.id.fev_first_phone);

        secondNameView = (FormEditView) findViewById(R.id.fev_second_name);
        secondPhoneView = (FormEditView) findViewById(R.id.fev_second_phone);

        // Each edit text gets the base spacing on the left and bottom, and three times that
        // spacing on the top and right.
        int padding = (int) getResources().getDimension(R.dimen.spacing_2x);
        firstNameView.getEditText().setPadding(padding, padding * 3, padding * 3, padding);
        firstPhoneView.getEditText().setPadding(padding, padding * 3, padding * 3, padding);

        secondNameView.getEditText().setPadding(padding, padding * 3, padding * 3, padding);
        secondPhoneView.getEditText().setPadding(padding, padding * 3, padding * 3, padding);


        // Phone fields take digits only, up to 14 characters; the format itself is checked later
        // in validateInput through isMobileNumber.
        firstPhoneView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        firstPhoneView.getEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(14)});

        secondPhoneView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        secondPhoneView.getEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(14)});

        firstSexView = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_first_sex);
        firstAddrView = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_first_addr);

        secondSexView = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_second_sex);
        secondAddrView = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_second_addr);

        firstSexView.setOnClickListener(this);
        firstAddrView.setOnClickListener(this);
        secondSexView.setOnClickListener(this);
        secondAddrView.setOnClickListener(this);
    }


    /**
     * Builds the guest list from the fields, not the views, so names and phones are those
     * validateInput last copied out. A slot is added only when it has both a name and a phone. Its
     * isDefault is 1 when gender and address are present too, and at most one guest is marked
     * default. For example, a first guest with no address and a complete second guest give first 0
     * and second 1. The result replaces the session's guests.
     */
    final void saveGuests() {
        boolean isFirstComplete = false;
        List<Guest> guests = new ArrayList<Guest>();
        if (StringUtils.isNotEmpty(firstName) && StringUtils.isNotEmpty(firstPhone)) {
            Guest firstGuest = new Guest();
            firstGuest.setNo(1);
            firstGuest.setName(firstName);
            firstGuest.setMobile(firstPhone);
            //设置性别
            if (StringUtils.isNotEmpty(firstGender)) {
                firstGuest.setGender(firstGender);
                isFirstComplete = true;
            } else {
                firstGuest.setGender("");
                isFirstComplete = false;
            }

            //设置地址
            if (StringUtils.isNotEmpty(firstAddress)) {
                firstGuest.setAddress(firstAddress);
            } else {
                firstGuest.setAddress("");
                isFirstComplete = false;
            }

            //设置默认联系人
            if (isFirstComplete) {
                firstGuest.setIsDefault(1);
            } else {
                firstGuest.setIsDefault(0);
            }

            guests.add(firstGuest);
        }

        if (StringUtils.isNotEmpty(secondName) && StringUtils.isNotEmpty(secondPhone)) {
            Guest secondGuest = new Guest();
            secondGuest.setNo(2);
            secondGuest.setName(secondName);
            secondGuest.setMobile(secondPhone);

            boolean isSecondComplete;
            //设置性别
            if (StringUtils.isNotEmpty(secondGender)) {
                secondGuest.setGender(secondGender);
                isSecondComplete = true;
            } else {
                secondGuest.setGender("");
                isSecondComplete = false;
            }

            //设置地址
            if (StringUtils.isNotEmpty(secondAddress)) {
                secondGuest.setAddress(secondAddress);
            } else {
                secondGuest.setAddress("");
                isSecondComplete = false;
            }

            //设置默认联系人
            if (!isFirstComplete && isSecondComplete) {
                secondGuest.setIsDefault(1);
            } else {
                secondGuest.setIsDefault(0);
            }
            guests.add(secondGuest);
        }

        // Even an empty list replaces whatever the session held before.
        OrderSession.getInstance().setGuests(guests);
    }


    /**
     * Copies only non-empty values into both the field and its view, so blanks keep the defaults;
     * a guest with an empty gender leaves "Male" in place. Gender is stored raw but shown through
     * translateGender.
     */
    private void fillFirstGuest(Guest guest) {
        if (guest != null) {
            if (StringUtils.isNotEmpty(guest.getName())) {
                firstName = guest.getName();
                firstNameView.setTvValueStr(guest.getName());
            }

            if (StringUtils.isNotEmpty(guest.getGender())) {
                firstGender = guest.getGender();
                firstSexView.setTvValueStr(ProfileUtil.translateGender(guest.getGender()));
            }

            if (StringUtils.isNotEmpty(guest.getMobile())) {
                firstPhone = guest.getMobile();
                firstPhoneView.setTvValueStr(guest.getMobile());
            }

            if (StringUtils.isNotEmpty(guest.getAddress())) {
                firstAddress = guest.getAddress();
                firstAddrView.setTvValueStr(guest.getAddress());
            }

        }
    }

    /**
     * Works like fillFirstGuest for the second slot, with "Female" as the default gender that a
     * blank value leaves in place.
     */
    private void fillSecondGuest(Guest guest) {
        if (guest != null) {
            if (StringUtils.isNotEmpty(guest.getName())) {
                secondName = guest.getName();
                secondNameView.setTvValueStr(guest.getName());
            }

            if (StringUtils.isNotEmpty(guest.getGender())) {
                secondGender = guest.getGender();
                secondSexView.setTvValueStr(ProfileUtil.translateGender(guest.getGender()));
            }

            if (StringUtils.isNotEmpty(guest.getMobile())) {
                secondPhone = guest.getMobile();
                secondPhoneView.setTvValueStr(guest.getMobile());
            }

            if (StringUtils.isNotEmpty(guest.getAddress())) {
                secondAddress = guest.getAddress();
                secondAddrView.setTvValueStr(guest.getAddress());
            }

        }
    }

    /**
     * 验证输入
     *
     * @return 输入有效时返回 true
     */
    final boolean validateInput() {
        // Stays false unless at least one guest is complete and every entered phone passes the
        // check.
        boolean result = false;

        // Copies names and phones out of the four views; gender and address are already in fields
        // from prefill or picker results.
        firstName = firstNameView.getTvValueStr();
        secondName = secondNameView.getTvValueStr();
        firstPhone = firstPhoneView.getTvValueStr();
        secondPhone = secondPhoneView.getTvValueStr();
        // 根据类型与联系人的状态来决定是否可以继续
        if (StringUtils.isNotEmpty(firstName) && StringUtils.isNotEmpty(firstPhone)
                && StringUtils.isNotEmpty(firstGender) && StringUtils.isNotEmpty(firstAddress)
                || StringUtils.isNotEmpty(secondName) && StringUtils.isNotEmpty(secondPhone)
                && StringUtils.isNotEmpty(secondGender) && StringUtils.isNotEmpty(secondAddress)) {
            // 有合格的客户
            if ((StringUtils.isEmpty(firstPhone) || StringUtils.isMobileNumber(firstPhone))
                    && (StringUtils.isEmpty(secondPhone) || StringUtils.isMobileNumber(secondPhone))) {
                // Reached when at least one guest has all four parts (&& binds tighter than ||)
                // and every non-empty phone passes isMobileNumber. For example, a complete first
                // guest with a valid number and a wholly blank second guest passes.
                result = true;
            } else {
                // A phone is entered on either guest but is not a mobile number, even if that
                // guest is otherwise incomplete.
                showToast("请填写正确的手机号");
            }
        } else if("edit".equals(type)) {
            // 无合格客户
            showToast("至少填写一个客户的信息");
        }
        // Outside edit mode, a form with no complete guest returns false without any toast.
        return result;
    }

    @Override
    public void onClick(View v) {
        // Address pickers get the empty bundle; sex pickers get the current gender under "sex".
        Bundle data = new Bundle();
        switch (v.getId()) {
            case R.id.fllrv_first_sex:
                data.putString("sex", firstGender);
                openActivityForResult(SelecteSexActivity.class, data, 703);
                break;
            case R.id.fllrv_first_addr:
                openActivityForResult(AddAddressActivity.class, data, 704);
                break;
            case R.id.fllrv_second_sex:
                data.putString("sex", secondGender);
                openActivityForResult(SelecteSexActivity.class, data, 705);

                break;
            case R.id.fllrv_second_addr:
                openActivityForResult(AddAddressActivity.class, data, 706);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled pickers keep the existing values. Any other result code is accepted, unlike
        // AddAddressActivity, which requires the result code to match the request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 703:
                if (data != null) {
                    // The field takes whatever came back, even empty or null; only the view update
                    // is guarded.
                    firstGender = data.getStringExtra("sex");
                    if (StringUtils.isNotEmpty(firstGender)) {
                        firstSexView.setTvValueStr(ProfileUtil.translateGender(firstGender));
                    }
                }
                break;
            case 704:
                if (data != null) {
                    // The raw address string is kept for saving, while the view shows it
                    // reformatted by formatAddressLines.
                    firstAddress = data.getStringExtra("address_result");
                    if (StringUtils.isNotEmpty(firstAddress)) {
                        firstAddrView.setTvValueStr(OrderHelper.formatAddressLines(firstAddress));
                    }
                }
                break;
            case 705:
                if (data != null) {
                    secondGender = data.getStringExtra("sex");
                    if (StringUtils.isNotEmpty(secondGender)) {
                        secondSexView.setTvValueStr(ProfileUtil.translateGender(secondGender));
                    }

                }
                break;
            case 706:
                if (data != null) {
                    secondAddress = data.getStringExtra("address_result");
                    if (StringUtils.isNotEmpty(secondAddress)) {
                        secondAddrView.setTvValueStr(OrderHelper.formatAddressLines(secondAddress));
                    }
                }
                break;
            default:
                break;
        }
    }

}
