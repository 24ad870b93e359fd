/*
 * Relabels the RateDialog's button whenever the attached RatingBar changes. The threshold and
 * Context are read from the dialog on each callback.
 */
package app.rate.common;

import android.content.Context;
import android.widget.Button;
import android.widget.RatingBar;

import app.rate.dialog.RateDialog;

import kotlin.jvm.internal.Intrinsics;

/*
* Above the dialog's threshold the button reads "rate",
* otherwise it reads "feedback".
*/
public final class RatingListener implements RatingBar.OnRatingBarChangeListener {
    public final RateDialog owner;
    public final Button button;

    public RatingListener(RateDialog ratingDialog, Button button) {
        this.owner = ratingDialog;
        this.button = button;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Button button = this.button;
        Intrinsics.checkExpressionValueIsNotNull(button, "btnOk");
        Context context = this.owner.context;
        // The comparison is strict, so with threshold 3 a rating of exactly 3.0 shows feedback and
        // 3.5 shows rate. fromUser is ignored, so changes made in code also relabel the button.
        button.setText(rating > this.owner.threshold
                ? context.getString(AppResources.rate) : context
                .getString(AppResources.feedback));
    }
}
