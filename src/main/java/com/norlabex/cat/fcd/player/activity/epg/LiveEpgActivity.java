/*
 * Hosts a live TV screen with a player fragment on top and a programme guide (EPGView) below,
 * filled with the channels of one category picked by intent extras. Guide clicks, key presses and
 * the channel menu all work through shared fields: channel_pos, currentPlayingChannel and
 * content_url are updated first, then the choice is persisted, the player restarted and the
 * channel marked recent. Download status reaches the screen two ways: a receiver for start and
 * finish broadcasts, and a runnable that polls the download service every second. Both hide the
 * player and guide while a download runs and rebuild the data afterwards. Full-screen mode moves
 * layout guidelines, and an info banner listing upcoming programmes hides itself after a delay.
 */
package com.norlabex.cat.fcd.player.activity.epg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain.EPGEvent;
import com.norlabex.cat.fcd.player.adapter.EpgAdapter;
import com.norlabex.cat.fcd.player.apps.Constants;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.dlg.SearchEpgChannelDlg;
import com.norlabex.cat.fcd.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.fcd.player.model.Configuration;
import com.norlabex.cat.fcd.player.model.Epg;
import com.norlabex.cat.fcd.player.model.LiveCategory;
import com.norlabex.cat.fcd.player.model.LiveChannelWithEpgModel;
import com.norlabex.cat.fcd.player.model.SelectedChannel;
import com.norlabex.cat.fcd.player.model.User;
import com.norlabex.cat.fcd.player.players.ExtendExoplayerFragment;
import com.norlabex.cat.fcd.player.services.EpgDownloadService;
import com.norlabex.cat.fcd.player.utils.Utils;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import app.utils.CommonUtils;
import app.player.ui.screens.live.epg.listeners.BackButtonClickListener;
import app.player.ui.screens.live.epg.listeners.ChannelOptionClickListener;
import app.player.ui.screens.live.epg.listeners.HideFooterRunnable;
import app.player.ui.screens.live.epg.listeners.ListTouchListener;
import app.player.ui.screens.live.epg.listeners.RecordCancelClickListener;
import app.player.ui.screens.live.epg.listeners.RecordSaveClickListener;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveEpgActivity extends AppCompatActivity {


    public static final int DEFAULT_INDEX = 0;


    public ConstraintLayout fullContainer;
    public LinearLayout epgChannelScreenLayout;
    public ImageView logoScreen;
    private ImageView btn_back;
    public TextView titleChannelScreen;
    public TextView titleBouquetScreen;
    private ProgressBar epg_progressBar;
    private ProgressBar progress_main;
    private TextView text_header_group_name;
    public ListView channelListView;
    private TextView epg_current_programme_name, epg_text_no_information;
    private TextView live_current_epg_description;
    private TextView epg_current_programme_time;
    private EPGView epg_view;
    private RelativeLayout rl_epg_detail;
    public User user;
    private List<LiveCategory> liveCategories;
    public List<LiveChannelWithEpgModel> channels;
    /**
     * Drives the once-a-second download status poll; onPause and onStop clear every pending post
     * on it.
     */
    private Handler broadCastHandler = new Handler();
    public Configuration configuration;
    /**
     * When this is non-null and non-empty, setChannelList takes a group's channels from it by
     * group name instead of asking the app cache by category id.
     */
    public HashMap<String, List<LiveChannelWithEpgModel>> map;
    private SimpleDateFormat simpleDateFormat;
    public LiveChannelWithEpgModel currentPlayingChannel = null;
    /**
     * Name of the shown category, used as the guide header and as the banner subtitle.
     */
    private String currentlySelectedGroupName = "";
    /**
     * category_pos and channel_pos start from intent extras; channel_pos indexes channels, and a
     * category_id of 1000 adds a remove-from-recent item to the long-press menu.
     */
    private int category_id = 0, category_pos = 0, channel_pos = 0;
    /**
     * URL last handed to the player; a double-click compares against it to choose between going
     * full screen and switching channel.
     */
    private String content_url = "";
    private RelativeLayout rl_upper;
    private FrameLayout fl_bottom;
    /**
     * Placed into player_view by loadFragment; every channel change releases it before playing the
     * new URL.
     */
    public ExtendExoplayerFragment playerFragment = new ExtendExoplayerFragment();
    /**
     * Milliseconds the banner stays before hideFooterRunnable runs: 6000 means six seconds after
     * the last showBannerFooterScreenDelay call.
     */
    public int DELAY_SHOW_FOOTER = 6000;
    public Handler hideFooterHandler = new Handler();
    public Runnable hideFooterRunnable;
    public EpgAdapter epgAdapter;
    /**
     * Kept in step by setFullScreen; back, up/down and taps on the player all branch on it.
     */
    public boolean fullScreen = false;
    public SharedPreferenceHelper prefHelper;
    /**
     * Set by setRecord each time the record dialog is built.
     */
    public AlertDialog recordDialog;

    /**
     * Receives guide actions; channelPosition is an index into the channels list currently shown.
     */
    private EPGView.performActionOnEvent epgListener = new EPGView.performActionOnEvent() {
        @Override
        public void onClick(int channelPosition, EPGEvent event) {

            // A click that lands on no event does nothing; otherwise playback switches to that
            // row: persist, restart player, mark recent, rebuild banner list, fill the info bar.
            if (event != null) {
                setChannelPosition(LiveEpgActivity.this, channelPosition);
                currentPlayingChannel = channels.get(channelPosition);
                setContentUrl(LiveEpgActivity.this, currentPlayingChannel.getLiveTVModel().getUrl(user));
                // The stored SelectedChannel carries URL, channel position, category position,
                // icon and stream id; the position is read back after setChannelPosition so it
                // matches the clicked row.
                prefHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(currentPlayingChannel.getLiveTVModel().getUrl(user), getChannelPosition(LiveEpgActivity.this), getCategoryPos(LiveEpgActivity.this), currentPlayingChannel.getLiveTVModel().getStream_icon(), currentPlayingChannel.getLiveTVModel().getStream_id()));
                playerFragment.releasePlayer();
                playerFragment.play(getContentUrl(LiveEpgActivity.this));
                setRecentChannels(channelPosition);
                // refreshEpgAdapter builds from currentPlayingChannel, so it must come after the
                // assignment above.
                refreshEpgAdapter(LiveEpgActivity.this);
                showLiveTvInfo(LiveEpgActivity.this, event);
            }
        }

        @Override
        public void onDoubleClick(int channelPosition, EPGEvent event) {
            currentPlayingChannel = channels.get(channelPosition);
            setChannelPosition(LiveEpgActivity.this, channelPosition);

            // Double-clicking the channel already playing (URLs compared ignoring case) only goes
            // full screen; another channel is switched to as on a single click, and the info bar
            // is filled only when an event was hit.
            if (getContentUrl(LiveEpgActivity.this).equalsIgnoreCase(currentPlayingChannel.getLiveTVModel().getUrl(user))) {
                setFullScreenFlag(LiveEpgActivity.this, true);
            } else {
                setContentUrl(LiveEpgActivity.this, currentPlayingChannel.getLiveTVModel().getUrl(user));
                prefHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(currentPlayingChannel.getLiveTVModel().getUrl(user), getChannelPosition(LiveEpgActivity.this), getCategoryPos(LiveEpgActivity.this), currentPlayingChannel.getLiveTVModel().getStream_icon(), currentPlayingChannel.getLiveTVModel().getStream_id()));
                playerFragment.releasePlayer();
                playerFragment.play(getContentUrl(LiveEpgActivity.this));
                setRecentChannels(channelPosition);
                refreshEpgAdapter(LiveEpgActivity.this);
                if (event != null) {
                    showLiveTvInfo(LiveEpgActivity.this, event);
                }
            }

        }

        @Override
        public void onLongClick(final int channelPosition) {
            // The position is stored before the menu opens, so later calls that read channel_pos
            // see the long-pressed row.
            setChannelPosition(LiveEpgActivity.this, channelPosition);
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(LiveEpgActivity.this);
                builder.setTitle(getString(R.string.choose_option));
                String favoriteItem;
                // The first menu label follows the channel's current favourite flag.
                if (channels.get(channelPosition).getLiveTVModel().isIs_favorite()) {
                    favoriteItem = getString(R.string.remove_from_fav);
                } else {
                    favoriteItem = getString(R.string.add_to_favorite);
                }

                // Items keep this order; the sixth, remove from recent, exists only when the
                // category id is 1000.
                String[] menuItems = (getCategoryId(LiveEpgActivity.this) == 1000)
                        ? new String[]{favoriteItem, getString(R.string.search), getString(R.string.start_record), getString(R.string.mx_player), getString(R.string.vlc_player), getString(R.string.remove_recently)}
                        : new String[]{favoriteItem, getString(R.string.search), getString(R.string.start_record), getString(R.string.mx_player), getString(R.string.vlc_player)};
                builder.setItems(menuItems,
                        new ChannelOptionClickListener(LiveEpgActivity.this, channelPosition));

                builder.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSelected(int channelPosition, EPGEvent event) {
            // Focus moves only update the position and the info bar; playback is left alone.
            setChannelPosition(LiveEpgActivity.this, channelPosition);
            if (event != null) {
                showLiveTvInfo(LiveEpgActivity.this, event);
            }
        }
    };

    /**
     * Clears the recent flag in the app cache, then rebuilds the current category's list so the
     * guide reflects the change.
     */
    private void RemoveFromRecently(int channelPosition) {
        MasterMindsApp.setChannelSelected(channels.get(channelPosition).getLiveTVModel().getStream_id(), false);
        setChannelList(currentlySelectedGroupName, category_id);
    }

    /**
     * Called at create and again by refreshData, so each refresh resets category_pos and
     * channel_pos to the intent extras (default 0); category_pos must be a valid index into the
     * category list.
     */
    private void bindData() {
        // On a refresh the loading spinner is swapped back for the player and guide; at first
        // open these are the layout's own states.
        progress_main.setVisibility(View.GONE);
        rl_upper.setVisibility(View.VISIBLE);
        fl_bottom.setVisibility(View.VISIBLE);

        liveCategories = MasterMindsApp.getLiveCategories();
        category_pos = getIntent().getIntExtra("category_pos", 0);
        channel_pos = getIntent().getIntExtra("channel_pos", 0);
        // Throws if the category list is empty or category_pos is past its end.
        category_id = liveCategories.get(category_pos).getCategory_id();
        currentlySelectedGroupName = liveCategories.get(category_pos).getCategory_name();
        setChannelList(currentlySelectedGroupName, category_id);

    }

    /**
     * Must run before bindData, which writes into these views; it also wires listeners, loads the
     * player fragment, creates the hide runnable and starts in the split layout.
     */
    private void bindViews() {
        fullContainer = findViewById(R.id.fullContainer);
        epgChannelScreenLayout = findViewById(R.id.linEpgChannelScreen);
        logoScreen = findViewById(R.id.imgLogoScreen);
        titleChannelScreen = findViewById(R.id.txtTitleChannelScreen);
        titleBouquetScreen = findViewById(R.id.txtTitleBouquetScreen);
        channelListView = findViewById(R.id.rvEpgChannelScreen);
        btn_back = findViewById(R.id.image_logo);
        text_header_group_name = findViewById(R.id.epg_group_name1);
        epg_text_no_information = findViewById(R.id.epg_text_no_information);
        rl_epg_detail = findViewById(R.id.rl_epg_detail);
        epg_current_programme_time = findViewById(R.id.epg_current_programme_time);
        epg_current_programme_name = findViewById(R.id.epg_current_programme_name);
        live_current_epg_description = findViewById(R.id.live_current_epg_description);
        epg_view = findViewById(R.id.epg_view);
        epg_progressBar = findViewById(R.id.epg_progressBar);
        progress_main = findViewById(R.id.progress_main);
        rl_upper = findViewById(R.id.rl_upper);
        fl_bottom = findViewById(R.id.fl_bottom);

        // On non-TV devices a tap on the player enters full screen from the split layout; in full
        // screen it either closes a visible banner and leaves full screen, or shows the banner
        // when hidden.
        rl_upper.setOnClickListener(v -> {
            if (!Utils.checkIsTelevision(this)) {
                if (fullScreen) {
                    if (epgChannelScreenLayout.getVisibility() == View.VISIBLE) {
                        epgChannelScreenLayout.setVisibility(View.GONE);
                        channelListView.setVisibility(View.GONE);
                        setFullScreen(false);
                    } else {
                        showBannerFooterScreenDelay(currentPlayingChannel);
                    }
                } else {
                    setFullScreen(true);
                }
            }
        });

        /*=======================EXIT ACTIVITY==========*/
        btn_back.setOnClickListener(new BackButtonClickListener(this));

        // All guide clicks, double-clicks, long presses and selections go to epgListener.
        epg_view.setOnActionListener(epgListener);
        //==================================== Exoplayer======================================================

        loadFragment(playerFragment);
        //=====================================Hide Footer Overlay=========
        hideFooterRunnable = new HideFooterRunnable(this);
        //=====================================set flag to non fullscreen========
        setFullScreen(false);
    }

    /**
     * Order matters: window flags before the layout, preferences and configuration before views,
     * views before data, then the receiver and the first status check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen awake while the stream plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_epg_acitivity);
        simpleDateFormat = Constants.getEPGTimeFormat();
        prefHelper = new SharedPreferenceHelper(this);
        user = prefHelper.getSharedPreferenceUser();
        configuration = prefHelper.getConfiguration();
        // Background and icon styling come from the configuration stored in preferences.
        configuration.setupBackgroundActivity(this);
        configuration.setUpIconActivity(this);
        /* initialize components */
        bindViews();
        bindData();
        controlHandlers();
        // The first status check runs one second after create.
        sendBroadCastFromEPGService();
    }


    /**
     * Registers playerReceiver for both download actions; onDestroy unregisters it, so each
     * instance registers exactly once.
     */
    private void controlHandlers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norlabex.cat.fcd.epg_downloading");
        filter.addAction("com.norlabex.cat.fcd.epg_downloaded");

        registerReceiver(playerReceiver, filter);

    }

    /**
     * A downloading broadcast hides player and guide behind the main spinner and shows a toast; a
     * downloaded broadcast restores them and rebuilds everything through refreshData. Other
     * actions are ignored.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.norlabex.cat.fcd.epg_downloading")) {
                        progress_main.setVisibility(View.VISIBLE);
                        rl_upper.setVisibility(View.GONE);
                        fl_bottom.setVisibility(View.GONE);
                        Toast.makeText(LiveEpgActivity.this, "EPG is downloading...", Toast.LENGTH_SHORT).show();
                    } else if (intent.getAction().equals("com.norlabex.cat.fcd.epg_downloaded")) {
                        progress_main.setVisibility(View.GONE);
                        rl_upper.setVisibility(View.VISIBLE);
                        fl_bottom.setVisibility(View.VISIBLE);
                        refreshData(LiveEpgActivity.this);
                    }
                }
            }
        }
    };

    /**
     * These static accessors read or write the given activity's private fields; each setter
     * returns the value it stored.
     */
    public static int getChannelPosition(LiveEpgActivity activity) {
        return activity.channel_pos;
    }

    public static int setChannelPosition(LiveEpgActivity activity, int channel_pos) {
        activity.channel_pos = channel_pos;
        return channel_pos;
    }

    public static String getContentUrl(LiveEpgActivity activity) {
        return activity.content_url;
    }

    public static FrameLayout getFlBottom(LiveEpgActivity activity) {
        return activity.fl_bottom;
    }

    public static String setContentUrl(LiveEpgActivity activity, String content_url) {
        activity.content_url = content_url;
        return content_url;
    }

    /**
     * Reruns bindData, which resets positions from the intent and reloads the channel list.
     */
    public static void refreshData(LiveEpgActivity activity) {
        activity.bindData();
    }

    /**
     * Replaces whatever sits in player_view; commit only schedules the transaction, so the
     * fragment is not attached when this returns.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.player_view, fragment);
        fragmentTransaction.commit(); // save the changes
    }

    public static Handler getBroadCastHandler(LiveEpgActivity activity) {
        return activity.broadCastHandler;
    }

    public static int getCategoryPos(LiveEpgActivity activity) {
        return activity.category_pos;
    }

    /**
     * Needs currentPlayingChannel to be non-null with an event list.
     */
    public static void refreshEpgAdapter(LiveEpgActivity activity) {
        activity.setEpgAdapter();
    }

    public static void showLiveTvInfo(LiveEpgActivity activity, EPGEvent event) {
        activity.setLiveTVInfoBar(event);
    }

    public static void setFullScreenFlag(LiveEpgActivity activity, boolean fullScreen) {
        activity.setFullScreen(fullScreen);
    }

    public static int getCategoryId(LiveEpgActivity activity) {
        return activity.category_id;
    }

    public static void removeRecentlyAt(LiveEpgActivity activity, int index) {
        activity.RemoveFromRecently(index);
    }

    public static ProgressBar getProgressMain(LiveEpgActivity activity) {
        return activity.progress_main;
    }

    public static RelativeLayout getRlUpper(LiveEpgActivity activity) {
        return activity.rl_upper;
    }

    /**
     * On API 23 and lower the player is released here; above 23 onStop does it, so each path
     * releases once.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            playerFragment.releasePlayer();
        }
        hideFooterHandler.removeCallbacks(hideFooterRunnable);
        // Passing null removes every pending post on this handler, including the queued
        // downloadStatusChecker.
        broadCastHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the full-screen window state each time the screen returns.
        Utils.FullScreenCall(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            playerFragment.releasePlayer();
        }
        hideFooterHandler.removeCallbacks(hideFooterRunnable);
        broadCastHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in controlHandlers.
        unregisterReceiver(playerReceiver);
    }

    /**
     * Starts the download status poll with a one-second delay.
     */
    private void sendBroadCastFromEPGService() {
        broadCastHandler.postDelayed(downloadStatusChecker, 1000);
    }

    /**
     * A null group name does nothing. With a filled map, channels come from it by name; otherwise
     * they come from the app cache by category id, get their events attached, and the guide shows
     * only if the list is non-empty.
     */
    private void setChannelList(String groupName, int categoryId) {
        if (groupName != null) {
            text_header_group_name.setText(groupName);
            if (map != null && map.size() > 0) {
                channels = map.get(groupName);
                epg_view.setEpgList(channels);
                epg_view.selectCurrentSelected(currentPlayingChannel);
            } else {
                epg_progressBar.setVisibility(View.VISIBLE);
                epg_view.setVisibility(View.GONE);
                epg_text_no_information.setVisibility(View.GONE);
                channels = MasterMindsApp.getLiveChannelByCategory(categoryId);
                // An empty list shows the no-information text instead of the guide.
                if (channels.size() > 0) {
                    setEpgEvents();
                    epg_progressBar.setVisibility(View.GONE);
                    epg_view.setVisibility(View.VISIBLE);
                    epg_view.setEpgList(channels);
                    // The playing channel is set only when none exists yet, so a refresh keeps the
                    // current channel; channel_pos must be below channels.size(), e.g. channel_pos
                    // 5 with 3 channels throws.
                    if (currentPlayingChannel == null) {
                        currentPlayingChannel = channels.get(channel_pos);
                    }
                    epg_view.selectCurrentSelected(currentPlayingChannel);
                } else {
                    epg_text_no_information.setVisibility(View.VISIBLE);
                    epg_view.setVisibility(View.GONE);
                }
            }
        }
    }


    //==============================================

    public Runnable downloadStatusChecker = new Runnable() {
        // While the service reports downloading, this shows the spinner and a toast and reposts
        // itself every 1000 ms. Otherwise it calls refreshData once and stops, so with no download
        // running the data is bound a second time one second after create.
        public void run() {
            if (EpgDownloadService.currentDownload_status.equals("com.norlabex.cat.fcd.epg_downloading")) {
                progress_main.setVisibility(View.VISIBLE);
                rl_upper.setVisibility(View.GONE);
                fl_bottom.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "EPG is downloading...", Toast.LENGTH_SHORT).show();
                broadCastHandler.postDelayed(downloadStatusChecker, 1000); // Repeat every second
            } else {
                refreshData(LiveEpgActivity.this);
                // Drops any still-queued copy so the poll ends here.
                broadCastHandler.removeCallbacks(downloadStatusChecker);
            }
        }
    };

    /**
     * Builds the banner list from the current programme onward, at most four entries, with decoded
     * titles and descriptions and formatted times; with no current programme (index -1) the
     * adapter is empty.
     */
    private void setEpgAdapter() {
        List<EPGEvent> epgEvents = currentPlayingChannel.getEpg_list();
        int index = Utils.findNowEvent(epgEvents);
        List<Epg> epgModels = new ArrayList<>();
        if (index != -1) {
            // With 10 events and the now-index at 2, maxSize is 6 and entries 2 to 5 are used;
            // with the index at 8, 12 is not below 10, so only entries 8 and 9 are used.
            int maxSize = epgEvents.size() > index + 4 ? index + 4 : epgEvents.size();
            for (int x = index; x < maxSize; x++) {
                Epg epg = new Epg();
                epg.setTitle(Utils.encode64ToString(epgEvents.get(x).getProgramme_title()));
                epg.setDescription(Utils.encode64ToString(epgEvents.get(x).getProgramme_desc()));
                epg.setStart(Utils.getDate(epgEvents.get(x).getStart_time(), "yyyy-MM-dd HH:mm:ss"));
                epg.setEnd(Utils.getDate(epgEvents.get(x).getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
                epgModels.add(epg);
            }
        }
        // The new adapter is not attached here; showBannerFooterScreenDelay sets it on
        // channelListView.
        epgAdapter = new EpgAdapter(this, R.layout.row_epg_channel, epgModels);
    }


    /**
     * Attaches each channel's events from the app cache before the list goes to the guide, so the
     * guide can draw them.
     */
    private void setEpgEvents() {
        int x = 0;
        while (x < channels.size()) {
            final List<EPGEvent> epgEvents = MasterMindsApp.getEpgEvents(channels.get(x).getLiveTVModel());
            channels.get(x).setEpg_list(epgEvents);
            x++;
        }
    }

    /**
     * Only key-down events are handled; key-up events and unlisted keys go straight to the
     * superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                // In full screen, Back first closes a visible banner and then leaves full screen,
                // and is consumed. In the split layout it releases the player and finishes, and is
                // still passed to the superclass.
                case KeyEvent.KEYCODE_BACK:
                    if (fullScreen) {
                        if (epgChannelScreenLayout.getVisibility() == View.VISIBLE) {
                            epgChannelScreenLayout.setVisibility(View.GONE);
                            channelListView.setVisibility(View.GONE);
                        } else {
                            setFullScreen(false);
                        }
                        return true;
                    } else {
                        playerFragment.releasePlayer();
                        finish();
                    }
                    break;
                // In full screen this moves to the previous index, stopping at 0, with the same
                // persist, restart, recent and banner steps as a guide click; outside full screen
                // the key is left to normal handling.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:

                    if (fullScreen) {
                        if (channel_pos > 0) {
                            channel_pos--;
                            currentPlayingChannel = channels.get(channel_pos);
                            content_url = currentPlayingChannel.getLiveTVModel().getUrl(user);
                            prefHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(currentPlayingChannel.getLiveTVModel().getUrl(user), channel_pos, category_pos, currentPlayingChannel.getLiveTVModel().getStream_icon(), currentPlayingChannel.getLiveTVModel().getStream_id()));

                            playerFragment.releasePlayer();
                            playerFragment.play(content_url);
                            setRecentChannels(channel_pos);
                            setEpgAdapter();
                            showBannerFooterScreenDelay(currentPlayingChannel);
                        }
                    }

                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    if (fullScreen) {
                        // Stops at the last index: with 5 channels and channel_pos 4 nothing
                        // changes.
                        if (channel_pos < channels.size() - 1) {
                            channel_pos++;
                            currentPlayingChannel = channels.get(channel_pos);
                            content_url = currentPlayingChannel.getLiveTVModel().getUrl(user);
                            prefHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(currentPlayingChannel.getLiveTVModel().getUrl(user), channel_pos, category_pos, currentPlayingChannel.getLiveTVModel().getStream_icon(), currentPlayingChannel.getLiveTVModel().getStream_id()));

                            playerFragment.releasePlayer();
                            playerFragment.play(content_url);
                            setRecentChannels(channel_pos);
                            setEpgAdapter();
                            showBannerFooterScreenDelay(currentPlayingChannel);
                        }
                    }
                    break;

                // Left and right go to the guide, and its result decides whether the event is
                // consumed.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (epg_view != null) {
                        return epg_view.onKeyDown(event.getKeyCode(), event);
                    }
                    break;
                // On a TV, centre in full screen with the banner hidden shows the banner; the
                // event still reaches the superclass.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (Utils.checkIsTelevision(this)) {
                        if (fullScreen && epgChannelScreenLayout.getVisibility() == View.GONE) {
                            showBannerFooterScreenDelay(currentPlayingChannel);
                        }
                    }
                    break;
                default:
                    return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The constraint set is cloned from the container so other constraints stay intact; full
     * screen puts the guidelines at 0, 1 and 0 so the player fills the screen, and the split
     * layout uses 10%, 40% and 65%.
     */
    private void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(fullContainer);

        if (isFullScreen) {
            constraintSet.setGuidelinePercent(R.id.guideline, 0f);
            constraintSet.setGuidelinePercent(R.id.guideline1, 1f);
            constraintSet.setGuidelinePercent(R.id.guideline2, .0f);
        } else {
            constraintSet.setGuidelinePercent(R.id.guideline, .10f);
            constraintSet.setGuidelinePercent(R.id.guideline1, .40f);
            constraintSet.setGuidelinePercent(R.id.guideline2, .65f);
        }
        constraintSet.applyTo(fullContainer);
        if (isFullScreen) {
            rl_upper.setPadding(0, 0, 0, 0);
        } else {
            rl_upper.setPadding(10, 0, 10, 0);
        }
    }

    /**
     * A null event leaves the bar unchanged; start and end times must be numeric strings, which
     * are parsed as epoch milliseconds and formatted with the EPG time format.
     */
    private void setLiveTVInfoBar(EPGEvent event) {


        if (event != null) {
            epg_current_programme_name.setText(Utils.encode64ToString(event.getProgramme_title()));
            live_current_epg_description.setText(Utils.encode64ToString(event.getProgramme_desc()));
            epg_current_programme_time.setText(String.format("%s - %s", simpleDateFormat.format(Long.valueOf(event.getStart_time())), simpleDateFormat.format(Long.valueOf(event.getEnd_time()))));

        }
    }

    /**
     * channelId is a position in channels, not a stream id; the favourite flag in the app cache is
     * toggled and a toast names the channel, but the list is not reloaded.
     */
    public void setFavoris(int channelId) {

        if (!channels.get(channelId).getLiveTVModel().isIs_favorite()) {
            MasterMindsApp.setChannelFavorite(channels.get(channelId).getLiveTVModel().getStream_id(), true);
            Toasty.success(this, channels.get(channelId).getLiveTVModel().getName() + getString(R.string.is_added_to_fav), Toast.LENGTH_SHORT, true).show();

        } else {
            MasterMindsApp.setChannelFavorite(channels.get(channelId).getLiveTVModel().getStream_id(), false);
            Toasty.info(this, channels.get(channelId).getLiveTVModel().getName() + getString(R.string.is_removed_from_fav), Toast.LENGTH_SHORT, true).show();

        }

    }

    /**
     * channelId is a position in channels; the app cache marks that stream as recently selected.
     */
    public void setRecentChannels(int channelId) {
        MasterMindsApp.setChannelSelected(channels.get(channelId).getLiveTVModel().getStream_id(), true);
    }

    /**
     * Builds the record dialog with the file name prefilled with the channel name; the save and
     * cancel listeners get the fields and the position. mutate() keeps the grey tint off drawable
     * state shared with other views.
     */
    public void setRecord(int channelId) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.alert_record, null);
        builder.setView(view);
        View linAlertEdit = view.findViewById(R.id.linAlertCodePin);
        final EditText edtFileName = (EditText) CommonUtils.applyBackgroundAndFind(configuration, linAlertEdit, view, R.id.edtFileName);
        edtFileName.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        final EditText edtTime = view.findViewById(R.id.edtTime);
        edtTime.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        final Button btnCancel = view.findViewById(R.id.btnCancel);
        final Button btnSave = view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new RecordSaveClickListener(this, edtFileName, edtTime, channelId));
        btnCancel.setOnClickListener(new RecordCancelClickListener(this));
        recordDialog = builder.create();
        // Back and outside taps cannot close it; only the dialog's own buttons can.
        recordDialog.setCancelable(false);
        edtFileName.setText(channels.get(channelId).getLiveTVModel().getName());
        recordDialog.show();

    }

    /**
     * Shows the banner with logo, channel name, group name and the upcoming-programme list, then
     * restarts the hide timer; any failure is only printed.
     */
    public void showBannerFooterScreenDelay(final LiveChannelWithEpgModel channel) {
        try {
            epgChannelScreenLayout.setVisibility(View.VISIBLE);
            String icon = channel.getLiveTVModel().getStream_icon();
            // Picasso rejects an empty path; with no path it cancels the last load and shows the placeholder.
            Picasso.get().load(icon == null || icon.isEmpty() ? null : icon)
                    .placeholder(R.drawable.icon_picture)
                    .error(R.drawable.icon_picture)
                    .into(this.logoScreen);
            titleChannelScreen.setText(channel.getLiveTVModel().getName());
            titleBouquetScreen.setText(currentlySelectedGroupName);
            channelListView.setAdapter(epgAdapter);
            channelListView.setVisibility(View.VISIBLE);
            channelListView.setOnTouchListener(ListTouchListener.INSTANCE);
            // Removing the pending hide before posting pushes it back: calls at 0 s and 4 s hide
            // the banner at 10 s.
            if (hideFooterRunnable != null) {
                hideFooterHandler.removeCallbacks(hideFooterRunnable);
            }
            hideFooterHandler.postDelayed(hideFooterRunnable, this.DELAY_SHOW_FOOTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows a dialog to search for a channel in the current list
    public void showSearchDlg() {
        // The first channel whose name matches wins; with no match channel_pos is unchanged. The
        // result is only selected in the guide and is not played.
        SearchEpgChannelDlg searchChannelDlg = new SearchEpgChannelDlg(LiveEpgActivity.this, channels, (dialog, channel) -> {
            dialog.dismiss();
            for (int x = 0; x < channels.size(); x++) {
                if (channel.getName().equals(channels.get(x).getLiveTVModel().getName())) {
                    channel_pos = x;
                    break;
                }
            }
            currentPlayingChannel = channels.get(channel_pos);
            epg_view.selectCurrentSelected(currentPlayingChannel);
        });
        searchChannelDlg.show();
    }


}
