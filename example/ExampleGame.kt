/*
 * Plays the game's side under Robolectric. It builds the components over the test application and
 * registers a handler that prints what it hears. It asks once for every component and prints each,
 * then runs the main looper so that the auth check the sdk posted actually runs.
 */
package example

import android.os.Looper
import com.netflix.android.api.events.NetflixSdkEventHandler
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.GameSdkComponents
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** A game's part, run under Robolectric as its Android host: `mvn -q test -Dtest=ExampleGame`. */
@RunWith(RobolectricTestRunner::class)
class ExampleGame {
    @Test
    fun run() {
        // Sends Android log output to standard out, so the sdk's logs show next to the game's own
        // prints.
        ShadowLog.stream = System.out
        val components = GameSdkComponents(RuntimeEnvironment.getApplication())
        components.registerEventReceiver(object : NetflixSdkEventHandler {
            override fun onOfflineTokenExpired(status: Status) = println("game heard: offline token expired")
            override fun onSdkInitFailed(status: Status) = println("game heard: init failed, ${status.statusCode}")
        })
        with(components) {
            for (got in listOf(getNetflixSdk(), getNetflixMessaging(), getCloudSave(), getNetflixPlayerIdentity(),
                    getStats(), getLeaderboards(), getAchievements())) println("game got: $got")
        }
        // Idling runs the tasks queued on the main looper, including the auth check that GameSdk
        // posts from its init block.
        shadowOf(Looper.getMainLooper()).idle()
        // Leaves time for work started on background coroutines to finish and log before the test
        // returns.
        Thread.sleep(1000)
    }
}
