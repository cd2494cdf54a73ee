/*
 * Inflates the call_video layout and keeps its videoSurface view, dropping the reference in
 * onDestroyView so the fragment does not hold the view hierarchy after it is torn down.
 */
package com.ixnera.sphonedemo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bit.fuxingwuye.R;

/**
 * Shows the door station's video during a call (the remote video surface).
 */
public class CallVideoFragment extends Fragment {
    private SurfaceView mVideoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_video, container, false);
        mVideoView = (SurfaceView) view.findViewById(R.id.videoSurface);
        return view;
    }

    @Override
    public void onDestroyView() {
        mVideoView = null;
        super.onDestroyView();
    }
}
