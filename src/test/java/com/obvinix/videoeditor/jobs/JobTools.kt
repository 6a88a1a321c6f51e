package com.obvinix.videoeditor.jobs

import android.content.Intent
import com.google.firebase.provider.FirebaseInitProvider
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.MainActivity
import com.obvinix.videoeditor.ui.fargments.TemplateListFragment
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Takes the app's port (api_base_url), waiting while another test run on this machine holds it. */
private fun <T> onAppPort(take: () -> T): T {
    repeat(300) {
        try {
            return take()
        } catch (e: BindException) {
            Thread.sleep(200)
        }
    }
    return take()
}

/** The stub server on the app's port. */
fun startAppServer(): StubServer = onAppPort { StubServer.start(8765) }

/** The app's port held with no server behind it: every connection is closed unanswered. */
fun appServerDown(): ServerSocket =
    onAppPort { ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", 8765)) } }.also {
        thread(isDaemon = true) { runCatching { while (true) it.accept().close() } }
    }

/** The app's port answering every request with [json], as the app's server answers. */
fun appServerAnswering(json: String): HttpServer =
    onAppPort { HttpServer.create(InetSocketAddress("127.0.0.1", 8765), 0) }.apply {
        createContext("/") { ex ->
            ex.requestBody.readBytes()
            val bytes = json.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

/** Lets the main looper run until [done] holds (requests to the stub server take their time), at most 15 s. */
fun runLooperUntil(done: () -> Boolean) {
    repeat(150) {
        if (done()) return
        runLooperFor(100)
    }
}

/**
 * The home screen as on a device, where the manifest's FirebaseInitProvider has run before it
 * (Robolectric's tests create no content providers on their own).
 */
fun homeController(intent: Intent? = null): ActivityController<MainActivity> {
    Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create()
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

fun startHome(intent: Intent? = null): MainActivity = homeController(intent).get()

/** The home screen's catalogue page. */
fun MainActivity.catalogue() = supportFragmentManager.fragments.filterIsInstance<TemplateListFragment>().single()

/** Pulls the catalogue page down to refresh it and waits until the pages of the new catalogue are shown. */
fun TemplateListFragment.refresh() {
    val before = childFragmentManager.fragments.toSet()
    binding.refreshlayout.autoRefresh()
    runLooperUntil { childFragmentManager.fragments.any { it.isResumed && it !in before } }
}
