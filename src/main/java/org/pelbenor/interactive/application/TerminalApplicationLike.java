/*
 * Runs as the application's delegate under Tinker's loader. It adds no behaviour of its own and
 * hands every start-up value to DefaultApplicationLike.
 */
package org.pelbenor.interactive.application;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The application's delegate, which Tinker creates by name from TerminalApplication.
 */
public class TerminalApplicationLike extends DefaultApplicationLike {

    public TerminalApplicationLike(Application application, int tinkerFlags,
                                   boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                   long applicationStartMillisTime, Intent tinkerResultIntent) {
        // The six values go to the superclass unchanged and in the order received, and this class
        // keeps none of them.
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }
}
