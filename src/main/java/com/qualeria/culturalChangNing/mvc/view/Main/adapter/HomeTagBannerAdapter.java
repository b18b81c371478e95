/*
 * Provides an endlessly counted ViewPager whose pages are fresh inflations of the tag banner
 * layout with no per-position data bound. The constructor also inflates one view per list entry
 * into views. getCount is zero only for an empty list. As with the main banner, setPrimaryItem
 * records the shown page for getPrimaryItem, and POSITION_NONE makes a data refresh rebuild all
 * pages.
 */
package com.qualeria.culturalChangNing.mvc.view.Main.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.mvc.view.Main.HomeActivity;

import java.util.ArrayList;

public class HomeTagBannerAdapter extends PagerAdapter {

    private HomeActivity context;
    private LayoutInflater inflater;
    private int count;
    private Bitmap bm;
    private ViewGroup.LayoutParams lp;
    View currentItem;
    private ArrayList<String> ivlist;
    private ArrayList<View> views = new ArrayList<>();


    public HomeTagBannerAdapter(HomeActivity c, ArrayList<String> ivlist) {
        context = c;
        inflater = LayoutInflater.from(c);
        this.ivlist = ivlist;
        // The list must be non-null here; one layout is inflated per entry at construction time.
        for (int i = 0; i < this.ivlist.size(); i++) {
            views.add(inflater.inflate(R.layout.item_home_tag_banner, null, false));
        }
    }

    @Override
    public int getCount() {
        if (ivlist.size() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Every position gets the same layout, since nothing from the list is bound to the page.
        View view = inflater.inflate(R.layout.item_home_tag_banner, null, false);

        ViewPager pager = (ViewPager) container;
        pager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager pager = (ViewPager) container;
        pager.removeView((View) object);

    }

    public View getPrimaryItem() {
        return currentItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stores the page the pager currently shows, which getPrimaryItem returns.
        currentItem = (View) object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
