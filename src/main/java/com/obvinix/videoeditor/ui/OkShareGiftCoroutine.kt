package com.obvinix.videoeditor.ui

import unnamed.LogRecorder

class OkShareGiftCoroutine {

    /**
     * Writes the choice's own event key, apart from CancelShareGiftCoroutine's.
     */
    suspend fun execute() {
        LogRecorder.write("Template_Detail_Sharegift_go1")
    }
}
