/*
 * Stand-in for the vendor's upgrade SDK interface com.oppo.upgrade.model.ForceUpgradeCancelCallBack
 * (called when the user cancels a forced upgrade); the upgrade SDK is not available here.
 */
package com.oppo.upgrade.model;

public interface ForceUpgradeCancelCallBack {
    void OnForceUpgradeCancel();
}
