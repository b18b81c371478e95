/*
 * Binds a list of EventDetailBean items to card views in a RecyclerView. Each card gets a 16:9
 * image area, a price or "completed" label, a tag, a time range, an address, a type badge, and a
 * click that opens the event detail. The "language_type" preference (default "cn") picks which
 * label view, which tag source and which badge images are used. setList swaps the whole list and
 * redraws every card.
 */
package com.qualeria.culturalChangNing.mvc.view.Main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalChangNing.API.EventMethod;
import com.qualeria.culturalChangNing.API.JumpMethod;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.entity.EventDetailBean;
import com.qualeria.culturalChangNing.theThird.Glide.GlideUtil;
import com.qualeria.culturalChangNing.util.DisplayUtil;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes made by the caller show up on the next bind.
     */
    private ArrayList<EventDetailBean> mList;


    public HomeAdapter(Context context, ArrayList<EventDetailBean> list) {
        this.mContext = context;
        this.mList = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(View.inflate(mContext, R.layout.item_home, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        EventDetailBean model = mList.get(i);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The height is 9/16 of the screen width less 30dp, using integer division. For example,
        // with a 1080px width and 30dp equal to 90px, (1080 - 90) * 9 / 16 = 8910 / 16 = 556px.
        params.height = (DisplayUtil.getWidth(mContext) - DisplayUtil.dip2px(mContext, 30)) * 9 / 16;
        viewHolder.mImageLayout.setLayoutParams(params);
        GlideUtil.loadImage(mContext, viewHolder.mImageView, model.getActivityIconUrl(), 750, 500);

        int able;
        // Null counts become 0, but the "completed" checks below also require the count to be
        // non-null. A non-null count must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        if (model.getActivityAbleCount() == null) {
            able = 0;
        } else {
            able = Integer.parseInt(model.getActivityAbleCount());
        }
        int available;
        if (model.getAvailableCount() == null) {
            available = 0;
        } else {
            available = Integer.parseInt(model.getAvailableCount());
        }

        // Any stored value other than "cn" takes the second branch.
        String languageType = MyApplication.sharepref.getString("language_type", "cn");
        //国际化
        if ("cn".equals(languageType)) {
            viewHolder.mTvFreeCn.setVisibility(View.VISIBLE);
            viewHolder.mTvFree.setVisibility(View.GONE);
            viewHolder.mTvFreeCn.setTextColor(mContext.getResources().getColor(R.color.text_dark));
            // "Completed" is shown only when the reservation flag is "2" and a present count is
            // below 1; the able count is checked before the available count. In all other cases
            // EventMethod.checkEventPrice fills the label from the price fields.
            if (model.getActivityAbleCount() != null && able < 1 && "2".equals(model.getActivityIsReservation())) {
                viewHolder.mTvFreeCn.setText(mContext.getString(R.string.completed));
            } else if (model.getAvailableCount() != null && available < 1 && "2".equals(model.getActivityIsReservation())) {
                viewHolder.mTvFreeCn.setText(mContext.getString(R.string.completed));
            } else {
                EventMethod.checkEventPrice(mContext, viewHolder.mTvFreeCn, model.getActivityIsFree(), model.getPriceType(), model.getActivityPrice(), model.getActivityPayPrice(), model.getCostCredit());
            }

            // In "cn" mode the tag comes from the first subList entry. The other branch uses
            // getTagName instead, and both branches set visibility each time because the holder is
            // recycled.
            if (model.getSubList() != null && model.getSubList().size() > 0) {
                viewHolder.mTvTag1.setText(model.getSubList().get(0).getTagName());
                viewHolder.mTvTag1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvTag1.setVisibility(View.GONE);
            }
        } else {
            // Mirrors the "cn" branch on the other label view, which is made visible while the
            // "cn" one is hidden.
            viewHolder.mTvFreeCn.setVisibility(View.GONE);
            viewHolder.mTvFree.setVisibility(View.VISIBLE);
            viewHolder.mTvFree.setTextColor(mContext.getResources().getColor(R.color.text_dark));
            if (model.getActivityAbleCount() != null && able < 1 && "2".equals(model.getActivityIsReservation())) {
                viewHolder.mTvFree.setText(mContext.getString(R.string.completed));
            } else if (model.getAvailableCount() != null && available < 1 && "2".equals(model.getActivityIsReservation())) {
                viewHolder.mTvFree.setText(mContext.getString(R.string.completed));
            } else {
                EventMethod.checkEventPrice(mContext, viewHolder.mTvFree, model.getActivityIsFree(), model.getPriceType(), model.getActivityPrice(), model.getActivityPayPrice(), model.getCostCredit());
            }
            if (model.getTagName() != null && model.getTagName().length() > 0) {
                viewHolder.mTvTag1.setText(model.getTagName());
                viewHolder.mTvTag1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvTag1.setVisibility(View.GONE);
            }
        }
        // The buffer is start + " " + separator + " ", then the end time is appended. When the end
        // equals the start, part of the separator is cut instead. In "cn" mode one character is
        // removed, and otherwise two. For example, "S X " (length 4) with delete(2, 3) becomes "S
        // ".
        StringBuffer buffer = new StringBuffer();
        if (!(model.getActivityStartTime() == null || "".equals(model.getActivityStartTime()))) {
            buffer.append(model.getActivityStartTime() + " " + mContext.getString(R.string.to_string) + " ");
        }
        if (!(model.getActivityEndTime() == null || "".equals(model.getActivityEndTime()))) {

            if (model.getActivityEndTime().equals(model.getActivityStartTime())) {
                if ("cn".equals(languageType)) {
                    if (buffer.length() > 1) {
                        buffer.delete(buffer.length() - 2, buffer.length() - 1);
                    }
                } else {
                    if (buffer.length() > 2) {
                        buffer.delete(buffer.length() - 3, buffer.length() - 1);
                    }
                }
            } else {
                buffer.append(model.getActivityEndTime());
            }
        }

        // With neither time present the buffer is empty and the time row is hidden.
        if (buffer.length() > 0) {
            viewHolder.mTvTime.setText(buffer.toString());
            setLeftImage(R.mipmap.icon_home_time, viewHolder.mTvTime);
            viewHolder.mTvTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvTime.setVisibility(View.GONE);
        }

        viewHolder.mTvName.setText(model.getActivityName());
        viewHolder.mTvAddress.setText(model.getActivityAddress());
        setLeftImage(R.mipmap.icon_home_map, viewHolder.mTvAddress);

        // The badge is reset first so a recycled holder does not keep the previous item's icon.
        viewHolder.mIvType.setVisibility(View.GONE);
        // Only reservation flag "2" shows a badge. Spike type "1" gets the spike icon unless the
        // SMS type is "4", and any other spike type gets the reservation icon. The language picks
        // between the "cn" and other image of each pair.
        if ("2".equals(model.getActivityIsReservation())) {
            if ("1".equals(model.getSpikeType())) {
                if (!"4".equals(model.getActivitySmsType())) {
                    viewHolder.mIvType.setVisibility(View.VISIBLE);
                    if ("cn".equals(languageType)) {
                        viewHolder.mIvType.setImageResource(R.mipmap.icon_miao);
                    } else {
                        viewHolder.mIvType.setImageResource(R.mipmap.icon_seckill);
                    }
                }
            } else {
                viewHolder.mIvType.setVisibility(View.VISIBLE);
                if ("cn".equals(languageType)) {
                    viewHolder.mIvType.setImageResource(R.mipmap.icon_ding);
                } else {
                    viewHolder.mIvType.setImageResource(R.mipmap.icon_reserve);
                }
            }
        }

        // Reassigned on every bind, so the click always uses the model bound at this moment.
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpEventDetail(mContext, model.getActivityId());
            }
        });
    }


    /**
     * Bounds are set to the drawable's minimum size because setCompoundDrawables draws with the
     * drawable's existing bounds.
     */
    private void setLeftImage(int ids, TextView textView) {
        Drawable imgShop = mContext.getResources().getDrawable(ids);
        imgShop.setBounds(0, 0, imgShop.getMinimumWidth(), imgShop.getMinimumHeight());
        textView.setCompoundDrawables(imgShop, null, null, null);
    }

    private void setLeftImage(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the list reference and refreshes every item, with no per-item change notifications.
     */
    public void setList(ArrayList<EventDetailBean> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated card, so binding only sets data.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView mRootView;
        private ImageView mImageView;
        private TextView mTvTag1;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvAddress;
        private ImageView mIvType;
        private TextView mTvFree;
        private TextView mTvFreeCn;
        private RelativeLayout mImageLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root_view);
            mImageView = (ImageView) itemView.findViewById(R.id.item_home_iv);
            mTvTag1 = (TextView) itemView.findViewById(R.id.item_home_tag1_tv);
            mTvName = (TextView) itemView.findViewById(R.id.item_home_name_tv);
            mTvTime = (TextView) itemView.findViewById(R.id.item_home_time_tv);
            mTvAddress = (TextView) itemView.findViewById(R.id.item_home_address_tv);
            mImageLayout = (RelativeLayout) itemView.findViewById(R.id.item_home_image_layout);
            mIvType = (ImageView) itemView.findViewById(R.id.item_type_iv);
            mTvFree = (TextView) itemView.findViewById(R.id.home_tv_free);
            mTvFreeCn = (TextView) itemView.findViewById(R.id.home_tv_free_);
        }
    }
}
