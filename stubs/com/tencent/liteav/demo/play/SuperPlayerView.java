// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.play.SuperPlayerView).
// Plain stand-in: the LiteAV video engine is not rebuilt, so nothing is decoded; the view keeps the
// model, the play state and the play mode the callers read, and reports mode changes to the callback.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds only state callers read: playWithModel stores the model and marks it playing, onPause and
 * onResume swap play and pause, and requestPlayMode switches mode and fires callbacks; nothing is
 * loaded or shown, unlike the library view, which plays the model's URL.
 */
public class SuperPlayerView extends FrameLayout {
    private static final int PLAYSTATE_IDLE = 0;
    private static final int PLAYSTATE_PAUSE = 2;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private OnSuperPlayerViewCallback mCallback;
    private SuperPlayerModel mModel;
    private int mPlayState = PLAYSTATE_IDLE;
    private int mPlayMode = SuperPlayerConst.PLAYMODE_WINDOW;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        mPlayState = SuperPlayerConst.PLAYSTATE_PLAY;
    }

    public void onResume() {
        if (mModel != null && mPlayState == PLAYSTATE_PAUSE) {
            mPlayState = SuperPlayerConst.PLAYSTATE_PLAY;
        }
    }

    public void onPause() {
        if (mPlayState == SuperPlayerConst.PLAYSTATE_PLAY) {
            mPlayState = PLAYSTATE_PAUSE;
        }
    }

    public void release() {
        mPlayState = PLAYSTATE_IDLE;
    }

    public void resetPlayer() {
        mModel = null;
        mPlayState = PLAYSTATE_IDLE;
        mPlayMode = SuperPlayerConst.PLAYMODE_WINDOW;
    }

    public void requestPlayMode(int playMode) {
        if (playMode == mPlayMode) {
            return;
        }
        int previous = mPlayMode;
        mPlayMode = playMode;
        if (mCallback == null) {
            return;
        }
        if (previous == SuperPlayerConst.PLAYMODE_FULLSCREEN) {
            mCallback.onStopFullScreenPlay();
        }
        if (playMode == SuperPlayerConst.PLAYMODE_FULLSCREEN) {
            mCallback.onStartFullScreenPlay();
        } else if (playMode == SuperPlayerConst.PLAYMODE_FLOAT) {
            mCallback.onStartFloatWindowPlay();
        }
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public int getPlayState() {
        return mPlayState;
    }
}
