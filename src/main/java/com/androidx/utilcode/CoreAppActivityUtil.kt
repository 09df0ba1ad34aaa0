/*
 * One process-wide list, created eagerly in the companion, holds the registered activities in the
 * order they were added.
 */
package com.androidx.utilcode

import android.app.Activity

/**
 * The stack of open activities: BaseActivity adds each one when created and takes it out when
 * destroyed; popAllActivity closes them all.
 */
class CoreAppActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        // An activity that is already finishing is only dropped from the list.
        if (!activity.isFinishing) activity.finish()
    }

    fun popAllActivity() {
        // Walks a copy, because finishActivity removes from activities during the loop.
        activities.toList().forEach { finishActivity(it) }
    }

    companion object {
        private val instance = CoreAppActivityUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
