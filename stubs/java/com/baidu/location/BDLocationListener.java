// Stand-in for the Baidu Location SDK (com.baidu.location), not the vendor's library, holding only the members this app calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
