// Stand-in for the app's own web server, which cannot be reached from here: a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) serving the data kept in stubs/server-data.
//   POST /getNetworkTemplate  the catalogue server-data/catalogue.json; its "/files/..." links are
//                             answered as http://<Host of the request>/files/...
//   POST /sendFeedback        keeps the JSON body (feedback list + a file under the data dir)
//   POST /uploadLogs          keeps the multipart parts (uploads list + files under the data dir)
//   GET  /files/<path>        server-data/files/<path>; a missing X.zip is packed from X.json and
//                             the folder's .ttf files (so the one font is stored once); else 404
// Answers of the POSTs: {"status":"200","message":"ok","data":...}.
// Alone: mvn exec:java -Dexec.mainClass=com.obvinix.stubserver.StubServer [-Dstub.server.port=8765]
// Received data go to -Dstub.server.data (default target/stub-server).
package com.obvinix.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class StubServer private constructor(requestedPort: Int) {

    /** One part of a multipart upload. */
    class Part(val name: String, val fileName: String?, val bytes: ByteArray)

    private val root = File(System.getProperty("basedir", "."), "stubs/server-data")
    private val dataDir = File(System.getProperty("stub.server.data") ?: File(System.getProperty("basedir", "."), "target/stub-server").path)
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0)

    /** The bound port (a free one when 0 was asked for). */
    val port: Int = http.address.port

    /** Bodies received by /sendFeedback, oldest first. */
    val feedback = CopyOnWriteArrayList<String>()

    /** Parts received by /uploadLogs, one list per request. */
    val uploads = CopyOnWriteArrayList<List<Part>>()

    init {
        dataDir.mkdirs()
        http.createContext("/getNetworkTemplate") { ex ->
            ex.requestBody.readBytes()
            val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
            val catalogue = File(root, "catalogue.json").readText().replace("\"/files/", "\"http://$host/files/")
            answer(ex, 200, "{\"status\":\"200\",\"message\":\"ok\",\"data\":$catalogue}".toByteArray(), "application/json")
        }
        http.createContext("/sendFeedback") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            feedback.add(body)
            File(dataDir, "feedback-${feedback.size}.json").writeText(body)
            answerOk(ex)
        }
        http.createContext("/uploadLogs") { ex ->
            val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            val parts = if (boundary.isNullOrEmpty()) emptyList() else parseMultipart(ex.requestBody.readBytes(), boundary)
            uploads.add(parts)
            val dir = File(dataDir, "logs-${uploads.size}").apply { mkdirs() }
            parts.forEachIndexed { i, part -> File(dir, "$i-${File(part.fileName ?: part.name).name}").writeBytes(part.bytes) }
            answerOk(ex)
        }
        http.createContext("/files/") { ex -> answerFile(ex) }
        http.start()
    }

    fun stop() {
        http.stop(0)
    }

    private fun answerOk(ex: HttpExchange) =
        answer(ex, 200, "{\"status\":\"200\",\"message\":\"ok\",\"data\":null}".toByteArray(), "application/json")

    private fun answerFile(ex: HttpExchange) {
        val files = File(root, "files").canonicalFile
        val file = File(files, ex.requestURI.path.removePrefix("/files/")).canonicalFile
        val bytes = when {
            !file.path.startsWith(files.path + File.separator) -> null
            file.isFile -> file.readBytes()
            file.name.endsWith(".zip") -> packZip(file)
            else -> null
        }
        if (bytes == null) answer(ex, 404, "not found".toByteArray(), "text/plain")
        else answer(ex, 200, bytes, contentType(file.name))
    }

    /** X.zip from X.json and the .ttf files beside it; null when X.json is missing. */
    private fun packZip(zip: File): ByteArray? {
        val json = File(zip.parentFile, zip.name.removeSuffix(".zip") + ".json")
        if (!json.isFile) return null
        val fonts = zip.parentFile.listFiles { f -> f.name.endsWith(".ttf") }.orEmpty().sortedBy { it.name }
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            for (f in fonts + json) {
                z.putNextEntry(ZipEntry(f.name))
                z.write(f.readBytes())
                z.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun answer(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a server on the port, by default stub.server.port or 8765; 0 takes a free one. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = Integer.getInteger("stub.server.port", 8765)): StubServer = StubServer(port)

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start()
            println("Stub server on http://127.0.0.1:${server.port}/ serving ${server.root.absolutePath}")
        }

        private fun contentType(name: String) = when (name.substringAfterLast('.')) {
            "png" -> "image/png"
            "mp4" -> "video/mp4"
            "zip" -> "application/zip"
            "json" -> "application/json"
            else -> "application/octet-stream"
        }

        /** The parts of a multipart/form-data body: name and filename from Content-Disposition. */
        private fun parseMultipart(body: ByteArray, boundary: String): List<Part> {
            val text = String(body, Charsets.ISO_8859_1)
            return text.split("--$boundary").mapNotNull { chunk ->
                val headerEnd = chunk.indexOf("\r\n\r\n")
                if (headerEnd < 0) return@mapNotNull null
                val headers = chunk.substring(0, headerEnd)
                val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@mapNotNull null
                val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
                val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n")
                Part(name, fileName, content.toByteArray(Charsets.ISO_8859_1))
            }
        }
    }
}
