// Stand-in for the Gaode map SDK's MapView: a plain view that holds one AMap, reports its first layout as
// "map loaded" and its taps as map clicks; it draws only a background colour (not the real SDK).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xFFF2EFE9;
    private AMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(BACKGROUND_COLOR);
    }

    // There is no map state to restore, so the bundle is ignored.
    public void onCreate(Bundle savedInstanceState) {
    }

    // Stops the map's location updates.
    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(getContext());
        }
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            getMap().onViewLaidOut();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any release counts as a tap, even after a drag that the SDK would treat as a pan.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            getMap().onViewTapped(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        }
        return true;
    }
}
