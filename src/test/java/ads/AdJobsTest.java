package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velberia.shiyou.melvotor.IAdLoadListener;
import com.velberia.shiyou.melvotor.MelvoTor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import local.backend.AdBackend;
import local.backend.Backend;

/** The ad jobs from the facade: init through the served strategy, then a reward and an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    static final String STRATEGY = "{\"strategy\":{\"cache\":[{\"adType\":\"reward\",\"count\":1},{\"adType\":\"interstitial\",\"count\":1}],"
            + "\"request\":[{\"adType\":\"reward\",\"interval\":0},{\"adType\":\"interstitial\",\"interval\":0}],"
            + "\"show\":[{\"adType\":\"reward\",\"count\":5,\"timeLimit\":0},{\"adType\":\"interstitial\",\"count\":5,\"timeLimit\":0}],"
            + "\"timeout\":[],\"timeoutSup\":[]},\"adPlatformList\":[{\"platformName\":\"Admob\",\"platformKey\":\"k\",\"priority\":1,"
            + "\"adUnits\":[{\"adId\":\"ca-app-pub-1/2\",\"adType\":\"reward\"},{\"adId\":\"ca-app-pub-1/3\",\"adType\":\"interstitial\"}]}]}";

    final List<String> events = new ArrayList<>();

    void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    IAdLoadListener record(String type) {
        return new IAdLoadListener() {
            public void onAdLoaded() { events.add(type + ":loaded"); }
            public void onAdOpened() { events.add(type + ":opened"); }
            public void onAdClicked() { }
            public void onUserEarnedReward() { events.add(type + ":reward"); }
            public void onAdClosed() { events.add(type + ":closed"); }
            public void onAdFailedToLoad(String msg) { events.add(type + ":failed " + msg); }
            public void onAdFailedToShow(String msg) { events.add(type + ":failedToShow " + msg); }
            public void onAdImpression() { }
            public void onAdLeaveApplication() { }
        };
    }

    @Test
    public void initThenRewardAndInterstitialThroughTheStrategy() throws Exception {
        Backend.start();
        AdBackend.STRATEGIES.put("app1", STRATEGY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> inited = new ArrayList<>();
        MelvoTor.getInstance().initMelvoTor(activity, "app1", "", inited::add);
        for (int i = 0; i < 75 && inited.isEmpty(); i++) settle(200);
        assertEquals(List.of(true), inited);
        MelvoTor.getInstance().registerListenerByAdType("reward", record("reward"), "main");
        MelvoTor.getInstance().registerListenerByAdType("interstitial", record("interstitial"), "main");
        settle(1000);
        assertTrue(MelvoTor.getInstance().showRewardAd(activity, "main"));
        settle(500);
        assertTrue(events.toString(), events.containsAll(List.of("reward:opened", "reward:reward", "reward:closed")));
        assertTrue(MelvoTor.getInstance().showInterstitialAd(activity, "main"));
        settle(500);
        assertTrue(events.toString(), events.containsAll(List.of("interstitial:opened", "interstitial:closed")));
    }
}
