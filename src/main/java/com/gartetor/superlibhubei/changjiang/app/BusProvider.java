/*
 * Gives the app one shared Otto event bus, and builds a new one only if the public field has been
 * set to null.
 */
package com.gartetor.superlibhubei.changjiang.app;

import com.squareup.otto.Bus;

public class BusProvider {

    public static Bus BUS = new Bus();

    public static Bus getBus(){
        if(BUS == null)
            BUS = new Bus();
        return BUS;
    }
}
