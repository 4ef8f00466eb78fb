package com.obsato.tonight.util;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.obsato.tonight.XBApplication;

/**
 * OAID lookup through the MSA device-id SDK. The id arrives through AppIdsUpdater.OnIdsAvalid
 * (possibly later, on the SDK's thread); when the SDK cannot serve this device, XBApplication
 * records "not supported" with the SDK's code, which DevicesUtil.getOaid then reports.
 */
public class MiitHelper implements IIdentifierListener {
    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * Starts the lookup and returns the SDK's result code.
     */
    public int getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        if (code == ErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT
                || code == ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT
                || code == ErrorCode.INIT_ERROR_LOAD_CONFIGFILE
                || code == ErrorCode.INIT_HELPER_CALL_ERROR) {
            XBApplication.setIsSupportOaid(false, code);
        }
        // INIT_ERROR_RESULT_DELAY: the answer comes later through OnSupport.
        return code;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (!isSupport) {
            XBApplication.setIsSupportOaid(false, ErrorCode.INIT_ERROR_RESULT_DELAY);
            if (appIdsUpdater != null) {
                appIdsUpdater.OnIdsAvalid(null);
            }
            return;
        }
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
