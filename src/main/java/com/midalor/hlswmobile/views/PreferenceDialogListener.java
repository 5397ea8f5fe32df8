/*
 * Preference click handler for PreferenceView that builds and shows the login dialog from
 * LoginHelper. Returning false reports the click as not handled, which leaves the default
 * preference behavior in place.
 */
package com.midalor.hlswmobile.views;

import android.preference.Preference;

import com.midalor.hlswmobile.LoginHelper;

final class PreferenceDialogListener implements Preference.OnPreferenceClickListener {
    private PreferenceView preferenceView;

    PreferenceDialogListener(PreferenceView preferenceView) {
        this.preferenceView = preferenceView;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LoginHelper.createLoginDialog(preferenceView).show();
        return false;
    }
}
