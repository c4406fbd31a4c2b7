// Stand-in for the app's content server (a static file host that cannot be reached here): serves the
// files of one folder over HTTP on this machine, answering /dataN/<file> (N from 1 to 100) with the
// same file for any N, and 404 for any other path or a file the folder does not hold.
package stubs.contentserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

fun startContentServer(folder: File, port: Int = 0): HttpServer {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { exchange ->
        val parts = exchange.requestURI.path.trim('/').split('/')
        val n = parts.first().removePrefix("data").toIntOrNull()
        val file = File(folder, parts.last())
        val body = if (parts.size == 2 && parts[0].startsWith("data") && n in 1..100 && file.isFile) {
            file.readBytes()
        } else {
            null
        }
        exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
    server.start()
    return server
}

fun main(args: Array<String>) {
    val server = startContentServer(File(args.getOrElse(1) { "stubs/contentserver/files" }), args.getOrElse(0) { "8080" }.toInt())
    println("Content server on http://127.0.0.1:${server.address.port}/")
}
