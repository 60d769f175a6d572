// Stand-in for the yifants ad SDK's InitCallback.
package com.yifants.sdk;

public interface InitCallback {
    void onStart();

    void onEnd();
}
