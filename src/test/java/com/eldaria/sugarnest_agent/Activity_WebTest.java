/*
 * Checks that the news ad on the centre tab's banner opens the web screen with the news title,
 * loads the news URL for that item, and that the body fetched from that URL holds the expected
 * text.
 */
package com.eldaria.sugarnest_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class Activity_WebTest extends AppTest {

    @Test
    public void newsAdOfTheBannerShowsItsPage() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage4Test.tapAd(FragmentPage4Test.centre(a), 1);
        Activity_Web web = follow(a, Activity_Web.class);
        assertEquals("新代理商入驻须知", text(web, R.id.tv_title));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://sugar.example/api/newsInfo.shtml?n_id=2", url);
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole stream as one string.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("请上传清晰的营业执照照片"));
        }
    }
}
