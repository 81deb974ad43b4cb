/*
 * Shows video on a SurfaceView it creates itself and drives one ExoPlayer at a time. play records
 * the URL and starts at once only when attached; otherwise onStart starts it later. releasePlayer
 * frees the player and clears the reference, which lets the next onStart build a new one.
 */
package com.norlabex.cat.fcd.player.players;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/** Video surface with one ExoPlayer; a play() before the fragment is attached starts in onStart. */
public class ExtendExoplayerFragment extends Fragment {
    public ExoPlayer player;
    public String url;
    private SurfaceView surface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new SurfaceView(inflater.getContext());
        return surface;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check stops onStart from building a second player when one is already running.
        if (player == null && url != null) start();
    }

    public void play(String url) {
        this.url = url;
        // Before attachment there is no context or surface, so only the URL is stored.
        if (isAdded()) start();
    }

    private void start() {
        // start needs the surface from onCreateView, so it runs only once the view exists.
        player = new ExoPlayer.Builder(requireContext()).build();
        player.setVideoSurfaceView(surface);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
