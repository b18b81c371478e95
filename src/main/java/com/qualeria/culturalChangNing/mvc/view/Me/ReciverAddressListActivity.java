/*
 * Lists the user's receiver addresses. When started with an "id" extra, it acts as an address
 * chooser and passes the adapter true. onResume() fetches the list each time the screen resumes
 * for a logged-in user, so adds and edits made in ReciverAddressDetailActivity show up on return.
 * loadDataSuccess() hands the fetched list to the adapter and switches between the list and the
 * empty view. Both add buttons open the detail screen in add mode, and a successful delete calls
 * onResume() to refetch.
 */
package com.qualeria.culturalChangNing.mvc.view.Me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.entity.ReciverAddressListBean;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.mvc.model.User.ReceiverAddressDeleteModel;
import com.qualeria.culturalChangNing.mvc.model.User.ReceiverAddressListModel;
import com.qualeria.culturalChangNing.mvc.view.Me.adapter.ReciverAddressRecyclerListAdapter;
import com.qualeria.culturalChangNing.mvc.view.Shop.SelfMentionListActivity;
import com.qualeria.culturalChangNing.util.LogUtil;

import java.util.ArrayList;

public class ReciverAddressListActivity extends BaseMvcActivity {


    private CustomRippleView mAddRv;
    private RecyclerView mAdressLv;
    private RelativeLayout mNothingRl;
    private CustomRippleView mAddRv2;
    private RelativeLayout mSelectSelfmentionRl;

    /**
     * Replaced by the server's list on each successful fetch; add() passes the current one to the
     * detail screen.
     */
    ArrayList<ReciverAddressListBean.DataInfo> list = new ArrayList<>();
    private ReciverAddressRecyclerListAdapter listAdapter;
    private ReceiverAddressListModel addressListModel;
    /**
     * Read only when "id" is present; the value 1 shows the self-mention row.
     */
    public int type;
    public String addressId;
    public ReceiverAddressDeleteModel addressDelModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_reciveraddress_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleTv.setText("地址管理");
        backRv.setVisibility(View.VISIBLE);
        commitRv.setVisibility(View.GONE);
        backIv.setVisibility(View.VISIBLE);
        // Without an "id" extra, type stays 0 and addressId stays null. The adapter then gets
        // false and the self-mention row is hidden.
        if (getIntent().hasExtra("id")) {
            addressId = getIntent().getExtras().getString("id");
            type = getIntent().getExtras().getInt("type");
            titleTv.setText("选择收件地址");
        }
        mAddRv = (CustomRippleView) findViewById(R.id.add_rv);
        mAdressLv = (RecyclerView) findViewById(R.id.adress_lv);
        mNothingRl = (RelativeLayout) findViewById(R.id.nothing_rl);
        mAddRv2 = (CustomRippleView) findViewById(R.id.add_rv2);
        mSelectSelfmentionRl = (RelativeLayout) findViewById(R.id.select_selfmention_rl);
        listAdapter = new ReciverAddressRecyclerListAdapter(this, list, addressId == null ? false : true);

        mAdressLv.setAdapter(listAdapter);
        mAdressLv.setLayoutManager(new LinearLayoutManager(this));
        addressListModel = new ReceiverAddressListModel();
        addressDelModel = new ReceiverAddressDeleteModel();
        if (type == 1) {
            mSelectSelfmentionRl.setVisibility(View.VISIBLE);
        } else {
            mSelectSelfmentionRl.setVisibility(View.GONE);
        }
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
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        mAddRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                add();
            }

        });
        mAddRv2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                add();
            }

        });
        // Opens the self-mention list and finishes this screen, so going back from there does not
        // land here.
        mSelectSelfmentionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReciverAddressListActivity.this, SelfMentionListActivity.class);
                startActivityHasAnim(intent);
                finishHasAnim();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object object, String Tag) {
        if (Tag.equals(addressListModel.TAG)) {
            ReciverAddressListBean bean = (ReciverAddressListBean) object;
            if ("200".equals(bean.getStatus())) {
                list = bean.getData();
                // An empty list hides the top add button and shows the empty view in its place.
                if (list.size() == 0) {
                    mAddRv.setVisibility(View.GONE);
                    mNothingRl.setVisibility(View.VISIBLE);
                } else {
                    mAddRv.setVisibility(View.VISIBLE);
                    mNothingRl.setVisibility(View.GONE);
                }

                // The adapter is handed the new list object because list was just reassigned.
                listAdapter.notifyDataChanged(list);
            }


        } else if (Tag.equals(addressDelModel.TAG)) {
            if ("200".equals(((ResultBean) object).getStatus())) {
                LogUtil.makeToast(MyApplication.getContext(), "已删除");
                // Calls onResume() directly so the list is fetched again after the delete.
                onResume();
            }
        }

    }

    /**
     * Type 0 opens the detail screen in add mode.
     */
    public void add() {
        Intent intent = new Intent(ReciverAddressListActivity.this, ReciverAddressDetailActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("list", list);
        startActivityHasAnim(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetches only for a logged-in user; otherwise the list keeps its last contents.
        if(MyApplication.islogin()){
            requestNetWorkData(addressListModel.post(MyApplication.getUserinfo().getUserId()), addressListModel.TAG);
        }
    }
}
