/*
 * Applies the premium result on the looper thread. It records the result in the default
 * preferences under "re", disposes and drops the license checker, and re-reads trial expiry. An
 * expired trial without premium switches service_toggle off, clears the license and stops the
 * service.
 */
package weltator.pocketpanel;

import android.content.Context;
import android.preference.PreferenceManager;

import weltator.Utils.AppUtils;

class PremiumStatusTask implements Runnable {
  final InventoryListener owner;
  
  PremiumStatusTask(final InventoryListener o){
    owner = o;
  }
  
  @Override
  public void run(){
    if (owner.service.isPremium) PreferenceManager.getDefaultSharedPreferences(owner.service.getBaseContext()).edit().putString("re","qze").commit();
    else PreferenceManager.getDefaultSharedPreferences(owner.service.getBaseContext()).edit().putString("re","ezq").commit();
    if (owner.service.licenseChecker != null) owner.service.licenseChecker.dispose();
    // Nulling the checker makes later InventoryListener and BillingSetupListener callbacks return
    // without acting.
    owner.service.licenseChecker = null;
    owner.service.trialExpired = AppUtils.isTrialExpired(owner.service.getBaseContext());
    if ((owner.service.trialExpired == true) && (owner.service.isPremium == false))
    {
      // packageName + "_preferences" is the file name the default shared preferences use.
      owner.service.getSharedPreferences(owner.service.getPackageName() + "_preferences", 
          Context.MODE_PRIVATE).edit().putBoolean("service_toggle", false).commit();
      owner.service.clearLicense();
      owner.service.stopSelf();
    }
  }
}
