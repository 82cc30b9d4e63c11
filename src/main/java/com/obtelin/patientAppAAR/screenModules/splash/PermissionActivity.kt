package com.obtelin.patientAppAAR.screenModules.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew
import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModel
import com.obtelin.patientAppAAR.screenModules.registration.viewModel.RegistrationViewModelFactory
import javax.inject.Inject

/**
 * Opened once the privacy terms are accepted: asks for the permissions the consultations need,
 * downloads the patient's report history and opens home.
 */
class PermissionActivity : AppCompatActivity() {

    companion object {
        const val PERMISSION_REQUEST_CODE = 201
    }

    private val component by lazy { MobileRegistrationComponentProvider() }

    @Inject
    lateinit var viewModelFactory: RegistrationViewModelFactory

    private val viewModel: RegistrationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[RegistrationViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.addView(TextView(this).apply { setText(R.string.reg_permission_text) })
        root.addView(Button(this).apply {
            setText(R.string.reg_permission_continue)
            setOnClickListener { requestPermission() }
        })
        setContentView(root)
        viewModel.hazardList.observe(this, Observer {
            if (it !is Outcome.Progress) openHome()
        })
        // the repository reports a failed history download on the help image outcome
        viewModel.helpImageListOutcome.observe(this, Observer {
            if (it is Outcome.Failure) openHome()
        })
    }

    private fun openHome() {
        startActivity(Intent(this, HomeActivityNew::class.java))
        finish()
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            ),
            PERMISSION_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            viewModel.fetchReportHazardListFromRemote()
        }
    }
}
