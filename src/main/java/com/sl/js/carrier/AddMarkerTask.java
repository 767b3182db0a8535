/*
 * Calls the page's addMarker function in the main activity's WebView with the activity's current
 * longitude and latitude plus the given script text.
 */
package com.sl.js.carrier;

class AddMarkerTask implements Runnable{
        final MainActivity.JsBridge owner;
        final String script;
        AddMarkerTask(MainActivity.JsBridge outer, String script)
        {
            this.owner = outer;
            this.script = script;
        }

        @Override
        public void run() {
            // The script is inserted unquoted as the third argument, so it must already be a
            // JavaScript expression: longitude 118.5, latitude 32.0 and script '1' give
            // addMarker(118.5,32.0,'1').
            owner.mainActivity
                    .webView
                    .loadUrl("javascript:addMarker("
                            + owner.mainActivity.longitude
                            + "," + owner.mainActivity.latitude
                            + "," + script
                            + ")");
        }

    }
