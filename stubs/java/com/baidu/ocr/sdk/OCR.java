// Stand-in for the Baidu OCR SDK (a cloud service, not rebuilt). recognizeLicensePlate does not
// read pixels: it looks for a Chinese plate number written as UTF-8 text inside the image file
// (a JPEG comment, say) and answers {"words_result":{"number":"..."}}, else an OCRError, on a
// thread of its own as the cloud call would.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCR {
    private static final Pattern PLATE = Pattern.compile(
            "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}");
    private static final OCR instance = new OCR();

    public static OCR getInstance(Context context) {
        return instance;
    }

    public void recognizeLicensePlate(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        new Thread(() -> {
            try {
                String text = new String(Files.readAllBytes(params.getImageFile().toPath()), Charset.forName("UTF-8"));
                Matcher m = PLATE.matcher(text);
                if (m.find()) {
                    listener.onResult(new OcrResponseResult("{\"words_result\":{\"number\":\"" + m.group() + "\"}}"));
                } else {
                    listener.onError(new OCRError("no plate number found"));
                }
            } catch (Exception e) {
                listener.onError(new OCRError(String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
