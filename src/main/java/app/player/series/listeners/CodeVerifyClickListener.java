/*
 * Click handler for the parental-code dialog. An empty entry shows a warning toast. A
 * case-insensitive match with the activity's parentalCode dismisses codeDialog and starts the held
 * intent. A mismatch shows an error toast, and the dialog stays open.
 */
package app.player.series.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlabex.cat.fcd.R;
import com.norlabex.cat.fcd.player.activity.series.SeriesCategoriesActivity;

import app.utils.CommonUtils;
import es.dmoral.toasty.Toasty;

public final class CodeVerifyClickListener implements View.OnClickListener {
    public final SeriesCategoriesActivity activity;
    /**
     * Launch target held back until the code is verified; it is started only on a match.
     */
    public final Intent intent;

    public CodeVerifyClickListener(SeriesCategoriesActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public final void onClick(final View view) {
        if (TextUtils.isEmpty(activity.codeInput.getText())) {
            Toasty.warning(activity, activity.getString(R.string.enter_code)).show();
        }
        else {
            if ( CommonUtils.textEqualsIgnoreCase(activity.codeInput, activity.parentalCode) ){
                activity.codeDialog.dismiss();
                activity.startActivity(intent);
            }
            else {
                Toasty.error(activity, activity.getString(R.string.error_code)).show();
            }
        }
    }
}
