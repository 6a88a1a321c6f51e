/*
 * Holds an optional start time and end time as nullable Long values.
 */
package com.obvinix.videoeditor.beans

class WaterMarkFree {
    var startTime:Long? = null
    var endtTime:Long?= null
}
