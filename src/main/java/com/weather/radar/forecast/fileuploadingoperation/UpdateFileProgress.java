/*
 * Callback contract that reports progress as a total, a current count and a percentage.
 */
package com.weather.radar.forecast.fileuploadingoperation;

public interface UpdateFileProgress {

    public void UpdateProcess(int totalprocess, int currentprocess,
                              int percentage);

}
