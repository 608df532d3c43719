/*
 * Builds the profile and settings screen from a preferences XML resource and wires each entry
 * either to a click handler that navigates through the router or to a change listener on this
 * fragment. Changed values reach savePreferenceToStorage, which matches the preference key and
 * writes the value to the preferences facade, the theme controller, the push manager or the event
 * bus. Injection in onCreate must run before the init methods, because they read injected fields.
 * Profile info, font size, theme and cache size are set up later in onViewCreated. The options
 * menu holds a notification badge fed by a subscription that lives until onDestroyView.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.ui.widget.ProfileInfoView
import unnamed.AnimationFactory
import unnamed.AppTheme
import unnamed.AppThemeController
import unnamed.BillingManager
import unnamed.CommentsComponent
import unnamed.ComponentLocator
import unnamed.DisabledFlag
import unnamed.EventBus
import unnamed.FilePathResolver
import unnamed.FileUtils
import unnamed.FontSizeConverter
import unnamed.NotificationsFacade
import unnamed.PreferencesFacade
import unnamed.ProfileFacade
import unnamed.ProfileScreens
import unnamed.PushManager
import unnamed.Router
import unnamed.ScreenKey

/**
 * The fragment passes itself as onPreferenceChangeListener, so the base class must implement
 * Preference.OnPreferenceChangeListener.
 */
class ProfileFragment : BasePreferencesFragment() {
    companion object {
        /**
         * Stored values of the start screen ListPreference, mapped to ScreenKey in both directions
         * below; they must match the entry values in the XML or findIndexOfValue returns -1.
         */
        const val DIGEST_VALUE = "digest"
        const val WEATHER_VALUE = "weather"
        const val PROFILE_VALUE = "profile"

        fun create(): ProfileFragment = ProfileFragment()
    }

    /**
     * Subscription to the notification count, replaced on each onCreateOptionsMenu and disposed
     * and cleared in onDestroyView.
     */
    private var disposable: Disposable? = null

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var userPreferencesStorage: PreferencesFacade

    @Inject
    lateinit var appThemeController: AppThemeController

    @Inject
    lateinit var profileFacade: ProfileFacade

    @Inject
    lateinit var notificationsFacade: NotificationsFacade

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var billing: BillingManager

    /**
     * Taken from the application object rather than injected, and assigned in onCreate before
     * initEnablePushPreference and the region handler read it.
     */
    private lateinit var pushManager: PushManager

    /**
     * Badge text view inside the notifications action view; cleared in onDestroyView so later
     * count updates become no-ops through the safe calls.
     */
    private var textNotificationsItemCount: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity or the located component is null, the injected lateinit fields stay
        // unset, and the first init method that reads one of them throws
        // UninitializedPropertyAccessException.
        activity?.let { ComponentLocator.locate(it)?.inject(this) }
        pushManager = (requireContext().applicationContext as CoreApp).pushManager()
        // Every findPreference call below depends on this hierarchy already being loaded.
        addPreferencesFromResource(R.xml.preferences_main)
        initAboutAppPreference()
        initSendFeedbackPreference()
        initTestCategory()
        initSendNewsPreference()
        initAboutCompanyPreference()
        initEnablePushPreference()
        initWeatherWidgetPreference()
        initNewsWidgetPreference()
        initStartScreenPreference()
        initCommentsCategory()
    }

    private fun initAboutAppPreference() {
        val aboutPreference = findPreference<Preference>(getString(R.string.about_preference_key))
        // Returning true marks the click as handled; the same pattern is used for every navigation
        // entry.
        aboutPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            router.navigate(ProfileScreens.aboutApp())
            true
        }
    }

    private fun initAboutCompanyPreference() {
        val aboutCompanyPreference = findPreference<Preference>(getString(R.string.about_company_key))
        aboutCompanyPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            router.navigate(ProfileScreens.aboutCompany())
            true
        }
    }

    private fun initSendFeedbackPreference() {
        val sendFeedbackPreference = findPreference<Preference>(getString(R.string.send_feedback_key))
        sendFeedbackPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            router.navigate(ProfileScreens.sendFeedback())
            true
        }
    }

    private fun initSendNewsPreference() {
        val preference = findPreference<Preference>(getString(R.string.send_news_key))
        preference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            router.navigate(ProfileScreens.sendNews())
            true
        }
    }

    private fun initStartScreenPreference() {
        val key = getString(R.string.start_screen_preference_key)
        val startScreenPreference = findPreference<ListPreference>(key)
        startScreenPreference?.onPreferenceChangeListener = this

        // The stored ScreenKey is turned back into its list value; for example, WEATHER becomes
        // "weather", whose position in the entry values is then selected.
        val startScreenValue = createStartScreenValueFrom(userPreferencesStorage.startScreen())
        val index = startScreenPreference?.findIndexOfValue(startScreenValue)
        // Index 0 is the fallback both when the preference is absent (null) and when the stored
        // value is not among the entries (-1).
        startScreenPreference?.setValueIndex(if (index == null || index == -1) 0 else index)
    }

    private fun initTestCategory() {
        // Outside test mode, the whole test category is removed, so its three preferences are
        // never initialised.
        if (userPreferencesStorage.testMode()) {
            initTestRegionPreference()
            initTestEntryPointPreference()
            initTestCrashlyticsPreference()
            return
        }
        removeTestCategory()
    }

    private fun initTestRegionPreference() {
        val key = getString(R.string.region_key)
        val regionPreference = findPreference<EditTextPreference>(key)
        regionPreference?.onPreferenceChangeListener = this
        val currentRegion = userPreferencesStorage.region()

        // Summary and text are both set by hand, so the region handler calls this again after a
        // change to refresh what is shown.
        regionPreference?.text = currentRegion.toString()
        regionPreference?.summary = currentRegion.toString()
    }

    private fun initTestEntryPointPreference() {
        val key = getString(R.string.entrypoint_key)
        val entryPointPreference = findPreference<EditTextPreference>(key)
        entryPointPreference?.onPreferenceChangeListener = this

        val currentEntryPoint = userPreferencesStorage.entryPoint()
        entryPointPreference?.text = currentEntryPoint
        entryPointPreference?.summary = currentEntryPoint
    }

    private fun initTestCrashlyticsPreference() {
        val key = getString(R.string.crashlytics_key)
        val crashlyticsPreference = findPreference<Preference>(key)
        crashlyticsPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // This click throws on purpose to produce a test crash, so the listener never returns
            // normally.
            throw RuntimeException("Test Crash")
        }
    }

    private fun removeTestCategory() {
        preferenceManager.findPreference<Preference>(getString(R.string.test_category_key))?.let {
            preferenceScreen.removePreference(it)
        }
    }

    private fun initEnablePushPreference() {
        val key = getString(R.string.push_switcher_preference_key)
        val switcherPreference = findPreference<SwitchPreference>(key)
        switcherPreference?.onPreferenceChangeListener = this
        // The switch mirrors the push manager's own state, not a value in the preferences facade.
        val isEnabled = pushManager.isEnabled()
        switcherPreference?.isChecked = isEnabled
    }

    private fun initCommentsCategory() {
        initDisableCommentsPreference()
        initCommentSortPreference()
    }

    private fun initCommentSortPreference() {
        val key = getString(R.string.comments_sort_preference_key)
        val sortPreference = findPreference<ListPreference>(key)
        sortPreference?.onPreferenceChangeListener = this
        val commentsSort = userPreferencesStorage.commentSort()
        val index = sortPreference?.findIndexOfValue(commentsSort)
        // As with the start screen, an absent preference or an unknown stored sort falls back to
        // the first entry.
        sortPreference?.setValueIndex(if (index == null || index == -1) 0 else index)
    }

    private fun initDisableCommentsPreference() {
        val key = getString(R.string.comments_disabled_preference_key)
        val disablePreference = findPreference<SwitchPreference>(key)
        disablePreference?.onPreferenceChangeListener = this

        val areCommentsDisabled = userPreferencesStorage.commentsDisabled()
        disablePreference?.isChecked = areCommentsDisabled
    }

    private fun initNewsWidgetPreference() {
        val preference = findPreference<Preference>(getString(R.string.news_widget_preference_key))
        preference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            router.navigate(ProfileScreens.newsWidget())
            true
        }
    }

    private fun initWeatherWidgetPreference() {
        val preference = findPreference<Preference>(getString(R.string.weather_widget_preference_key))
        preference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            router.navigate(ProfileScreens.weatherWidget())
            true
        }
    }

    private fun initProfilePreference() {
        val key = getString(R.string.profile_view_key)
        val profileInfoView = findPreference<ProfileInfoView>(key)

        // The profile preference view gets the MVP delegate, router, profile facade and the
        // comments feature, which comes from the application's comments component.
        profileInfoView?.init(
            mvpDelegate,
            router,
            profileFacade,
            ((activity?.applicationContext as CoreApp).commentsComponent() as CommentsComponent).commentsFeature()
        )
    }

    private fun initFontSizePreference() {
        val key = getString(R.string.font_size_preference_key)
        val fontSizePreference = findPreference<ListPreference>(key)
        fontSizePreference?.onPreferenceChangeListener = this
        // The current size is compared as its String form, so entry values must use the same
        // formatting; for example, 1.0f becomes "1.0", which would not match "1".
        val fontSize = userPreferencesStorage.fontSize().current().toString()
        val index = fontSizePreference?.findIndexOfValue(fontSize)
        // Unlike the other lists, the fallback here is index 1, the second entry.
        fontSizePreference?.setValueIndex(if (index == null || index == -1) 1 else index)
    }

    private fun initAppThemePreference() {
        val key = getString(R.string.app_theme_preference_key)
        val appThemePreference = findPreference<ListPreference>(key)
        appThemePreference?.onPreferenceChangeListener = this
        // The current theme is converted to its list value with parseToString before the index
        // lookup.
        val appTheme = parseToString(appThemeController.current())
        val index = appThemePreference?.findIndexOfValue(appTheme)
        appThemePreference?.setValueIndex(if (index == null || index == -1) 0 else index)
    }

    private fun initClearCachePreference() {
        val key = getString(R.string.clear_cache_key)
        val clearCachePreference = findPreference<Preference>(key)
        // The pattern gives at least one integer digit and at most two decimals; for example, 3.0
        // formats as "3" and 0.456 as "0.46".
        val df = java.text.DecimalFormat("#0.##")

        clearCachePreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // The cache manager's memory and disk caches are cleared first, and then the context's
            // cache directory is deleted recursively.
            val mgr = (requireContext().applicationContext as CoreApp).cacheManager()
            mgr.clearMemory()
            mgr.clearDisk()
            var result = false
            context?.cacheDir?.let {
                result = FileUtils.deleteRecursively(it)
            }

            // The summary is refreshed only when the recursive delete reports success; otherwise
            // the old size stays visible.
            if (result) {
                val size = df.format(
                    FilePathResolver.getFolderSize(requireContext().cacheDir).toFloat() / 1048576
                )
                clearCachePreference.summary = "$size Мб"
            }
            true
        }
        // cache size in bytes shown in megabytes
        val size = df.format(
            FilePathResolver.getFolderSize(requireContext().cacheDir).toFloat() / 1048576
        )
        clearCachePreference?.summary = "$size Мб"
    }

    /**
     * The hierarchy is loaded in onCreate with addPreferencesFromResource, so this required
     * override does nothing.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        // The toolbar becomes the support action bar, which is what routes the options menu
        // callbacks below to this fragment.
        initToolbar(view)
        return view
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // nextAnim is the animation resource requested by the transaction; AnimationFactory builds
        // the actual Animation for this view.
        return AnimationFactory.createAnimation(nextAnim, context, view)
    }

    override fun onDestroyView() {
        // Disposing here stops count updates from reaching a badge view that no longer exists.
        disposable?.dispose()
        disposable = null
        textNotificationsItemCount = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu would not be invoked and the badge subscription
        // would never start.
        setHasOptionsMenu(true)
        initProfilePreference()
        initFontSizePreference()
        initAppThemePreference()
        initClearCachePreference()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_screen_menu, menu)
        val item = menu.findItem(R.id.notifications)
        // The notifications item must declare an action layout; the non-null assertion throws if
        // actionView is null.
        val itemView = item.actionView!!
        textNotificationsItemCount =
            itemView.findViewById<View>(R.id.notification_badge) as TextView

        // The menu can be created more than once, so the old subscription is disposed to keep only
        // one stream updating the badge.
        disposable?.dispose()
        disposable =
            notificationsFacade.notificationCount().subscribe { notificationCount ->
                updateNotificationCount(
                    notificationCount
                )
            }

        // A custom action view receives the clicks itself, so they are forwarded by hand to
        // onOptionsItemSelected.
        itemView.setOnClickListener {
            onOptionsItemSelected(item)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.notifications -> navigateToNotifications()
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initToolbar(view: View?) {
        view?.let {
            val toolbar: Toolbar = view.findViewById(R.id.toolbar)
            toolbar.setTitle(R.string.profile_title)
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
        }
    }

    override fun onStart() {
        super.onStart()
        // The sort value is read again on every start, so the list shows a value changed in
        // storage while the fragment was stopped.
        initCommentSortPreference()
    }

    /**
     * The key decides which store receives the value, and unknown keys are ignored. The casts
     * assume String values from list and edit-text preferences and Boolean values from switches.
     */
    override fun savePreferenceToStorage(preference: Preference, newValue: Any) {
        when {
            preference.key == getString(R.string.start_screen_preference_key) -> {
                userPreferencesStorage.setStartScreen(createStartScreenFrom(newValue as String))
            }
            preference.key == getString(R.string.font_size_preference_key) -> {
                // Entry values must be numeric strings, because toFloat throws
                // NumberFormatException otherwise and this branch does not catch it.
                val fontSize = (newValue as String).toFloat()
                val fontSizeOption = FontSizeConverter.fromFloat(fontSize)
                userPreferencesStorage.fontSize().update(fontSizeOption)
            }

            preference.key == getString(R.string.app_theme_preference_key) -> {
                val appTheme = parseToAppTheme(newValue as String)
                appThemeController.setTheme(appTheme)
            }

            preference.key == getString(R.string.region_key) -> {
                val region = newValue as String
                // An empty or non-integer region is ignored and storage stays unchanged; for
                // example, "77" stores 77, refreshes push and updates the summary, while "abc" is
                // caught and dropped.
                if (region.isNotEmpty()) {
                    try {
                        userPreferencesStorage.setRegion(newValue.toInt())
                        pushManager.refresh()
                        initTestRegionPreference()
                    } catch (ignored: NumberFormatException) { }
                }
            }

            preference.key == getString(R.string.entrypoint_key) -> {
                userPreferencesStorage.setEntryPoint(newValue as String)
                initTestEntryPointPreference()
            }

            preference.key == getString(R.string.comments_disabled_preference_key) -> {
                val areDisabled = newValue as Boolean
                userPreferencesStorage.setCommentsDisabled(areDisabled)
                // After saving, the new flag is posted on the event bus so that other subscribers
                // can react to the change.
                eventBus.post(DisabledFlag(areDisabled))
            }
            preference.key == getString(R.string.push_switcher_preference_key) -> {
                // The push switch state is kept only by the push manager, matching how
                // initEnablePushPreference reads it.
                pushManager.setEnabled(newValue as Boolean)
            }
            preference.key == getString(R.string.comments_sort_preference_key) -> {
                userPreferencesStorage.setCommentSort(newValue as String)
            }
        }
    }

    private fun navigateToNotifications(): Boolean {
        router.navigate(ProfileScreens.notifications())
        return true
    }

    /**
     * Any string other than the three known values falls back to LIGHT.
     */
    private fun parseToAppTheme(value: String): AppTheme {
        return when (value) {
            "dark" -> AppTheme.DARK
            "light" -> AppTheme.LIGHT
            "default" -> AppTheme.DEFAULT
            else -> AppTheme.LIGHT
        }
    }

    private fun parseToString(value: AppTheme): String {
        // The when is exhaustive over AppTheme, so adding a theme requires a branch here and a
        // matching string in parseToAppTheme.
        return when (value) {
            AppTheme.LIGHT -> "light"
            AppTheme.DARK -> "dark"
            AppTheme.DEFAULT -> "default"
        }
    }

    private fun createStartScreenFrom(startScreenValue: String): ScreenKey {
        // Unknown values fall back to DIGEST, the same screen that index 0 selects in
        // initStartScreenPreference when the list order matches.
        return when (startScreenValue) {
            DIGEST_VALUE -> ScreenKey.DIGEST
            WEATHER_VALUE -> ScreenKey.WEATHER
            PROFILE_VALUE -> ScreenKey.PROFILE
            else -> ScreenKey.DIGEST
        }
    }

    private fun createStartScreenValueFrom(startScreen: ScreenKey): String {
        // The when is exhaustive over ScreenKey, so a new key needs a branch here and a constant
        // in the companion object.
        return when (startScreen) {
            ScreenKey.DIGEST -> DIGEST_VALUE
            ScreenKey.WEATHER -> WEATHER_VALUE
            ScreenKey.PROFILE -> PROFILE_VALUE
        }
    }

    private fun updateNotificationCount(count: Int) {
        // A zero count hides the badge. Any other count is shown capped at 99, so 150 displays as
        // "99" and 7 as "7".
        if (count == 0) {
            if (textNotificationsItemCount?.visibility != View.GONE) {
                textNotificationsItemCount?.visibility = View.GONE
            }
        } else {
            textNotificationsItemCount?.text =
                Math.min(99, count).toString()
            if (textNotificationsItemCount?.visibility != View.VISIBLE) {
                textNotificationsItemCount?.visibility = View.VISIBLE
            }
        }
    }
}
