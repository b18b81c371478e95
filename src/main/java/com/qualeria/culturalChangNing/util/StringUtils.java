/*
 * Stateless static helpers that validate and format strings and adjust Android views. The
 * document-number checks each match the whole input against a regex, and cardVerification picks
 * one of them from a Chinese or English card-type label. checkTextColor uses isNumeric to find the
 * digit characters it restyles. strToTime, alpha16to1 and toSubString do plain arithmetic or
 * slicing. setListViewHeight measures every adapter row to size a ListView to its content.
 */
package com.qualeria.culturalChangNing.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {


	/**
	 * Null and "" both give false, while a string of only spaces counts as not empty.
	 */
	public static boolean isNotEmpty(String value) {
		if (value != null && value.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A new Gson is built on each call and writes the map as one flat JSON object of string keys
	 * and values.
	 */
	public static String hashmapToJson(HashMap<String, String> hashMap) {
		Gson gson = new Gson();
		return gson.toJson(hashMap);
	}

	public static String toSubString(String str, int beginIndex, int endIndex) {
		// An end past the length returns the whole string. Otherwise substring still throws if
		// beginIndex is negative or greater than endIndex.
		if (endIndex > str.length()) {
			return str;
		} else {
			return str.substring(beginIndex, endIndex);
		}
	}

	public static boolean isNumeric(String str) {
		// Matches whole strings of one or more digits with an optional point and one or two
		// decimals, so "12", "3.5" and "0.25" pass but "1.234", ".5" and "-1" fail.
		Pattern pattern = Pattern.compile("^([0-9][0-9]*)+(\\.[0-9]{1,2})?$");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	public static String strToTime(int sec) {
		StringBuilder stringBuilder = new StringBuilder();
		// hour is the total hours, min the minutes left after hours, and second the seconds left
		// after minutes. For example, 3725 gives 1, 2 and 5, so "1:02:05", while 65 gives "01:05"
		// with no hour part. Hours are never zero-padded.
		int hour = sec / 60 / 60;
		int min = sec % (60 * 60) / 60;
		int second = sec % 60;
		if (hour > 0) {
            stringBuilder.append(hour + ":");
		}
		if (min >= 10) {
            stringBuilder.append(min + ":");
		} else {
            stringBuilder.append("0" + min + ":");
		}
		if (second >= 10) {
            stringBuilder.append(second);
		} else {
            stringBuilder.append("0" + second);
		}
		return stringBuilder.toString();
	}

    /**
     * 判断证件号码是否为身份证
     */
    public static boolean isIDCard(String idCard) {
        // Pattern.matches needs the whole string to fit: 15 digits, 18 digits, or 17 digits then a
        // digit, X or x.
        String regex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
        return Pattern.matches(regex, idCard);
    }

    /*匹配护照*/
    public static boolean isPassPort(String passport) {
        // The input passes if any one of the alternatives matches it.
        String regex = "^1[45][0-9]{7}$|([P|p|S|s]\\d{7}$)|([S|s|G|g|E|e|D|d]\\d{8}$)|([Ee][a-zA-Z]\\d{7}$)|([H|h|M|m]\\d{8,10})$";
        return Pattern.matches(regex, passport);
    }

    /**
     * 港澳居民通行证
     */
    public static boolean isHKCard(String hkCard) {
        String regex = "^[HMhm]{1}([0-9]{10}|[0-9]{8})$";
        return Pattern.matches(regex, hkCard);
    }

    /**
     * 台湾居民通行证
     */
    public static boolean isTaiwinCard(String twCard) {
        String regex = "^[0-9]{8}$";
        return Pattern.matches(regex, twCard);
    }

    /**
     * 外国人居留证
     */
    public static boolean isWaiguoren(String WGRLYZ) {
        // Only exactly 15 digits pass.
        String regex = "(^\\d{15}$)";
        return Pattern.matches(regex, WGRLYZ);
    }

    /**
     * AbsoluteSizeSpan reads sizeId and numSizeId as pixel sizes. colorId is used directly as a
     * colour value, not looked up as a resource.
     */
    public static void checkTextColor(TextView view, String str, int colorId, int sizeId, int numSizeId) {
        StringBuffer sb = new StringBuffer(str);

        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sizeId);
        builder.setSpan(sizeSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        for (int n = 0; n < str.length(); n++) {

            // A single character passes isNumeric only if it is a digit from 0 to 9. A lone "."
            // fails, so decimal points keep the base size and colour.
            if (StringUtils.isNumeric(String.valueOf(sb.charAt(n)))) {
                ForegroundColorSpan red = new ForegroundColorSpan(colorId);
                builder.setSpan(red, n, n + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan numberSizeSpan = new AbsoluteSizeSpan(numSizeId);
                builder.setSpan(numberSizeSpan, n, n + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }

        view.setText(builder);
    }

    public static void setListViewHeight(ListView listView,int itemHeightDp){

        ListAdapter adapter = listView.getAdapter();

        // Without an adapter, the list's layout is left as it was.
        if (adapter == null){
            return;
        }

        int totalHeight = 0;

        for (int i=0;i < adapter.getCount(); i++){
            View view = adapter.getView(i, null, listView);
            // Passing 0 for both specs means UNSPECIFIED, so each row reports the height it wants,
            // not a height limited by the list's width.
            view.measure(0, 0);
            totalHeight = totalHeight + view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // The extra padding is itemHeightDp for each row, capped at ten rows. For example, 12 rows
        // of 50 px with itemHeightDp 5 give 600 + 10 * 5 = 650.
        params.height = totalHeight + (adapter.getCount() > 10 ? 10 : adapter.getCount()) * itemHeightDp;
        listView.setLayoutParams(params);

    }

    /**
     * The Chinese and English labels for a type select the same checker. Any label without a case
     * here returns false.
     */
    public static boolean cardVerification(String cardType,String cardNumber) {
        boolean isVerificationPassed = false;
        switch (cardType) {
            case "身份证":
            case "ID Card":
                if (isIDCard(cardNumber)) {
                    isVerificationPassed = true;
                }
                break;
            case "港澳居民通行证":
            case "Hongkong Macau Pass Permit":
                if (isHKCard(cardNumber)) {
                    isVerificationPassed = true;
                }
                break;
            case "台湾居民通行证":
            case "Taiwanese Resident Pass Permit":
                if (isTaiwinCard(cardNumber)) {
                    isVerificationPassed = true;
                }
                break;
            case "护照":
            case "Passport":
                if (isPassPort(cardNumber)) {
                    isVerificationPassed = true;
                }
                break;

            default:
                break;
        }

        return isVerificationPassed;
    }

    public static float alpha16to1(int alpha){
        // Scales 0 to 255 onto 0.0 to 1.0. For example, 255 gives 1.0 and 51 gives 0.2.
        return (float)alpha/255f;
    }
}
