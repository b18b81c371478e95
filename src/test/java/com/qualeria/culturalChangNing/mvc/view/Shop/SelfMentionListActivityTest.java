/*
 * Drives the address-pick flow end to end under Robolectric. A web page opened through JumpMethod
 * follows a custom-scheme link, which the WebView client answers by opening the receiver address
 * list. That list's pickup row then leads to the self-pickup list. Each activity is taken from the
 * intent the one before it started, so the steps must run in this order. The pickup list is only
 * checked after its RecyclerView has three rows.
 */
package com.qualeria.culturalChangNing.mvc.view.Shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.API.JumpMethod;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.ReciverAddressListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfMentionListActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickupRowOfTheAddressPickShowsTheBackendsPoints() {
        TestSupport.backend();
        Activity home = Robolectric.setupActivity(Activity.class);
        JumpMethod.jumpWebView(home, GlobalConsts.H5_CN_IP + "order");
        Intent open = shadowOf(home).getNextStartedActivity();
        NativeWebViewActivity web = TestSupport.open(NativeWebViewActivity.class, open);
        // Feeds the WebViewClient the link a page would follow; the test expects the client to
        // answer it by starting the address list, which openNext then picks up from the web
        // activity.
        shadowOf(web.webview).getWebViewClient().shouldOverrideUrlLoading(web.webview, "ykqnl.com://address?id=4&type=1");
        ReciverAddressListActivity addresses = TestSupport.openNext(web, ReciverAddressListActivity.class);

        View pickupRow = addresses.findViewById(R.id.select_selfmention_rl);
        assertEquals(View.VISIBLE, pickupRow.getVisibility());
        pickupRow.performClick();
        // Choosing pickup must close the address list as well as start the next screen, so going
        // back from the pickup list does not return to it.
        assertTrue(addresses.isFinishing());
        SelfMentionListActivity pickup = TestSupport.openNext(addresses, SelfMentionListActivity.class);

        final RecyclerView list = (RecyclerView) pickup.findViewById(R.id.self_mention_rv);
        // The rows are not there as soon as the activity opens, so the test waits until exactly
        // three children exist before reading any of them.
        TestSupport.await(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("长宁文化艺术中心服务台", text(first, R.id.self_mention_name_tv));
        assertEquals("上海市长宁区愚园路1088号", text(first, R.id.self_mention_address_tv));
        assertEquals("021-62510000", text(first, R.id.self_mention_phone_tv));
        assertEquals("新华路街道社区文化活动中心", text(list.getChildAt(2), R.id.self_mention_name_tv));
    }
}
