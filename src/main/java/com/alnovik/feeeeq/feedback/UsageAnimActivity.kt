/*
 * Shows a full-width window pinned to the bottom of the screen that plays the frame animation held
 * by the layout's image view, and stops it when the activity is destroyed.
 */
package com.alnovik.feeeeq.feedback

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.tj.clear.zzwjglds.R

class UsageAnimActivity : AppCompatActivity() {

    private var animationDrawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_anim)

        // 设置Activity的位置
        window.setGravity(Gravity.BOTTOM)
        // The attributes are edited and then assigned back, so the window applies the new width
        // and height.
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        val ivUsageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // Throws ClassCastException if the layout's drawable is not an AnimationDrawable.
        animationDrawable = ivUsageAnim.drawable as AnimationDrawable

        animationDrawable?.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation only if it is still running, so it does not keep cycling after the
        // screen is gone.
        animationDrawable?.let {
            if (it.isRunning) {
                it.stop()
            }
        }
    }
}
