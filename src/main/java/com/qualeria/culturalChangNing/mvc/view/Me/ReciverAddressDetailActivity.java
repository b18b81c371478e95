/*
 * Edits one receiver address or creates a new one, depending on the "type" extra: 0 starts a blank
 * form, and any other value fills the form from the "bean" extra. initialized() starts
 * AddressTask, whose callback swaps in the province, city and area lists that showCityPicker()
 * needs. The picker writes the chosen names into area1..area3 and the chosen indices into
 * seloptions1..3, so it reopens where it left off. Saving validates the form and posts it through
 * fixModel, and deleting posts through addressDelModel. loadDataSuccess() closes the screen when
 * either reply carries status "200".
 */
package com.qualeria.culturalChangNing.mvc.view.Me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.CustomSwitchButton;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
import com.qualeria.culturalChangNing.entity.JsonBean;
import com.qualeria.culturalChangNing.entity.ReciverAddressListBean;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.mvc.model.User.ReceiverAddressDeleteModel;
import com.qualeria.culturalChangNing.mvc.model.User.ReceiverAddressFixModel;
import com.qualeria.culturalChangNing.util.AddressTask;
import com.qualeria.culturalChangNing.util.DisplayUtil;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.StringUtils;

import java.util.ArrayList;

public class ReciverAddressDetailActivity extends BaseMvcActivity {

    private RelativeLayout mNameRl;
    private EditText mNameEt;
    private RelativeLayout mTelRl;
    private EditText mTelEt;
    private RelativeLayout mAreaRl;
    private TextView mAreaTv;
    private RelativeLayout mAddressRl;
    private EditText mAddressEt;
    private CustomRippleView mAddRv2;
    private RelativeLayout defaultRl;
    private CustomSwitchButton mNotifyMsgAllButton;
    private CustomRippleView removeRv;
    /**
     * 0 means add mode; any other value from the intent means edit mode, which needs a "bean"
     * extra to be present.
     */
    int type = 0;
    private ArrayList<ReciverAddressListBean.DataInfo> addressList;
    private ReciverAddressListBean.DataInfo bean;
    /**
     * Province, city and area names sent on save. In edit mode they start from the bean; in add
     * mode they stay null until the picker sets them.
     */
    String area1, area2, area3;
    /**
     * Set only in edit mode, so a save in add mode posts a null id.
     */
    String addressId;
    /**
     * Mirrors the switch and is sent as "1" or "0" on save.
     */
    boolean isdefault = false;
    private ReceiverAddressFixModel fixModel;
    private ReceiverAddressDeleteModel addressDelModel;
    /**
     * Three-level picker data: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) holds the area names of that city. AddressTask's callback
     * replaces these empty lists as a whole.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Indices the picker opens at. They stay 0 when no name matches, so an unknown stored name
     * opens the picker on the first entry of each level.
     */
    int seloptions1 = 0;
    int seloptions2 = 0;
    int seloptions3 = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_reciveraddress_detail;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        type = getIntent().getExtras().getInt("type");
        addressList = (ArrayList) getIntent().getExtras().getSerializable("list");
        backRv.setVisibility(View.VISIBLE);
        commitRv.setVisibility(View.GONE);
        backIv.setVisibility(View.VISIBLE);
        mNameRl = (RelativeLayout) findViewById(R.id.name_rl);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mTelRl = (RelativeLayout) findViewById(R.id.tel_rl);
        mTelEt = (EditText) findViewById(R.id.tel_et);
        mAreaRl = (RelativeLayout) findViewById(R.id.area_rl);
        mAreaTv = (TextView) findViewById(R.id.area_tv);
        mAddressRl = (RelativeLayout) findViewById(R.id.address_rl);
        mAddressEt = (EditText) findViewById(R.id.address_et);
        mNotifyMsgAllButton = (CustomSwitchButton) findViewById(R.id.notify_msg_all_button);
        mAddRv2 = (CustomRippleView) findViewById(R.id.add_rv2);
        removeRv = (CustomRippleView) findViewById(R.id.remove_rv);
        defaultRl = (RelativeLayout) findViewById(R.id.default_rl);
        // Starts off; only editing an address already marked "1" as default turns it on below.
        mNotifyMsgAllButton.setIsReceive(false);
        if (type == 0) {
            titleTv.setText("新增地址");
            removeRv.setVisibility(View.GONE);
            // With the remove button hidden, the save button is widened to 220dp and its left
            // margin cleared.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAddRv2.getLayoutParams();
            lp.width = DisplayUtil.dip2px(this, 220);
            lp.leftMargin = 0;
            mAddRv2.setLayoutParams(lp);
        } else {
            titleTv.setText("编辑地址");
            bean = (ReciverAddressListBean.DataInfo) this.getIntent().getExtras().getSerializable("bean");
            addressId = bean.getTerminalUserAddressId();
            mNameEt.setText(bean.getRecieverName());
            mTelEt.setText(bean.getRecieverMobileNo());
            mAddressEt.setText(bean.getDetailedAddress());
            String detail = bean.getAddressProvince() + " " + bean.getAddressCity() + " " + bean.getAddressArea();
            mAreaTv.setText(detail);
            area1 = bean.getAddressProvince();
            area2 = bean.getAddressCity();
            area3 = bean.getAddressArea();
            // For the current default address the switch row is hidden and isdefault stays true,
            // so every save from this screen keeps sending "1".
            if ("1".equals(bean.getDefaultAddress())) {
                mNotifyMsgAllButton.setIsReceive(true);
                isdefault = true;
                defaultRl.setVisibility(View.GONE);
            }

            // Looks up the stored names in the picker lists to preset its selection, and each loop
            // keeps the last match. For example, if the province sits at index 3, seloptions1
            // becomes 3 and the city search runs inside options2Items.get(3). While the lists are
            // still the empty ones set at construction, every search is skipped and the indices
            // stay 0.
            if (StringUtils.isNotEmpty(area1)) {
                for (int i = 0; i < options1Items.size(); i++) {
                    if (area1.equals(options1Items.get(i).getName())) {
                        seloptions1 = i;
                    }
                }


            }
            if (StringUtils.isNotEmpty(area2) && seloptions1 < options2Items.size()) {
                for (int i = 0; i < options2Items.get(seloptions1).size(); i++) {
                    if (area2.equals(options2Items.get(seloptions1).get(i))) {
                        seloptions2 = i;
                    }
                }
            }

            if (StringUtils.isNotEmpty(area3) && seloptions1 < options3Items.size()) {
                for (int i = 0; i < options3Items.get(seloptions1).get(seloptions2).size(); i++) {
                    if (area3.equals(options3Items.get(seloptions1).get(seloptions2).get(i))) {
                        seloptions3 = i;
                    }
                }
            }
        }
        // Created after the form is filled; the save and delete listeners post through these two
        // models.
        fixModel = new ReceiverAddressFixModel();
        addressDelModel = new ReceiverAddressDeleteModel();
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void initialized() {
        // The callback replaces all three list fields. Until it has run, showCityPicker() returns
        // without showing anything.
        AddressTask task = new AddressTask(this, new AddressTask.AddressCallback() {
            @Override
            public void onAddressList(ArrayList<JsonBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
                ReciverAddressDetailActivity.this.options1Items = options1Items;
                ReciverAddressDetailActivity.this.options2Items = options2Items;
                ReciverAddressDetailActivity.this.options3Items = options3Items;
            }
        });
        task.execute();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        mAreaRl.setOnClickListener(new View.OnClickListener() { // 所在区域

            @Override
            public void onClick(View v) {
                showCityPicker();
            }

        });
        // Keeps isdefault in step with the switch; the flag is read only when saving.
        mNotifyMsgAllButton.setOnMbClickListener(new CustomSwitchButton.OnMClickListener() {
            @Override
            public void onClick(boolean isReceive) {
                if (isReceive) {
                    isdefault = true;
                } else {
                    isdefault = false;
                }
            }
        });
        mAddRv2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Checks run in this order and stop at the first failure with a toast: empty name,
                // one-character name, empty phone, empty detail address, empty area text.
                String name = mNameEt.getText().toString();
                String tel = mTelEt.getText().toString();
                String address = mAddressEt.getText().toString();

                if (!StringUtils.isNotEmpty(name)) {
                    LogUtil.makeToast(MyApplication.getContext(), "请填写收件人姓名");
                    return;
                }
                if (name.length() == 1) {
                    LogUtil.makeToast(MyApplication.getContext(), "姓名最少填写2个字");
                    return;
                }
                if (!StringUtils.isNotEmpty(tel)) {
                    LogUtil.makeToast(MyApplication.getContext(), "请填写联系电话");
                    return;
                }
                if (!StringUtils.isNotEmpty(address)) {
                    LogUtil.makeToast(MyApplication.getContext(), "请填写详细地址");
                    return;
                }
                if (!StringUtils.isNotEmpty(mAreaTv.getText().toString())) {
                    LogUtil.makeToast(MyApplication.getContext(), "请选择所在区域");
                    return;
                }
                // The regex here matches the two characters backslash and n. So this strips that
                // literal text, while real line breaks stay in place.
                name = name.replaceAll("\\\\n", "");
                tel = tel.replaceAll("\\\\n", "");
                address = address.replaceAll("\\\\n", "");
                // The same fix call serves both add and edit; only addressId differs between them.
                requestNetWorkData(fixModel.post(MyApplication.getUserinfo().getUserId(), addressId, name, tel, area1, area2, area3, address, isdefault == true ? "1" : "0"), fixModel.TAG);
            }
        });
        removeRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                CustomDialog dialog = new CustomDialog.Builder(ReciverAddressDetailActivity.this)
                        .setTitle(getString(R.string.tips))
                        .setMessage("确认删除此地址?")
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The remove button is hidden in add mode, so bean has been read
                                // from the intent whenever this runs.
                                requestNetWorkData(addressDelModel.post(MyApplication.getUserinfo().getUserId(), bean.getTerminalUserAddressId()), addressDelModel.TAG);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object object, String Tag) {
        // Replies are routed by the tag each request was sent with. A status other than "200"
        // leaves the screen open with no message.
        if (Tag.equals(fixModel.TAG)) {
            if ("200".equals(((ResultBean) object).getStatus())) {
                LogUtil.makeToast(this, getString(R.string.submitted_successfully));
                finishHasAnim();
            }
        } else if (Tag.equals(addressDelModel.TAG)) {
            if ("200".equals(((ResultBean) object).getStatus())) {
                LogUtil.makeToast(MyApplication.getContext(), "已删除");
                finishHasAnim();
            }
        }
    }

    /**
     * Opens the three-level picker at the preset or last chosen indices. On confirm it stores both
     * the indices and the names, and shows the names space-separated in mAreaTv.
     */
    private void showCityPicker() {
        hidekeybroad(mAreaRl);
        // Nothing to pick until AddressTask has handed over the area lists.
        if (options1Items.isEmpty()) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3);
                // Stored so that the next showCityPicker() call reopens on this choice.
                seloptions1 = options1;
                seloptions2 = option2;
                seloptions3 = options3;
                mAreaTv.setText(tx);
                area1 = options1Items.get(options1).getPickerViewText();
                area2 = options2Items.get(options1).get(option2);
                area3 = options3Items.get(options1).get(option2).get(options3);
            }
        }).setTitleText("城市选择")
                .setDividerColor(getResources().getColor(R.color.text_normal))
                .setTextColorCenter(getResources().getColor(R.color.text_dark)) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.setSelectOptions(seloptions1, seloptions2, seloptions3);
        pvOptions.show();
    }
}
