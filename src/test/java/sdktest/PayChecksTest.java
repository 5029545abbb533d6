package sdktest;

import static org.junit.Assert.assertEquals;

import com.m3839.sdk.pay.HykbPlatform;

import org.junit.Test;

public class PayChecksTest extends SdkTestBase {

    @Test
    public void payBeforeInitReachesTheListenerWithMinus2() {
        HykbPlatform.pay(activity, payInfo(6), payListener);
        assertEquals("pay -2 请先进行初始化", calls.get(0));
    }
}
