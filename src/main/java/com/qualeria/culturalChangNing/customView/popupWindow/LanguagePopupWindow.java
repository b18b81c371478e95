/*
 * Shows a drop-down popup with two language choices and reports the tapped one to a registered
 * callback. getInstance keeps one shared window per context. The constructor wires each choice to
 * pass its code to the callback and then dismiss the window. Because the callback is read at click
 * time, it can be set or replaced at any point before a tap.
 */
package com.qualeria.culturalChangNing.customView.popupWindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.qualeria.culturalChangNing.R;

public class LanguagePopupWindow extends PopupWindow{
    private LanguageInterface mLanguageInterface;

    /**
     * The shared window returned by getInstance; its content view keeps the context it was built
     * with.
     */
    private static LanguagePopupWindow mInstance;

    /**
     * Later calls with the same context return the same window; another context (a recreated
     * activity) gets a new one, so the earlier activity is not kept.
     */
    public static LanguagePopupWindow getInstance(Context context){
        // The context check is by identity. A fresh instance starts with no callback, so
        // setLanguageInterface has to be called again after a context change.
        if(mInstance == null || mInstance.getContentView().getContext() != context){
            mInstance = new LanguagePopupWindow(context);
        }
        return mInstance;
    }

    public LanguagePopupWindow(Context context){
        super(context);
        View view = View.inflate(context, R.layout.popup_language, null);
        setContentView(view);
        // Focusable plus outside-touchable lets a tap outside the window close it.
        setFocusable(true);
        setOutsideTouchable(true);

        view.findViewById(R.id.language_en_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap still closes the window without reporting a choice.
                if(LanguagePopupWindow.this.mLanguageInterface != null){
                    LanguagePopupWindow.this.mLanguageInterface.onLanguage("en");
                }
                LanguagePopupWindow.this.dismiss();
            }
        });
        view.findViewById(R.id.language_cn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LanguagePopupWindow.this.mLanguageInterface != null){
                    LanguagePopupWindow.this.mLanguageInterface.onLanguage("cn");
                }
                LanguagePopupWindow.this.dismiss();
            }
        });
    }

    public void show(View anchor){
        // The window opens directly below the anchor with no offset, and a call while it is
        // already shown does nothing.
        if(!isShowing()){
            showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * Returns this, so the call can be chained after getInstance.
     */
    public LanguagePopupWindow setLanguageInterface(LanguageInterface mLanguageInterface) {
        this.mLanguageInterface = mLanguageInterface;
        return this;
    }

    public interface LanguageInterface{
        void onLanguage(String language);
    }
}
