// Stand-in for the kotlinx.android.synthetic view properties of layout activity_consultation_new
// (the synthetic compiler plugin is gone from Kotlin): plain findViewById lookups on the root view.
package kotlinx.android.synthetic.main.activity_consultation_new.view

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obtelin.patientAppAAR.R

val View.consult_refresh: SwipeRefreshLayout get() = findViewById(R.id.consult_refresh)
