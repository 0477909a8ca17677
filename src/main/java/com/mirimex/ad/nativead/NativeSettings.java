package com.mirimex.ad.nativead;

public class NativeSettings {

    private int loadAdCount;


    private NativeSettings(NativeSettings$Builder builder) {
        this.loadAdCount = builder.loadAdCount;
    }


    public int getLoadAdCount() {
        return loadAdCount;
    }

  


}
