/*
 * Shows a screen with a side navigation drawer: onCreate inflates the layout, binds the drawer,
 * the navigation view and a menu icon, and wires the icon to open the drawer from the start edge.
 * The activity itself listens for drawer item selections; onNavigationItemSelected shows a short
 * toast for the profile item, then closes the drawer for every item, including ones it does not
 * match.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.Toast
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.obtelin.patientAppAAR.R

class MainActivityNew : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener
{
    lateinit var navView: NavigationView
    lateinit var mMenuIcon: ImageView
    lateinit var drawerLayout: DrawerLayout
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mainnew)

        drawerLayout = findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view)

        mMenuIcon = findViewById(R.id.menu)
        mMenuIcon.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        navView.setNavigationItemSelectedListener(this)

    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_profile ->  Toast.makeText(this, "Profile clicked", Toast.LENGTH_SHORT).show()

        }
        drawerLayout.closeDrawer(GravityCompat.START)
        // True tells NavigationView to show the tapped item as selected.
        return true
    }
}
