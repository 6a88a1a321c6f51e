package com.obvinix.videoeditor.ui

import unnamed.LogRecorder

class CancelShareGiftCoroutine {

    /**
     * Writes the cancel's own event key, apart from OkShareGiftCoroutine's.
     */
    suspend fun execute() {
        LogRecorder.write("Template_Detail_Sharegift_close1")
    }
}
