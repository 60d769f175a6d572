// Stand-in for the yifants ad SDK's IconClickListener.
package com.yifants.sdk;

public interface IconClickListener {
    void onIconClick();
}
