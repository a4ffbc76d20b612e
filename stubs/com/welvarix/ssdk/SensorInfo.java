package com.welvarix.ssdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONArray;

/**
 * Stand-in for the stats SDK's sensor list: the names of the device's sensors.
 */
public class SensorInfo {
    public static String getSensors(Context context) {
        JSONArray names = new JSONArray();
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            for (Sensor s : sm.getSensorList(Sensor.TYPE_ALL)) {
                names.put(s.getName());
            }
        }
        return names.toString();
    }
}
