// A stand-in for the app's server, which can't be had here: it serves the photo endpoints the app calls
// (app.photo.api.PhotoApi: POST v1/photos/upload, DELETE v1/photos/delete, DELETE v1/photos/delete-all,
// GET v1/photos/download?photo-name=X), keeping the photos it is sent in memory, by name.
// Calls without an Authorization header are answered 401, as the app's server does.
// Point the app at it with the system property valdato.api.url (read by app.network.RetrofitProvider), e.g.
//   val server = PhotoStandInServer().start(); System.setProperty("valdato.api.url", server.url)
// or, with the exchange-rate endpoint on the same port, use server.StandInServer.
package server.photo

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import okhttp3.MultipartReader
import okio.buffer
import okio.source

/**
 * Routes each request under /v1/photos/ by method and exact path, after checking first
 * failWithStatus and then that the Authorization header is not blank; the header's value itself is
 * never checked. An upload stores each multipart part that carries a filename and replaces any
 * photo of that name, and a delete reports only the names that were present.
 */
class PhotoStandInServer(private val port: Int = 0) {

    private val photos = ConcurrentHashMap<String, ByteArray>()

    // When set, every photo call is answered with this status (to try the app's error paths)
    @Volatile
    var failWithStatus: Int? = null

    private var server: HttpServer? = null

    val url: String
        get() = "http://127.0.0.1:${server?.address?.port ?: port}"

    val photoNames: Set<String>
        get() = photos.keys.toSortedSet()

    fun photo(name: String): ByteArray? = photos[name]

    fun putPhoto(name: String, bytes: ByteArray) {
        photos[name] = bytes
    }

    fun start(): PhotoStandInServer {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        attachTo(httpServer)
        httpServer.start()
        server = httpServer
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun attachTo(httpServer: HttpServer) {
        httpServer.createContext("/v1/photos/") { exchange -> exchange.use { answer(it) } }
    }

    private fun answer(exchange: HttpExchange) {
        failWithStatus?.let { return exchange.send(it, error("failing on purpose")) }
        if (exchange.requestHeaders.getFirst("Authorization").isNullOrBlank()) {
            return exchange.send(401, error("not signed in"))
        }
        when (exchange.requestMethod to exchange.requestURI.path) {
            "POST" to "/v1/photos/upload" -> upload(exchange)
            "DELETE" to "/v1/photos/delete" -> delete(exchange)
            "DELETE" to "/v1/photos/delete-all" -> {
                photos.clear()
                exchange.send(200, "")
            }
            "GET" to "/v1/photos/download" -> download(exchange)
            else -> exchange.send(404, error("no such endpoint"))
        }
    }

    private fun upload(exchange: HttpExchange) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            .split(';').map { it.trim() }
            .firstOrNull { it.startsWith("boundary=") }
            ?.removePrefix("boundary=")?.trim('"')
            ?: return exchange.send(400, error("a multipart body is expected"))
        val saved = mutableListOf<String>()
        MultipartReader(exchange.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"].orEmpty()
                    .split(';').map { it.trim() }
                    .firstOrNull { it.startsWith("filename=") }
                    ?.removePrefix("filename=")?.trim('"')
                val bytes = part.body.readByteArray()
                if (name != null) {
                    photos[name] = bytes
                    saved += name
                }
            }
        }
        exchange.send(200, Gson().toJson(mapOf("photoSaved" to saved)))
    }

    private fun delete(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val names = runCatching {
            Gson().fromJson(body, JsonObject::class.java).getAsJsonArray("photosToDelete").map { it.asString }
        }.getOrNull() ?: return exchange.send(400, error("photosToDelete is missing"))
        val deleted = names.filter { photos.remove(it) != null }
        exchange.send(200, Gson().toJson(mapOf("photosDeleted" to deleted)))
    }

    private fun download(exchange: HttpExchange) {
        val name = query(exchange)["photo-name"]
            ?: return exchange.send(400, error("the photo-name query parameter is missing"))
        val bytes = photos[name] ?: return exchange.send(404, error("no photo $name"))
        exchange.responseHeaders.add("Content-Type", "application/octet-stream")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun error(message: String) = Gson().toJson(mapOf("error" to message))

    private fun HttpExchange.send(status: Int, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val server = PhotoStandInServer(args.firstOrNull()?.toInt() ?: 8090).start()
    println("Photo stand-in server at ${server.url}")
}
