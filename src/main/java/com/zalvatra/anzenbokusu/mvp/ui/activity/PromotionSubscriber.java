/*
 * Observer that decides whether to show a promotion dialog. It uses preferences to remember the
 * highest promotion id seen and whether that promotion was dismissed; errors are only logged.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.PreferenceKeys;
import unnamed.Action;

class PromotionSubscriber implements Observer<Promotion> {

    final SafeBoxActivity activity;

    PromotionSubscriber(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Action s) {
    }

    @Override
    public void onNext(Promotion value) {
        // Only flag "1" counts; a null value or any other flag shows nothing.
        if (value != null && "1".equals(value.getFlag())) {
            int dismissId = PrefUtils.getInt(PreferenceKeys.PREF_PROMOTION_ID, 0);
            // A newer id resets the dismissed flag: with 4 stored, id 5 stores 5 and clears the
            // flag, so the dialog shows, while id 4 again keeps the earlier state.
            if (value.getId() > dismissId) {
                PrefUtils.putInt(PreferenceKeys.PREF_PROMOTION_ID, value.getId());
                PrefUtils.putBoolean(PreferenceKeys.PREF_PROMOTION_DISMISSED, false);
            }
            // Once the flag is true for the current id, the dialog stays hidden until a higher id
            // arrives.
            if (PrefUtils.getBoolean(PreferenceKeys.PREF_PROMOTION_DISMISSED, false)) {
                return;
            }

            activity.showPromotionDialog(value);
        }
    }

    @Override
    public void onError(Throwable t) {
        Logger.e(t.toString());
    }

    @Override
    public void onComplete() {
    }
}
