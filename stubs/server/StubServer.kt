// Replacement for the app's servers, which can't be had here: serves the catalogue, the ads-control
// JSON, thumbnails and videos from www/ beside this file, and answers the IP lookup (/ip) with the
// country of the caller's address from ip_ranges.csv. Started by the tests and by the start command.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object StubServer {
    private val folder = File("stubs/server")
    private var server: HttpServer? = null

    /** Listens on loopback at port, once per process. */
    fun start(port: Int) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/ip") { exchange ->
                val country = countryOf(exchange.remoteAddress.address)
                if (country == null) reply(exchange, 404, ByteArray(0))
                else reply(exchange, 200, "{\"countryCode\":\"$country\"}".toByteArray())
            }
            createContext("/") { exchange ->
                val file = File(folder, "www" + exchange.requestURI.path)
                if (file.isFile) reply(exchange, 200, file.readBytes()) else reply(exchange, 404, ByteArray(0))
            }
            start()
        }
    }

    private fun countryOf(address: InetAddress): String? {
        if (address.address.size != 4) return null
        val value = toLong(address)
        return File(folder, "ip_ranges.csv").readLines().filter { !it.startsWith("#") && it.isNotBlank() }
            .map { it.split(",") }
            .firstOrNull { value in toLong(InetAddress.getByName(it[0]))..toLong(InetAddress.getByName(it[1])) }?.get(2)
    }

    private fun toLong(address: InetAddress) = address.address.fold(0L) { acc, byte -> (acc shl 8) or (byte.toLong() and 0xFF) }

    private fun reply(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
