/*
 * Shows an alert that lets the user pick an image source. The positive button starts the camera
 * and hands it an output file exposed through a FileProvider. The negative button opens a chooser
 * for any image content. Both start the activity through the host activity with request code
 * CAMERA_IMAGE or PICK_IMAGE_GALLERY, either on behalf of the stored fragment or directly.
 * newInstance must run before the buttons are used, since the handlers read the companion's
 * fragment and isFragment. A capture leaves its file's uri and path in the companion, where they
 * are shared across every instance.
 */
package com.obtelin.patientAppAAR.screenModules.profile.view

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App

import java.io.File

class CustomDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    // Creates the target file for the camera capture and remembers its uri and path
    private fun setImageUri(): Uri {
        // The folder is named by R.string.pcmc under the external storage root; the mkdir result
        // is ignored, so an existing folder is fine.
        val path = File(Environment.getExternalStorageDirectory().toString(), getString(R.string.pcmc))
        path.mkdir()
        // The file name never varies, so each capture overwrites the previous image.
        val newfile = File(
            Environment.getExternalStorageDirectory().toString() + File.separator + path.name,
            "image" + getString(R.string.jpg)
        )
        // The authority is the base package name plus ".provider" and must match a FileProvider
        // declared for the app, or getUriForFile throws; context!! throws if the dialog is
        // detached.
        imgUri = FileProvider.getUriForFile(
            context!!,
            App.appComponent.sharedPreferences().basePackageName + ".provider",
            newfile
        )
        imagePath = newfile.absolutePath
        return imgUri
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!).setTitle("Alert").setMessage("Choose image from")
            .setPositiveButton("Camera") { dialog, _ ->
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri())
                // Assigning flags replaces any earlier ones; the grant lets the camera app write
                // to the content uri.
                cameraIntent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                if (isFragment) {
                    // Routes the result to the stored fragment's onActivityResult instead of the
                    // activity's.
                    activity?.startActivityFromFragment(fragment, cameraIntent, CAMERA_IMAGE)
                } else {
                    activity?.startActivityForResult(cameraIntent, CAMERA_IMAGE)
                }
            }.setNegativeButton("Gallery") { dialog, _ ->
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                if (isFragment) {
                    activity?.startActivityFromFragment(
                        fragment,
                        Intent.createChooser(intent, "Select Picture"),
                        PICK_IMAGE_GALLERY
                    )
                } else {
                    activity?.startActivityForResult(
                        Intent.createChooser(intent, "Select Picture"),
                        PICK_IMAGE_GALLERY
                    )
                }
            }.create()
        return builder
    }

    companion object {
        /**
         * Static and lateinit, so reading it before newInstance throws; it keeps the last fragment
         * passed in.
         */
        lateinit var fragment: Fragment
        const val PICK_IMAGE_GALLERY = 2
        const val CAMERA_IMAGE = 1

        /**
         * Assigned only when the camera button runs setImageUri, so reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var imgUri: Uri
        var imagePath: String = ""
        var isFragment = false
        fun newInstance(
            isFragment: Boolean,
            fragment: Fragment,
        ): CustomDialog {
            this.fragment = fragment
            this.isFragment = isFragment
            return CustomDialog()
        }
    }
}
