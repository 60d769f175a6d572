// Stand-in for the yifants ad SDK's GDPRListener.
package com.yifants.sdk;

public interface GDPRListener {
    void agree();

    void disagree();
}
