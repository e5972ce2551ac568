package org.pelbenor.interactive.application;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Application entry point; Tinker loads patches and delegates to TerminalApplicationLike.
 */
public class TerminalApplication extends TinkerApplication {

    /**
     * The delegate class is named by string, so renaming it means updating this literal.
     */
    public TerminalApplication() {
        super(7, "org.pelbenor.interactive.application.TerminalApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
