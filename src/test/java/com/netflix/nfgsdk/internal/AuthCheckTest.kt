/*
 * Drives the auth check through TestRun. Each test sets the GraphQL answer and a user state, then
 * idles the main looper. It then reads the debug events, logged lines and handler calls that
 * result. The cases cover online success, sign-in, mapping of NGP errors, missing answers, and the
 * paths taken before the access check. They also cover offline use without a stored login.
 */
package com.netflix.nfgsdk.internal

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.StatusCode.INTERNAL_ERROR
import com.netflix.mediaclient.StatusCode.OK
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent.UserState.NotSignedIn
import com.netflix.mediaclient.service.user.UserAgent.UserState.SignedIn
import com.netflix.mediaclient.service.user.UserAgent.UserState.SignedInForceSelectProfile
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult.NgpError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AuthCheckTest {
    /**
     * The answer must be in place before check idles the looper, because the posted auth check
     * sends the query when it runs.
     */
    private fun answer(result: GameCheckAccessResult?) = TestRun().apply { client.answers["GameCheckAccess"] = { result } }

    private fun ok() = answer(GameCheckAccessResult(Status(OK)))

    /**
     * Picks one field from every debug event of the given type, in the order they were logged.
     */
    private fun of(type: String, field: String) = events().filter { it["type"] == type }.map { it[field] }

    /**
     * Turns codes into their reported numbers, for example OK to 0, to match the events.
     */
    private fun codes(vararg codes: StatusCode) = codes.map { it.value }

    @Test
    fun signedInUserPassingOnlinePassesOffline() {
        ok().check(SignedIn)
        assertEquals(listOf("SignedIn"), of("sdkinit", "userState"))
        // The offline run succeeds because the earlier online success stored offlineLogin in the
        // application's shared preferences, which both runs use.
        TestRun(online = false).check(SignedIn)
        // Two OK init events: one from the online run and one from the offline run.
        assertEquals(codes(OK, OK), of("sdkinit", "statusCode"))
    }

    @Test
    fun notSignedInOnlineAsksForSignIn() {
        TestRun().check(NotSignedIn)
        assertEquals(listOf("sign-in requested"), logged("nf_userAgent"))
        // Asking for sign-in sends no debug event.
        assertEquals(emptyList<Any>(), events())
    }

    @Test
    fun ngpErrorsAreMappedAndLogTheUserOutNextTime() {
        // Each case gives the access error, the limit error and the expected code. A matching
        // error code is kept, as NGP_OFFLINE_TOKEN_EXPIRED. "other" falls back to the default for
        // its kind. When both errors are present, the limit error's mapping is expected.
        val cases = listOf(
            Triple(NgpError("NGP_OFFLINE_TOKEN_EXPIRED", "d"), null, StatusCode.NGP_OFFLINE_TOKEN_EXPIRED),
            Triple(NgpError("other", "d"), null, StatusCode.NGP_ACCESS_DENIED),
            Triple(null, NgpError("other", "d"), StatusCode.NGP_LIMIT_REACHED),
            Triple(NgpError("other", "d"), NgpError(null, "d"), StatusCode.NGP_LIMIT_REACHED),
        )
        for ((accessError, limitError, expected) in cases) {
            ShadowLog.clear()
            // Clears the stored flags, so the denied flag from the previous case does not carry
            // into this one.
            RuntimeEnvironment.getApplication().getSharedPreferences("nf_ngp_access", 0).edit().clear().commit()
            answer(GameCheckAccessResult(Status(OK), accessError, limitError)).check(SignedIn)
            // A second run with a passing answer is expected to log the user out with
            // NgpAccessDeniedLogoutSuggested and to send no init event of its own.
            ok().check(if (limitError == null) SignedIn else SignedInForceSelectProfile)
            assertEquals(codes(expected), of("sdkinit", "statusCode"))
            assertEquals(listOf("NgpAccessDeniedLogoutSuggested"), of("logout", "reason"))
        }
    }

    @Test
    fun missingAnswerOrFailedCallIsReported() {
        // A null answer is expected to be reported as INTERNAL_ERROR.
        answer(null).check(SignedIn)
        // An answer with no status is also expected to be reported as INTERNAL_ERROR.
        answer(GameCheckAccessResult(null)).check(SignedIn)
        // With no answer set, the expected NETWORK_ERROR is the status checkNgpAccess reports when
        // send throws.
        TestRun().check(SignedIn)
        assertEquals(codes(INTERNAL_ERROR, INTERNAL_ERROR, StatusCode.NETWORK_ERROR), of("sdkinit", "statusCode"))
    }

    @Test
    fun sharedLogoutOrProfileGateComeBeforeTheAccessCheck() {
        for (state in listOf(SignedIn, SignedInForceSelectProfile)) {
            // With a shared logout pending, either state is expected to end as NotSignedIn, before
            // any access check.
            val run = ok().apply { userAgent.sharedLogoutNeeded = true }.check(state)
            assertEquals(NotSignedIn, run.userAgent.userState)
        }
        ok().check(SignedInForceSelectProfile)
        assertEquals(listOf("sharedLogout", "sharedLogout"), of("logout", "reason"))
        // The profile gate is expected for SignedInForceSelectProfile, and none of these runs logs
        // an init event.
        assertEquals(listOf("showProfileGate currentProfileIncomplete"), logged("nf_profileGate"))
        assertEquals(emptyList<Any>(), of("sdkinit", "statusCode"))
    }

    @Test
    fun offlineWithoutLoginIsReportedToTheHandler() {
        // Offline with no stored login, the handler is expected to hear NGP_OFFLINE_TOKEN_EXPIRED
        // and no debug event is sent.
        assertEquals(listOf("NGP_OFFLINE_TOKEN_EXPIRED"), TestRun(online = false).check(SignedInForceSelectProfile).heard)
        assertEquals(emptyList<Any>(), events())
    }
}
