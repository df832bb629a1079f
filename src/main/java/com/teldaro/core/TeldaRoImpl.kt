/*
 * Serves as the SDK entry point: it sets up local defaults and storage, loads a server config and
 * the visitor identity, sends events and visitor attributes through Repository, and shows a survey
 * dialog. Most background work goes through launchSafely, which runs on one dedicated thread under
 * a mutex, so queued blocks run strictly one after another and all see the same state. Once
 * disabledInfo is non-null, launchSafely and runOnUiIfEnabled skip their blocks, so later calls do
 * nothing or report NO_SURVEY. A survey stays held in the survey field until didFinish clears it.
 * While one is held, tracking and fetching by id do not replace it.
 */
package com.teldaro.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.teldaro.R
import com.teldaro.SurveyState
import com.teldaro.TeldaRoInterface
import com.teldaro.core.util.time.Clock
import com.teldaro.core.retry.RetryPolicy
import com.teldaro.core.EventTracker
import com.teldaro.internal.network.Defaults
import com.teldaro.internal.network.NetworkResult
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.requests.Event
import com.teldaro.internal.network.requests.User
import com.teldaro.internal.network.responses.Config
import com.teldaro.internal.network.responses.ConnectivityState
import com.teldaro.internal.network.responses.Details
import com.teldaro.internal.network.responses.Labels
import com.teldaro.internal.network.responses.Option
import com.teldaro.internal.network.responses.Question
import com.teldaro.internal.network.responses.QuestionType
import com.teldaro.internal.network.responses.Survey
import com.teldaro.internal.ui.FragmentCallback
import com.teldaro.internal.ui.SurveyFragment
import java.util.Arrays
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TeldaRoImpl : TeldaRoInterface, FragmentCallback {

    /**
     * Set to true at the end of configure's first block. Because blocks run in order, any block
     * queued after configure sees it as true.
     */
    var configured = false
    /**
     * A non-null value turns the SDK off. It changes only through launchIfEnabled, and within this
     * class it returns to null only when fetchConfig receives a config with no disabled value.
     */
    var disabledInfo: DisabledInfo? = null
        private set
    /**
     * Length limit used for inputs whenever config has not loaded yet or lacks the matching field.
     */
    val defaultMaxLength = 255

    /**
     * In-memory visitor, filled only by storeVisitor. restoreVisitor writes Defaults but leaves
     * this empty, so vid stays null until a fetch or update succeeds.
     */
    private var visitor: VisitorData = VisitorData(null, null, null)
    /**
     * Waits of 1, 5, 15 and 30 seconds. It is reset after config or identity fetches whenever the
     * SDK ends up disabled.
     */
    val retryPolicy: RetryPolicy =
        RetryPolicy(listOf(1, 5, 15, 30).map { Clock.seconds(it) })

    private var survey: Survey? = null
    private val isConfigured: Boolean
        get() = configured
    /**
     * A single dedicated thread, so background blocks never run in parallel with each other.
     */
    private val dispatcher =
        newSingleThreadContext("TeldaRoContext")
    private val scope = CoroutineScope(dispatcher)

    /**
     * Filled by fetchConfig. Until then, every length check falls back to defaultMaxLength.
     */
    private var config: Config? = null
    /**
     * Held across the whole block, including its suspension points. The single thread alone would
     * let another block interleave while a network call is suspended.
     */
    private val mutex = Mutex()

    /**
     * Records why the SDK was turned off and where. launchIfEnabled sends these values with its
     * error report.
     */
    data class DisabledInfo(
        val disabled: ConnectivityState,
        val error: Throwable,
        val cause: String,
        val callSite: String,
    )

    override fun configure(context: Context, environment: String) {
        // Only the application context is captured into the queued block, not the Context that was
        // passed in.
        val appContext = context.applicationContext
        launchSafely {
            // Repeat calls become no-ops once the flag is set. Because blocks are serialized, two
            // quick calls cannot both initialize.
            if (!configured) {
                Defaults.environmentId = environment
                Defaults.initialize(appContext)
                Defaults.setPreferences(appContext)
                Defaults.loadSettings(appContext)
                // Returns the storage exception, or null when storage can be used.
                val ex = LocalStorage.checkStorage(appContext)
                if (ex == null) {
                    restoreVisitor()
                    fetchConfig()
                } else {
                    // On a storage failure the SDK is disabled, and both restoring the visitor and
                    // fetching config are skipped.
                    launchIfEnabled(
                        DisabledInfo(
                            disabled = ConnectivityState.storage,
                            error = ex,
                            "Storage Exception", "configure"
                        )
                    )
                }
                // Set even after a storage failure. Later blocks are skipped anyway, because
                // disabledInfo is already non-null.
                configured = true
            }
        }
    }

    override fun didFinish() {
        // Clearing the held survey lets the next track or presentSurveyWithId store a new one.
        survey = null
    }

    override fun getVisitorIdentifier(): Int? {
        // Yields null when the stored id is absent or not an integer. For example, "42" gives 42
        // and "abc" gives null.
        return Defaults.visitorId?.toIntOrNull()
    }

    override fun getVisitorIdentifierString(): String? {
        return Defaults.visitorIdString
    }

    override fun logout() {
        launchSafely {
            // After the reset, visitor.vid is null, so the fetch below asks for a user with no id
            // and force set to false.
            resetSession()
            fetchVisitorIdentifier(visitor.vid, false)
        }
    }

    override fun presentDebugSurvey(fragmentActivity: FragmentActivity) {
        runOnUiIfEnabled {
            // The fallback survey has vid "0", so it passes the visitor check in presentSurvey. It
            // still needs a stored token before it is shown.
            survey = createFallbackSurvey()
            presentSurvey(fragmentActivity)
        }
    }

    @SuppressLint("ResourceType")
    override fun presentSurvey(fragmentActivity: FragmentActivity) {
        runOnUiIfEnabled {
            // Shows the dialog only when a survey and a token both exist, and the survey belongs
            // to the current visitor string or has vid "0".
            survey?.let { survey ->
                Defaults.token?.let { uid ->
                    if (survey.vid == getVisitorIdentifierString() || survey.vid == "0") {
                        // If a SurveyFragment already sits under this tag, nothing more happens,
                        // so the dialog is never stacked twice.
                        fragmentActivity.supportFragmentManager.findFragmentByTag("TeldaRoSurveyDialog")
                            ?.let { if (it is SurveyFragment) return@runOnUiIfEnabled }
                        var backgroundColorString =
                            config?.border.orEmpty()
                        // A border value that Color.parseColor rejects is logged, and the resource
                        // primary color is used instead.
                        if (try {
                                Color.parseColor(backgroundColorString)
                                false
                            } catch (e: Exception) {
                                Repository().logError(e)
                                true
                            }
                        ) {
                            backgroundColorString =
                                fragmentActivity.resources.getString(R.color.teldaro_colorPrimary)
                        }

                        // When the activity is not resumed, nothing is shown and the survey stays
                        // held for a later presentSurvey call.
                        if (fragmentActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            // Registering this as the callback lets the fragment call didFinish,
                            // which releases the held survey.
                            SurveyFragment
                                .newInstance(survey, backgroundColorString, uid)
                                .also { it.setFragmentCallback(this) }
                                .show(
                                    fragmentActivity.supportFragmentManager,
                                    "TeldaRoSurveyDialog"

                                )
                        }
                    }
                }
            }
        }
    }

    override fun presentSurveyWithId(surveyId: String, callback: ((SurveyState) -> Unit)?) {
        launchSafely {
            Repository()
                .getSurvey(surveyId, 0)
                .apply {
                    when (this) {
                        is NetworkResult.Success -> {
                            val response = this.data
                            // A survey is accepted only when it has at least one question and
                            // isFullySupported returns true. Anything else reports NO_SURVEY.
                            if (response.questions.isNotEmpty() &&
                                response.isFullySupported()
                            ) {
                                val locale = response.locale ?: "en"
                                // The locale is saved even when the survey is then dropped because
                                // one is already held.
                                LocalStorage.saveLocale(locale)
                                // When a survey is already held, the fetched one is discarded and
                                // the callback is not invoked at all.
                                if (survey == null) {
                                    survey = Survey(
                                        unitId = response.unitId,
                                        vid = getVisitorIdentifierString().orEmpty(),
                                        locale = response.locale,
                                        questions = response.questions,
                                        delay = response.delay,
                                        surveyId = response.surveyId,
                                        responseGroupUid = response.responseGroupUid,
                                        endCard = response.endCard
                                    )
                                    withContext(Dispatchers.Main) {
                                        callback?.invoke(SurveyState.READY)
                                    }
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    callback?.invoke(SurveyState.NO_SURVEY)
                                }
                            }
                        }
                        is NetworkResult.IoErrorResult -> {
                            logIoError(this)
                            withContext(Dispatchers.Main) {
                                callback?.invoke(SurveyState.NO_SURVEY)
                            }
                        }
                        is NetworkResult.Failure -> {
                            ignoreHttpError(this)
                            withContext(Dispatchers.Main) {
                                callback?.invoke(SurveyState.NO_SURVEY)
                            }
                        }
                        is NetworkResult.Empty -> Unit
                    }
                }
        }
    }

    override fun setEmailAddress(emailAddress: String) {
        // A string over the limit is dropped without notice. For example, with the default of 255,
        // a 256-character address is ignored.
        val max = config?.maxEmailLength ?: defaultMaxLength
        if (emailAddress.length > max) return
        setVisitorAttribute("!email", emailAddress)
    }

    override fun setLocale(locale: String) {
        // Queued behind earlier blocks, so it applies after a configure call made before it.
        launchSafely { Defaults.setLocale(locale) }
    }

    override fun setUserIdentifier(identifier: String) {
        val max = config?.maxUserIdLength ?: defaultMaxLength
        // An identifier over the limit is dropped before any work is queued.
        if (identifier.length > max) return

        launchSafely {
            // Does nothing before configure has finished, or when the identifier equals the
            // in-memory vid.
            if (!isConfigured || identifier == visitor.vid) return@launchSafely
            // With no stored visitor id string, or with an in-memory vid already present, the
            // identity is fetched instead of updated. Force is true only in the second case.
            if (Defaults.visitorIdString.orEmpty().isEmpty() || visitor.vid != null)
                fetchVisitorIdentifier(identifier, visitor.vid != null)
            else {
                // Otherwise the stored visitor is updated under the new identifier, and the
                // returned token, vid and uid replace the current ones.
                Repository()
                    .updateUser(User(identifier))
                    .apply {
                        when (this) {
                            is NetworkResult.Success -> {
                                val response = this.data
                                storeVisitor(
                                    response.token,
                                    response.vid,
                                    response.uid
                                )
                            }
                            is NetworkResult.IoErrorResult -> handleConnectivityError(
                                this,
                                "setUserIdentifier"
                            )
                            is NetworkResult.Failure -> handleHttpError(
                                this, "setUserIdentifier"
                            )
                            is NetworkResult.Empty -> Unit
                        }
                    }
            }
        }
    }

    override fun setVisitorAttribute(key: String, value: Int) {
        setAnyVisitorAttribute(key, value)
    }

    override fun track(event: String, callback: ((SurveyState) -> Unit)?) {
        // Recorded at once on the caller's thread, before any checks or the disabled state are
        // applied.
        EventTracker.track(AnalyticsEvent.SEND_EVENT_TO_SURVEY_READY)
        launchSafely(
            block = {
                val max = config?.maxEventLength ?: defaultMaxLength
                if (event.length > max || event.trim().isEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback?.invoke(SurveyState.NO_SURVEY)
                    }
                    return@launchSafely
                }
                if (isConfigured) trackImpl(event, callback)
            },
            onDisabled = { callback?.invoke(SurveyState.NO_SURVEY) }
        )
    }

    override fun setVisitorAttribute(key: String, boolean: Boolean) {
        setAnyVisitorAttribute(key, boolean)
    }

    override fun setVisitorAttribute(key: String, value: String) {
        // Only the value length is checked here. The key length is checked in
        // setAnyVisitorAttribute.
        val max = config?.maxAttrValueLength ?: defaultMaxLength
        if (value.length > max) return
        setAnyVisitorAttribute(key, value)
    }

    fun launchIfEnabled(info: DisabledInfo?) {
        // Passing null clears the disabled state. Passing info sets it and sends a remote error
        // report with the cause, the call site and the stack trace as a string.
        disabledInfo = info
        info?.let {
            Repository().recordError(
                "kill switch triggered",
                Arrays.toString(info.error.stackTrace),
                info.cause, info.callSite
            )
        }

    }

    /**
     * Shared by all setVisitorAttribute overloads. The key length is checked before queuing, and
     * the value goes to Repository untyped.
     */
    private fun setAnyVisitorAttribute(key: String, value: Any) {
        val max = config?.maxAttrNameLength ?: defaultMaxLength
        if (key.length > max) return
        launchSafely {
            if (!isConfigured) return@launchSafely
            Repository()
                .updateVisitorAttribute(key, value)
                .apply {
                    // Failures here are only logged or ignored, so attribute updates never turn
                    // the SDK off.
                    when (this) {
                        is NetworkResult.Success -> {}
                        is NetworkResult.IoErrorResult -> {
                            logIoError(this)
                        }
                        is NetworkResult.Failure -> ignoreHttpError(this)
                        is NetworkResult.Empty -> Unit
                    }
                }
        }
    }

    private suspend fun trackImpl(event: String, callback: ((SurveyState) -> Unit)?) {
        Repository()
            .sendEvent(Event(event), callback == null)
            .apply {
                when (this) {
                    is NetworkResult.Success -> {
                        // While a survey is held, a successful response is dropped and the
                        // callback is never invoked.
                        if (survey != null) return
                        val response = this.data
                        if (response.questions.isNotEmpty() &&
                            response.isFullySupported()
                        ) {
                            LocalStorage.saveLocale(response.locale ?: "en")

                            // The survey is kept only when it belongs to the current visitor. For
                            // example, a response vid of "7" against a stored "8" gives NO_SURVEY.
                            if (response.vid == getVisitorIdentifierString()) {
                                survey = response
                                withContext(Dispatchers.Main) {
                                    callback?.invoke(SurveyState.READY)
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    callback?.invoke(SurveyState.NO_SURVEY)
                                }
                            }

                        } else {
                            withContext(Dispatchers.Main) {
                                callback?.invoke(SurveyState.NO_SURVEY)
                            }
                        }
                    }
                    is NetworkResult.IoErrorResult -> {
                        logIoError(this)
                        withContext(Dispatchers.Main) {
                            callback?.invoke(SurveyState.NO_SURVEY)
                        }
                    }
                    is NetworkResult.Failure -> {
                        ignoreHttpError(this)
                        withContext(Dispatchers.Main) {
                            callback?.invoke(SurveyState.NO_SURVEY)
                        }
                    }
                    is NetworkResult.Empty -> Unit
                }
            }
    }

    private suspend fun fetchConfig() {
        Repository()
            .getConfig()
            .apply {
                // Success stores the config and sets or clears the disabled state from its
                // disabled field. IO and HTTP errors disable the SDK.
                when (this) {
                    is NetworkResult.Success ->
                        this.data.let {
                            this@TeldaRoImpl.config = it
                            val disabled = it?.disabled
                            if (disabled != null) launchIfEnabled(
                                info = DisabledInfo(
                                    disabled = disabled,
                                    error = Throwable("server returned config disable"),
                                    cause = "server returned config disable",
                                    callSite = "fetchConfig"
                                )
                            )
                            else launchIfEnabled(null)
                            // The visitor identity is fetched only when the new config left the
                            // SDK enabled.
                            if (disabledInfo == null) fetchVisitorIdentifier(visitor.vid, false)

                        }
                    is NetworkResult.IoErrorResult ->
                        handleConnectivityError(this, "fetchConfig")
                    is NetworkResult.Failure ->
                        handleHttpError(this, "fetchConfig")
                    is NetworkResult.Empty -> Unit

                }
            }
        // Runs after any outcome that left the SDK disabled, including disabled states set by
        // errors in this call.
        if (disabledInfo != null) retryPolicy.reset()
    }

    private suspend fun fetchVisitorIdentifier(visitorId: String?, force: Boolean) {
        Repository()
            .getUser(User(visitorId), force)
            .apply {
                when (this) {
                    is NetworkResult.Success ->
                        this.data.let {
                            storeVisitor(
                                it.token ?: visitor.token,
                                it.vid,
                                it.uid
                            )
                        }

                    is NetworkResult.Failure -> this.let {
                        handleHttpError(it, "fetchVisitorIdentifier")
                    }

                    is NetworkResult.IoErrorResult -> this.let {
                        handleConnectivityError(it, "fetchVisitorIdentifier")
                    }

                    is NetworkResult.Empty -> Unit
                }
            }
        if (disabledInfo != null) retryPolicy.reset()
    }

    private fun resetSession() {
        // Clears the stored defaults, local storage and the in-memory visitor. Config, the held
        // survey and the disabled state stay as they are.
        Defaults.clear()
        LocalStorage.clear()
        visitor = VisitorData(null, null, null)
    }

    private fun restoreVisitor() {
        LocalStorage.loadVisitor().let {
            // A stored visitor is applied only when it has a uid, and only to Defaults.
            if (it?.uid != null) {
                Defaults.setVisitor(it.token, it.vid)
            }
        }
    }

    private fun storeVisitor(token: String?, vid: String?, uid: String?) {
        // Writes the same values to Defaults, local storage and memory, so all three agree after
        // each successful identity call.
        Defaults.setVisitor(token, vid)
        VisitorData(token, vid, uid).let {
            LocalStorage.saveVisitor(it)
            this@TeldaRoImpl.visitor = it
        }
    }

    private fun createExceptionHandler() =
        CoroutineExceptionHandler { _, exception ->
            Log.e("TeldaRo", "Exception", exception)
        }

    /**
     * Builds a fixed local survey with one question each of likert, multiple choice, multiple
     * select and open. responseGroupUid is new on every call.
     */
    private fun createFallbackSurvey() =
        Survey(
            unitId = 2,
            vid = "0",
            locale = "en",
            questions = listOf(
                Question(
                    unit = 2,
                    name = 0,
                    type = QuestionType.likert,
                    props = Details(
                        message = "How many?",
                        labels = Labels(
                            left = "A few",
                            right = "A lot"
                        )
                    )
                ),
                Question(
                    unit = 2,
                    name = 1,
                    type = QuestionType.multiplechoice,
                    props = Details(
                        message = "Which ones?",
                        options = listOf(
                            Option(0, "Red", "red"),
                            Option(1, "Green", "green"),
                            Option(2, "Blue", "blue"),
                        )
                    )
                ),
                Question(
                    unit = 2,
                    name = 2,
                    type = QuestionType.multipleselect,
                    props = Details(
                        message = "Which ones?",
                        options = listOf(
                            Option(0, "Red", "red"),
                            Option(1, "Green", "green"),
                            Option(2, "Blue", "blue"),
                        )
                    )
                ),
                Question(
                    unit = 2,
                    name = 3,
                    type = QuestionType.open,
                    props = Details(
                        message = "Why?"
                    )
                ),
            ),
            delay = 0,
            surveyId = 123,
            responseGroupUid = UUID.randomUUID().toString()
        )

    private fun launchSafely(
        onDisabled: (() -> Unit)? = null,
        block: suspend () -> Unit
    ) {
        scope.launch(createExceptionHandler()) {
            // background work runs one task at a time
            mutex.withLock {
                // The disabled check happens after the lock is taken, so a block queued before the
                // SDK was disabled still sees the new state.
                if (disabledInfo == null) block() else onDisabled?.invoke()
            }
        }
    }

    private fun runOnUiIfEnabled(block: () -> Unit) {
        // The check happens on the calling thread at call time, not when the block runs, and each
        // call makes its own Main scope.
        if (disabledInfo == null) CoroutineScope(Dispatchers.Main).launch(createExceptionHandler()) {
            block()
        }
    }

    private fun logIoError(
        result: NetworkResult.IoErrorResult
    ) {
        // Only logs. Unlike handleConnectivityError, it leaves the enabled state untouched.
        Repository().logError(result.error)
    }

    private fun handleConnectivityError(
        result: NetworkResult.IoErrorResult,
        callSite: String
    ) {
        // Any IO error in config, identity or user-update calls disables the SDK with the
        // connectivity state.
        launchIfEnabled(
            info = DisabledInfo(
                disabled = ConnectivityState.connectivity,
                error = result.error,
                cause = "IOError",
                callSite = callSite
            )
        )
    }

    private fun handleHttpError(
        result: NetworkResult.Failure,
        callSite: String
    ) {
        "http error: ${result.code} ${result.response?.error}".let {
            launchIfEnabled(
                DisabledInfo(
                    disabled = ConnectivityState.local,
                    error = Throwable(it),
                    cause = it,
                    callSite = callSite
                )
            )
        }
    }

    private fun ignoreHttpError(result: NetworkResult.Failure) {
        // HTTP failures are not reported from here
    }
}
