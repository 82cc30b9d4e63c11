package com.obtelin.patientAppAAR.networking

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.profile.view.CustomDialog
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.view.GestureCropImageView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Choosing a photo once its view is tapped: the user chooses Gallery, the gallery answers the picker that the app
 * started with [photo] (the media provider's Uri), uCrop's crop screen opens from the app's request, the user taps
 * its tick, and its result goes back to [activity]. Returns the cropped file.
 */
object Gallery {
    fun pickAndCrop(activity: FragmentActivity, photo: File): File {
        val choice = waitFor(Duration.ofMillis(50)) {
            (activity.supportFragmentManager.findFragmentByTag("fragment_name") as? CustomDialog)?.dialog as? AlertDialog
        }
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val picker = waitFor { shadowOf(activity).nextStartedActivityForResult }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(media(photo)))
        val request = waitFor { shadowOf(activity).nextStartedActivityForResult }
        val crop = Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get()
        val image = crop.findViewById<GestureCropImageView>(com.yalantis.ucrop.R.id.image_view_crop)
        waitFor(Duration.ofMillis(50)) { image.viewBitmap }
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop)
        waitFor(Duration.ofMillis(50)) { crop.takeIf { it.isFinishing } }
        val result = shadowOf(crop).resultIntent
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).resultCode, result)
        return File(com.yalantis.ucrop.UCrop.getOutput(result)!!.path!!)
    }

    private fun media(photo: File): Uri {
        Robolectric.setupContentProvider(MediaStore::class.java, "media")
        return Uri.parse("content://media/external/images/media/1").also { MediaStore.files[it] = photo }
    }

    /** The media provider: a picture's file (its `_data`) and contents. */
    class MediaStore : ContentProvider() {
        companion object { val files = HashMap<Uri, File>() }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(files.getValue(uri).path)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files.getValue(uri), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
