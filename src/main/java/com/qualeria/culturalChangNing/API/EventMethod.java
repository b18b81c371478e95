/*
 * Turns an event's raw price fields into one display string and puts it in a TextView.
 * checkEventPrice picks the money price, adds the points cost, and falls back to the free text;
 * isAboveZero decides which parts appear.
 */
package com.qualeria.culturalChangNing.API;

import android.content.Context;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.util.StringUtils;

/**
 * Texts describing events.
 */
public class EventMethod {

    /**
     * Fills textView with what the event costs, in the current language. activityIsFree "1" means
     * free. Otherwise the price (activityPayPrice for a discount ticket, priceType "2", when it is
     * given, else activityPrice) and the points (costCredit) are shown when above zero, joined by
     * "+"; when neither is, the event is shown as free.
     */
    public static void checkEventPrice(Context context, TextView textView, String activityIsFree, String priceType,
                                       String activityPrice, String activityPayPrice, String costCredit) {
        if ("1".equals(activityIsFree)) {
            textView.setText(context.getString(R.string.event_free));
            return;
        }
        String price = activityPrice;
        // Example: priceType "2", activityPrice "50", activityPayPrice "30" and costCredit "100"
        // use "30", so the price text and the points text both show, joined by "+".
        if ("2".equals(priceType) && StringUtils.isNotEmpty(activityPayPrice)) {
            price = activityPayPrice;
        }
        StringBuilder text = new StringBuilder();
        if (isAboveZero(price)) {
            text.append(context.getString(R.string.event_price, price));
        }
        if (isAboveZero(costCredit)) {
            // The "+" only goes between two parts, never before the points when no price was
            // shown.
            if (text.length() > 0) {
                text.append("+");
            }
            text.append(context.getString(R.string.event_points, costCredit));
        }
        if (text.length() == 0) {
            text.append(context.getString(R.string.event_free));
        }
        textView.setText(text.toString());
    }

    private static boolean isAboveZero(String value) {
        // Empty or zero values such as "0" or "0.00" count as not above zero; non-empty text that
        // is not a number makes parseDouble throw NumberFormatException out of checkEventPrice.
        return StringUtils.isNotEmpty(value) && Double.parseDouble(value) > 0;
    }
}
