// A stand-in for the app's server, which can't be had here: the exchange-rate and the photo stand-ins on one port
// (and the purchase endpoint, which refuses every purchase),
// as the app has one base URL (the system property valdato.api.url, read by app.network.RetrofitProvider), e.g.
//   val server = StandInServer().start(); System.setProperty("valdato.api.url", server.url)
//   ... server.photos.photoNames, server.exchangeRates.setRate("EUR", BigDecimal("0.9")) ...; server.stop()
// or run it on its own: main(arrayOf("8089")), then -Dvaldato.api.url=http://127.0.0.1:8089
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import server.exchangerate.ExchangeRateStandInServer
import server.photo.PhotoStandInServer

class StandInServer(private val port: Int = 0) {

    val exchangeRates = ExchangeRateStandInServer()

    val photos = PhotoStandInServer()

    private var server: HttpServer? = null

    val url: String
        get() = "http://127.0.0.1:${server?.address?.port ?: port}"

    fun start(): StandInServer {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        exchangeRates.attachTo(httpServer)
        photos.attachTo(httpServer)
        // The purchase endpoint (PurchaseApi): Google Play can't be asked here whether a purchase is real, so each one
        // sent to be verified and acknowledged is refused.
        httpServer.createContext("/v1/billing/new-purchase") { exchange -> exchange.use { it.sendResponseHeaders(403, -1) } }
        httpServer.start()
        server = httpServer
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }
}

fun main(args: Array<String>) {
    val server = StandInServer(args.firstOrNull()?.toInt() ?: 8089).start()
    println("Stand-in server (exchange rates, photos) at ${server.url}")
}
