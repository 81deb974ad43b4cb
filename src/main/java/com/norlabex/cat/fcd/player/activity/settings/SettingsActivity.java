/*
 * Shows a grid of settings entries and sends each tapped position to a handler. A handler either
 * opens another screen or shows a dialog that writes a value through SharedPreferenceHelper. The
 * home theme, live TV format and zip code dialogs set isChanged when the stored value actually
 * changes, and onBackPressed uses that flag to restart the app from a home screen picked by the
 * stored theme. At creation a LoadPublishedChannels task runs, and its callback records whether
 * channels are published; the home-format dialog's add and remove entries then run
 * SampleTvProvider tasks that flip mPlaylistsLoaded. A separate button opens an FTP login dialog
 * that saves credentials only after a login succeeds.
 */
package com.norlabex.cat.fcd.player.activity.settings;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.tv.TvContract;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.activity.catchup.CatchupCategoryActivity;
import com.norlabex.cat.fcd.player.activity.home.ConnectingActivity;
import com.norlabex.cat.fcd.player.activity.home.HomeActivity;
import com.norlabex.cat.fcd.player.activity.home.HomeSlideActivity;
import com.norlabex.cat.fcd.player.activity.home.HomeTVActivity;
import com.norlabex.cat.fcd.player.activity.multi.MultiActivity;
import com.norlabex.cat.fcd.player.activity.record.RecordedActivity;
import com.norlabex.cat.fcd.player.activity.vpn.VpnActivity;
import com.norlabex.cat.fcd.player.adapter.SettingsAdapter;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.fcd.player.model.Category;
import com.norlabex.cat.fcd.player.model.Configuration;
import com.norlabex.cat.fcd.player.model.HomeParentModel;
import com.norlabex.cat.fcd.player.model.LiveCategory;
import com.norlabex.cat.fcd.player.tvhome.LoadPublishedChannels;
import com.norlabex.cat.fcd.player.tvhome.SampleTvProvider;
import com.norlabex.cat.fcd.player.utils.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import app.utils.CommonUtils;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTPClient;

/**
 * Implements LoadPublishedChannels.Listener so onPublishedChannelsLoaded receives the result of
 * the task started from onCreate.
 */
public class SettingsActivity extends AppCompatActivity implements LoadPublishedChannels.Listener {
    /**
     * Same value as the request code 1 used by account, parentalControl and store, so a RESULT_OK
     * from the channel-browsable request takes the same branch in onActivityResult and closes this
     * screen.
     */
    private static final int ADD_CHANNEL_REQUEST = 1;
    /**
     * Used as the log tag, through getTag, when the channel approval screen cannot be started.
     */
    private static String TAG = "AddChannelToHomeFragment";
    public SharedPreferenceHelper sharedPreferenceHelper;
    public Configuration configuration;
    /**
     * getCategories appends to this list without clearing it, and the adapter is given this same
     * list instance.
     */
    public ArrayList<Category> categories = new ArrayList<>();
    public SettingsAdapter adapter;
    public EditText userEdit, passEdit;
    public Button ftpOkButton, ftpCancelButton;
    public EditText zipCodeEdit;
    public Button zipOkButton, zipCancelButton;
    /**
     * Becomes true only when a dialog stores a value that differs from the one already saved;
     * onBackPressed reads it to choose between restarting home and a plain finish.
     */
    public boolean isChanged = false;
    public ImageView logoView;
    public TextView loginTitleView;
    public GridView rvCategory;
    public List<LiveCategory> liveCategories;
    public ImageButton ftpButton;
    public TextView zipTitleView;
    /**
     * Holds whichever of the FTP or zip dialogs was built last. Their button listeners dismiss
     * through this field, which is assigned after the listeners are set but before any click can
     * reach them.
     */
    public AlertDialog dialog;
    private AsyncTask mLoadPublishedChannelsTask;
    private boolean mPlaylistsLoaded = false;
    /**
     * Filled by onPublishedChannelsLoaded, keyed by each channel's getmId value.
     */
    public Map<String, LoadPublishedChannels.ChannelPlaylistId> channelPlaylists = new HashMap<>();
    public ProgressDialog progressDialog;
    /**
     * Carries the published channel id found by onPublishedChannelsLoaded; addItemsToHome passes
     * it to SampleTvProvider.addChannel, and RemoveChannelInBackground deletes the channel with
     * that id.
     */
    public HomeParentModel homeModel = new HomeParentModel();
    /**
     * Pending choice of whichever single-choice dialog is open; each positive button reads it when
     * pressed.
     */
    public int selectedIndex = 0;

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Every changed branch starts a home screen with CLEAR_TASK and NEW_TASK, so the old stack
        // is discarded, then excludes the first app task from recents and finishes this task.
        if (isChanged) {
            // A stored theme position of 4 goes to the slide home, 3 goes to the connecting screen
            // in server mode, and any other value goes to the TV or phone home depending on the
            // device.
            if (sharedPreferenceHelper.getShredPreferenceThemePos() == 4) {
                Intent intent = new Intent(this, HomeSlideActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                // Marks the first task reported by ActivityManager as excluded from recents; it is
                // skipped when the service or the task list is missing or empty.
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    if (tasks != null && tasks.size() > 0) {
                        tasks.get(0).setExcludeFromRecents(true);
                    }
                }
                finishAndRemoveTask();
            } else if (sharedPreferenceHelper.getShredPreferenceThemePos() == 3) {
                Intent intent = new Intent(this, ConnectingActivity.class);
                intent.putExtra("media_type", "server");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    if (tasks != null && tasks.size() > 0) {
                        tasks.get(0).setExcludeFromRecents(true);
                    }
                }
                finishAndRemoveTask();
            } else {
                Intent intent;
                if (Utils.checkIsTelevision(this)) {
                    intent = new Intent(this, HomeTVActivity.class);
                } else {
                    intent = new Intent(this, HomeActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    if (tasks != null && tasks.size() > 0) {
                        tasks.get(0).setExcludeFromRecents(true);
                    }
                }
                finishAndRemoveTask();
            }
        } else {
            // Nothing changed, so the caller gets RESULT_FIRST_USER with is_changed set to false
            // and the stack is left intact.
            Intent intent = new Intent();
            intent.putExtra("is_changed", isChanged);
            setResult(RESULT_FIRST_USER, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Keeps the screen on while settings are shown by adding FLAG_KEEP_SCREEN_ON to the
        // existing window flags.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attributes);

        // Initialize
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);
        configuration.setUpIconActivity(this);

        logoView = findViewById(R.id.image_logo);
        // Any exception while building or starting the logo request is swallowed, leaving the logo
        // view unchanged.
        try {
            // Both caches are bypassed, so the logo is fetched again on every creation and a
            // changed logo shows up at once.
            Picasso.get().load(configuration.getIcons().getLogo()).
                    memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(logoView);
        } catch (Exception e) {
        }

        // The returned user is not kept here.
        sharedPreferenceHelper.getSharedPreferenceUser();
        liveCategories = MasterMindsApp.getLiveCategories();

        rvCategory = findViewById(R.id.rvCategory);
        adapter = new SettingsAdapter(this, R.layout.row_settings, getCategories());
        rvCategory.setAdapter(adapter);
        // Positions follow the order built by getCategories. Positions 10 and 11, edit zip and
        // options, exist only on a television, and options opens the store in addons mode.
        rvCategory.setOnItemClickListener(((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    account(null);
                    break;
                case 1:
                    catchup(null);
                    break;
                case 2:
                    parentalControl(null);
                    break;
                case 3:
                    store(null);
                    break;
                case 4:
                    record(null);
                    break;
                case 5:
                    multiscreen(null);
                    break;
                case 6:
                    vpn(null);
                    break;
                case 7:
                    liveTVFormat();
                    break;
                case 8:
                    HomeFormat();
                    break;
                case 9:
                    NetworkSpeed();
                    break;
                case 10:
                    editZip();
                    break;
                case 11:
                    media(null);
                    break;
            }
        }));

        ftpButton = findViewById(R.id.btn_ftp);
        ftpButton.setOnClickListener(v -> {
            // An FTP host must already be stored. Whether a user is stored decides if the dialog
            // is pre-filled with saved credentials.
            if (!sharedPreferenceHelper.getSharedPreferenceFtpHost().isEmpty()) {
                showFtpUserDlg(!sharedPreferenceHelper.getSharedPreferenceFtpUser().isEmpty());
            } else {
                Toasty.error(this, "Your FTP host is empty!!!", Toast.LENGTH_SHORT).show();
            }
        });

        // Starts the published-channel lookup, then gives the grid focus so D-pad navigation works
        // at once.
        loadPublishedChannelsIfReady();
        rvCategory.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by account, parental control, store and the channel-browsable
        // request; a RESULT_OK from any of them closes settings with RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * cancel(true) may interrupt a running load. Clearing the reference makes a second call a
     * no-op.
     */
    private void cleanUpLoadChannelsTask() {
        if (mLoadPublishedChannelsTask != null) {
            mLoadPublishedChannelsTask.cancel(true);
            mLoadPublishedChannelsTask = null;
        }
    }

    /**
     * Any earlier task is cancelled first, so only the newest load delivers a result to the
     * listener.
     */
    private void loadPublishedChannelsIfReady() {
        cleanUpLoadChannelsTask();
        mLoadPublishedChannelsTask =
                new LoadPublishedChannels(this, this)
                        .execute();
    }

    @Override
    public void onPublishedChannelsLoaded(List<LoadPublishedChannels.ChannelPlaylistId> channels) {
        // The map is rebuilt from scratch on each callback; if two channels share an id, the later
        // one wins.
        channelPlaylists.clear();
        for (LoadPublishedChannels.ChannelPlaylistId channel : channels) {
            channelPlaylists.put(channel.getmId(), channel);
        }
        Log.e("publishedChannels", channels.size() + "");
        // mPlaylistsLoaded is true here when any channel is found; a finished add sets it, a
        // finished remove clears it.
        if (channels.size() > 0) mPlaylistsLoaded = true;
        // Only the entry under id "1000" feeds homeModel. That is the same id string
        // removeItemsFromHome passes to its task.
        LoadPublishedChannels.ChannelPlaylistId playlist = channelPlaylists.get("1000");
        if (playlist != null) {
            homeModel.setSetChannelPublishedId(playlist.getmChannelId());
            HashMap<String, ClipData> videoClips = new HashMap<>();
            List<LoadPublishedChannels.ProgramClipId> clips = playlist.getmProgramClipIds();
            for (LoadPublishedChannels.ProgramClipId clip : clips) {
                videoClips.put(clip.getmId(), new ClipData(clip.getmProgramId(), clip.getmViewCount()));
            }
        }
    }

    // Catchup
    public void catchup(View v) {
        Intent intent = new Intent(this, CatchupCategoryActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the grid entries in a fixed order that must match the position switch in onCreate. A
     * phone gets ten entries, positions 0 to 9; a television gets twelve. Each entry has a bundled
     * icon resource plus an image taken from the configuration's icons.
     */
    public ArrayList<Category> getCategories() {
        Category category = new Category();
        category.setName(getString(R.string.account));
        category.setIcon(R.drawable.fcdsimpleaccount);
        category.setImage(configuration.getIcons().getAccount());
        categories.add(category);

        category = new Category();
        category.setName(getString(R.string.catch_up));
        category.setIcon(R.drawable.fcdsimplecatchup);
        category.setImage(configuration.getIcons().getCatchup2());
        categories.add(category);

        // Parental Control
        category = new Category();
        category.setName(getString(R.string.parental_control));
        category.setIcon(R.drawable.fcdsimpleparentalcontrol);
        category.setImage(configuration.getIcons().getParental());
        categories.add(category);

        category = new Category();
        category.setName(getString(R.string.store));
        category.setIcon(R.drawable.fcdsimplestore);
        category.setImage(configuration.getIcons().getStore());
        categories.add(category);

        // Record
        category = new Category();
        category.setName(getString(R.string.record));
        category.setIcon(R.drawable.fcdsimplerecord);
        category.setImage(configuration.getIcons().getRecord());
        categories.add(category);

        category = new Category();
        category.setName(getString(R.string.multi_screen));
        category.setIcon(R.drawable.fcdsimplemultiscreen);
        category.setImage(configuration.getIcons().getMultiscreen());
        categories.add(category);

        // VPN
        category = new Category();
        category.setName(getString(R.string.vpn));
        category.setIcon(R.drawable.fcdsimplevpn);
        category.setImage(configuration.getIcons().getVpn());
        categories.add(category);

        // TV Format
        category = new Category();
        category.setName(getString(R.string.live_format));
        category.setIcon(R.drawable.fcdsimplelivervselectview);
        category.setImage(configuration.getIcons().getLiveview());
        categories.add(category);

        // Home Format
        category = new Category();
        category.setName(getString(R.string.home_format));
        category.setIcon(R.drawable.fcdsimplelayout);
        category.setImage(configuration.getIcons().getLayout());
        categories.add(category);

        category = new Category();
        category.setName(getString(R.string.internet_speed));
        category.setImage(configuration.getIcons().getSpeedtest());
        category.setIcon(R.drawable.fcdsimplespeedtest);
        categories.add(category);

        // Android TV
        if (Utils.checkIsTelevision(this)) {
            category = new Category();
            category.setName(getString(R.string.edit_zip));
            category.setIcon(R.drawable.fcdsimpleeditzipcode);
            category.setImage(configuration.getIcons().getZipcode());
            categories.add(category);

            category = new Category();
            category.setName(getString(R.string.options));
            category.setIcon(R.drawable.fcdsimpleoptions);
            category.setImage(configuration.getIcons().getOptions());
            categories.add(category);
        }
        return categories;
    }

    /**
     * Started with request code 1, so a RESULT_OK returned from this screen also closes settings.
     */
    public void account(View v) {
        Intent intent = new Intent(this, InfoActivity.class);
        startActivityForResult(intent, 1);
    }

    // Parental Control
    public void parentalControl(View v) {
        Intent intent = new Intent(this, ParentalControlActivity.class);
        startActivityForResult(intent, 1);
    }

    // Store
    public void store(View v) {
        // The mode extra "store" distinguishes this launch from media, which opens the same screen
        // with "addons".
        Intent intent = new Intent(this, PersonalStoreActivity.class);
        intent.putExtra("mode", "store");
        startActivityForResult(intent, 1);
    }

    // Record
    private void record(View view) {
        startActivity(new Intent(this, RecordedActivity.class));
    }

    private void vpn(View view) {
        startActivity(new Intent(this, VpnActivity.class));
    }

    private void multiscreen(View view) {
        Intent intent = new Intent(this, MultiActivity.class);

        // Reset to 0, so the screen-count dialog always opens with dual screen checked.
        selectedIndex = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeDialog);
        builder.setTitle(getString(R.string.screen_count));
        builder.setSingleChoiceItems(
                new String[]{getString(R.string.dual_screen), getString(R.string.triple_screen),
                        getString(R.string.four_screen), getString(R.string.six_screen)}, selectedIndex,
                (dialog, which) -> {
                    selectedIndex = which;
                });
        // Maps the checked index to a screen count; for example, checking the third item gives
        // selectedIndex 2, and new int[]{2,3,4,6}[2] sends screen_count 4.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> startActivity(intent.putExtra("screen_count", new int[]{2, 3, 4, 6}[selectedIndex])));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    private void media(View view) {
        Intent intent = new Intent(this, PersonalStoreActivity.class);
        intent.putExtra("mode", "addons");
        startActivity(intent);
    }

    /**
     * When isUser is true, the saved FTP user and password are placed in the fields.
     */
    private void showFtpUserDlg(boolean isUser) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dlg_user_login, null);
        builder.setView(view);
        View layout = view.findViewById(R.id.linAlertCodePin);
        loginTitleView = (TextView) CommonUtils.applyBackgroundAndFind(configuration, layout, view, R.id.txt_dns);
        loginTitleView.setText("Cloud Login");
        userEdit = view.findViewById(R.id.edit_user);
        // mutate gives this field its own background drawable state, so the grey tint does not
        // spread to other views sharing the drawable.
        userEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        passEdit = view.findViewById(R.id.edit_pass);
        passEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        if (isUser) {
            userEdit.setText(sharedPreferenceHelper.getSharedPreferenceFtpUser());
            passEdit.setText(sharedPreferenceHelper.getSharedPreferenceFtpPass());
        }
        ftpCancelButton = view.findViewById(R.id.btnCancel);
        ftpOkButton = view.findViewById(R.id.btnOk);
        ftpOkButton.setOnClickListener(v -> {
            // The user field is checked before the password, so only the first missing value is
            // reported.
            if (TextUtils.isEmpty(userEdit.getText())) {
                Toasty.warning(this, getString(R.string.enter_user)).show();
            } else if (TextUtils.isEmpty(passEdit.getText())) {
                Toasty.warning(this, getString(R.string.enter_pass)).show();
            } else {
                checkFtp(userEdit.getText().toString(), passEdit.getText().toString(), dialog);
            }
        });
        ftpCancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog = builder.create();
        // Back and outside taps cannot close the dialog; only Cancel or a successful login
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dlg) {
            }
        });
        // The window stays non-focusable while it is shown and the UI visibility flags are
        // applied, then it is made focusable again so the text fields can take input.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        CommonUtils.setDialogUiVisibility(dialog, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Connects to the stored host and logs in with the typed credentials. On success it dismisses
     * the dialog and saves the user and password; a false login or any exception shows an error
     * toast. It runs on the thread that handled the OK click.
     */
    private void checkFtp(String user, String pass, Dialog dialog) {
        String host = sharedPreferenceHelper.getSharedPreferenceFtpHost();
        FTPClient ftpClient = null;
        try {
            ftpClient = new FTPClient();
            ftpClient.connect(host);
            boolean success = ftpClient.login(user, pass);
            if (success) {
                dialog.dismiss();
                sharedPreferenceHelper.setSharedPreferenceFtpUser(user);
                sharedPreferenceHelper.setSharedPreferenceFtpPass(pass);
            } else {
                Toasty.error(this, "Your FTP information is incorrect!!!", Toast.LENGTH_SHORT).show();
            }
            // Logout runs after both a successful and a refused login, before the connection is
            // closed in finally.
            ftpClient.logout();
        } catch (Exception e) {
            Toasty.error(this, "Your FTP Information is incorrect!!!", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // Disconnect runs on every path, including after a failed connect or login.
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens on the stored theme. On a television there are seven items: 0 to 4 are themes, 5 adds
     * the channel to the home screen and 6 removes it. Other devices show only themes 0 to 3.
     */
    private void HomeFormat() {
        selectedIndex = sharedPreferenceHelper.getShredPreferenceThemePos();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeDialog);
        builder.setTitle(getString(R.string.home_format));
        String[] themes = Utils.checkIsTelevision(this) ? new String[]{getString(R.string.first_theme),
                getString(R.string.second_theme),
                getString(R.string.third_theme),
                getString(R.string.fourth_theme),
                getString(R.string.fifth_theme),
                getString(R.string.add_to_home),
                getString(R.string.remove_from_home)} : new String[]{getString(R.string.first_theme),
                getString(R.string.second_theme),
                getString(R.string.third_theme),
                getString(R.string.fourth_theme)};
        // selectedIndex is a field shared with liveTVFormat and multiscreen. Each dialog reseeds it
        // when it opens, so a cancelled dialog leaves no stale choice for another one.
        builder.setSingleChoiceItems(themes, selectedIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                });
        builder.setPositiveButton(getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                    // For example, on a television index 5 runs the add only while
                    // mPlaylistsLoaded is false, and index 6 runs the remove only while it is
                    // true. Themes 0 to 4 are always stored, and they set isChanged only when they
                    // differ from the saved one.
                    if (selectedIndex < 5) {
                        if (selectedIndex != sharedPreferenceHelper.getShredPreferenceThemePos()) {
                            isChanged = true;
                        }
                        sharedPreferenceHelper.setSharedPreferenceTheme(selectedIndex);
                    } else {
                        if (selectedIndex == 5) {
                            if (!mPlaylistsLoaded) addItemsToHome();
                        } else {
                            // remove from home
                            if (mPlaylistsLoaded) {
                                removeItemsFromHome();
                            }
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The "1000" argument is passed to the task, but the channel deleted is the one whose id is
     * held in homeModel.
     */
    private void removeItemsFromHome() {
        RemoveChannelInBackground task = new RemoveChannelInBackground();
        task.execute("1000");
    }

    /**
     * Adds a channel built from homeModel on a background thread.
     */
    private void addItemsToHome() {
        AddChannelInBackground task = new AddChannelInBackground();
        task.execute(homeModel);
    }

    private void liveTVFormat() {
        // Opens on the stored live format, with two choices at indexes 0 and 1.
        selectedIndex = sharedPreferenceHelper.getSharedPreferenceLiveFormat();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeDialog);
        builder.setTitle(getString(R.string.live_format));
        builder.setSingleChoiceItems(
                new String[]{getString(R.string.default_ui), getString(R.string.second_design)}, selectedIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                });
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isChanged is raised only for a real change, yet the chosen value is written
                // either way.
                if (selectedIndex != sharedPreferenceHelper.getSharedPreferenceLiveFormat()) {
                    isChanged = true;
                }
                sharedPreferenceHelper.setSharedPreferenceLiveFormat(selectedIndex);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void NetworkSpeed() {
        Intent intent = new Intent(this, NetworkSpeedActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the zip dialog pre-filled with the stored zip code. An empty entry is rejected with a
     * toast and the dialog stays open.
     */
    private void editZip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dlg_customer_login, null);
        builder.setView(view);
        view.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor("#400000"));
        zipTitleView = view.findViewById(R.id.txt_dns);
        zipTitleView.setText(getString(R.string.edit_zip));
        zipCodeEdit = view.findViewById(R.id.edit_customer);
        zipCodeEdit.setText(sharedPreferenceHelper.getSharedPreferenceZipCode());
        zipCodeEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        zipCancelButton = view.findViewById(R.id.btnCancel);
        zipOkButton = view.findViewById(R.id.btnOk);
        zipOkButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(zipCodeEdit.getText().toString())) {
                // For example, if "12345" is stored and "12345" is entered again, the value is
                // rewritten but isChanged stays as it was.
                if (!zipCodeEdit.getText().toString().equals(sharedPreferenceHelper.getSharedPreferenceZipCode()))
                    isChanged = true;
                sharedPreferenceHelper.setSharedPreferenceZipCode(zipCodeEdit.getText().toString());
                dialog.dismiss();
            } else {
                Toasty.error(SettingsActivity.this, getString(R.string.enter_zip), Toast.LENGTH_SHORT).show();
            }
        });
        zipCancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Value pair of a program id and its view count; two instances are equal only when both fields
     * match.
     */
    public static final class ClipData {
        public long programId;
        public int viewCount;

        public ClipData(long programId, int viewCount) {
            this.programId = programId;
            this.viewCount = viewCount;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ClipData)) {
                return false;
            }
            ClipData other = ((ClipData) o);
            return this.programId == other.programId && this.viewCount == other.viewCount;
        }

        @Override
        public int hashCode() {
            // Folds the upper 32 bits of programId into the lower ones, then adds 17 and
            // viewCount; programId 5 with viewCount 2 gives 17 + 5 + 2 = 24.
            return 17 + (int) (programId ^ (programId >>> 32)) + viewCount;
        }
    }

    /**
     * Deletes the published channel off the main thread. onPostExecute runs on the main thread and
     * clears mPlaylistsLoaded, so the add entry becomes active again.
     */
    public final class RemoveChannelInBackground extends AsyncTask<String, Void, Void> {
        private RemoveChannelInBackground() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            SampleTvProvider.deleteChannel(SettingsActivity.this, homeModel.getSetChannelPublishedId());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            mPlaylistsLoaded = false;
        }
    }

    /**
     * onPreExecute shows a progress dialog on the main thread, and doInBackground creates the
     * channel and returns its id. onPostExecute dismisses the dialog, sets mPlaylistsLoaded and
     * asks the system to make the new channel browsable.
     */
    public final class AddChannelInBackground extends AsyncTask<HomeParentModel, Void, Long> {
        private AddChannelInBackground() {
        }

        @Override
        public Long doInBackground(HomeParentModel... args) {
            return SampleTvProvider.addChannel(SettingsActivity.this, args[0]);
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(SettingsActivity.this);
            progressDialog.setTitle("Add Items To Home");
            progressDialog.setMessage("Adding...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Long channelId) {
            progressDialog.dismiss();
            mPlaylistsLoaded = true;
            Intent intent = new Intent(TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE);
            intent.putExtra(TvContract.EXTRA_CHANNEL_ID, channelId);
            try {
                // The approval result comes back to onActivityResult under request code 1. If no
                // activity handles the request, the failure is only logged.
                startActivityForResult(intent, ADD_CHANNEL_REQUEST);
            } catch (ActivityNotFoundException e) {
                Log.e(getTag(), "could not start add channel approval UI", e);
            }
        }
    }
}
