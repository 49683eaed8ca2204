/*
 * One click listener serves two buttons: the sign button calls sign, and any other view
 * supplements yesterday. Four answer objects share Answer, which shows an error and skips a null
 * result. signed and signedNow both show the sign state, but signedNow also reports the score
 * earned and calls reload, while score and logs pass their results to the screen.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

/**
 * The sign-in screen's buttons and what its queries answer: today's state, a sign-in just made
 * (the score and days load again), the score and the month's days. An error is shown.
 */
class SignInCallbacks implements View.OnClickListener {

    final VipSignInActivity activity;

    SignInCallbacks(VipSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the sign button counts as the supplement button, so this listener
        // belongs on those two only.
        if (v.getId() == R.id.btn_vsi_sign) {
            activity.sign();
        } else {
            activity.supplementYesterday();
        }
    }

    abstract class Answer<T> implements AsyncQueryTask.AsyncLoadCallback<T> {
        @Override
        public void onBegin() {
        }

        @Override
        public void handle(Exception e, T result, int count) {
            // An error wins over any result; a null result with no error shows nothing.
            if (e != null) {
                activity.showMessage(e.getMessage());
            } else if (result != null) {
                show(result);
            }
        }

        abstract void show(T result);
    }

    final Answer<VoUserSign> signed = new Answer<VoUserSign>() {
        @Override
        void show(VoUserSign result) {
            activity.showSign(result);
        }
    };

    final Answer<VoUserSign> signedNow = new Answer<VoUserSign>() {
        @Override
        void show(VoUserSign result) {
            activity.showSign(result);
            // The score message appears only for a positive score: 5 shows the formatted message,
            // and 0 shows none.
            if (result.getScore() > 0) {
                activity.showMessage(activity.getString(R.string.vip_sign_score, result.getScore()));
            }
            // reload comes after the display, so the score and days catch up with the sign just
            // made.
            activity.reload();
        }
    };

    final Answer<VoScore> score = new Answer<VoScore>() {
        @Override
        void show(VoScore result) {
            activity.showScore(result);
        }
    };

    final Answer<List<UserSignLog>> logs = new Answer<List<UserSignLog>>() {
        @Override
        void show(List<UserSignLog> result) {
            activity.showLogs(result);
        }
    };
}
