package com.allavia.highfive.ui.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentTransaction
import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.activities.SplashActivity
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.ui.general.Messages
import com.allavia.highfive.utility.AppPreferences
import com.allavia.virtape.ui.onboard.OnboardDialogFragment
import io.reactivex.disposables.Disposable

// SettingsFragment
class SettingsFragment: FormFragment() {
    // MARK: - Properties
    var resetDisposable: Disposable? = null
    private var onboardDisposable: Disposable? = null
    private var messagesDisposable: Disposable? = null

    // MARK: - FormFragment
    override fun getTitleId(): Int { return R.string.settings_title }

    override fun createComponents() {
        super.createComponents()

        // Prevent adding rows
        addButtons = false

        // Get the context
        val context = context ?: return

        // Construct a label row
        var labelRow = LabelRow(context, getString(R.string.settings_reset_connection))
        addRow(labelRow)

        // Set the action
        labelRow.setOnClickListener {
            // Construct an alert dialog
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.settings_reset_connection_message)
            // A null listener means Cancel only closes the dialog.
            builder.setNegativeButton(R.string.cancel, null)
            builder.setPositiveButton(R.string.settings_reset_connection,
                DialogInterface.OnClickListener { dialog, which ->
                    // Perform the reset of the service. The connection is cleared here even when the
                    // server's sign-out fails, so after showing that error the splash follows too.
                    resetDisposable = HighFiveService.instance.reset().doOnError {
                        Messages.showError(it.localizedMessage)
                    }.onErrorComplete().subscribe {
                        // Switch back to the splash activity
                        activity?.let {
                            // After the reset the splash activity is started and this activity is
                            // finished, so Back cannot return to the old settings screen.
                            startActivity(Intent(it, SplashActivity::class.java))
                            it.finish()
                        }
                    }
                })

            // Show the alert dialog
            builder.create().show()
        }

        // Construct a navigation row for the policy
        labelRow = LabelRow(context, getString(R.string.settings_show_policy_title))
        addRow(labelRow)

        // Set the action
        labelRow.setOnClickListener {
            policyRowTapped()
        }

        // Construct a navigation row for the messages
        labelRow = LabelRow(context, getString(R.string.settings_show_messages_title))
        addRow(labelRow)

        // Set the action
        labelRow.setOnClickListener {
            messagesRowTapped()
        }

        // Determine the version number
        try {
            // If getPackageInfo throws, the empty catch swallows it and the version row is left
            // out, while the rows added earlier stay.
            val versionName = context.packageManager?.let { packageManager ->
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                // Android P (API 28) added longVersionCode; older releases only have the int
                // versionCode. The pair's second value is therefore a Long or an Int, and the
                // string template below accepts either.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.versionName to packageInfo.longVersionCode
                } else {
                    packageInfo.versionName to packageInfo.versionCode
                }
            }

            // Create a row for the version number
            versionName?.let {
                val row = LabelRow(context, getString(R.string.settings_version_title))
                // With versionName "2.1" and code 42, the row shows "2.1 (Build 42)". A null
                // versionName prints as "null".
                row.value = "${it.first} (Build ${it.second})"
                addRow(row)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Rows here only trigger actions and hold no edited values, so there is nothing to store.
     */
    override fun saveForm() {
        // No changes to be saved here
    }

    // MARK: - User Interface Actions
    private fun policyRowTapped() {
        // Create the view controller to show
        val viewController = PolicyDialogFragment()
        viewController.pad = true

        // Set the dismiss observer
        viewController.onDismiss = onDismiss@ {
            // Ensure the fragment is added still
            if (!isAdded) {
                // The dismiss callback can run after this fragment is detached, and getString
                // would then throw, so the title is only reset while the fragment is still added.
                return@onDismiss
            }

            // Set the title
            activity?.setTitle(getString(getTitleId()))
        }

        // Present the view controller
        activity?.let {
            val fragmentManager = it.supportFragmentManager ?: return
            fragmentManager.beginTransaction().let {
                // Set the transition
                it.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

                // Add the fragment to the stack
                it.add(android.R.id.content, viewController)
                        .addToBackStack(null)
                        .commit()
            }
        }
    }

    private fun messagesRowTapped() {
        // Ensure we are not already loading messages
        if(messagesDisposable != null) {
            // A non-null disposable means a fetch is still running, so repeated taps start no
            // second request. Both the success and error handlers set it back to null, which
            // allows the next tap.
            return
        }

        // Start loading messages
        messagesDisposable = HighFiveService.instance
            .fetchNotifications(true)
            .subscribe({
                // Dispose of the disposable
                messagesDisposable = null

                // Show the messages
                Messages.show(it)
            }, {
                // Dispose of the disposable
                messagesDisposable = null

                // Tell of the failure
                Messages.showError(it.localizedMessage)
            })
    }

    private fun onboardRowTapped() {
        // Create an onboard view controller to show
        val onboardViewController = OnboardDialogFragment()

        // Show the view controller
        (activity?.supportFragmentManager?.beginTransaction())?.let {
            // Set the transition
            it.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

            // Add the onboard view controller to the stack
            it.add(android.R.id.content, onboardViewController)
                .addToBackStack(null)
                .commit()
        }

        // Handle the result
        onboardDisposable = onboardViewController.completedObservable.subscribe {
            // Dispose of the subscription
            onboardDisposable?.dispose()
            onboardDisposable = null

            // Update the flag
            AppPreferences.showOnboard = false
        }
    }
}
