package com.obtelin.patientAppAAR.networking

import android.os.Looper
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.di.component.DaggerAppComponent
import com.obtelin.patientAppAAR.di.module.AppModule
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * A server on 127.0.0.1 answering each endpoint (last path segment) from the body it receives (text or bytes).
 * The app's base URL and the registration config URL point here.
 */
class TestServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val replies = ConcurrentHashMap<String, (String) -> Any>()
    val bodies = ConcurrentHashMap<String, String>()
    val url: String

    init {
        server.createContext("/control/") { exchange ->
            val name = exchange.requestURI.path.substringAfterLast('/')
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            bodies[name] = body + exchange.requestURI.rawQuery.orEmpty()
            val bytes = when (val reply = replies[name]?.invoke(body)) {
                is ByteArray -> reply
                else -> (reply ?: "").toString().toByteArray()
            }
            exchange.sendResponseHeaders(if (bytes.isEmpty()) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/control/"
        Constants.AppUrl.API_BASE_URL = url
        Constants.AppUrl.REGISTRATION_CONFIG_URL = url
        App.mContext = RuntimeEnvironment.getApplication()
        App.appComponent = DaggerAppComponent.builder().appModule(AppModule(App.mContext!!)).build()
    }

    fun reply(endpoint: String, answer: (String) -> Any) {
        replies[endpoint] = answer
    }

    fun stop() = server.stop(0)

    companion object {
        /** Runs the main looper until [value] gives a non-null result. */
        fun <T> waitFor(value: () -> T?): T {
            val end = System.currentTimeMillis() + 15000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                value()?.let { return it }
                Thread.sleep(20)
            }
            throw AssertionError("timed out")
        }
    }
}
