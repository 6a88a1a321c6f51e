package com.obvinix.videoeditor.jobs

import com.obvinix.stubserver.StubServer
import java.net.BindException

/**
 * The stub server on the port the app's api_base_url names. Where other test runs on the machine
 * hold the port, waits (up to five minutes) until it is free.
 */
fun stubServerOn8765(): StubServer {
    repeat(300) {
        try {
            return StubServer.start(8765)
        } catch (e: BindException) {
            Thread.sleep(1000)
        }
    }
    return StubServer.start(8765)
}
