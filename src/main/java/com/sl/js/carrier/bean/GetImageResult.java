package com.sl.js.carrier.bean;

/**
 * The captcha answer: its code and its image as a data URL.
 */
public class GetImageResult {
    private boolean IsSuccess;
    private String Message;
    private MyJsonModelBean MyJsonModel;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public MyJsonModelBean getMyJsonModel() {
        return MyJsonModel;
    }

    public static class MyJsonModelBean {
        private MyModelBean MyModel;

        public MyModelBean getMyModel() {
            return MyModel;
        }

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
}
