package app.player.series.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlabex.cat.fcd.R;
import com.norlabex.cat.fcd.player.activity.series.SeriesCategoriesActivity;

import app.utils.CommonUtils;
import es.dmoral.toasty.Toasty;

/**
 * Starts the given intent only after the typed code matches parentalCode.
 */
public final class CodeVerifyClickListener implements View.OnClickListener {
    public final SeriesCategoriesActivity activity;
    public final Intent intent;

    public CodeVerifyClickListener(SeriesCategoriesActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public final void onClick(final View view) {
        final SeriesCategoriesActivity activity = this.activity;
        final Intent intent = this.intent;
        // Blank input only warns and never reaches the comparison.
        if (TextUtils.isEmpty((CharSequence)activity.codeInput.getText())) {
            Toasty.warning(activity, (CharSequence)activity.getString(R.string.enter_code)).show();
        }
        else {
            final String code = activity.parentalCode;
            if ( CommonUtils.textEqualsIgnoreCase(activity.codeInput,code) ){
                // The dialog is dismissed before navigating; a wrong code leaves it open for
                // another attempt.
                activity.codeDialog.dismiss();
                activity.startActivity(intent);
            }
            else {
                Toasty.error(activity, (CharSequence)activity.getString(R.string.error_code)).show();
            }
        }
    }
}
