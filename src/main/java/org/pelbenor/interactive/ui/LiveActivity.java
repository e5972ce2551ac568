/*
 * Plays a live stream passed in the launch extras and lets the remote switch channels, either by
 * number or by stepping up and down through a channel list fetched from the server. Key handling
 * on the UI thread only updates the on-screen number and the chosen index. A background
 * CountTimeThread polls every 100 ms and, once a shown number has sat idle long enough, either
 * starts playback of that channel or reports a bad number. Both sides share currentChannel,
 * currentChannelIndex, channelList and the two overlay views, and the activity finishes itself on
 * pause.
 */
package org.pelbenor.interactive.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.pelbenor.interactive.R;
import org.pelbenor.interactive.entity.Channel;
import org.pelbenor.interactive.entity.HttpResponse;
import org.pelbenor.interactive.entity.ResultVO;
import org.pelbenor.interactive.http.factory.ServiceFactory;
import org.pelbenor.interactive.http.service.ChannelService;
import org.pelbenor.interactive.widgets.ExtendVideoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveActivity extends AppCompatActivity {
    @BindView(R.id.channel_num)
    LinearLayout channelNum;
    @BindView(R.id.channel_num_input)
    LinearLayout channelNumInput;
    @BindView(R.id.channel_num_input_text)
    TextView channelNumInputText;
    @BindView(R.id.channel_num_text)
    TextView channelNumText;
    @BindView(R.id.live_video_view)
    ExtendVideoView videoView;
    private CountTimeThread mCountTimeThread;
    private String path;
    private String channelCode;

    /**
     * Stays null until the channel request succeeds with a code other than 140. While it is null,
     * digit and up/down keys only show a wait message.
     */
    List<Channel> channelList;
    private Channel currentChannel = null;
    /**
     * Position of the playing or pending channel in channelList. maxChannelIndex is its last valid
     * index, size minus one.
     */
    private Integer currentChannelIndex = 0;
    private Integer maxChannelIndex = 0;
    /**
     * Created when the activity instance is built, so each launch gets its own Retrofit client.
     */
    private ChannelService channelService = ServiceFactory.createServiceByApiService(ChannelService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);

        // Order matters: views are bound first, path must be read before initVideoView plays it,
        // and the thread starts last so it sees the bound overlays.
        initGlobalParam();
        initVideoView();
        initApiService();
        startCountTimeThread();
    }

    private void initVideoView() {
        videoView.setVideoPath(path);
        videoView.start();
    }

    private void initGlobalParam() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            channelCode = bundle.getString("channelCode");
            path = bundle.getString("path");
        }
    }

    private void initApiService() {
        Call<HttpResponse<ResultVO<Channel>>> channelListCall = channelService.getAllChannelList(500, "channelNum asc");
        channelListCall.enqueue(new Callback<HttpResponse<ResultVO<Channel>>>() {
            @Override
            public void onResponse(@NonNull Call<HttpResponse<ResultVO<Channel>>> call,
                                   @NonNull Response<HttpResponse<ResultVO<Channel>>> response) {
                HttpResponse<ResultVO<Channel>> responseChannel = response.body();
                if (responseChannel != null) {
                    // Code 140 is treated as no channel data, which leaves channelList null.
                    if (responseChannel.getCode() == 140) {
                        channelList = null;
                    } else {
                        ResultVO<Channel> resultVO = responseChannel.getData();
                        LiveActivity.this.channelList = resultVO.getList();

                        LiveActivity.this.maxChannelIndex = LiveActivity.this.channelList.size() - 1;
                        // Finds the launch channel by code so that up/down steps start from it. If
                        // the code repeats, the last match wins; if it is absent, the index stays
                        // 0 and currentChannel stays null.
                        for (int i = 0; i < LiveActivity.this.channelList.size(); i++) {
                            if (LiveActivity.this.channelList.get(i).getChannelCode().equals(channelCode)) {
                                LiveActivity.this.currentChannel = LiveActivity.this.channelList.get(i);
                                LiveActivity.this.currentChannelIndex = i;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpResponse<ResultVO<Channel>>> call, @NonNull Throwable throwable) {

            }
        });
    }

    private void startCountTimeThread() {
        /* 创建统计时间的线程 */
        mCountTimeThread = new CountTimeThread();
        /* 启动统计时间的线程 */
        mCountTimeThread.start();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Digits build up a three-digit number on key down; key up falls through to the
            // default dispatch.
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_0:
                if (channelList == null) {
                    Toast.makeText(this, "正在获取频道信息...请稍后", Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    channelNumInput.setVisibility(View.VISIBLE);
                    mCountTimeThread.resetChannelNumInput();
                    String inputChannelNumber = channelNumInputText.getText().toString();
                    // An empty field or the error text restarts entry from 0.
                    if ("错误的频道号!".equals(inputChannelNumber) || "".equals(inputChannelNumber)) {
                        inputChannelNumber = "0";
                        channelNumInputText.setText(inputChannelNumber);
                    }
                    // Worked example from an empty field: pressing 5 turns 0 into 05, shown as
                    // 005. Pressing 3 turns 005 into 0053, shown as 053. Pressing 7 makes 537. A
                    // fourth digit key then finds that 537 has three digits and looks it up
                    // without using the new digit.
                    if (("" + Integer.parseInt(inputChannelNumber)).length() < 3) {
                        // KEYCODE_0 through KEYCODE_9 are consecutive, so keyCode - KEYCODE_1 + 1
                        // is the pressed digit, giving 0 for KEYCODE_0.
                        inputChannelNumber = inputChannelNumber + (event.getKeyCode() - KeyEvent.KEYCODE_1 + 1);
                        channelNumInputText.setText(getChannelNum(Integer.parseInt(inputChannelNumber)));
                        break;
                    } else {
                        // On a match, playback switches at once and the input overlay is cleared.
                        // Otherwise the error text stays until the timer thread hides it.
                        for (int i = 0; i < channelList.size(); i++) {
                            if (Integer.parseInt(inputChannelNumber) == channelList.get(i).getChannelNumber()) {
                                currentChannelIndex = i;
                                Channel channel = channelList.get(i);
                                channelCode = channel.getChannelCode();
                                String path = channel.getPlayUrls().getUnicastUrl();
                                videoView.setVideoPath(path);
                                videoView.start();
                                channelNumInputText.setText("");
                                channelNumInput.setVisibility(View.INVISIBLE);
                                return true;
                            }
                        }
                        channelNumInputText.setText("错误的频道号!");
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (channelList == null) {
                    Toast.makeText(this, "正在获取频道信息...请稍后", Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up and down stop playback at once but only move the index and show the
                    // number. The timer thread starts the new stream once no key has been pressed
                    // for one second, so quick presses skip the channels in between.
                    mCountTimeThread.resetChannelNumInput();
                    channelNum.setVisibility(View.VISIBLE);
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up wraps from the last index to 0, and down wraps from 0 to
                            // maxChannelIndex; for example, with 10 channels, down at index 0
                            // lands on 9.
                            if (currentChannelIndex + 1 <= maxChannelIndex) {
                                this.currentChannelIndex++;
                                videoView.stopPlayback();
                                currentChannel = channelList.get(currentChannelIndex);
                                channelNumText.setText(getChannelNum(currentChannel.getChannelNumber()));
                                channelNum.setVisibility(View.VISIBLE);
                            } else {
                                videoView.stopPlayback();
                                currentChannelIndex = 0;
                                currentChannel = channelList.get(currentChannelIndex);
                                channelNumText.setText(getChannelNum(currentChannel.getChannelNumber()));
                                channelNum.setVisibility(View.VISIBLE);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (currentChannelIndex - 1 >= 0) {
                                videoView.stopPlayback();
                                this.currentChannelIndex--;
                                currentChannel = channelList.get(currentChannelIndex);
                                channelNumText.setText(getChannelNum(currentChannel.getChannelNumber()));
                                channelNum.setVisibility(View.VISIBLE);
                            } else {
                                videoView.stopPlayback();
                                currentChannelIndex = maxChannelIndex;
                                currentChannel = channelList.get(currentChannelIndex);
                                channelNumText.setText(getChannelNum(currentChannel.getChannelNumber()));
                                channelNum.setVisibility(View.VISIBLE);
                            }
                            break;

                    }
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Left-pads to three digits: 7 gives 007, 42 gives 042, and 1234 stays 1234.
     */
    String getChannelNum(Integer channelNumber) {
        String channelNumberString = channelNumber + "";
        int length = channelNumberString.length();
        switch (length) {
            case 1:
                channelNumberString = "00" + channelNumberString;
                break;
            case 2:
                channelNumberString = "0" + channelNumberString;
                break;
        }
        return channelNumberString;
    }

    /* 统计时间的线程 */
    private class CountTimeThread extends Thread {
        /**
         * How long the number-entry overlay may sit idle before its number is committed: 3
         * seconds.
         */
        private final long channelNumInputMaxVisibleTime = 3 * 1000;
        /**
         * How long the up/down channel overlay waits after the last key before switching streams:
         * 1 second.
         */
        private final long channelNumMaxVisibleTime = 1 * 1000;
        private long channelNumInputStartVisibleTime;
        private long channelNumStartVisibleTime;

        CountTimeThread() {
            // Daemon, so this thread never keeps the process alive on its own.
            setDaemon(true);
        }

        /**
         * Called from the UI thread on each key down. It restarts both idle timers so the overlays
         * stay up while keys keep arriving.
         */
        synchronized void resetChannelNumInput() {
            channelNumInputStartVisibleTime = System.currentTimeMillis();
            channelNumStartVisibleTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            // channelNumStartVisibleTime starts at 0, so the one-second check has already passed
            // at start and depends only on the overlay's visibility.
            channelNumInputStartVisibleTime = System.currentTimeMillis();
            while (!isInterrupted()) {
                /* 频道号显示超时后，通知主线程切换到当前频道 */
                if (channelNumStartVisibleTime + channelNumMaxVisibleTime < System.currentTimeMillis()) {
                    if (channelNum.getVisibility() == View.VISIBLE) {
                        LiveActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because the overlay may have been
                                // hidden between posting and running.
                                if (channelNum.getVisibility() != View.VISIBLE) {
                                    return;
                                }
                                String path = currentChannel.getPlayUrls().getUnicastUrl();
                                videoView.setVideoPath(path);
                                videoView.start();
                                channelNum.setVisibility(View.INVISIBLE);
                            }
                        });

                    }
                }
                // After three idle seconds a pending number is committed, while an empty field or
                // the error text just hides the overlay.
                if (channelNumInputStartVisibleTime + channelNumInputMaxVisibleTime < System.currentTimeMillis()) {
                    String inputChannelNumber = channelNumInputText.getText().toString();
                    if ("错误的频道号!".equals(inputChannelNumber) || "".equals(inputChannelNumber)) {
                        LiveActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                channelNumInput.setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        LiveActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < channelList.size(); i++) {
                                    if (Integer.parseInt(inputChannelNumber) == channelList.get(i).getChannelNumber()) {
                                        currentChannelIndex = i;
                                        Channel channel = channelList.get(i);
                                        String path = channel.getPlayUrls().getUnicastUrl();
                                        videoView.setVideoPath(path);
                                        videoView.start();
                                        channelNumInput.setVisibility(View.INVISIBLE);
                                        channelNumInputText.setText("");
                                        return;
                                    }
                                }
                                channelNumInputText.setText("错误的频道号!");
                            }
                        });
                        // Restarts the timer so the commit is posted once per three seconds,
                        // rather than on every 100 ms poll before the UI thread has cleared the
                        // text.
                        channelNumInputStartVisibleTime = System.currentTimeMillis();
                    }
                }
                try {
                    /* 休眠100毫秒 */
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt during sleep clears the interrupted flag, so the loop must
                    // break here instead of relying on isInterrupted.
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        mCountTimeThread.interrupt();
        finish();
    }
}
