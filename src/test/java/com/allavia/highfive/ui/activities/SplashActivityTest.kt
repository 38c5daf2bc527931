package com.allavia.highfive.ui.activities

import com.allavia.highfive.AppTest
import org.junit.Test
import org.robolectric.Robolectric

class SplashActivityTest : AppTest() {
    @Test
    fun startShowsTheConnectionButtonAfterTheLogo() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { "Connect" in texts(activity.window.decorView) }
    }
}
