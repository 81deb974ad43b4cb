/*
 * Describes the screens' look: a background colour string and a set of icon URLs, deserialized by
 * Gson. setupBackgroundActivity paints the window with the colour, and setUpIconActivity loads the
 * logo URL into the activity's logo view when both exist.
 */
package com.norlabex.cat.fcd.player.model;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.norlabex.cat.fcd.player.R;
import com.squareup.picasso.Picasso;

/** Look of the screens: background colour and icon URLs (stored as JSON under "configuration"). */
public class Configuration {
    /**
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB"; a stored value in another form throws
     * IllegalArgumentException in setupBackgroundActivity.
     */
    private String backgroundColor = "#400000";
    /**
     * Starts non-null, so icons.logo can be read even when the stored JSON has no icons object.
     */
    private Icons icons = new Icons();

    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public Icons getIcons() { return icons; }
    public void setIcons(Icons icons) { this.icons = icons; }

    public void setupBackgroundActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(backgroundColor)));
    }

    public void setUpIconActivity(Activity activity) {
        View logo = activity.findViewById(R.id.image_logo);
        // The instanceof test also rejects null, so a layout without image_logo, or a missing or
        // empty logo URL, leaves the screen as it is.
        if (logo instanceof ImageView && icons.logo != null && !icons.logo.isEmpty()) {
            Picasso.get().load(icons.logo).into((ImageView) logo);
        }
    }

    public static class Icons {
        /**
         * Gson fills these by field name; any key the JSON omits stays null.
         */
        private String logo, account, catchup2, parental, store, record, multiscreen, vpn, liveview, layout, speedtest, zipcode, options;

        public String getLogo() { return logo; }
        public String getAccount() { return account; }
        public String getCatchup2() { return catchup2; }
        public String getParental() { return parental; }
        public String getStore() { return store; }
        public String getRecord() { return record; }
        public String getMultiscreen() { return multiscreen; }
        public String getVpn() { return vpn; }
        public String getLiveview() { return liveview; }
        public String getLayout() { return layout; }
        public String getSpeedtest() { return speedtest; }
        public String getZipcode() { return zipcode; }
        public String getOptions() { return options; }
    }
}
