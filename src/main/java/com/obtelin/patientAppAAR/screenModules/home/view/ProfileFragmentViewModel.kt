package com.obtelin.patientAppAAR.screenModules.home.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ProfileBasicDetailUpdateRequestModel
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateBasicDetail
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.ResponseUpdateProfilePic

/**
 * What ProfileFragment needs from its view model. HomeViewModel serves the stand-alone app,
 * LibraryViewModel the library module's ProfileFragment.
 */
interface ProfileFragmentViewModel {
    val userBasicDetailOutcome: LiveData<Outcome<User>>
    val userBasicDetailUpdateOutCome: LiveData<Outcome<ResponseUpdateBasicDetail>>
    val userProfilePicUpdateOutCome: LiveData<Outcome<ResponseUpdateProfilePic>>
    val relationList: LiveData<Outcome<List<String>>>
    val profilePicPath: MutableLiveData<String>
    fun getProfilePath(imageUrl: String)
    fun setProfilePath(filePath: String)
    fun getUserBasicDetails()
    fun getUserBasicDetails1(id: String)
    fun updateUserBasicDetails(profileBasicDetailUpdateRequestModel: ProfileBasicDetailUpdateRequestModel, addMember: Boolean)
    fun uploadUserProfilePic(filePath: String?, patientId: String)
    fun getRelationList_2()
}
