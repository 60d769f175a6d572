// Stand-in for the yifants ad SDK's ad description.
package com.yifants.ads.model;

public class AdBase {
    public String type;

    public AdBase(String type) {
        this.type = type;
    }
}
