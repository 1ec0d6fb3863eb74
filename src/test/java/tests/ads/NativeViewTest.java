/*
 * After init and the native preload fill the pool with two ads, asks for a native view, mapping
 * each part of the ad to a view of the 300 rectangle layout. The result must be a NativeAdLayout
 * whose title reads fb_native_1, and a click on the title must be reported after the impression.
 */
package tests.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.ViewIds;
import com.facebook.ads.NativeAdLayout;

import org.cocos2dx.lib.mutlis;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.core.mediation.format.nativead.NativeLoader;
import ads.core.mediation.format.nativead.NativeManager;
import app.ads.core.base.NativeAdViewIds;
import app.ads.loader.AdLoader;
import support.Host;

/** Job 4: the best ready native ad gives the view FacebookNativeAd builds; impression and click are reported. */
@RunWith(RobolectricTestRunner.class)
public class NativeViewTest {

    @Test
    public void nativeViewReportsImpressionAndClick() throws Exception {
        Host.startGame();
        Host.initSdk();
        mutlis.preloadNativeAd();
        Host.waitFor(() -> NativeManager.getInstance().size() == 2);
        // Each field names the view inside the chosen layout that takes that part of the ad.
        NativeAdViewIds ids = new NativeAdViewIds();
        ids.layoutId = LayoutIds.native_ad_facebook_rectangle_300;
        ids.optionsContainerId = ViewIds.native_privacy_information_icon_image;
        ids.iconViewId = ViewIds.native_icon_image;
        ids.titleId = ViewIds.native_title;
        ids.mediaViewId = ViewIds.native_main_image;
        ids.bodyId = ViewIds.tv_describe;
        ids.callToActionId = ViewIds.native_call_Action;
        ids.socialContextId = ViewIds.native_ad_name;
        ids.sponsoredId = ViewIds.tv_tips;
        AdSupport.Steps steps = new AdSupport.Steps();
        View view = NativeLoader.getInstance(AdLoader.getInstance().source).loadNativeView(steps, ids, AdSupport.scene("s3", "103"));
        assertTrue(view instanceof NativeAdLayout);
        TextView title = view.findViewById(ViewIds.native_title);
        assertEquals("fb_native_1", title.getText().toString());
        // Runs the work queued on the main looper while the view was built, so the impression is
        // recorded before the click.
        Host.idle();
        title.performClick();
        assertEquals("[impression fb_native_1, clicked fb_native_1]", steps.toString());
    }
}
