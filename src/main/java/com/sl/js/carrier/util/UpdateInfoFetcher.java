/*
 * Downloads an XML update description over HTTP and reads it with a pull parser into an
 * UpdateInfo. Each of the five known tag names copies its text into the matching field. Any
 * failure leaves GETERROR as the version, and the connection is closed in every case.
 */
package com.sl.js.carrier.util;

import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class UpdateInfoFetcher {

    public static UpdateInfo fetchUpdateInfo(String path) throws Exception {
        UpdateInfo updateInfo = new UpdateInfo();

        HttpURLConnection htpc = null;
        try {
            URL url = new URL(path);
            htpc = (HttpURLConnection) url.openConnection();

            // Only the connect phase is given a timeout here, 5000 ms.
            htpc.setConnectTimeout(5000);

            InputStream is = htpc.getInputStream();
            XmlPullParser pullParser = Xml.newPullParser();

            pullParser.setInput(is, "utf-8");	//为Pull解释器设置要解释的XML数据
            int type = pullParser.getEventType();
            while(type != XmlPullParser.END_DOCUMENT){	//开始解释
                switch (type) {
                    // Only start tags are acted on, and they match by name at any depth; nextText
                    // reads the element's text.
                    case XmlPullParser.START_TAG:
                        if("version".equals(pullParser.getName())){
                            updateInfo.setVersion(pullParser.nextText());
                        }else if("url".equals(pullParser.getName())){
                            updateInfo.setUrl(pullParser.nextText());
                        }else if("description".equals(pullParser.getName())){
                            updateInfo.setDescription(pullParser.nextText());
                        }else if("flag".equals(pullParser.getName())){
                            updateInfo.setFlag(pullParser.nextText());
                        }else if("minVersion".equals(pullParser.getName())){
                            updateInfo.setMinVersion(pullParser.nextText());
                        }
                        break;
                }
                type = pullParser.next();
            }

        } catch (Exception e) {
            // Fields parsed before the failure keep their values; only version is replaced, so
            // callers check version for GETERROR.
            updateInfo.setVersion("GETERROR");
        } finally {
            if (htpc != null) {
                htpc.disconnect();
            }
        }

        return updateInfo;
    }
}
