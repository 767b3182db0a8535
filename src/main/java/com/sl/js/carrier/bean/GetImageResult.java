package com.sl.js.carrier.bean;

/**
 * The captcha answer: its code and its image as a data URL.
 */
public class GetImageResult extends BaseResult<GetImageResult.MyModelBean> {
    public static class MyModelBean {
        private String ValidateCode;
        private String ImageUrl;

        public String getValidateCode() {
            return ValidateCode;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
