/*
 * Runs as a background Job that refreshes the locally stored app configuration. onRunJob takes the
 * DAO session from the application and asks the CmkCore settings service for settings. When a
 * non-empty list arrives, the job wipes the configuration and picture tables and stores each
 * setting as a Configuration, with its files as Picture rows linked by the new row id. The class
 * is also a Retrofit Callback whose onResponse stores a ConfigurationsCinemark body the same way.
 * Every DAO path dereferences mDaoSession with !!, so it works only after onRunJob has set it.
 */
package com.brisalin.cinemarkecuador.job

import com.brisalin.cinemarkecuador.application.CinemarkApplication
import com.brisalin.cinemarkecuador.domain.Configuration
import com.brisalin.cinemarkecuador.domain.DaoSession
import com.brisalin.cinemarkecuador.domain.Picture
import com.brisalin.cinemarkecuador.module.NetworkModule
import com.brisalin.cinemarkecuador.net.responses.ConfigurationsCinemark
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.setting_variables.SettingsVariableServices
import com.garnolix.ckc.setting_variables.domain.Setting
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfigurationsJob : Job(), Callback<ConfigurationsCinemark> {
    private var networkModule: NetworkModule? = null
    private var mDaoSession: DaoSession? = null

    /**
     * Returns SUCCESS in every case; errors from fetching or storing are not reported as a job
     * failure.
     */
    override fun onRunJob(params: Params): Result {
        mDaoSession = CinemarkApplication.getInstance().daoSession
        val cmk = CmkCore.getInstance()
        val services = cmk.settingServices as SettingsVariableServices
        executeGetSettings(services)
        return Result.SUCCESS
    }

    private fun executeGetSettings(services: SettingsVariableServices) {
        // A null response or a null or empty settings list is ignored. clearDb is then not called,
        // and the previously stored configuration stays.
        services.getSettings { settingClientDTO ->
            if (settingClientDTO != null) {
                if (settingClientDTO.settings != null && !settingClientDTO.settings.isEmpty()) {
                    checkDataConfig(settingClientDTO.settings)
                }
            }
        }
    }

    private fun checkDataConfig(settings: List<Setting>) {
        // The tables are emptied before inserting, so they hold only the latest set rather than a
        // merge with older rows.
        clearDb()
        for (setting in settings) {
            mapperConfigurations(setting)
        }
    }

    private fun mapperConfigurations(utn: Setting) {
        val configuration = Configuration()
        configuration.data_type = utn.type
        configuration.name = utn.key
        configuration.value = utn.value
        val mutableList = utn.files
        val listPicture: MutableList<Picture> = ArrayList()
        // utn.files is read without a null check, so it must be a non-null list. An empty list
        // gives a Configuration with no pictures.
        if (!mutableList.isEmpty()) {
            for (picture in mutableList) {
                val picturemej = Picture()
                picturemej.title = picture.title
                picturemej.description = picture.description
                picturemej.picture_url = picture.fileUrl
                listPicture.add(picturemej)
            }
        }
        saveConfiguration(configuration, listPicture)
        // Written once per setting: with three settings the time is saved three times, and the
        // last write remains.
        SharedPreferencesHelperAppSettings.saveString(
            "com.android.android.lastUpdate",
            System.currentTimeMillis().toString()
        )
    }

    private fun saveConfiguration(configuration: Configuration, picture: List<Picture>) {
        try {
            runBlocking {
                // insertOrReplace returns the row id, which becomes each Picture's configurationId
                // and links the picture to its parent.
                val parentId =
                    mDaoSession!!.configurationDao.insertOrReplace(configuration)
                if (!picture.isEmpty()) {
                    for (picture1 in picture) {
                        picture1.configurationId = parentId
                        mDaoSession!!.pictureDao.insertOrReplace(picture1)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are printed and swallowed, so one failing setting does not stop the loop in
            // checkDataConfig. If the parent insert fails, that setting's pictures are skipped.
            e.printStackTrace()
        }
    }

    override fun onResponse(
        call: Call<ConfigurationsCinemark>,
        response: Response<ConfigurationsCinemark>
    ) {
        if (response.body() != null) {
            if (response.body()!!.configurations != null) {
                val configurations =
                    response.body()!!
                        .configurations
                saveConfigurations(configurations)
                SharedPreferencesHelperAppSettings.saveString(
                    "com.android.android.lastUpdate",
                    System.currentTimeMillis().toString()
                )
            }
        }
    }

    /**
     * Unlike saveConfiguration, this has no try/catch. A DAO exception therefore reaches
     * onResponse after clearDb has already emptied the tables.
     */
    private fun saveConfigurations(configurations: ArrayList<Configuration>) {
        clearDb()
        for (utn in configurations) {
            val parentId = mDaoSession!!.configurationDao.insertOrReplace(utn)
            if (!utn.pictures.isEmpty()) {
                for (picture in utn.pictures) {
                    picture.configurationId = parentId
                    mDaoSession!!.pictureDao.insertOrReplace(picture)
                }
            }
        }
        SharedPreferencesHelperAppSettings.saveString(
            "com.android.android.lastUpdate",
            System.currentTimeMillis().toString()
        )
    }

    private fun clearDb() {
        mDaoSession!!.configurationDao.deleteAll()
        mDaoSession!!.pictureDao.deleteAll()
    }

    /**
     * Network failures are ignored, and the stored configuration is left as it was.
     */
    override fun onFailure(
        call: Call<ConfigurationsCinemark>,
        t: Throwable
    ) {
    }

    companion object {
        fun buildJobRequestToStartNow() {
            JobRequest.Builder("Start Job")
                .startNow()
                .build().schedule()
        }
    }
}
