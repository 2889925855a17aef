/*
 * Holds the state of a map shown in a WebView: the WebView, the marker list and one listener per
 * event kind. The Runnable tasks nested in MyJavascriptInterface each carry event data and a
 * reference to that interface. Their run methods reach the map through it and call the matching
 * listener. UpdateTask instead calls the page's update() function. Listener fields are read only
 * when a task runs, so the listener for an event must be set before its task runs.
 */
package com.tornerex.lib.ui.javascriptmap;

import android.webkit.WebView;

import java.util.List;

public class JavascriptMap {
    protected WebView webView;
    /**
     * MarkerClickTask looks up the clicked Marker here by its index.
     */
    protected List<Marker> markers;

    protected OnCameraChangeListener cameraChangeListener;
    protected OnDragListener dragListener;
    protected OnMapClickListener mapClickListener;
    protected OnMarkerClickListener markerClickListener;
    protected OnWebPageLoadListener webPageLoadListener;


    /**
     * The map field is the link through which every nested task reaches the listeners, markers and
     * WebView.
     */
    public static class MyJavascriptInterface {
        JavascriptMap map;

        static class PageLoadedTask implements Runnable {
            MyJavascriptInterface jsInterface;

            @Override
            public void run() {
                jsInterface.map.webPageLoadListener.onPageLoaded();
            }
        }

        static class DragTask implements Runnable {
            double lat;
            double lng;
            MyJavascriptInterface jsInterface;

            @Override
            public void run() {
                jsInterface.map.dragListener.onDrag(lat, lng);
            }
        }

        static class DragEndTask implements Runnable {
            double lat;
            double lng;
            MyJavascriptInterface jsInterface;

            @Override
            public void run() {
                // Uses the same listener as DragTask, calling its second method.
                jsInterface.map.dragListener.onDragEnd(lat, lng);
            }
        }

        static class MapClickTask implements Runnable {
            double lat;
            double lng;
            MyJavascriptInterface jsInterface;

            @Override
            public void run() {
                jsInterface.map.mapClickListener.onMapClick(lat, lng);
            }
        }

        static class CameraChangeTask implements Runnable {
            double lat;
            double lng;
            MyJavascriptInterface jsInterface;

            @Override
            public void run() {
                jsInterface.map.cameraChangeListener.onCameraChange(lat, lng);
            }
        }

        static class ZoomChangeTask implements Runnable {
            int zoom;
            MyJavascriptInterface jsInterface;

            @Override
            public void run() {
                // Zoom changes go to the camera listener's second method rather than to a separate
                // listener.
                jsInterface.map.cameraChangeListener.onZoomChange(zoom);
            }
        }

        static class MarkerClickTask implements Runnable {
            int index;
            MyJavascriptInterface jsInterface;

            @Override
            public void run() {
                // An index outside the marker list, or a missing listener or list, throws inside
                // run. The catch prints the stack trace, so the failure does not escape the task.
                try {
                    jsInterface.map.markerClickListener.onMarkerClick(jsInterface.map.markers.get(index));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        static class UpdateTask implements Runnable {
            MyJavascriptInterface jsInterface;

            @Override
            public void run() {
                // Loading a javascript: URL runs the page's global update function inside the
                // WebView.
                jsInterface.map.webView.loadUrl("javascript:update()");
            }
        }

    }

    public interface OnMarkerClickListener {
        public void onMarkerClick(Marker m);
    }

    public interface OnMapClickListener {
        public void onMapClick(double lat, double lng);
    }

    /**
     * DragTask calls onDrag and DragEndTask calls onDragEnd, each with the latitude and longitude
     * it carries.
     */
    public interface OnDragListener {
        public void onDrag(double lat, double lng);

        public void onDragEnd(double lat, double lng);
    }

    /**
     * CameraChangeTask calls onCameraChange with a position, and ZoomChangeTask calls onZoomChange
     * with the zoom level.
     */
    public interface OnCameraChangeListener {
        public void onCameraChange(double lat, double lng);

        public void onZoomChange(int zoom);
    }

    public interface OnWebPageLoadListener {
        public void onPageLoaded();
    }
}
