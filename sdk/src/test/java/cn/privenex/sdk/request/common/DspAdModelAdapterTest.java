/*
 * Exercises DspAdModelAdapter's static helpers: choosing a model wrapper by the ad object's type,
 * deriving the real price and the sort price, the limit-price check, and the ADX factories, which
 * return null when no ADX SDK is present.
 */
package cn.privenex.sdk.request.common;

import static cn.privenex.sdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.privenex.sdk.bean.response.AdsObject;
import cn.privenex.sdk.request.admob.AdMobModelWrapper;
import cn.privenex.sdk.request.lot.LotAdModelWrapper;
import cn.privenex.sdk.request.network.SlotIDItemConfigEntity;
import cn.privenex.sdk.request.topon.ToponAdModelWrapper;
import cn.privenex.sdk.utils.DspReflectSupportUtils;
import cn.privenex.sdkdepend.dsp.api.IDspAdModelWrapper;
import cn.privenex.ttobsdk.TTObModelWrapper;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ttshell.sdk.api.TTSplashOb;

import org.joor.Reflect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DspAdModelAdapterTest {

    /**
     * Wrapper that overrides only getPrice, so the price helpers can be tested without any SDK
     * model.
     */
    private static IDspAdModelWrapper priced(final int price) {
        return new IDspAdModelWrapper() {
            @Override
            public int getPrice() {
                return price;
            }
        };
    }

    @Test
    public void wrapperIsPickedByTheConvertorsInOrder() {
        // Forcing isTTVfSDK off makes the TouTiao conversion take the Ob path that yields
        // TTObModelWrapper.
        Reflect.onClass(DspReflectSupportUtils.class).set("isTTVfSDK", false);
        assertTrue(DspAdModelAdapter.getCurAdModelWrapper(new TTSplashOb("r")) instanceof TTObModelWrapper);
        AdsObject adsObject = new AdsObject("sid", 7, "", null);
        assertTrue(DspAdModelAdapter.getCurAdModelWrapper(adsObject) instanceof LotAdModelWrapper);
        // A list of AdsObject maps to a wrapper whose ad id is its element's id, 7.
        assertEquals("7", DspAdModelAdapter.getCurAdModelWrapper(
                new ArrayList<>(Collections.singletonList(adsObject))).generateAdID());
        assertTrue(DspAdModelAdapter.getCurAdModelWrapper(
                new ATRewardVideoAd(RuntimeEnvironment.getApplication(), "p")) instanceof ToponAdModelWrapper);
        assertTrue(DspAdModelAdapter.getCurAdModelWrapper(new RewardedAd()) instanceof AdMobModelWrapper);
        // Both null and an object no convertor recognises give null.
        assertNull(DspAdModelAdapter.getCurAdModelWrapper(null));
        assertNull(DspAdModelAdapter.getCurAdModelWrapper("unknown model"));
    }

    @Test
    public void realPriceIsTheConfiguredCpmElseTheDspPriceAndNeverNegative() {
        // Configured cpm 0 wins over the DSP's 300; -1 falls back to the DSP's 300; a DSP price of
        // -5 is clamped to 0; a null wrapper gives 0.
        assertEquals(0, DspAdModelAdapter.getRealPrice(priced(300), 0));
        assertEquals(300, DspAdModelAdapter.getRealPrice(priced(300), -1));
        assertEquals(0, DspAdModelAdapter.getRealPrice(priced(-5), -1));
        assertEquals(0, DspAdModelAdapter.getRealPrice(null, -1));
    }

    @Test
    public void sortPriceTakesTheDiscountTruncatedAndNullConfigKeepsThePrice() {
        // 155 with discount 90 gives 155 * 90 / 100 = 139.5, truncated to 139; a null slot leaves
        // 155 unchanged.
        assertEquals(139, DspAdModelAdapter.getSortPrice(155, slot("s", -1, 90)));
        assertEquals(155, DspAdModelAdapter.getSortPrice(155, null));
    }

    @Test
    public void onlyAPriceBelowTheLimitIsLower() {
        SlotIDItemConfigEntity slot = slot("s", -1, 100);
        // With limit 100, 99 is lower but 100 is not, since equality does not count; a null slot
        // is never lower.
        slot.setLimitPrice(100);
        assertTrue(DspAdModelAdapter.isLowerThanLimitPrice(99, slot));
        assertFalse(DspAdModelAdapter.isLowerThanLimitPrice(100, slot));
        assertFalse(DspAdModelAdapter.isLowerThanLimitPrice(0, null));
    }

    @Test
    public void adxClassesAreNullWithoutAnAdxSdk() {
        // No ADX SDK on this classpath, so all three factories return null.
        assertNull(DspAdModelAdapter.generateAdxRequest(RuntimeEnvironment.getApplication()));
        assertNull(DspAdModelAdapter.generateAdxConvertor());
        assertNull(DspAdModelAdapter.generateAdxWrapper());
    }
}
