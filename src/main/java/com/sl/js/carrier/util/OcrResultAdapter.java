/*
 * Connects the Baidu OCR result listener to PlateCallback. Each outcome, success or error, becomes
 * one plain string passed to the callback.
 */
package com.sl.js.carrier.util;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;

final class OcrResultAdapter implements OnResultListener<OcrResponseResult> {
    final LicenseRecognizer.PlateCallback callback;

    OcrResultAdapter(LicenseRecognizer.PlateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(OcrResponseResult result) {
        callback.onPlateResult(result.getJsonRes());
    }

    /**
     * The error message travels through the same method as a result, so the receiver can tell them
     * apart only by content.
     */
    @Override
    public void onError(OCRError error) {
        callback.onPlateResult(error.getMessage());
    }
}
