// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, not served; native library):
// InitEntry loads the SDK's native part on a phone; here there is nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
