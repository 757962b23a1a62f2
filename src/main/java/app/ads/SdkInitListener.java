/*
 * Logs a message when the AppLovin SDK finishes initializing. It takes no other action, and its
 * constructor does not store the manager it receives.
 */
package app.ads;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public SdkInitListener(AdManager adManager) {
    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        Log.d("Success", "Initialization succeed");
    }
}
