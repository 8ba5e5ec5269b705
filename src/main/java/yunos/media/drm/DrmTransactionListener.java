/*
 * Counts in-flight personalization and token-processing transactions reported by the DRM runtime.
 * When the last pending one of a type ends, it posts a status message to the handler with what 7
 * or 8 and the result code in arg1. If that result code is negative, it also posts an error
 * message with what 2. Other transaction types change nothing and send nothing. Received license
 * bytes are added to a LicenseStore. setHandler must be called before any counted transaction
 * ends, because the status send uses the handler unchecked.
 */
package yunos.media.drm;

import android.os.Handler;
import android.os.Message;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.drm.TransactionListener;
import com.intertrust.wasabi.drm.TransactionType;
import com.intertrust.wasabi.licensestore.LicenseStore;

public class DrmTransactionListener implements TransactionListener {
    /**
     * Number of personalization transactions begun but not yet ended; the begin and end callbacks
     * keep it and tokenCount in step.
     */
    private int personalizeCount;
    private int tokenCount;
    private Handler handler;
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void onTransactionBegin(TransactionType type) {
        DrmLog.debug("TransactionListener", "BEGIN transaction of type " + type);
        if (type == TransactionType.PERSONALIZATION) {
            this.personalizeCount++;
        } else if (type == TransactionType.SERVICE_TOKEN_PROCESSING) {
            this.tokenCount++;
        }
    }
    public void onTransactionProgress(TransactionType type, int step, int totalSteps) {
        DrmLog.debug("TransactionListener", "PROGRESS (notification of) transaction of type " + type + " \t" + "step" + step + "  of " + totalSteps);
    }
    public void onTransactionEnd(TransactionType type, int resultCode, String resultString, String extraData) {
        DrmLog.debug("TransactionListener", "END transaction of type " + type + "\t" + "result code" + resultCode + "\t" + "result string " + resultString);
        // An error is reported only when the last pending transaction of its type has ended
        boolean hasError = false;
        Message message = new Message();
        if (type == TransactionType.PERSONALIZATION) {
            this.personalizeCount--;
            DrmLog.debug("TransactionListener", "Personalize number:" + this.personalizeCount);
            // 7 and 8 equal MSG_PRINT_PERSONALIZE_INFO and MSG_PRINT_PROCESS_TOKEN_INFO in
            // DrmConstant; arg1 carries the raw result code.
            message.what = 7;
            message.arg1 = resultCode;
            // With overlapping transactions only the last one to end is reported: with two begun,
            // the first end drops the count to 1 and sends nothing, and the second drops it to 0
            // and sends its own result code.
            if(this.personalizeCount == 0) {
                DrmLog.debug("TransactionListener", "Has completed personalize process,exit method");
                this.handler.sendMessage(message);
                if(resultCode < 0) {
                    hasError = true;
                }
            }
        } else if (type == TransactionType.SERVICE_TOKEN_PROCESSING) {
            this.tokenCount--;
            message.what = 8;
            message.arg1 = resultCode;
            DrmLog.debug("TransactionListener", "Process token number:" + this.tokenCount);
            if(this.tokenCount == 0) {
                DrmLog.debug("TransactionListener", "Has completed token process,exit method");
                this.handler.sendMessage(message);
                if(resultCode < 0) {
                    hasError = true;
                }
            }
        }
        if(hasError) {
            DrmLog.error("TransactionListener", "Process  error,onTransaction code:" + resultCode);
            if (this.handler == null) {
                return;
            }

            Message errorMessage = this.handler.obtainMessage();
            // 2 equals NOTIFY_DRM_ERROR_CODE in DrmConstant; the result string travels in obj.
            errorMessage.what = 2;
            errorMessage.arg1 = resultCode;
            errorMessage.obj = resultString;
            this.handler.sendMessage(errorMessage);
        }
    }
    public void onLicenseReceived(byte[] data) {
        try {
            LicenseStore licenseStore = new LicenseStore();
            // Decodes with the platform default charset. A store failure is only logged, so the
            // handler is not told the license was not kept.
            String licenseStr = new String(data);
            DrmLog.debug("TransactionListener", "License data received" + licenseStr);
            licenseStore.addLicense(licenseStr, "");
            licenseStore.close();
        } catch(ErrorCodeException e) {
            DrmLog.error("TransactionListener", "Failed to create License store: " + e.getLocalizedMessage());
        }
    }
}
