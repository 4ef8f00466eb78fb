// Stand-in for vivo push's result callback (com.vivo.push.IPushActionListener; not served). state 0 = success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
