/*
 * Runs two-way audio talk with a OneNet camera: a call opens a voice channel through the OneNet
 * API, then a background loop records audio and uploads it in framed chunks. The single
 * TalkingSession moves through empty, calling, connected and talking states. call sets calling,
 * and a successful startVoice reply sets connected and starts the audio loop. talk and releaseTalk
 * switch between talking and connected, and hangup returns to empty and stops the voice channel. A
 * hangup during calling is deferred through a cancel flag that the startVoice reply checks. State
 * fields are volatile because the audio thread and the HTTP callbacks both read and write them.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.app.jagles.helper.voice.ThreadPool;
import com.app.jagles.helper.voice.VoiceRecorder;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.talk.Talk;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.device.talk.TalkSessionCallback;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;
import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;

import okhttp3.Call;

/**
 * 类的描述：OneNet对讲
 */
public class OneNetTalk implements Talk {

    private static final String TAG = OneNetTalk.class.getSimpleName();

    /**
     * Capacity of the upload buffer; while talking, only full chunks of this many bytes are sent.
     */
    private static final int SEND_DATA_SIZE = 16 * 1000;

    /**
     * The states are ordered so that isBusy and isConnected can compare with > and >=.
     */
    private static final int STATE_EMPTY = 0;
    private static final int STATE_CALLING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_TALKING = 3;

    private TalkSession mSession;
    private MonitorCamera mCamera;
    /**
     * Shared by the session and its audio thread; it stays -1 until initSampleRate sets it.
     */
    private int mSampleRate = -1;

    @Override
    public void bindCamera(MonitorCamera monitorCamera) {
        mCamera = monitorCamera;
    }

    @Override
    public void bindConnector(Connector connector) {

    }

    @Override
    public TalkSession getSession(Context context) {
        // One session per talk object, reused across calls.
        if (mSession == null) {
            mSession = new TalkingSession();
        }
        return mSession;
    }

    private class TalkingSession implements TalkSession {

        /**
         * Created on the audio thread, so talk and releaseTalk return 3 until it exists.
         */
        private volatile VoiceRecorder mRecorder;
        private volatile int mState = STATE_EMPTY;
        private volatile boolean mIsCanceled = false;
        private volatile boolean mIsSendingAudio = false;

        @Override
        public boolean isBusy() {
            return mState > STATE_EMPTY;
        }

        @Override
        public boolean isCalling() {
            return mState == STATE_CALLING;
        }

        @Override
        public boolean isConnected() {
            return mState >= STATE_CONNECTED;
        }

        @Override
        public boolean isTalking() {
            return mState == STATE_TALKING;
        }

        @Override
        public void call(final TalkSessionCallback talkSessionCallback) {
            // A call while busy starts no new request. It clears any pending cancel and reports 2
            // if still calling, otherwise 0.
            if (mState != STATE_EMPTY) {
                if (mIsCanceled) {
                    mIsCanceled = false;
                }
                talkSessionCallback.onSessionListener(mCamera, mState == STATE_CALLING ? 2 : 0);
                return;
            }
            mState = STATE_CALLING;
            // The thread pool must be ready before startSendAudio submits the recording loop.
            ThreadPool.initialize();

            doCall(talkSessionCallback);
        }

        private void doCall(final TalkSessionCallback talkSessionCallback) {

            Map<String, String> thirdProperty = mCamera.getParentDevice().getProperty().getThirdProperty();
            OneNetAPIManager.getInstance().startVoice(thirdProperty.get("key_master_key"),
                    thirdProperty.get("key_onenet_id"), mCamera.getChannel(), new JAResponseListener() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            doFailure();
                        }

                        @Override
                        public void onResponse(Call call, int responseCode, Object response) {
                            JSONObject object = JSONObject.parseObject(response.toString());
                            // Only errno 0 with cmd_status 4 counts as connected; anything else
                            // returns the state to empty and reports 1.
                            if (object.getInteger("errno") == 0) {
                                if (object.getJSONObject("data").getInteger("cmd_status") == 4) {
                                    doSuccess();
                                } else {
                                    doFailure();
                                }
                            } else {
                                doFailure();
                            }
                        }

                        private void doFailure() {
                            mState = STATE_EMPTY;
                            if (talkSessionCallback != null) {
                                talkSessionCallback.onSessionListener(mCamera, 1);
                            }
                        }

                        private void doSuccess() {
                            // A hangup requested while calling is carried out now that the channel
                            // is open, and the caller gets no callback.
                            if (mIsCanceled) {
                                mIsCanceled = false;
                                doHangup();
                                return;
                            }

                            mState = STATE_CONNECTED;

                            // The sample rate is set before the loop starts because the recorder
                            // and every frame header use it.
                            initSampleRate();
                            startSendAudio();

                            if (talkSessionCallback != null) {
                                talkSessionCallback.onSessionListener(mCamera, 0);
                            }
                        }
                    });
        }

        @Override
        public void hangup() {
            if (mState == STATE_EMPTY) {
                return;
            }
            if (mState == STATE_CALLING) {
                // The startVoice reply has not arrived yet, so the stop is left for doSuccess.
                mIsCanceled = true;

                return;
            }
            doHangup();
        }

        private void doHangup() {
            // Clearing the flag ends the audio loop at its next check, and the state is set to
            // empty before the stop request is sent.
            mIsSendingAudio = false;
            mState = STATE_EMPTY;

            Map<String, String> thirdProperty = mCamera.getParentDevice().getProperty().getThirdProperty();
            OneNetAPIManager.getInstance().stopVoice(thirdProperty.get("key_master_key"),
                    thirdProperty.get("key_onenet_id"), new JAResponseListener() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, int responseCode, Object response) {
                            JSONObject object = JSONObject.parseObject(response.toString());
                            if (object.getInteger("errno") == 0) {
                                object.getJSONObject("data").getInteger("cmd_status").intValue();
                            }
                        }
                    });
        }

        @Override
        public int talk(boolean isLandscape) {
            // Returns 3 while the recorder does not exist yet and 0 on success.
            if (mRecorder != null) {
                mRecorder.talk(false);
                mState = STATE_TALKING;
                return 0;
            }
            return 3;
        }

        @Override
        public int releaseTalk() {
            if (mRecorder != null) {
                mRecorder.releaseTalk();
                mState = STATE_CONNECTED;
                return 0;
            }

            return 3;
        }

        private void initSampleRate() {
            if (mSampleRate == -1) {
                Integer sampleRate = mCamera.getParentDevice().getOptions().getAudioSample();
                if (sampleRate == null) {
                    // Falls back to 8000 when the device reports no audio sample rate; once set,
                    // the value is not read again.
                    mSampleRate = 8000;
                } else {
                    mSampleRate = sampleRate;
                }
            }
        }

        private void startSendAudio() {
            final ByteBuffer buffer = ByteBuffer.allocate(SEND_DATA_SIZE);
            // Prevents a second loop from starting while one is already running.
            if (mIsSendingAudio) {
                return;
            }
            mIsSendingAudio = true;
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    mRecorder = VoiceRecorder.getDefault(getOuterTalk().mSampleRate);
                    mRecorder.clearBuffer();
                    while (mIsSendingAudio) {
                        byte[] contents = mRecorder.readBuffer();
                        // The recorder is read on every pass, but its data is stored only while
                        // the buffer still has space.
                        if (buffer.position() < buffer.limit() && contents != null) {
                            buffer.put(contents);
                        }
                        // While talking, data goes out only in full 16000-byte chunks; once
                        // talking stops, any partial remainder is sent at once.
                        if (isTalking()) {
                            if (buffer.position() == SEND_DATA_SIZE) {
                                if (buffer.hasArray()) {
                                    doSendData(buffer.array());
                                    ((Buffer) buffer).clear();
                                }
                            }
                        } else if (buffer.position() > 0) {
                            doSendData(getBytes(buffer));
                            ((Buffer) buffer).clear();
                        }
                    }
                }
            });
        }

        /**
         * Copies the bytes written so far: for example, 300 buffered bytes give a 300-byte array.
         * The caller clears the buffer afterwards.
         */
        public byte[] getBytes(ByteBuffer buffer) {
            ((Buffer) buffer).flip();//将buffer可读标志为可读
            byte[] bytes = new byte[buffer.limit() - buffer.position()];
            buffer.get(bytes);
            return bytes;
        }

        private void doSendData(byte[] data) {
            int bytes = data.length;
            // The native connector builds the header from the chunk length, the G711A codec name,
            // the sample rate, 16 bits and the channel. The frame sent is the header followed by
            // the audio bytes.
            byte[] header = OneNetConnector.nativeGetAudioHeadFrame(bytes,
                    2000, "G711A",
                    mSampleRate, 16, mCamera.getChannel(), 2.0f);

            byte[] sendAudioData = new byte[header.length + data.length];
            System.arraycopy(header, 0, sendAudioData, 0, header.length);
            System.arraycopy(data, 0, sendAudioData, header.length, data.length);

            Map<String, String> thirdProperty = mCamera.getParentDevice().getProperty().getThirdProperty();
            OneNetAPIManager.getInstance().sendVoiceData(thirdProperty.get("key_master_key"),
                    thirdProperty.get("key_onenet_id"), sendAudioData, new JAResponseListener() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, int responseCode, Object response) {
                        }
                    });
        }

        /**
         * Lets the anonymous Runnable reach the outer object's sample rate.
         */
        final OneNetTalk getOuterTalk() {
            return OneNetTalk.this;
        }
    }
}
