/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) SDK: engine transaction callbacks.
 */
package com.intertrust.wasabi.drm;

public interface TransactionListener {
    void onTransactionBegin(TransactionType type);

    void onTransactionProgress(TransactionType type, int step, int totalSteps);

    void onTransactionEnd(TransactionType type, int resultCode, String resultString, String extraData);

    void onLicenseReceived(byte[] data);
}
