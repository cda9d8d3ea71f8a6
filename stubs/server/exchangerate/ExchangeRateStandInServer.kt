// A stand-in for the app's server, which can't be had here: it serves the exchange-rate endpoint the app calls
// (ExchangeRateService: GET v1/exchange-rates?base=XXX), answering from a table of rates it keeps.
// Point the app at it with the system property valdato.api.url (read by app.network.RetrofitProvider), e.g.
//   val server = ExchangeRateStandInServer().start(); System.setProperty("valdato.api.url", server.url)
// or run it on its own: main(arrayOf("8089")), then -Dvaldato.api.url=http://127.0.0.1:8089
// (server.StandInServer serves it together with the photo endpoints on one port, the app's one base URL)
package server.exchangerate

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.MathContext
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap

class ExchangeRateStandInServer(private val port: Int = 0) {

    // units of each currency one US dollar buys
    private val unitsPerDollar = ConcurrentHashMap(
        mapOf(
            "USD" to "1", "EUR" to "0.92", "GBP" to "0.79", "CHF" to "0.88", "JPY" to "151.6",
            "CAD" to "1.36", "AUD" to "1.52", "PLN" to "3.97", "CZK" to "23.2", "SEK" to "10.6",
            "NOK" to "10.8", "DKK" to "6.87", "HUF" to "362", "RON" to "4.58", "BGN" to "1.80",
            "TRY" to "32.3", "UAH" to "39.4", "BYN" to "3.27", "RUB" to "92.5", "CNY" to "7.23",
            "INR" to "83.4", "BRL" to "5.05", "MXN" to "16.6", "ZAR" to "18.7", "KRW" to "1350",
        ).mapValues { BigDecimal(it.value) }
    )

    var lastUpdate: LocalDate = LocalDate.now()

    private var server: HttpServer? = null

    val url: String
        get() = "http://127.0.0.1:${server?.address?.port ?: port}"

    fun setRate(currency: String, unitsPerUsDollar: BigDecimal) {
        unitsPerDollar[currency] = unitsPerUsDollar
    }

    fun start(): ExchangeRateStandInServer {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        attachTo(httpServer)
        httpServer.start()
        server = httpServer
        return this
    }

    fun attachTo(httpServer: HttpServer) {
        httpServer.createContext("/v1/exchange-rates") { exchange -> exchange.use { answer(it) } }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestMethod != "GET") return exchange.send(405, error("only GET"))
        val base = query(exchange)["base"]?.uppercase()
            ?: return exchange.send(400, error("the base query parameter is missing"))
        val basePerDollar = unitsPerDollar[base]
            ?: return exchange.send(404, error("unknown currency $base"))
        val rates = unitsPerDollar.entries
            .filter { it.key != base }
            .sortedBy { it.key }
            .map { (currency, perDollar) ->
                mapOf("currency" to currency, "exchangeRate" to perDollar.divide(basePerDollar, MathContext.DECIMAL64).toDouble())
            }
        val body = mapOf(
            "baseCurrency" to base,
            "lastUpdate" to lastUpdate.toString(),
            "exchangeRateCurrencies" to rates,
        )
        exchange.send(200, Gson().toJson(body))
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
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val server = ExchangeRateStandInServer(args.firstOrNull()?.toInt() ?: 8089).start()
    println("Exchange-rate stand-in server at ${server.url}")
}
