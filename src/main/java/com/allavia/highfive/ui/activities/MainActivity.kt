/*
 * MainActivity is the app's main screen. It has a side drawer whose menu is built in code, and one
 * container that shows one NavigationFragment at a time. It keeps the toolbar title, the right
 * button and the FAB in step with whichever fragment is active. A drawer pick or a FAB tap goes
 * through setFragment, which clears the back stack, replaces the container contents and calls
 * loadFragment. loadFragment records activeFragment, wires its onFinished back to the list, sets
 * the title, buttons and FAB, and hides the keyboard. A back stack listener runs loadFragment
 * again whenever the stack changes, and notifications are fetched on each resume unless a fetch is
 * still pending.
 */
package com.allavia.highfive.ui.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.allavia.highfive.R
import com.allavia.highfive.databinding.ActivityMainBinding
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.fragments.BenefitsFragment
import com.allavia.highfive.ui.fragments.CashoutSummaryFragment
import com.allavia.highfive.ui.fragments.FundSummaryFragment
import com.allavia.highfive.ui.fragments.HighFiveBuilderFragment
import com.allavia.highfive.ui.fragments.HighfivesFragment
import com.allavia.highfive.ui.fragments.NavigationFragment
import com.allavia.highfive.ui.fragments.SettingsFragment
import com.allavia.highfive.ui.fragments.UserProfileFragment
import com.allavia.highfive.ui.general.DrawableManager
import com.allavia.highfive.ui.general.LocalApplication
import com.allavia.highfive.ui.general.Messages
import com.allavia.radioapps.font.FontAwesomeManager
import io.reactivex.disposables.Disposable

// MARK: - MainActivity

class MainActivity: AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    
    /**
     * These values serve as the drawer menu item IDs in setupMenu and are matched against them in
     * onNavigationItemSelected.
     */
    companion object {
        val HIGHFIVES_ID = 101
        val SEND_HIGHFIVE_ID = 102
        val BENEFITS_ID = 103
        val MY_ACCOUNT_ID = 104
        val CASHOUT_SUMMARY_ID = 105
        val SETTINGS_ID = 106
        val FUND_ID = 107
    }
        
    private lateinit var binding: ActivityMainBinding
    lateinit var rightButton: ImageButton
        private set
    lateinit var toolbar: Toolbar
        private set
    lateinit var fab: FloatingActionButton
        private set
    /**
     * Holds the last profile fragment built by getUserFragment.
     */
    private var userProfileHolder: UserProfileFragment? = null
    /**
     * The fragment that loadFragment last set up; the right button and checkButtons act on it.
     */
    private var activeFragment: NavigationFragment? = null
    private val dm = DrawableManager()
    /**
     * Non-null only while a notification fetch is in flight; refreshMessages uses it as a guard
     * against overlapping requests.
     */
    private var messagesDisposable: Disposable? = null
    private lateinit var backstackListener: FragmentManager.OnBackStackChangedListener
    /**
     * Kept from setupMenu so that onCreate can show or hide these entries from configuration and
     * user data.
     */
    private lateinit var benefitsItem: MenuItem
    private lateinit var fundItem: MenuItem

    fun getHighfivesFragment(): NavigationFragment {
        return HighfivesFragment()
    }

    fun getBenefitsFragment(): NavigationFragment {
        return BenefitsFragment ()
    }

    /**
     * Each call builds a new profile fragment whose onDone returns to the high-fives list, and
     * remembers it in userProfileHolder.
     */
    fun getUserFragment(): UserProfileFragment {
        val fragment = UserProfileFragment()
        fragment.onDone = {
            setFragment(getHighfivesFragment())

        }
        userProfileHolder = fragment
        return fragment
    }

    fun getSendHighfiveFragment(): NavigationFragment {
        return HighFiveBuilderFragment()
    }

    fun getCashoutSummaryFragment(): NavigationFragment {
        return CashoutSummaryFragment()
    }

    fun getFundFragment(): NavigationFragment {
        return FundSummaryFragment()
    }

    fun getSettingsFragment(): NavigationFragment {
        return SettingsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)

        toolbar = root.findViewById(R.id.toolbar)
        fab = root.findViewById(R.id.fab)
        setSupportActionBar(toolbar)

        fab.backgroundTintList = ColorStateList.valueOf(getColor(R.color.bar))
        fab.setRippleColor(getColor(R.color.dark))
        // Opens a new builder with doClear set so it starts empty, then hides the FAB right away.
        fab.setOnClickListener() { view ->
            val sendFragment = getSendHighfiveFragment()
            val fragment = sendFragment as? HighFiveBuilderFragment
            fragment?.doClear = true
            setFragment(sendFragment)
            fab.hide()
        }

        val drawerLayout = binding.drawerLayout
        val toggle: ActionBarDrawerToggle = object: ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {
            // Moves the main content by the drawer's visible width, so the content slides along
            // with the drawer instead of being covered. For example, a slideOffset of 0.5 on a 600
            // px drawer shifts the content 300 px.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                val width = drawerView.width
                val offset = slideOffset * width
                root.findViewById<View>(R.id.content_main).setTranslationX(offset)
            }
        }
        // A transparent scrim leaves the shifted content undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // This has to run before the fundItem and benefitsItem visibility lines below, because
        // those lateinit fields are only assigned inside setupMenu.
        setupMenu(binding.drawerLayout)

        binding.navView.setNavigationItemSelectedListener(this)

        rightButton = toolbar.findViewById(R.id.right_button)
        rightButton.setOnClickListener() {
            activeFragment?.onRightButtonClicked()
        }
        // Handle the logo mapping for the company
        val companyImageView = binding.navView.getHeaderView(0).findViewById<ImageView>(R.id.companyLogoView)
        val logoURL = HighFiveService.instance.configuration.logoURL
        if (logoURL != null) {
            dm.fetchDrawableOnThread(logoURL, companyImageView)
        } else {
            companyImageView.visibility = View.GONE
        }

        // Easy robust enable/disable of cashout
        var cashoutAuthorized = true
        val fundAllocationId = HighFiveService.instance.user.fundAllocationId
        // A fund allocation ID that is null, "0" or empty hides the fund entry. Note that the flag
        // drives fundItem, not the cashout summary item.
        if ((fundAllocationId == null) || (fundAllocationId == "0") || fundAllocationId.length == 0) {
            cashoutAuthorized = false
        }

        // Easy robust enable/disable for showing benefits section
        val rewardsURL = HighFiveService.instance.configuration.rewardsURL
        // The benefits entry appears only for a non-empty rewards URL, which openBenefitsURL then
        // opens.
        val showBenefits =  (rewardsURL != null) && (rewardsURL.length > 0)

        // Show benefits and cashout info
        fundItem.isVisible = cashoutAuthorized
        benefitsItem.isVisible = showBenefits

        // Load the fragment shown after the back stack changes
        backstackListener = FragmentManager.OnBackStackChangedListener {
            val curFragment = supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion)
            if (curFragment is NavigationFragment) {
                loadFragment(curFragment)
            }
        }
        supportFragmentManager.addOnBackStackChangedListener(backstackListener)
        // Set the main view
        setFragment(getHighfivesFragment())
    }

    override fun onResume() {
        super.onResume()

        // Fetches on every resume, so messages show up again when the user returns to the screen.
        refreshMessages()
    }

    override fun onDestroy() {
        super.onDestroy()
        messagesDisposable?.dispose()
    }

    private fun refreshMessages() {
        // Skips the call while a previous fetch is still pending.
        if (messagesDisposable != null) { return  }

        messagesDisposable = HighFiveService.instance.fetchNotifications(false).subscribe ( { result ->
            messagesDisposable = null
            Messages.show(result)
        }, { error ->
            // Disregard errors here. The end users don't realize they're missing anything and
            // we don't want to disturb good experiences with false negatives.
            messagesDisposable = null
        })
    }

    // Register this as the current activity
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Lets LocalApplication know which activity is currently on screen.
        LocalApplication.setCurrentActivity(this)
    }

    // and unregister it when detached
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalApplication.unsetCurrentActivity(this)
    }

    /**
     * Renders a FontAwesome glyph, taken from a string resource, as a 28-size icon in the vivup
     * colour.
     */
    private fun setMenuIcon(menuItem: MenuItem, fontAwesomeCode: Int) {
        menuItem.setIcon(FontAwesomeManager.image(this, getString(fontAwesomeCode), 28, getColor(R.color.vivup)))
    }

    /**
     * A right button code of 0 means the fragment has no right button. Any other value is a string
     * resource for a FontAwesome glyph, drawn at size 32 in the light colour. Does nothing when no
     * fragment is active.
     */
    public fun checkButtons() {
        val activeFragment = activeFragment ?: return
        if (activeFragment.getRightButtonCode() != 0) {
            val fString = getString(activeFragment.getRightButtonCode())
            val fImg = FontAwesomeManager.image(this, fString, 32, getColor(R.color.light))
            rightButton.setColorFilter(getColor(R.color.light))
            rightButton.setImageDrawable(fImg)
            rightButton.visibility = View.VISIBLE
        } else {
            rightButton.visibility = View.GONE
        }
    }
    
    
    private fun setupMenu(drawerLayout: DrawerLayout) {
        // Rebuilds the drawer menu from scratch. Every item shares group 1 and order 1, so the
        // entries appear in the order they are added here.
        val menu = drawerLayout.findViewById<NavigationView>(R.id.nav_view).menu ?: return
        menu.clear()

        val menuItemGroup = 1

        var menuItem = menu.add(menuItemGroup, HIGHFIVES_ID, 1, R.string.menu_item_highfives)
        setMenuIcon(menuItem, R.string.fa_comments)

        menuItem = menu.add(menuItemGroup, BENEFITS_ID, 1, R.string.menu_item_benefits)
        benefitsItem = menuItem
        setMenuIcon(menuItem, R.string.fa_handshake_o)

        menuItem = menu.add(menuItemGroup, CASHOUT_SUMMARY_ID, 1, R.string.menu_item_cashout_summary)
        setMenuIcon(menuItem, R.string.fa_money)

        menuItem = menu.add(menuItemGroup, FUND_ID, 1, getString(R.string.menu_item_fund))
        fundItem = menuItem
        setMenuIcon(menuItem, R.string.fa_file_text_o)

        menuItem = menu.add(menuItemGroup, MY_ACCOUNT_ID, 1, R.string.menu_item_my_account)
        setMenuIcon(menuItem, R.string.fa_user)

        menuItem = menu.add(menuItemGroup, SETTINGS_ID, 1, R.string.settings_title)
        setMenuIcon(menuItem, R.string.fa_gears)
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only a second press reaches the default handling.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    /**
     * Ignores a fragment that is already added or already active. Otherwise it detaches the old
     * fragment's finish callback, so it can no longer navigate, and pops the whole back stack. It
     * then replaces the container contents.
     */
    private fun setFragment(fragment: NavigationFragment) {
        if (fragment.isAdded) { return }
        if (fragment == activeFragment) { return }

        // Remove any previous fragment.
        activeFragment?.onFinished = null
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry. If anything was popped, the
        // back stack listener may briefly load the fragment still in the container. The
        // loadFragment call below then overrides it.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // Swap the current fragment.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.activity_main_fragment_insertion, fragment)
        // commit is asynchronous, so loadFragment below sets the title and controls before the new
        // fragment's view exists.
        fragmentTransaction.commit()
        loadFragment(fragment)
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Makes the fragment active and sets what follows from it. Finishing always returns to a fresh
     * high-fives list. The title comes from getTitleId when that is non-zero, otherwise from
     * getTitle, and falls back to "" when getTitle returns null.
     */
    private fun loadFragment(fragment: NavigationFragment) {
        activeFragment = fragment

        // Tell the fragment what to do when it's finished.
        fragment.onFinished = {
            // Return to the list view.
            setFragment(getHighfivesFragment())
        }
        // Set the title.

        val newTitle = if (fragment.getTitleId() != 0) {
            getString(fragment.getTitleId())
        } else {
            fragment.getTitle() ?: ""
        }
        title = newTitle

        checkButtons()

        // Any showFab value other than true hides the FAB.
        if (fragment.showFab == true) {
            fab.show()
        } else {
            fab.hide()
        }

        hideKeyboard()
    }

    /**
     * Returns quietly when no rewards URL is configured. If no app can handle the view intent, an
     * error message is shown instead of crashing.
     */
    private fun openBenefitsURL() {
        val url = HighFiveService.instance.configuration.rewardsURL
        if (url == null) {
            return
        }
        try {
            var intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Messages.showError(R.string.main_activity_no_browser)
        }

    }

    // MARK: - NavigationView.OnNavigationItemSelectedListener
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val itemId = item.itemId

        // Every branch except benefits swaps in a newly built fragment; benefits opens the
        // external URL and leaves the current fragment in place.
        if (itemId == HIGHFIVES_ID) {
            setFragment(getHighfivesFragment())
        } else if (itemId == BENEFITS_ID) {
            openBenefitsURL()
        } else if (itemId == MY_ACCOUNT_ID) {
            val userFragment = getUserFragment()
            // The profile screen gets the current service user as its data.
            userFragment.dataObject = HighFiveService.instance.user
            setFragment(userFragment)
        } else if (itemId == SEND_HIGHFIVE_ID) {
            setFragment(getSendHighfiveFragment())
        } else if (itemId == CASHOUT_SUMMARY_ID) {
            setFragment(getCashoutSummaryFragment())
        } else if (itemId == SETTINGS_ID) {
            setFragment(getSettingsFragment())
        } else if (itemId == FUND_ID) {
            setFragment(getFundFragment())
        }

        // The drawer closes for every item, and returning true marks the item as handled.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    public fun push(fragment: com.allavia.highfive.ui.fragments.NavigationFragment) {

    }
}
