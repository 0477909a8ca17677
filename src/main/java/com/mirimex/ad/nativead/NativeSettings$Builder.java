package com.mirimex.ad.nativead;

public class NativeSettings$Builder {

        int loadAdCount;

        public void setLoadAdCount(int loadAdCount) {
            this.loadAdCount = loadAdCount;
        }

}
