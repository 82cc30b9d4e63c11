/*
 * Groups profile items under a label; toString embeds each item's own toString output.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model

data class ProfileContentModel (val label : String,val itemList : MutableList<Item>){
    override fun toString(): String {
        return "{ label $label itemList ${itemList.toString()}"
    }
}
