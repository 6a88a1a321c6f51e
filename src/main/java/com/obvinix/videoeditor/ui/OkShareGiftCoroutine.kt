package com.obvinix.videoeditor.ui

import unnamed.LogRecorder

class OkShareGiftCoroutine {

    /**
     * Writes the same event key as CancelShareGiftCoroutine, so the log cannot tell the two apart.
     */
    suspend fun execute() {
        LogRecorder.write("Template_Detail_Sharegift_go1")
    }
}
