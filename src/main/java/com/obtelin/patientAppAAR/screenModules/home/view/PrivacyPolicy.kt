/*
 * Shows the privacy policy in a WebView and records the user's acceptance before sending them on
 * to PermissionActivity. The page is loaded from a remote address, and the WebViewClient swaps in
 * a copy bundled in the app's assets when loading fails. The stored isPolicyAccepted flag decides
 * whether saveLayout is shown.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.screenModules.splash.PermissionActivity

class PrivacyPolicy : AppCompatActivity() {


    override fun onBackPressed() {

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_policy)
        val webView = findViewById<WebView>(R.id.wb_webview)
        webView.loadUrl("https://policy.example/privacyandterms-patientapp.html")

        //to prevent default browser to load URl we can set webViewClient object to Anonymous Class
        webView.setWebViewClient(object : WebViewClient() {
            // This overload receives an error code and the failing URL, and it runs on the UI
            // thread, so calling loadUrl here directly replaces whatever the failed load left in
            // the view.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Fall back to the bundled copy of the policy
                webView.loadUrl("file:///android_asset/privacy-policy.html")
            }
        })
        val btn_policy_confirm = findViewById<Button>(R.id.privacy_accept_button)
        val layout = findViewById<LinearLayout>(R.id.saveLayout)
        // Once acceptance has been stored, saveLayout is hidden, so a return visit shows the
        // policy text only.
        if (App.appComponent.sharedPreferences().isPolicyAccepted) {
            layout.visibility = View.GONE
        }
        btn_policy_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is written before PermissionActivity starts, so the next screen and
                // later launches already see the policy as accepted; finish() drops this screen
                // from the back stack.
                App.appComponent.sharedPreferences().isPolicyAccepted = true
                val intent =
                    Intent(this@PrivacyPolicy, PermissionActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }
}
