package com.md.ald.ald_plugin.location;

/**
 * Receives the answer to LocationUtil.requestSingleFreshLocation: the fix (error 0 when one was
 * found), or a status change of the location source.
 */
public interface LocationListener {
    void onLocationChanged(Location location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
