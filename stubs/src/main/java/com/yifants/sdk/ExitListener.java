// Stand-in for the yifants ad SDK's ExitListener.
package com.yifants.sdk;

public interface ExitListener {
    void onExit();

    void onNo();
}
