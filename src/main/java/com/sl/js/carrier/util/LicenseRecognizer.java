/*
 * Sends an image file to the Baidu OCR licence-plate recogniser. The answer comes back
 * asynchronously through PlateCallback, with OcrResultAdapter doing the translation.
 */
package com.sl.js.carrier.util;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.OcrRequestParams;

import java.io.File;

public class LicenseRecognizer {

    /**
     * Receives the raw JSON on success and the error message on failure, both through the same
     * method.
     */
    public interface PlateCallback
    {
        void onPlateResult(String result);
    }

    public static void recognize(Context context, String filePath, PlateCallback callback) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));

        OCR.getInstance(context).recognizeLicensePlate(param, new OcrResultAdapter(callback));
    }
}
