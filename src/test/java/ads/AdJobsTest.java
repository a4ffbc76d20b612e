package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.velberia.shiyou.melvotor.IAdLoadListener;
import com.velberia.shiyou.melvotor.MelvoTor;
import com.velberia.shiyou.melvotor.R;
import com.velberia.shiyou.melvotor.adResource.InterstitialAdActivity;
import com.velberia.shiyou.melvotor.adResource.RewardActivity;
import com.velberia.shiyou.melvotor.launcher.AdLauncher;
import com.velberia.shiyou.melvotor.launcher.WorkerGroupExecutor;
import com.velberia.shiyou.melvotor.proxy.AdClusterDelegate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.ZalneRix.UnityProject.AppRunner;
import com.ZalneRix.UnityProject.StartCommand;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.cache.AdCache;
import app.ads.AdStrategyStore;
import app.sdk.MelvotorAgent;
import app.util.AdTypes;
import local.backend.AdBackend;
import local.backend.Backend;
import melvotor.strategy.AdStrategyHelper;

/** The ad jobs from the game, then from the facade: init through the served strategy, shows through each network a strategy names. */
@RunWith(AppRunner.class)
public class AdJobsTest {
    final List<String> events = new ArrayList<>();
    Activity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(); // before the application, which asks for the config
    }

    /** The ad layer keeps its state in singletons; each test starts it afresh, as a new process would. */
    @Before
    public void fresh() throws Exception {
        Backend.start();
        MelvoTor.instance = null;
        AdLauncher.instance = null;
        AdClusterDelegate.instance = null;
        AdStrategyHelper.instance = null;
        AdStrategyStore.instance = null;
        AdStrategyStore.prefs = null;
        AdCache.sInstance = null;
        WorkerGroupExecutor.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String platform(String name, String... units) {
        StringBuilder b = new StringBuilder("{\"platformName\":\"" + name + "\",\"platformKey\":\"a1-k1\",\"priority\":1,\"adUnits\":[");
        for (int i = 0; i < units.length; i++) {
            String[] u = units[i].split(" ");
            b.append(i > 0 ? "," : "").append("{\"adId\":\"").append(u[0]).append("\",\"adType\":\"").append(u[1]).append("\"}");
        }
        return b.append("]}").toString();
    }

    /** A strategy allowing {@code count} shows of a type within {@code timeLimit} ms. */
    static String strategy(int count, long timeLimit, String... platforms) {
        StringBuilder show = new StringBuilder();
        for (String t : new String[]{"reward", "interstitial", "banner", "native"}) {
            show.append(show.length() > 0 ? "," : "").append("{\"adType\":\"").append(t).append("\",\"count\":").append(count)
                    .append(",\"timeLimit\":").append(timeLimit).append("}");
        }
        return "{\"strategy\":{\"cache\":[{\"adType\":\"reward\",\"count\":2}],\"request\":[{\"adType\":\"reward\",\"interval\":0},{\"adType\":\"interstitial\",\"interval\":0}],"
                + "\"show\":[" + show + "],\"timeout\":[],\"timeoutSup\":[]},\"adPlatformList\":[" + String.join(",", platforms) + "]}";
    }

    void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) settle(200);
    }

    IAdLoadListener record(String type) {
        return new IAdLoadListener() {
            public void onAdLoaded() { events.add(type + ":loaded"); }
            public void onAdOpened() { events.add(type + ":opened"); }
            public void onAdClicked() { events.add(type + ":clicked"); }
            public void onUserEarnedReward() { events.add(type + ":reward"); }
            public void onAdClosed() { events.add(type + ":closed"); }
            public void onAdFailedToLoad(String msg) { events.add(type + ":failed " + msg); }
            public void onAdFailedToShow(String msg) { events.add(type + ":failedToShow " + msg); }
            public void onAdImpression() { events.add(type + ":impression"); }
            public void onAdLeaveApplication() { }
        };
    }

    /** Inits with the strategy served for a new app id; on success registers the game's listener for each type, as MelvotorAgent does. */
    void init(String strategy) throws Exception {
        String appId = "app" + System.nanoTime();
        AdBackend.STRATEGIES.put(appId, strategy);
        List<Boolean> inited = new ArrayList<>();
        MelvoTor.getInstance().initMelvoTor(activity, appId, "", ok -> {
            inited.add(ok);
            for (String t : new String[]{"reward", "interstitial", "banner", "native"}) {
                MelvoTor.getInstance().registerListenerByAdType(t, record(t), "main");
            }
        });
        for (int i = 0; i < 75 && inited.isEmpty(); i++) settle(200);
        assertEquals(List.of(true), inited);
        settle(1500);
    }

    void showRewardAndInterstitial(String... rewardEvents) throws Exception {
        assertTrue(events.toString(), MelvoTor.getInstance().showRewardAd(activity, "main"));
        settle(500);
        assertTrue(events.toString(), events.containsAll(List.of(rewardEvents)));
        assertTrue(MelvoTor.getInstance().showInterstitialAd(activity, "main"));
        settle(500);
        assertTrue(events.toString(), events.containsAll(List.of("interstitial:opened", "interstitial:closed")));
    }

    /** From the game: init at the start with the strategy the backend keeps for the app's id (AdMob's units), then a
     * rewarded and an interstitial ad asked through the bridge report their reward and close to the game. */
    @Test
    public void fromTheGame() throws Exception {
        StartCommand run = new StartCommand();
        run.start();
        run.command("click bt_agree");
        for (int i = 0; i < 30 && run.game.last("_NativeCallMelvotorResult") == null; i++) run.settle(500);
        assertNotNull(MelvotorAgent.getInstance().melvoTor); // init reported true
        String result = "_NativeCallMelvotorResult {\"adType\":\"reward\",\"code\":\"%s\",\"msg\":\"%s\"}";
        run.command("__UnityCallOpenMelvotor {\"adType\":\"reward\"}");
        assertTrue(run.game.replies.toString(), run.game.replies.containsAll(List.of(
                String.format(result, "1", "onUserEarnedReward"), String.format(result, "0", "onAdClosed"))));
        run.game.replies.clear();
        run.command("__UnityCallOpenMelvotor {\"adType\":\"interstitial\"}");
        assertTrue(run.game.replies.toString(), run.game.replies.containsAll(List.of(
                String.format(result, "0", "onAdOpened"), String.format(result, "0", "onAdClosed"))));
        assertFalse(run.game.replies.contains(String.format(result, "1", "onUserEarnedReward")));
    }

    @Test
    public void applovinMax() throws Exception {
        init(strategy(5, 0, platform("Applovin_MAX", "0123456789abcdef reward", "0123456789abcde0 interstitial")));
        showRewardAndInterstitial("reward:opened", "reward:reward", "reward:closed");
    }

    @Test
    public void toponWithNativeRenderer() throws Exception {
        init(strategy(5, 0, platform("Topon", "b0123456789ab reward", "b0123456789ac interstitial", "b0123456789ad native")));
        // ToponAdapter reports nothing on a reward's play start, so the game hears no "opened" from it.
        showRewardAndInterstitial("reward:reward", "reward:closed");
        until(() -> AdCache.getInstance().checkCacheHit("native", false));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        assertTrue(events.toString(), AdClusterDelegate.getInstance().showNativeAd(activity, container, "main"));
        settle(300);
        assertTrue(container.getChildCount() > 0);
        assertTrue(events.toString(), events.contains("native:opened")); // ToponAdapter reports the impression as opened
    }

    /** The picked network has no usable unit (a bad AdMob unit is a mistake the network reports), so the shows fall back to Melvotor's own ads and screens. */
    @Test
    public void melvotorScreensAsFallback() throws Exception {
        init(strategy(5, 0, platform("Admob", "not-a-unit reward"), platform("Melvotor", "mv-reward reward", "mv-inter interstitial")));
        assertTrue(events.toString(), events.get(0).startsWith("reward:failed") && events.get(0).contains("Invalid ad unit: not-a-unit"));

        until(() -> AdCache.getInstance().isMelvotorCached("reward", "mv-reward") && AdCache.getInstance().isMelvotorCached("interstitial", "mv-inter"));
        assertFalse(MelvoTor.getInstance().showRewardAd(activity, "main"));
        settle(1500);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        Activity reward = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        settle(1000);
        View close = reward.findViewById(R.id.ad_close_img);
        assertTrue(close.getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        settle(300);
        assertTrue(reward.isFinishing());
        // The served "video" is a PNG (no encoder here): the player reports its error as a show failure, so no reward.
        assertTrue(events.toString(), events.containsAll(List.of("reward:failedToShow Source error", "reward:closed")));

        assertFalse(MelvoTor.getInstance().showInterstitialAd(activity, "main"));
        settle(1500);
        intent = shadowOf(activity).getNextStartedActivity();
        Activity inter = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        inter.findViewById(R.id.ad_close_img).performClick();
        settle(300);
        assertTrue(inter.isFinishing());
        assertTrue(events.toString(), events.containsAll(List.of("interstitial:opened", "interstitial:closed")));
    }

    /** Shiyou has no network of its own: it shows what the shared cache holds (a banner view here). */
    @Test
    public void shiyouFromTheCache() throws Exception {
        init(strategy(5, 0, platform("Shiyou", "s-banner banner", "s-reward reward")));
        assertFalse(MelvoTor.getInstance().showRewardAd(activity, "main"));
        View banner = new View(activity);
        AdCache.getInstance().addAd("banner", "s-banner", banner);
        FrameLayout container = new FrameLayout(activity);
        assertTrue(AdClusterDelegate.getInstance().showBannerAd(activity, 0, container, "main"));
        settle(300);
        assertEquals(banner, container.getChildAt(0));
        assertTrue(events.toString(), events.contains("banner:impression"));
    }

    static final String OFFLINE = "com.velberia.shiyou.melvotor.offline.";

    /** AdMob's mediation and TopOn's placement setup name offline's custom adapters by class; the hosts load them and they serve the module's ads. */
    @Test
    public void customAdaptersLoadedByClassName() throws Exception {
        init(strategy(5, 0, platform("Admob", OFFLINE + "ClickAdAdmobCustomAdapter#3 reward", OFFLINE + "ClickAdAdmobCustomAdapter#4 interstitial")));
        showRewardAndInterstitial("reward:opened", "reward:reward", "reward:closed");
        events.clear();
        fresh();
        init(strategy(5, 0, platform("Topon", OFFLINE + "topon.ClickAdToponCustomRewardVideoAdapter#5 reward",
                OFFLINE + "topon.ClickAdToponCustomInterstitialAdapter#6 interstitial")));
        showRewardAndInterstitial("reward:reward", "reward:closed");
    }

    /** One show of a type within 2 s: a second one inside the interval is refused, one after it is allowed. */
    @Test
    public void showCapAndInterval() throws Exception {
        init(strategy(1, 2000, platform("Admob", "ca-app-pub-1/2 reward", "ca-app-pub-1/4 reward")));
        long first = System.currentTimeMillis();
        assertTrue(MelvoTor.getInstance().showRewardAd(activity, "main"));
        settle(500);
        assertTrue(AdClusterDelegate.getInstance().isAdReady(activity, "reward", "main"));
        events.clear();
        assertFalse(MelvoTor.getInstance().showRewardAd(activity, "main"));
        settle(300);
        assertEquals(List.of(), events);
        settle(2100 - (System.currentTimeMillis() - first));
        assertTrue(MelvoTor.getInstance().showRewardAd(activity, "main"));
        settle(300);
        assertTrue(events.toString(), events.contains("reward:reward"));
    }

    /** A task that the ad layer posts outlives an interstitial's request timeout, which drops that type's pending messages. */
    @Test
    public void postedTaskOutlivesTypeTimeout() throws Exception {
        List<String> ran = new ArrayList<>();
        AdTypes.post(() -> ran.add("posted"));
        AdTypes.cancel("interstitial");
        settle(100);
        assertEquals(List.of("posted"), ran);
    }

    /** A platform name no adapter has: calls go to the default adapter, which loads and shows nothing. */
    @Test
    public void unknownPlatformShowsNothing() throws Exception {
        init(strategy(5, 0, platform("Unity", "u1 reward")));
        assertEquals("Unity", AdClusterDelegate.getInstance().activePlatform);
        assertFalse(MelvoTor.getInstance().showRewardAd(activity, "main"));
        settle(1500);
        assertEquals(List.of(), events);
    }
}
