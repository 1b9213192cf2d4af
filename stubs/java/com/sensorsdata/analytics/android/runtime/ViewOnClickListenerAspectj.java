// Stand-in for SensorsData analytics (com.sensorsdata.analytics.android.runtime): ViewOnClickListenerAspectj, the aspect
// that the SensorsData plugin weaves after each onClick(View); it tracks the click as "$AppClick" when APP_CLICK is
// auto-tracked. The app's classes carry the woven calls already (no weaving happens in this build).
package com.sensorsdata.analytics.android.runtime;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOnClickListenerAspectj {

    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    /** After onClick(View v): tracks "$AppClick" with the view's id, type and text and the screen that handled it. */
    public void onViewClickAOP(JoinPoint joinPoint) throws Throwable {
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        Object[] args = joinPoint.getArgs();
        if (!api.isAutoTrackEnabled(SensorsDataAPI.AutoTrackEventType.APP_CLICK)
                || args.length == 0 || !(args[0] instanceof View)) {
            return;
        }
        View view = (View) args[0];
        JSONObject properties = new JSONObject();
        try {
            if (joinPoint.getTarget() != null) {
                properties.put("$screen_name", joinPoint.getTarget().getClass().getName());
            }
            properties.put("$element_type", view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    properties.put("$element_id", view.getResources().getResourceEntryName(view.getId()));
                } catch (Resources.NotFoundException e) {
                    properties.put("$element_id", String.valueOf(view.getId()));
                }
            }
            if (view instanceof TextView) {
                properties.put("$element_content", ((TextView) view).getText().toString());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        api.track("$AppClick", properties);
    }
}
