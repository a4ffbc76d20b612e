/*
 * Created for each showRewardAd call. When the SDK reports an earned reward, it logs the reward
 * type and amount and tells every non-null "reward" callback, with an empty id. The type and
 * amount are not forwarded.
 */
package ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Set;

import api.AdCallback;
import melvotor.tracking.DebugLog;

public class RewardEarnedListener implements OnUserEarnedRewardListener {

    public final AdmobAdapter adapter;

    public RewardEarnedListener(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        DebugLog.logFormattedDebug("[AdmobAdapter->showRewardAd->onUserEarnedReward->%s->%d", rewardItem.getType(), rewardItem.getAmount());
        // The set is looked up at event time, so whichever callback is registered when the reward
        // arrives is the one notified.
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("reward");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onUserEarnedReward("");
            }
        }
    }
}
