/*
 * Handles the two buttons of the rating dialog. Closing dismisses the dialog and may also finish
 * the host activity. Submitting reads the rating bar. A zero rating keeps the dialog open with a
 * toast. A rating above the dialog's threshold records the rated flag and opens the app's store
 * page. Any other nonzero rating launches the dialog's own rate prompt intent, and both nonzero
 * paths then dismiss the dialog.
 */
package app.rate.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import app.rate.common.AppResources;
import app.rate.common.PrefsManager;

// kind 0 submits the rating, kind 1 closes the dialog
public final class RateDialogClickListener implements View.OnClickListener {
    /**
     * Selects the branch taken in onClick; only the values 0 and 1 are handled.
     */
    public final int kind;
    public final RateDialog dialog;

    @Override
    public final void onClick(View view){
        int kind= this.kind;
        if(kind!=0){
            if(kind!=1){
                // Any other kind reaches throw null, which raises a NullPointerException.
                throw null;
            }
            this.dialog.dismiss();
            RateDialog rateDialog = this.dialog;
            // The activity is finished only when the dialog asks for it and its context really is
            // an Activity; otherwise only the dialog closes.
            if(rateDialog.finishActivity){
                Context context = rateDialog.context;
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
        }else {
            RatingBar ratingBar = this.dialog.findViewById(R.id.ratingBar);
            // An empty rating is rejected with a toast and the dialog stays open, because the
            // dismiss at the end runs only on the nonzero path.
            if(ratingBar.getRating()==0.0f){
                Context context = this.dialog.context;
                Toast.makeText(context, context.getString(AppResources.plz_rate_5_star), Toast.LENGTH_SHORT).show();
            }else {
                RatingBar currentRatingBar = this.dialog.findViewById(R.id.ratingBar);
                float ratingBarValue = currentRatingBar.getRating();
                RateDialog rateDialog = this.dialog;
                // The comparison is strict: with a threshold of 3, a rating of 3.5 goes to the
                // store, while exactly 3 goes to the rate prompt.
                if(ratingBarValue>rateDialog.threshold){
                    // The flag is stored before any launch, so it stays set even when opening the
                    // store page fails and the error is only printed.
                    PrefsManager.Companion.getInstance(rateDialog.context).putBoolean("key_is_rate", true);

                    StoreLauncher storeLauncher = StoreLauncher.Companion.get(this.dialog.context);

                    String packageName = storeLauncher.context.getPackageName();
                    boolean result = true;

                    // Checks whether the Play Store app is installed
                    try {
                        storeLauncher.context.getPackageManager().getPackageInfo("com.android.vending", 0);
                    } catch (PackageManager.NameNotFoundException notFound) {
                        notFound.printStackTrace();
                        result = false;
                    }

                    // Each branch falls back to the other store link when no activity handles the first
                    if (result) {
                        try {
                            storeLauncher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        } catch (ActivityNotFoundException notFound) {
                            storeLauncher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    } else {
                        try {
                            storeLauncher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException notFound) {
                            storeLauncher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }

                }else {
                    StoreLauncher storeLauncher = StoreLauncher.Companion.get(rateDialog.context);
                    // The rate prompt is the dialog's own intent, launched through the same
                    // launcher as the store links.
                    storeLauncher.launch(this.dialog.ratePrompt);
                }

                this.dialog.dismiss();
            }

        }

    }
    public RateDialogClickListener(int kind, RateDialog dialog){
        this.kind=kind;
        this.dialog=dialog;
    }

}
