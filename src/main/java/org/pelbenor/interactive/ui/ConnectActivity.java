/*
 * Registers with the shared singleton bus from onCreate until onDestroy. The first "connect"
 * string stops the spinner and finishes the screen. Any other string is ignored.
 */
package org.pelbenor.interactive.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.victor.loading.rotate.RotateLoading;

import org.pelbenor.interactive.R;
import org.pelbenor.interactive.bus.AppBus;

/**
 * Waits for the phone: the loading turns until the bus carries "connect".
 */
public class ConnectActivity extends AppCompatActivity {
    @BindView(R.id.avi)
    RotateLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        ButterKnife.bind(this);
        loading.start();
        // Registers only after ButterKnife has bound loading, so onEvent never runs while that
        // field is unset.
        AppBus.getInstance().register(this);
    }

    @Subscribe
    public void onEvent(String event) {
        // Comparing with the constant first means a null event simply does not match.
        if ("connect".equals(event)) {
            loading.stop();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the singleton bus from holding on to, and calling, a destroyed
        // activity.
        AppBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
