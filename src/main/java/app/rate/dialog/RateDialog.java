/*
 * Builds the rating dialog. It keeps the threshold and the finish flag for its listeners, and
 * prepares a mailto intent whose subject is the app name.
 */
package app.rate.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatDialog;

import app.rate.common.RatingListener;

/**
 * Asks for a star rating. Above threshold OK opens the store page, otherwise ratePrompt, a
 * feedback mail.
 */
public final class RateDialog extends AppCompatDialog {
    public final Context context;
    public final float threshold;
    public final boolean finishActivity;
    public final Intent ratePrompt;

    public RateDialog(Context context, float threshold, boolean finishActivity) {
        super(context);
        this.context = context;
        this.threshold = threshold;
        this.finishActivity = finishActivity;
        // A bare mailto: URI names no recipient, so the mail app asks for one; only the subject is
        // filled in.
        this.ratePrompt = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        Button okButton = findViewById(R.id.btn_ok);
        // Both buttons use one listener class, told apart by its first argument, 0 for OK and 1
        // for Cancel.
        okButton.setOnClickListener(new RateDialogClickListener(0, this));
        findViewById(R.id.btn_cancel).setOnClickListener(new RateDialogClickListener(1, this));
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        // The rating listener gets the OK button, so a change of stars can act on that button.
        ratingBar.setOnRatingBarChangeListener(new RatingListener(this, okButton));
    }
}
