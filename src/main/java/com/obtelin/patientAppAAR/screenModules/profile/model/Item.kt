/*
 * Holds one titled value of a profile section; toString shows only title and value.
 */
package com.obtelin.patientAppAAR.screenModules.profile.model

data class Item(val itemId:String,
                val title :String, val value : String, val status : String, val isView : Boolean){
    override fun toString(): String {
        return "{ title $title value $value"
    }

}
