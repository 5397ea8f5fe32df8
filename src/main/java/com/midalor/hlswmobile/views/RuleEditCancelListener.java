/*
 * Negative-button handler for the rule edit dialog. Its onClick does nothing, so the dialog just
 * closes and the rule stays as it was.
 */
package com.midalor.hlswmobile.views;

import android.content.DialogInterface;

final class RuleEditCancelListener implements DialogInterface.OnClickListener {
    private RuleLongClickListener owner;

    RuleEditCancelListener(RuleLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
