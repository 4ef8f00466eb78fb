// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid): the ids handed to IIdentifierListener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
