/*
 * Returns the OAID held by the application, or a failure message carrying its error code when OAID
 * is unsupported.
 */
package com.obsato.tonight.util;

import com.obsato.tonight.XBApplication;

public class DevicesUtil {

    public static String getOaid(){
        if(XBApplication.isSupportOaid()){
            return XBApplication.getOaid();
        }else {
            return "获取失败，ErrorCode: "+XBApplication.getErrorCode();
        }
    }
}
