package com.obtelin.patientAppAAR.screenModules.registration.model

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Computes the app's hash string that the SMS Retriever API expects at the end of a verification
 * SMS: SHA-256 of "<package name> <signing certificate>", the first 9 bytes in base64, cut to
 * 11 characters. One hash per signing certificate.
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {

    val appSignatures: ArrayList<String>
        get() {
            val hashes = ArrayList<String>()
            try {
                @Suppress("DEPRECATION")
                val signatures = packageManager
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                signatures?.forEach { signature ->
                    hash(packageName, signature.toCharsString())?.let { hashes.add(it) }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(TAG, "Package not found", e)
            }
            return hashes
        }

    private fun hash(packageName: String, signature: String): String? {
        return try {
            val digest = MessageDigest.getInstance(HASH_TYPE)
            digest.update("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
            val bytes = digest.digest().copyOfRange(0, NUM_HASHED_BYTES)
            Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP)
                .substring(0, NUM_BASE64_CHAR)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "No $HASH_TYPE", e)
            null
        }
    }

    companion object {
        private const val TAG = "AppSignatureHelper"
        private const val HASH_TYPE = "SHA-256"
        private const val NUM_HASHED_BYTES = 9
        private const val NUM_BASE64_CHAR = 11
    }
}
