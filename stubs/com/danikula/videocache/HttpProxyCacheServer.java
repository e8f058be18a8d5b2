// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache): no local proxy,
// no cache; getProxyUrl hands back the url it is given.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
