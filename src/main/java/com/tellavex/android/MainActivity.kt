/*
 * Runs the whole app in one activity. It builds a single TransferController with the activity as
 * context, then sets Compose content that uses the controller's stored theme choice.
 */
package com.tellavex.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tellavex.android.transfer.TransferController
import com.tellavex.android.ui.TellaVexApp
import com.tellavex.android.ui.theme.TellaVexTheme

class MainActivity : ComponentActivity() {
    lateinit var controller: TransferController
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = TransferController(this)
        setContent { TellaVexTheme(controller.theme.value) { TellaVexApp(controller) } }
    }
}
