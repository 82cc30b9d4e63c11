/*
 * Help screen that pages through help fragments in a ViewPager, each one built by
 * HelpConsultationSelection for a single topic string. onCreate inflates the layout, attaches
 * MyPagerAdapter and adds a listener that shows a toast with the index of each newly selected
 * page. The adapter reports NUM_ITEMS pages and builds a page's fragment only when the pager asks
 * for it. setUpRootView throws when called.
 */
package com.obtelin.patientAppAAR

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.screenModules.base.BaseActivity
import com.obtelin.patientAppAAR.screenModules.help.HelpConsultationSelection

class HelpActivity1 : BaseActivity() {
    /* ************* *
     * Nullable Vars *
     * ************* */
    var adapterViewPager: FragmentPagerAdapter? = null

    /* ********************* *
     * AAC Lifecycle Methods *
     * ********************* */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        // Get Access to the ViewPager from layout
        val vpPager = findViewById<View>(R.id.vpPager) as ViewPager
        // FragmentPagerAdapter keeps the fragments of visited pages in this manager, so getItem
        // runs only when a page's fragment does not exist yet.
        adapterViewPager = MyPagerAdapter(supportFragmentManager)
        // Set ViewPager Adapter
        vpPager.adapter = adapterViewPager

        // MyPageChangeListener
        vpPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // This method will be invoked when the scroll state changes
            override fun onPageScrollStateChanged(state: Int) {}

            // This method will be invoked when the current page is scrolled
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // This method will be invoked when a new page becomes selected.
            // (position: Int) Position index of the new selected page
            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so selecting the first page shows "Selected page
                // position: 0".
                Toast.makeText(this@HelpActivity1, "Selected page position: " + position, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /* *********** *
     * ViewPager Adapter *
     * *********** */
    class MyPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        public override fun getCount(): Int {
            return NUM_ITEMS
        }

        /**
         * Maps a position to a topic string; for example, position 3 gives the "welcome" fragment.
         * A position without a case leaves fragment null, and the !! then throws a
         * NullPointerException.
         */
        override fun getItem(position: Int): Fragment {
            var fragment: Fragment? = null
            when (position) {
                0 -> fragment = HelpConsultationSelection().newInstance1("patient")
                1 -> fragment = HelpConsultationSelection().newInstance1("consultation")
                2 -> fragment = HelpConsultationSelection().newInstance1("addmember")
                3 -> fragment = HelpConsultationSelection().newInstance1("welcome")
                4 -> fragment = HelpConsultationSelection().newInstance1("selectdoctor")
                5 -> fragment = HelpConsultationSelection().newInstance1("preconsultation")
                6 -> fragment = HelpConsultationSelection().newInstance1("doctorlist")
                7 -> fragment = HelpConsultationSelection().newInstance1("symptom")
                8 -> fragment = HelpConsultationSelection().newInstance1("")
            }
            return fragment!!
        }

        /**
         * Titles are zero-based as well: "Page 0", "Page 1" and so on.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return "Page " + position
        }

        companion object {
            /**
             * The pager requests positions 0 to NUM_ITEMS - 1, so raising this above 9 also needs
             * new cases in getItem.
             */
            private val NUM_ITEMS = 8
        }
    }

    /* ***************************** *
     * Implementation of BaseActivity *
     * ***************************** */
    override fun setUpRootView() {
        TODO("Not yet implemented")
    }
}
