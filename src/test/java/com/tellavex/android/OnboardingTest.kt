/*
 * Walks MainActivity under Robolectric through onboarding (Next, Next, Get started), expects the
 * Send screen with selectable Send, Receive and Inbox tabs, then checks that onboarding is skipped
 * once the activity is recreated.
 */
package com.tellavex.android

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun onboardingLeadsToTheTabsOnceAndIsRemembered() {
        rule.onNodeWithText("encrypted from end to end", substring = true).assertIsDisplayed()
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("How it works").assertIsDisplayed()
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("Get started").performClick()
        rule.onNodeWithText("TellaVex · Send").assertIsDisplayed()
        for (tab in listOf("Send", "Receive", "Inbox")) rule.onNode(hasText(tab) and isSelectable()).assertExists()

        // Recreating the activity rebuilds its Compose content, so seeing the Send title again,
        // not the first onboarding page, shows that finishing onboarding outlived the activity.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("TellaVex · Send").assertIsDisplayed()
    }
}
