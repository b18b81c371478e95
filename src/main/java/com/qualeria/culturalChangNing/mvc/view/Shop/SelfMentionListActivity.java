/*
 * Shows the self-pickup points in a vertical RecyclerView. setupViews builds the list view, the
 * adapter and the model, and initialized posts the request under the model's TAG. loadDataSuccess
 * then swaps in the returned list and refreshes the adapter. The adapter reads the activity's list
 * field on every call, so replacing the field is enough for new data to appear.
 */
package com.qualeria.culturalChangNing.mvc.view.Shop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.entity.SelfmentionListBean;
import com.qualeria.culturalChangNing.mvc.model.Shop.SelfMentionListModel;

import java.util.ArrayList;

/**
 * 自提点列表
 */
public class SelfMentionListActivity extends BaseMvcActivity {

    private RecyclerView mSelfMentionRv;
    private SelfMentionAdapter adapter;
    private SelfMentionListModel selfMentionListModel;
    /**
     * Starts empty, so getItemCount is 0 until a reply arrives; loadDataSuccess replaces the field
     * rather than filling it.
     */
    ArrayList<SelfmentionListBean.DataInfo> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_mention_list;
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
    protected void setupViews(Bundle savedInstanceState) {
        setToolBarImageBack(getString(R.string.self_mention_title));
        mSelfMentionRv = (RecyclerView) findViewById(R.id.self_mention_rv);
        adapter = new SelfMentionAdapter();
        mSelfMentionRv.setLayoutManager(new LinearLayoutManager(this));
        mSelfMentionRv.setAdapter(adapter);
        // Must exist before initialized, which uses both post() and TAG.
        selfMentionListModel = new SelfMentionListModel();
    }

    @Override
    protected void initialized() {
        // The reply comes back through loadDataSuccess, tagged with the same TAG.
        requestNetWorkData(selfMentionListModel.post(), selfMentionListModel.TAG);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        // Replies of any other tag are ignored.
        if (TAG.equals(selfMentionListModel.TAG)) {
            SelfmentionListBean bean = (SelfmentionListBean) data;
            // On any other status, or when data is null, the previous list stays on screen, which
            // is empty on the first load.
            if ("200".equals(bean.getStatus()) && bean.getData() != null) {
                list = bean.getData();
                // The whole list is new, so every row is redrawn.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inner, not static, so it can read the activity's list and use the activity as the inflater
     * context.
     */
    class SelfMentionAdapter extends RecyclerView.Adapter<SelfMentionAdapter.MyViewHolder> {

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(SelfMentionListActivity.this).inflate(R.layout.item_self_mention, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // position is always below list.size(), as reported by getItemCount.
            SelfmentionListBean.DataInfo info = list.get(position);
            holder.mNameTv.setText(info.getAddressSelfName());
            holder.mAddressTv.setText(info.getAddressSelfAddress());
            holder.mPhoneTv.setText(info.getAddressSelfPhone());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks its three TextViews up once per view, so binding only sets text.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView mNameTv;
            TextView mAddressTv;
            TextView mPhoneTv;

            MyViewHolder(View itemView) {
                super(itemView);
                mNameTv = (TextView) itemView.findViewById(R.id.self_mention_name_tv);
                mAddressTv = (TextView) itemView.findViewById(R.id.self_mention_address_tv);
                mPhoneTv = (TextView) itemView.findViewById(R.id.self_mention_phone_tv);
            }
        }
    }
}
