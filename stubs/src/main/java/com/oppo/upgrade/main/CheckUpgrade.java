/*
 * Stand-in for the vendor's upgrade SDK class com.oppo.upgrade.main.CheckUpgrade. The vendor's
 * upgrade service is not rebuilt: there is never an upgrade, so the check ends at once with
 * "no upgrade", told to the user in a toast with the SDK's own string upgrade_update_already (the
 * app's R carries the SDK's strings). No forced upgrade is offered, so the ForceUpgradeCancelCallBack the caller gives
 * (called only when a forced upgrade is cancelled) is never called.
 */
package com.oppo.upgrade.main;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.oppo.upgrade.model.ForceUpgradeCancelCallBack;
import com.oppo.weather.R;

public class CheckUpgrade {

    private static final String TAG = "CheckUpgrade";

    private String mExtSystem;
    private String mExtUser;

    public void setExtSystem(String extSystem) {
        mExtSystem = extSystem;
    }

    public void setExtUser(String extUser) {
        mExtUser = extUser;
    }

    public void checkUpgrade(Context context, int type, String productCode, String tag,
            ForceUpgradeCancelCallBack callBack) {
        Log.i(TAG, "check " + context.getPackageName() + " type=" + type + " product=" + productCode
                + " tag=" + tag + " ext=" + mExtSystem + "/" + mExtUser + ": no upgrade available");
        Toast.makeText(context, R.string.upgrade_update_already, Toast.LENGTH_SHORT).show();
    }
}
