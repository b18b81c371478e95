/*
 * Lists a user's receiver addresses in a RecyclerView, backed by the owning
 * ReciverAddressListActivity. Each row shows the full address, name, phone and a default marker.
 * The edit icon opens the detail screen, and the delete ripple asks for confirmation before the
 * activity sends the delete request. In select mode a check icon marks the row whose id matches
 * the activity's addressId. Tapping a row's content then hands that address back through
 * MyApplication.staticBean, either as JSON or as the bean depending on the activity's type, and
 * closes the activity. Taps on the whole row are routed through the adapter's own onClick to an
 * optional listener, using tags set during binding.
 */
package com.qualeria.culturalChangNing.mvc.view.Me.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
import com.qualeria.culturalChangNing.entity.ReciverAddressListBean;
import com.qualeria.culturalChangNing.entity.ReciverAddressWebViewBean;
import com.qualeria.culturalChangNing.mvc.view.Me.ReciverAddressDetailActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.ReciverAddressListActivity;

import java.util.ArrayList;

public class ReciverAddressRecyclerListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    LayoutInflater inflater;
    /**
     * Read for addressId and type, used to build dialogs and intents, and asked to send delete
     * requests and finish.
     */
    ReciverAddressListActivity context;

    public ArrayList<ReciverAddressListBean.DataInfo> list = new ArrayList<>();

    /**
     * item点击事件
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, MyViewHolder viewHolder);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Fixed at construction; it decides whether rows show the selection icon and whether their
     * content area returns a choice.
     */
    boolean isSelectMode = false;

    /**
     * A null list is replaced by an empty one so getItemCount and onBindViewHolder can index it.
     */
    public ReciverAddressRecyclerListAdapter(ReciverAddressListActivity context, ArrayList<ReciverAddressListBean.DataInfo> list, boolean isSelectMode) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<ReciverAddressListBean.DataInfo>();
        }
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.isSelectMode = isSelectMode;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The adapter itself is the click listener for every row; the row's position and holder
        // come from tags set in onBindViewHolder.
        View view = inflater.inflate(R.layout.item_receiveraddress_list, null);
        MyViewHolder viewHoder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return viewHoder;
    }

    /**
     * Re-sets every visibility and listener on each bind, because recycled holders keep whatever
     * the previous row left.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ReciverAddressListBean.DataInfo bean = list.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Stores the position as of this bind, and onClick reads it back later.
        holder.itemView.setTag(R.id.tag_first, position);
        holder.itemView.setTag(R.id.tag_second, myViewHolder);

        myViewHolder.mSelIv.setVisibility(View.GONE);
        if (isSelectMode) {
            myViewHolder.mSelIv.setVisibility(View.VISIBLE);

            // Compares with equals on the bean's id, so each bound row needs a non-null terminal
            // user address id.
            if (bean.getTerminalUserAddressId().equals(context.addressId)) {
                myViewHolder.mSelIv.setImageResource(R.mipmap.icon_address_on_2x);
            } else
                myViewHolder.mSelIv.setImageResource(R.mipmap.icon_address_2x);
        } else
            myViewHolder.mSelIv.setVisibility(View.GONE);

        myViewHolder.mAdressTv.setText(bean.getAddressProvince() + " " + bean.getAddressCity() + " " + bean.getAddressArea() + " " + bean.getDetailedAddress());
        myViewHolder.mNameTv.setText(bean.getRecieverName());
        myViewHolder.mTelTv.setText(bean.getRecieverMobileNo());

        // Only the string "1" counts as default; any other value, or null, hides the marker.
        if ("1".equals(bean.getDefaultAddress())) {
            myViewHolder.mDefaultTv.setVisibility(View.VISIBLE);
        } else
            myViewHolder.mDefaultTv.setVisibility(View.GONE);

        // The first row has no separator line above it.
        if (position == 0) {
            myViewHolder.mLineRl.setVisibility(View.GONE);
        } else {
            myViewHolder.mLineRl.setVisibility(View.VISIBLE);
        }

        // Opens the detail screen in type 1 with the tapped bean and the whole list as extras.
        myViewHolder.mFixIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReciverAddressDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("bean", bean);
                intent.putExtra("list", list);
                context.startActivityHasAnim(intent);
            }
        });

        // The delete request is sent only after the user confirms. The activity receives the
        // current user's id and this address's id, with addressDelModel.TAG identifying the
        // request.
        myViewHolder.mDelRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                new CustomDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("确认删除？")
                        .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                String userId = MyApplication.getUserinfo().getUserId();
                                context.requestNetWorkData(context.addressDelModel.post(userId, bean.getTerminalUserAddressId()), context.addressDelModel.TAG);
                            }
                        })
                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

        // Content taps are wired only in select mode; outside it, the row's content area is never
        // given a listener here.
        if (isSelectMode) {
            // When type is 0 the chosen address is copied field by field into
            // ReciverAddressWebViewBean, serialized with Gson into staticBean.addressJson, and the
            // activity then finishes. For any other type the bean itself is stored in
            // staticBean.selAddressBean before finishing.
            if (context.type == 0) {
                ((MyViewHolder) holder).mContentRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The terminal user address id becomes addressId, and the mobile number
                        // becomes recieverPhone, in the serialized form.
                        ReciverAddressWebViewBean bean1 = new ReciverAddressWebViewBean();

                        bean1.setAddressArea(bean.getAddressArea());
                        bean1.setAddressCity(bean.getAddressCity());
                        bean1.setAddressId(bean.getTerminalUserAddressId());
                        bean1.setAddressProvince(bean.getAddressProvince());
                        bean1.setAddressStatus(bean.getAddressStatus());
                        bean1.setDefaultAddress(bean.getDefaultAddress());
                        bean1.setDetailedAddress(bean.getDetailedAddress());
                        bean1.setRecieverName(bean.getRecieverName());
                        bean1.setRecieverPhone(bean.getRecieverMobileNo());
                        bean1.setUserId(bean.getUserId());

                        Gson gson = new Gson();
                        String json = gson.toJson(bean1);

                        MyApplication.staticBean.addressJson = json;
                        context.finishHasAnim();
                    }
                });
            } else {
                ((MyViewHolder) holder).mContentRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.staticBean.selAddressBean = bean;

                        context.finishHasAnim();
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Recovers the position and holder from the tags set during binding, and does nothing unless a
     * listener was registered.
     */
    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag(R.id.tag_first), (MyViewHolder) v.getTag(R.id.tag_second));
        }
    }


    /**
     * A null list is ignored, keeping the current rows, and no refresh is triggered.
     */
    public void notifyDataChanged(ArrayList<ReciverAddressListBean.DataInfo> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's child views, found once when the holder is created, so binding does not
     * look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv;

        private TextView mDefaultTv;

        private TextView mTelTv;

        private ImageView mFixIv;

        private RelativeLayout mContentRl;

        private ImageView mSelIv;

        private TextView mAdressTv;

        private CustomRippleView mDelRv;

        private RelativeLayout mLineRl;

        public MyViewHolder(View view) {
            super(view);
            mContentRl = (RelativeLayout) view.findViewById(R.id.content_rl);
            mSelIv = (ImageView) view.findViewById(R.id.sel_iv);
            mNameTv = view.findViewById(R.id.name_tv);

            mDefaultTv = view.findViewById(R.id.default_tv);
            mTelTv = view.findViewById(R.id.tel_tv);
            mAdressTv = (TextView) view.findViewById(R.id.adress_tv);
            mFixIv = (ImageView) view.findViewById(R.id.fix_iv);
            mDelRv = view.findViewById(R.id.del_rv);
            mLineRl = view.findViewById(R.id.line_rl);
        }


    }
}
