/*
 * Completion listener passed to MobileAds.initialize by AdmobAdapter; it holds the adapter but
 * takes no action when initialization finishes.
 */
package ads.admob;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitListener implements OnInitializationCompleteListener {

    public final AdmobAdapter adapter;

    public InitListener(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
