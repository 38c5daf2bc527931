/*
 * Runs the launch screen: it reads invitation parameters from a dynamic link or a VIEW intent,
 * animates the logo, and then decides what to show from the HighFiveService status stream. readURI
 * can set openedInvitation, replace the connection providers and store a contact before any status
 * arrives. statusUpdated moves through connection buttons or the invitation dialog, then the
 * validation fragment, the user profile and the high-five poll. The dismissal callbacks re-enter
 * statusUpdated with authenticated until showMainActivity starts MainActivity and finishes.
 * dialogActive, connectionButtons and haveShownMainActivity are shared across these steps and stop
 * dialogs or the next activity from being shown twice.
 */
package com.allavia.highfive.ui.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.allavia.highfive.AppConstants
import com.allavia.highfive.R
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.rxjava.DisposeBag
import com.allavia.highfive.rxjava.disposedBy
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.ui.fragments.HighfiveStackDialogFragment
import com.allavia.highfive.ui.fragments.UserProfileDialogFragment
import com.allavia.highfive.ui.general.BannerView
import com.allavia.highfive.ui.general.DrawableManager
import com.allavia.highfive.ui.general.LocalApplication
import com.allavia.highfive.ui.general.Messages
import com.allavia.highfive.ui.providers.ContactPasscodeConnectionProvider
import com.allavia.highfive.ui.providers.EnterInvitationConnectionProvider
import com.allavia.highfive.ui.providers.HighFiveConnectionProvider
import com.allavia.highfive.ui.style.AppColors
import com.allavia.highfive.utility.AppPreferences

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SplashActivity : AppCompatActivity() {

    /**
     * Set to true when a connection fragment is shown by openInvitation or by a connection button.
     * openInvitation returns early while it is true. Nothing in this class sets it back to false,
     * so the invitation dialog opens at most once per activity instance.
     */
    private var dialogActive = false
    /**
     * Holds one RoundedButton per connection provider. selectConnectionProvider builds them only
     * while the list is empty. readURI removes and clears them, so the next build uses the new
     * provider set.
     */
    private val connectionButtons = ArrayList<Button>()
    private lateinit var containerView: LinearLayout
    private lateinit var connectionLabel: TextView
    private lateinit var configurationNameLabel: TextView
    private lateinit var logoView: ImageView
    private lateinit var configurationLogoView: ImageView
    private lateinit var bannerView: BannerView
    /**
     * Resolved on first access, which happens in onCreate after setContentView has inflated the
     * layout.
     */
    private val retryButton: Button by lazy {
        findViewById(R.id.splash_activity_retry_button)
    }
    private val progressBar: ProgressBar by lazy {
        findViewById(R.id.splash_activity_progress_bar)
    }
    private val bag = DisposeBag()
    /**
     * Subscription to the high-five stream. Both callbacks dispose it and set it to null, so each
     * poll delivers at most one result. onDestroy also disposes it.
     */
    private var highfiveDisposable: Disposable? = null
    /**
     * The invitation query parameter from the last link that was read. While it is non-null, an
     * undefined status opens the invitation dialog instead of offering the connection buttons.
     */
    var openedInvitation: String? = null

    /**
     * Read from AppConstants on every access. showMainActivity does nothing while this is false.
     */
    private val termsAccepted get() = AppConstants.termsAccepted
    /**
     * Stored in AppConstants. The profile dialog sets it to true when dismissed, so the next
     * authenticated pass goes straight to checkForHighFives.
     */
    private var profileViewed
        get() = AppConstants.profileViewed
        set(value) {
            AppConstants.profileViewed = value
        }

    /**
     * Stops MainActivity from being started twice, because showHighfives and the stack fragment's
     * dismissal can each call showMainActivity.
     */
    private var haveShownMainActivity = false
    var manager = DrawableManager()
    /**
     * Read once when the activity is constructed. If the shared preferences are null, the install
     * is treated as not validated.
     */
    var appWasValidated = AppPreferences.shared?.getBoolean("validated", false) ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A validated install counts as having accepted the terms, so showMainActivity is not
        // blocked.
        if (appWasValidated) {
            AppConstants.termsAccepted = true
        }

        // Resolves a dynamic link asynchronously. Both listeners are tied to this activity's
        // lifecycle. A null result or a missing link is ignored, and failures are ignored
        // silently.
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { data ->
                if (data == null) {
                    return@addOnSuccessListener
                }

                val link: Uri = data.link ?: return@addOnSuccessListener
                readURI(link)
            }
            .addOnFailureListener(this) { }

        setContentView(R.layout.splash_activity)

        containerView = findViewById(R.id.splash_activity_content)
        connectionLabel = findViewById(R.id.splash_activity_connection_label)
        logoView = findViewById(R.id.splash_activity_logo_view)
        bannerView = findViewById(R.id.banner_view)
        configurationNameLabel = findViewById(R.id.splash_activity_configuration_label)
        configurationLogoView = findViewById(R.id.splash_activity_configuration_logo_view)

        // Read once the views are bound: a legacy invitation link adds its button to containerView.
        if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            if (uri != null) {
                readURI(uri)
            }
        }

        // The content container stays hidden until this scale animation ends and calls
        // showUserInterface.
        val animation = AnimationUtils.loadAnimation(this, R.anim.scale)
        logoView.startAnimation(animation)

        containerView.visibility = View.GONE
        retryButton.setOnClickListener {
            // The outcome does not come back here; it arrives later through the status
            // subscription below.
            HighFiveService.instance.authenticate()
        }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                showUserInterface()
            }
        })

        // Each status is passed to statusUpdated unless the activity has been destroyed. The
        // subscription is kept in bag and released in onDestroy.
        HighFiveService.instance
            .status
            .subscribe { status ->
                if (!isDestroyed) {
                    statusUpdated(status)
                }
            }
            .disposedBy(bag)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing both subscriptions stops status and high-five callbacks from touching views
        // after destruction.
        bag.dispose()
        highfiveDisposable?.dispose()
    }

    /**
     * The default provider list. A link carrying the useLegacy parameter replaces it with the
     * legacy invitation provider.
     */
    private var connectionProviders: Array<HighFiveConnectionProvider> =
        arrayOf(ContactPasscodeConnectionProvider())

    /**
     * Example: a link ending in "?invitation=ABC&useLegacy=1" sets openedInvitation to "ABC" and
     * swaps in EnterInvitationConnectionProvider. It then removes the old buttons and rebuilds
     * them. Any value of useLegacy, even an empty one, triggers the swap. A link without an
     * invitation parameter resets openedInvitation to null.
     */
    private fun readURI(uri: Uri) {
        openedInvitation = uri.getQueryParameter(INTENT_INVITATION_PARAM)

        val useLegacyInvitations = uri.getQueryParameter(INTENT_USELEGACY_PARAM)
        if (useLegacyInvitations != null) {
            connectionProviders = arrayOf(EnterInvitationConnectionProvider())
            for (button in connectionButtons) {
                containerView.removeView(button)
            }
            connectionButtons.clear()
            selectConnectionProvider()
        }

        val connectionContact = uri.getQueryParameter(INTENT_CONTACT_PARAM)
        if (connectionContact != null) {
            AppConstants.connectionContact = connectionContact
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers this activity as the current one while it is attached to a window, and clears
        // it on detach.
        LocalApplication.setCurrentActivity(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalApplication.unsetCurrentActivity(this)
    }

    /**
     * Reveals the content and hides every button. It then picks one case: show the configuration
     * when authenticated, show the buttons again when a connection is needed, or offer retry when
     * authentication can be attempted.
     */
    private fun showUserInterface() {
        val highfiveService = HighFiveService.instance

        if (isDestroyed || isFinishing) {
            return
        }

        containerView.visibility = View.VISIBLE
        for (button in connectionButtons) {
            button.visibility = View.GONE
        }

        retryButton.visibility = View.GONE
        if (highfiveService.isAuthenticated) {
            bannerView.visibility = View.GONE

            val configuration = highfiveService.configuration
            configurationNameLabel.text = configuration.name
            val logoURL = configuration.logoURL
            if (logoURL != null) {
                // The drawable manager loads the configuration logo into the view off the calling
                // thread.
                manager.fetchDrawableOnThread(logoURL, configurationLogoView)
            }
        } else if (highfiveService.needsConnect) {
            selectConnectionProvider()
        } else if (highfiveService.canAuthenticate) {
            retryButton.visibility = View.VISIBLE
        }
    }

    private fun statusUpdated(status: HighFiveService.Status) {
        if (isDestroyed || isFinishing) {
            return
        }

        val service = HighFiveService.instance
        when (status) {
            // With no status yet, a pending invitation opens its dialog. Otherwise the buttons are
            // shown, and the first provider whose isTriggered is true opens its fragment
            // automatically. If no provider is triggered, only the buttons are shown.
            HighFiveService.Status.undefined -> {
                if (openedInvitation != null) {
                    openInvitation()
                } else {
                    selectConnectionProvider()
                    connectionProviders.firstOrNull { it.isTriggered }
                        ?.fragment(null)
                        ?.show(supportFragmentManager.beginTransaction(), "connection")
                }
            }
            HighFiveService.Status.activated,
            HighFiveService.Status.authenticated -> {
                connectionLabel.text = service.user.fullName
                // Shown first, since it hides the connection buttons offered below.
                showUserInterface()
                // Until the terms are accepted, the buttons are shown and the first provider's
                // invitation dialog is opened. dialogActive keeps later passes from opening it
                // again.
                if (!termsAccepted) {
                    selectConnectionProvider()
                    openInvitation()
                }

                if (isDestroyed || isFinishing) {
                    return
                }

                // Receives the back stack id returned by show(). A non-null value means the
                // validation fragment is on screen, so the profile and high-five steps wait until
                // its onDismissed re-enters with authenticated.
                var fragmentShown: Int? = null
                val validationProvider = service.validationProvider
                if (validationProvider != null) {
                    validationProvider.onDismissed = {
                        statusUpdated(HighFiveService.Status.authenticated)
                    }
                    fragmentShown = validationProvider.fragment
                        .show(supportFragmentManager.beginTransaction(), "validation")
                }

                if (fragmentShown == null) {
                    // The order is validation, then the profile (only once, tracked by
                    // profileViewed), then the high-five poll.
                    if (!profileViewed) {
                        viewUserProfile()
                    } else {
                        checkForHighFives()
                    }
                }
            }
            HighFiveService.Status.unauthenticated -> {
                // showUserInterface offers the retry button here if the service can still
                // authenticate.
                connectionLabel.text = getString(status.stringCode)
                val message = getString(R.string.splash_authentication_failed_message)
                showUserInterface()
                Messages.showError(message)
            }
            // The only way forward is the dialog action, which resets the service's local state.
            HighFiveService.Status.authenticationRevoked -> {
                connectionLabel.text = getString(status.stringCode)
                retryButton.visibility = View.GONE
                showAuthenticationRevoked()
            }
            HighFiveService.Status.requiresUpdate -> {
                connectionLabel.text = getString(status.stringCode)
                retryButton.visibility = View.GONE
                showRequiresUpdate()
            }
            else -> {}
        }
    }

    /**
     * A single-button dialog whose action sends the user to the store listing.
     */
    private fun showRequiresUpdate() {
        AlertDialog.Builder(this)
            .setTitle(HighFiveService.Status.requiresUpdate.stringCode)
            .setMessage(R.string.service_update_prompt)
            .setPositiveButton(R.string.service_update_now) { dialog, i ->
                redirectToPlayStore()
            }.show()

    }

    private fun showAuthenticationRevoked() {
        AlertDialog.Builder(this)
            .setTitle(HighFiveService.Status.authenticationRevoked.stringCode)
            .setMessage(R.string.service_revoked_prompt)
            .setPositiveButton(R.string.service_revoked_action) { dialog, i ->
                HighFiveService.instance.resetLocal()
            }.show()
    }

    /**
     * If the VIEW intent cannot be started, the exception is caught and a toast is shown instead.
     */
    private fun redirectToPlayStore() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.allavia.highfive")
                )
            )
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Unable to Connect Try Again...", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Opens the first provider's fragment, pre-filled with openedInvitation, unless a connection
     * dialog is already active.
     */
    private fun openInvitation() {
        if (dialogActive) {
            return
        }

        val connectionProvider = connectionProviders.first()
        connectionProvider?.let {
            val fragment = it.fragment(openedInvitation)
            dialogActive = true
            fragment.show(supportFragmentManager.beginTransaction(), "invitation")
        }
    }

    /**
     * Shows the existing buttons. Buttons are built only when the list is empty, one per provider
     * in array order. Each click hides all the buttons and opens that provider's fragment with no
     * invitation.
     */
    private fun selectConnectionProvider() {
        for (button in connectionButtons) {
            button.visibility = View.VISIBLE
        }

        if (connectionButtons.size == 0) {
            val drawable = GradientDrawable().apply { cornerRadius = 20f }
            drawable.color = ColorStateList.valueOf(AppColors.bar)

            val states = arrayOf(
                intArrayOf(-android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_pressed)
            )
            ColorStateList(states, intArrayOf(AppColors.light, AppColors.header))

            for (connectionProvider in connectionProviders) {
                val button = RoundedButton(this, AppConstants.ROUNDEDBUTTON_MARGIN)

                button.text = connectionProvider.title
                containerView.addView(button)

                button.setOnClickListener {
                    for (connectionButton in connectionButtons) {
                        connectionButton.visibility = View.GONE
                    }

                    val fragment = connectionProvider.fragment(null)
                    fragment.show(supportFragmentManager.beginTransaction(), "invitation")
                    dialogActive = true
                }
                connectionButtons.add(button)
            }
        }
    }

    /**
     * Adds the profile fragment over the content view and puts it on the back stack. Its dismissal
     * marks the profile as viewed and re-enters the authenticated flow.
     */
    private fun viewUserProfile() {
        val profileFragment = UserProfileDialogFragment()
        profileFragment.onDismiss = {
            profileViewed = true
            statusUpdated(HighFiveService.Status.authenticated)
        }
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(android.R.id.content, profileFragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Starts a poll, then shows the progress bar, which also blocks touches. It observes the
     * result on the main thread. The first result or error disposes the subscription and hides the
     * bar.
     */
    private fun checkForHighFives() {
        HighFiveService.instance.pollHighFives()
        showProgressBar()
        this.highfiveDisposable = HighFiveService
            .instance
            .highfives
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ highfives ->
                highfiveDisposable?.dispose()
                highfiveDisposable = null
                showHighfives(highfives)
                hideProgressBar()
            }) { error ->
                error.localizedMessage.let { Messages.showError(it) }
                highfiveDisposable?.dispose()
                highfiveDisposable = null
                hideProgressBar()
            }
    }

    /**
     * An empty result, or an activity that is not at least STARTED, goes straight to MainActivity.
     * Otherwise, if MainActivity has not been shown yet, the stack dialog appears and its
     * dismissal leads to MainActivity.
     */
    private fun showHighfives(highfives: Array<HighFive>) {
        if (highfives.isEmpty()) {
            showMainActivity()
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            showMainActivity()
        }
        if (!haveShownMainActivity) {
            val fragment = HighfiveStackDialogFragment().apply {
                this.highfives = highfives
                onDismiss = {
                    showMainActivity()
                }
            }
            fragment.show(supportFragmentManager.beginTransaction(), "highfives")
        }
    }

    /**
     * Requires accepted terms. finish() removes the splash screen, so Back does not return to it.
     */
    private fun showMainActivity() {
        if (haveShownMainActivity || !termsAccepted) {
            return
        }
        haveShownMainActivity = true
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            )
        )
        finish()
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while the poll runs. hideProgressBar
     * clears the flag.
     */
    fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    fun hideProgressBar() {
        progressBar.visibility = View.GONE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    companion object {
        /**
         * Query parameter names that readURI reads from incoming links.
         */
        val INTENT_INVITATION_PARAM = "invitation"
        val INTENT_CONTACT_PARAM = "contact"
        val INTENT_USELEGACY_PARAM = "useLegacy"
    }
}
