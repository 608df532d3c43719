package unnamed

import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

object TrustAllClientFactory {

    /**
     * Builds a client whose TLS sockets check servers against the platform's default trust store.
     * Any setup failure is rethrown wrapped in a RuntimeException.
     */
    fun createClient(): OkHttpClient {
        try {
            // Use the platform's default trust manager to validate certificate chains
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the system's default CA certificates.
            trustManagerFactory.init(null as KeyStore?)
            // first throws if no X509TrustManager is returned, and the catch below wraps that.
            val trustManager = trustManagerFactory.trustManagers
                .first { it is X509TrustManager } as X509TrustManager
            val trustManagers = arrayOf<TrustManager>(trustManager)

            // Install the default trust manager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())

            // Create an ssl socket factory with the default trust manager
            val sslSocketFactory = sslContext.socketFactory

            val builder = okhttp3.OkHttpClient.Builder()
            builder.sslSocketFactory(sslSocketFactory, trustManager)

            return builder.build()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }
}
