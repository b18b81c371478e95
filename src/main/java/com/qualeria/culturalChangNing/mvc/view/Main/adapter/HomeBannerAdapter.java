/*
 * Feeds a looping banner ViewPager from a list of HomeBannerBean. getCount reports
 * Integer.MAX_VALUE for a non-empty list, and every page maps to a banner by position modulo the
 * list size. Each page is inflated fresh, gets its image through GlideUtil, and on tap opens the
 * banner's advert URL in a web view when that URL is non-empty. Returning POSITION_NONE makes
 * notifyDataSetChanged rebuild every page, so setList shows new data at once. setPrimaryItem
 * records the shown page for getPrimaryItem.
 */
package com.qualeria.culturalChangNing.mvc.view.Main.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualeria.culturalChangNing.API.JumpMethod;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.entity.HomeBannerBean;
import com.qualeria.culturalChangNing.mvc.view.Main.HomeActivity;
import com.qualeria.culturalChangNing.theThird.Glide.GlideUtil;

import java.util.ArrayList;

public class HomeBannerAdapter extends PagerAdapter {

    private HomeActivity context;
    private LayoutInflater inflater;
    private int count;
    private Bitmap bm;
    private ViewGroup.LayoutParams lp;
    View currentItem;
    private ArrayList<HomeBannerBean> ivlist;
    private ArrayList<View> views = new ArrayList<>();

    public HomeBannerAdapter(HomeActivity c, ArrayList<HomeBannerBean> ivlist) {
        context = c;
        inflater = LayoutInflater.from(c);
        this.ivlist = ivlist;
    }

    public void setList(ArrayList<HomeBannerBean> ivlist) {
        this.ivlist = ivlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages; otherwise the count is effectively endless so the pager
        // can keep scrolling forward.
        if (ivlist.size() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_home_banner, null, false);
        ImageView img = (ImageView) view.findViewById(R.id.firstguide_item_iv);

        // For example, with 3 banners, position 7 maps to 7 % 3 = 1, the second banner.
        GlideUtil.loadImage(context, img, ivlist.get(position % ivlist.size()).getAdvertImgUrl());

        ViewPager pager = (ViewPager) container;
        pager.addView(view);
        // views tracks live pages: each is added on instantiate and removed again in destroyItem.
        views.add(view);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is read at click time, so after setList the position maps into the
                // current list.
                if (ivlist.get(position % ivlist.size()).getAdvertUrl() != null && !"".equals(ivlist.get(position % ivlist.size()).getAdvertUrl())) {
                    JumpMethod.jumpWebView(context, ivlist.get(position % ivlist.size()).getAdvertUrl());
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager pager = (ViewPager) container;
        pager.removeView((View) object);
        views.remove(object);

    }

    public View getPrimaryItem() {
        return currentItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentItem = (View) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as changed forces the pager to destroy and re-create pages after
        // setList.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
