package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.os.Looper
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.di.component.DaggerAppComponent
import com.obtelin.patientAppAAR.di.module.AppModule
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * A server on 127.0.0.1 for the app's requests. Each endpoint (last path segment) answers from the
 * body it receives; the bodies are kept for checks. The app's base and config URLs point here.
 */
class LocalServer {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val replies = ConcurrentHashMap<String, (String) -> String>()
    val bodies = ConcurrentHashMap<String, String>()
    val url: String

    init {
        server.createContext("/control/") { exchange ->
            val name = exchange.requestURI.path.substringAfterLast('/')
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            bodies[name] = body
            val reply = replies[name]?.invoke(body)
            val bytes = (reply ?: "").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (reply == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/control/"
        Constants.AppUrl.API_BASE_URL = url
        Constants.AppUrl.CONFIG_URL = url
        // the app graph (and its Retrofit) is built anew for this test's application
        App.mContext = RuntimeEnvironment.getApplication()
        App.appComponent = DaggerAppComponent.builder().appModule(AppModule(App.mContext!!)).build()
        LibraryComponentManager.destroyLibraryComponent()
    }

    fun reply(endpoint: String, answer: (String) -> String) {
        replies[endpoint] = answer
    }

    fun stop() = server.stop(0)

    companion object {
        /** Runs the main looper until [value] gives a non-null result (the app works on background threads). */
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
