/*
 * Shows a list of strings on a wheel with five items visible; the centred entry is drawn at
 * maxsize and the others at minsize. selStr starts as the first entry, can be preset with
 * setvalue, and follows the wheel as it turns; OK hands it to the listener set with
 * setSexListener. The list must be non-empty, because the constructor reads entry 0.
 */
package com.qualeria.culturalChangNing.customView.WheelView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.customView.WheelView.adapters.AbstractWheelTextAdapter;
import com.qualeria.culturalChangNing.customView.WheelView.views.OnWheelChangedListener;
import com.qualeria.culturalChangNing.customView.WheelView.views.OnWheelScrollListener;
import com.qualeria.culturalChangNing.customView.WheelView.views.WheelView;

import java.util.ArrayList;

public class WheelDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the selected string when OK is pressed; a null listener just skips the callback.
     */
    private OnSexCListener onSexCListener;
    private TextView btnSure;
    private TextView btnCancel;
    private RelativeLayout titleRl;
    private LinearLayout bodyll;
    private Context context;
    private AddressTextAdapter provinceAdapter;
    private ArrayList<String> arrList = new ArrayList<>();
    private WheelView wv;
    /**
     * The currently selected text; onCreate reads it to choose the wheel's starting item.
     */
    private String selStr = "";

    public interface OnSexCListener {
        public void onClick(String selStr);
    }

    public WheelDialog(Context context, ArrayList<String> arrList) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.arrList = arrList;
        // Throws IndexOutOfBoundsException for an empty list.
        this.selStr = arrList.get(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwin_wheel);
        wv = (WheelView) findViewById(R.id.wv_province);
        titleRl = (RelativeLayout) findViewById(R.id.popwheel_title_rl);
        bodyll = (LinearLayout) findViewById(R.id.popwheel_body_ll);
        btnSure = (TextView) findViewById(R.id.popwheel_ok_tv);
        btnCancel = (TextView) findViewById(R.id.popwheel_cancel_tv);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // maxsize and minsize are instance fields set at construction, so they are already 24 and
        // 14 here, even though they are declared further down.
        provinceAdapter = new AddressTextAdapter(context, arrList, getProvinceItem(selStr), maxsize, minsize);
        wv.setVisibleItems(5);
        wv.setViewAdapter(provinceAdapter);
        wv.setCurrentItem(getProvinceItem(selStr));
        // Each item change stores the new centred text in selStr and resizes the visible texts.
        wv.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                selStr = currentText;
                setTextviewSize(currentText, provinceAdapter);
            }
        });

        wv.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // When scrolling settles, the sizes are refreshed again; selStr is not touched here.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, provinceAdapter);
            }
        });
    }

    /**
     * Later changes affect only setTextviewSize, not the values already passed to the adapter's
     * constructor.
     */
    public int maxsize = 24;
    public int minsize = 14;

    /**
     * 设置字体大小
     */
    public void setTextviewSize(String curriteItemText,
                                AddressTextAdapter adapter) {
        // Walks the adapter's text views and enlarges each one whose text equals the current item;
        // if the list holds "A" twice, both views showing "A" get maxsize.
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxsize);
            } else {
                textvew.setTextSize(minsize);
            }
        }
    }


    /**
     * Wheel items use item_wheel, and their text goes into the tempValue view.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list,
                                     int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_wheel, 0, currentItem,
                    maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Appending "" turns the entry into a String; a null entry shows as "null".
            return list.get(index) + "";
        }
    }

    public void setSexListener(OnSexCListener onSexCListener) {
        this.onSexCListener = onSexCListener;
    }

    /**
     * OK reports selStr and then closes; cancel closes; clicks on the title or body are ignored;
     * any other registered view closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSure) {
            if (onSexCListener != null)
                onSexCListener.onClick(selStr);
            dismiss();
        } else if (v == btnCancel) {
            dismiss();
        } else if (v == titleRl) {
            return;
        } else if (v == bodyll) {
            return;
        } else {
            dismiss();
        }
    }

    public void setvalue(String proItem) {
        // Null or empty input is ignored and the previous selection stays. A value not in the list
        // selects the first entry, which the wheel shows.
        if (proItem != null && proItem.length() > 0) {
            // This changes the wheel's starting item only if it is called before the dialog is
            // first shown, because onCreate reads selStr then.
            selStr = arrList.get(getProvinceItem(proItem));
        }
    }

    /**
     * Linear search that returns the first match. With ["A","B","C"], "C" gives 2 and "D" gives 0.
     * proItem must be non-null, since equals is called on it.
     */
    public int getProvinceItem(String proItem) {
        for (int i = 0, size = arrList.size(); i < size; i++) {
            if (proItem.equals(arrList.get(i))) {
                return  i;
            }
        }
        return  0;
    }
}
