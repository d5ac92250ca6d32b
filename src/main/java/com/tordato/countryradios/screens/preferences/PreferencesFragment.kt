/*
 * Builds a settings screen from a preference XML resource id passed in the fragment arguments,
 * then adjusts it at runtime: it fills the station, country and equalizer lists from the database
 * and the audio framework, and removes entries that do not apply. onCreatePreferences runs
 * initPreferences once. Between onStart and onStop the fragment listens to shared preference
 * changes, app broadcasts and purchase callbacks, and it holds a media browser connection.
 * Preference changes come back through onSharedPreferenceChanged, which refreshes the alarm and
 * sleep timer widgets, reschedules the alarm or broadcasts an event. Starting the sleep timer can
 * also start playback through the connected media controller.
 */
package com.tordato.countryradios.screens.preferences

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import androidx.preference.TwoStatePreference

import com.garlano.android.getWeak
import com.garlano.coreprovider.ads.legacy.LegacyConsentActivity
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.billing.BillingUseCase
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.preference.ExpandableListPreference
import com.garlano.ituner.preference.ExpandableListPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.ImageListPreference
import com.garlano.ituner.preference.ImageListPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.NumberPickerPreference
import com.garlano.ituner.preference.NumberPickerPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.SupportPreference
import com.garlano.ituner.preference.SupportPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.TimePreference
import com.garlano.ituner.preference.TimePreferenceDialogFragmentCompat
import com.garlano.ituner.preference.WebViewPreference
import com.garlano.ituner.preference.WebViewPreferenceDialogFragmentCompat
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetLastHeardStationUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.utils.NightModeUtils
import com.garlano.ituner.utils.UserAlarmUseCase
import com.garlano.ituner.utils.UserSleepTimerUseCase
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.preference.alarm.AlarmPreference
import com.tordato.countryradios.preference.alarm.AlarmTimeDialogFragment
import com.tordato.countryradios.preference.sleeptimer.SleepTimerDurationDialogFragment
import com.tordato.countryradios.preference.sleeptimer.SleepTimerPreference
import com.tordato.countryradios.preference.sleeptimer.SleepTimerPreferenceDialogFragment
import com.tordato.countryradios.repositories.battery.BatteryRestrictionsUtils
import com.tordato.countryradios.screens.permissions.RequestAlarmPermissionsDialog

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import radios.de.honduras.gratis.R

/**
 * Also acts as its own SharedPreferences listener, so registration in onStart and removal in
 * onStop decide when onSharedPreferenceChanged can fire.
 */
class PreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created in onViewCreated, which runs before onStart, so it is set by the time onStart
     * connects it; startSleepTimer reads its mediaController to start playback.
     */
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    /**
     * Reads the resource id stored by newInstance under the same key, or 0 if the key is absent;
     * requireArguments throws if the fragment was created without an arguments bundle.
     */
    val preferencesXml: Int
        get() = requireArguments().getInt("ARG_PREFERENCES_RES", 0)

    /**
     * Both are created on first access by the lazy initializer passed in, not when the fragment is
     * constructed.
     */
    val analyticsManager: AnalyticsManager by lazy(PreferencesFragmentAnalyticsManagerClosure2)
    val billingModule: BillingModule by lazy(PreferencesFragmentBillingModuleClosure2)

    /**
     * The screen is built imperatively in initPreferences, so rootKey is not used to pick a
     * sub-screen.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        initPreferences()
    }

    /**
     * Order matters: the XML must be inflated before any findPreference call, and setupClockMode
     * must run before the misc category check, because removing the clock switch can leave that
     * category empty. The summary providers and list entries are set after all removals.
     */
    fun initPreferences() {
        addPreferencesFromResource(preferencesXml)

        setupVersionPreference()
        setupEqualizerSetting()
        setupClockMode()

        // Example: if the clock mode switch was the only child and setupClockMode removed it,
        // preferenceCount is 0 and the category header itself is removed, so no empty heading is
        // shown.
        findPreference<PreferenceCategory>("misc_category")?.also {
            if(it.preferenceCount == 0) {
                it.parent?.removePreference(it)
            }
        }
        configureSummaryProviders()
        setupAllPreferences()
        setupBatteryRestrictionsSetting()
    }

    /**
     * The listener gets a weak reference to this fragment, so a connection or controller callback
     * that arrives late cannot keep a destroyed fragment in memory.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.color.v_best_color_background)
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).apply {

            val listener = MediaSessionListener(this@PreferencesFragment.getWeak())
            setConnectionListener(listener)
            addMediaControllerListener(listener)
        }
    }

    /**
     * Each registration here has a matching removal in onStop, so these callbacks only fire while
     * the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
        )
        billingModule.addPurchaseListener(purchaseListener)
        // The non-null assertion relies on the PreferenceManager already having its
        // SharedPreferences by this point in the lifecycle.
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * The teardown mirrors onStart, removing the shared preference listener first so no change
     * callback runs during the rest of the teardown.
     */
    override fun onStop() {
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
        mediaBrowserConnection.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
        super.onStop()
    }

    /**
     * State can change while the screen is hidden, for example the alarm being turned off
     * elsewhere or the battery setting being changed in system settings. Each resume therefore
     * resyncs the alarm switch, the sleep timer play/pause button and the battery summary.
     */
    override fun onResume() {
        super.onResume()
        verifyUniqueAlarmWasDisabled()
        updateNewSleepTimerPreference(timeToString = false, playPauseButton = true)
        setupBatteryRestrictionsSetting()
    }

    /**
     * Icons are hidden on the whole tree before it is attached, so the rows are laid out without a
     * reserved icon gap from the start.
     */
    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        preferenceScreen?.let {
            it.hideAllPreferenceIcons()
        }
        super.setPreferenceScreen(preferenceScreen)
    }

    /**
     * Walks the group depth-first: every child loses its icon space, and child groups such as
     * categories recurse, so nested preferences at any depth are covered.
     */
    fun PreferenceGroup.hideAllPreferenceIcons() {
        repeat(this.preferenceCount) {
            getPreference(it).also {
                it.isIconSpaceReserved = false
                if(it is PreferenceGroup) it.hideAllPreferenceIcons()
            }
        }
    }

    /**
     * Maps the changed key to a widget refresh, an alarm reschedule or an app event. Keys not
     * listed here are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

        // Prevents receiving this event after fragment is detached. Not a lifecycle event like onStart
        if(!isAdded) return

        // The keys come from string resources, so they are resolved on each call and compared with
        // the key as plain strings.
        val strAlarm = getString(R.string.pref_key_alarm)
        val strAlarmDays = getString(R.string.pref_key_alarm_days)
        val strAlarmTime = getString(R.string.pref_key_alarm_time)
        val strAlarmRadio = getString(R.string.pref_key_alarm_radio)
        val strSleepTimerDuration = getString(R.string.pref_key_sleep_timer_duration)
        val strSleepTimerStartedTimestamp = getString(R.string.pref_key_sleep_timer_started_timestamp)

        when(key) {
            getString(R.string.pref_key_default_country) -> {
            }
            // A new duration only changes the text shown on the widget; starting or stopping the
            // timer writes the timestamp key, handled in the next branch.
            strSleepTimerDuration -> {
                updateNewSleepTimerPreference(timeToString = true, playPauseButton = false)
            }
            strSleepTimerStartedTimestamp -> {
                updateNewSleepTimerPreference(timeToString = false, playPauseButton = true)
            }
            // All four alarm keys reschedule through updateAlarm. Only the on/off switch updates
            // the enabled state of the radio list, and only the time refreshes the time text.
            // Analytics is recorded only when the switch turns on, not when it turns off.
            strAlarm, strAlarmDays, strAlarmTime, strAlarmRadio -> {
                if(key == strAlarm) {
                    updateAlarmSubPreferences()
                }
                else if(key == strAlarmTime) {
                    updateNewAlarmPreference(true)
                }

                updateAlarm()
                if(key == strAlarm) {
                    // Reads the value just written, so true here means the user has just enabled
                    // the alarm.
                    val userToggledAlarm = sharedPreferences!!.getBoolean(strAlarm, false)
                    if(userToggledAlarm) {
                        analyticsManager.usedAlarm()
                    }
                }
            }
            // This fragment only stores the preset choice and broadcasts the event; it does not
            // apply the preset itself.
            getString(R.string.pref_key_eq) -> {
                EventsHelper.sendEvent(
                    requireContext(),
                    "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED"
                )
            }
            // The new night mode is applied at once instead of waiting for the next launch.
            getString(R.string.pref_key_night_mode) -> {
                NightModeUtils.applyNightMode(requireContext())
            }
        }
    }

    /**
     * Handles side effects for a few keys, then always returns the result of super, so the default
     * handling such as opening dialogs still runs. A preference without a key returns false before
     * any key is compared.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key ?: return false
        when (key) {
            // The purchase flow needs an Activity, so nothing happens if the fragment is no longer
            // attached to one.
            getString(R.string.pref_key_buy_pro) -> {
                activity?.also {
                    BillingUseCase.triggerAppPurchase(
                        billingModule,
                        it,
                        "pro_upgrade"
                    )
                }
            }
            getString(R.string.pref_key_consent_sdk) -> {
                showConsentOrPrivacyTerms()
            }
            // Opens the system battery settings. The analytics event is sent only if the app is
            // still restricted at click time. The summary is refreshed in onResume after the user
            // comes back.
            getString(R.string.pref_key_battery_restriction) -> {
                requireContext().apply {
                    BatteryRestrictionsUtils.showBatterySettings(this)
                    if (BatteryRestrictionsUtils.isBatteryRestricted(this)) {
                        analyticsManager.clickedBatteryPreference()
                    }
                }
            }

            getString(R.string.pref_key_clock_mode) -> {
                // By the time this runs the switch has already toggled, so isChecked reports the
                // new state.
                preference as TwoStatePreference
                analyticsManager.changedClockModeSetting(preference.isChecked)
            }
        }

        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Picks the dialog fragment that matches the custom preference class. Types not matched here
     * get null and fall back to the default dialogs. The sleep timer duration key gets its own
     * dialog even though it is a number picker preference.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        val f: PreferenceDialogFragmentCompat? = when (preference) {
            is ExpandableListPreference -> ExpandableListPreferenceDialogFragmentCompat.newInstance(
                preference.key,
                R.drawable.icon_stations_alternative_daynight
            )
            is TimePreference -> TimePreferenceDialogFragmentCompat.newInstance(
                preference.key
            )
            is NumberPickerPreference -> {
                // The key decides between the sleep timer duration dialog and the generic number
                // picker.
                preference.key.let { key ->
                    when(key) {
                        getString(R.string.pref_key_sleep_timer_duration) -> {
                            SleepTimerPreferenceDialogFragment.newInstance(key)
                        }
                        else -> {
                            NumberPickerPreferenceDialogFragmentCompat.newInstance(preference.key)
                        }
                    }
                }
            }
            is ImageListPreference -> ImageListPreferenceDialogFragmentCompat.newInstance(
                preference.key
            )
            is SupportPreference -> SupportPreferenceDialogFragmentCompat.newInstance(preference.key)

            is WebViewPreference -> WebViewPreferenceDialogFragmentCompat.newInstance(preference.key)
            else -> null
        }

        if (f == null) {
            super.onDisplayPreferenceDialog(preference)
        } else {
            // PreferenceDialogFragmentCompat finds its preference through the target fragment, so
            // without this call the dialog could not look the key up.
            f.setTargetFragment(this, 0)
            f.show(parentFragmentManager, "preference.dialog")
        }
    }

    /**
     * Fills the alarm and sleep timer widgets and the dynamic lists. setupVersionPreference and
     * setupEqualizerSetting run again here, so the version summary, the pro entry removal and the
     * equalizer entries are applied again on this pass.
     */
    fun setupAllPreferences() {
        setupNewAlarmPreference()
        setupNewSleepTimerPreference()

        setupAllRadioPreferences()
        setupDefaultCountryPreference()
        setupVersionPreference()
        setupEqualizerSetting()
    }

    /**
     * Connects the alarm widget's time tap to a time picker dialog and sets the alarm station list
     * to enabled or disabled to match the widget's alarm switch.
     */
    fun setupNewAlarmPreference() {
        // Prevents receiving this event after fragment is detached. Not a lifecycle event like onStart
        if(!isAdded) return

        // Time selection
        val alarmPref = findPreference<AlarmPreference>(
            getString(R.string.pref_key_alarm_custom_widget)
        ) ?: return

        // The dialog receives the key passed by the widget and the widget's current time, so it
        // opens already set to the stored alarm time.
        alarmPref.setTimeClickListener { nStrKey ->
            val alarmTime = alarmPref.time
            AlarmTimeDialogFragment.newInstance(nStrKey, alarmTime)
                .show(parentFragmentManager, "preference.dialog")
        }

        // Enable or disable depending on state of alarm switch
        val bAlarmEnabled = alarmPref.alarmEnabled
        (findPreference<ExpandableListPreference?>(getString(R.string.pref_key_alarm_radio)))?.also { listAlarmRadioPreference ->
            listAlarmRadioPreference.isEnabled = bAlarmEnabled
        }
    }

    /**
     * Applies the same enable rule as setupNewAlarmPreference after the alarm switch changes,
     * without setting up the click listener again.
     */
    fun updateAlarmSubPreferences() {
        val popupPrefKey = getString(R.string.pref_key_alarm_custom_widget)
        val selectRadioPrefKey = getString(R.string.pref_key_alarm_radio)

        // Time selection
        val alarmPref = (findPreference<AlarmPreference?>(popupPrefKey)) ?: return

        // Enable or disable depending on state of alarm switch
        (findPreference<Preference?>(selectRadioPrefKey))?.also {
            it.isEnabled = alarmPref.alarmEnabled
        }
    }

    /**
     * The flag lets callers ask for no refresh; only the alarm time change passes true.
     */
    fun updateNewAlarmPreference(updateTimePopupText: Boolean) {
        if (!updateTimePopupText) return

        // Time selection
        val popupPreference = findPreference<AlarmPreference>(
            getString(R.string.pref_key_alarm_custom_widget)
        ) ?: return
        popupPreference.updateTimeWidget()
    }

    /**
     * With the defaults, both false, nothing is refreshed. A duration change passes (true, false),
     * and a start or stop timestamp change and onResume pass (false, true).
     */
    fun updateNewSleepTimerPreference(
        timeToString: Boolean = false,
        playPauseButton: Boolean = false
    ) {
        val sleepTimerPreference = findPreference<SleepTimerPreference>(
            getString(R.string.pref_key_sleep_timer_custom_widget)
        ) ?: return

        if (timeToString) sleepTimerPreference.updateDurationWidget()
        if (playPauseButton) sleepTimerPreference.updatePlayPauseWidget()
    }

    /**
     * Summaries are computed each time the row is shown, from the stored station id. "0" means
     * last heard. Any other id is looked up in the Radio table, and an id with no row also falls
     * back to the last-radio text. Example: a stored "42" with no matching row shows the same text
     * as "0".
     */
    fun configureSummaryProviders() {
        // Sleep timer block/alarm block
        findPreference<ExpandableListPreference>(getString(R.string.pref_key_sleep_timer_radio))?.apply {
            // The lambda's receiver is the preference, so value is this list's current stored
            // value.
            summaryProvider = Preference.SummaryProvider<ExpandableListPreference> {
                val strKeyValue: String = value.toString()

                val summary =
                    if ("0" == strKeyValue) {
                        getString(R.string.TRANS_PREF_ALARM_LAST_RADIO)
                    } else {
                        // toLong requires a numeric string; the stored values are the ids written
                        // by setupSleepTimerRadio.
                        val dbRadio =
                            Radio.get((MyApplication.getInstance().daoSession), strKeyValue.toLong())
                        dbRadio?.name ?: getString(R.string.TRANS_PREF_ALARM_LAST_RADIO)
                    }

                summary
            }
        }

        // Same rule as the sleep timer station summary, applied to the alarm station list.
        findPreference<ExpandableListPreference>(getString(R.string.pref_key_alarm_radio))?.apply {
            summaryProvider = Preference.SummaryProvider<ExpandableListPreference> {
                val strKeyValue: String = this.getValue().toString()

                val summary =
                    if ("0" == strKeyValue) {
                        getString(R.string.TRANS_PREF_ALARM_LAST_RADIO)
                    } else {
                        val dbRadio =
                            Radio.get((MyApplication.getInstance().daoSession), strKeyValue.toLong())
                        dbRadio?.name ?: getString(R.string.TRANS_PREF_ALARM_LAST_RADIO)
                    }

                summary
            }
        }
    }

    /**
     * Builds three parallel arrays that share one index, so entry i, its stored value (the country
     * code) and its flag image always refer to the same country. Countries appear in the order
     * Country.getAll returns them. If the query returns null, the preference keeps the entries
     * from the XML.
     */
    fun setupDefaultCountryPreference() {
        // Prevents receiving this event after fragment is detached. Not a lifecycle event like onStart
        if(!isAdded) return

        val preference = findPreference<ImageListPreference>(
            resources.getString(R.string.pref_key_default_country)
        ) ?: return

        val allCountries = Country.getAll((MyApplication.getInstance().daoSession)) ?: return
        val entries = arrayOfNulls<CharSequence>(allCountries.size)
        val entryValues = arrayOfNulls<CharSequence>(allCountries.size)
        val entryImages = arrayOfNulls<CharSequence>(allCountries.size)

        for (i in allCountries.indices) {
            entries[i] = allCountries[i].name
            entryValues[i] = allCountries[i].code
            entryImages[i] = allCountries[i].localFlagUrl
        }

        preference.entries = entries
        preference.entryValues = entryValues
        preference.entryImages = entryImages
    }

    /**
     * Queries favorites and recents once and shares the results between both station lists. If
     * neither list is on this screen, it returns before touching the database. It runs again when
     * the selection-update broadcast arrives.
     */
    fun setupAllRadioPreferences() {
        // Prevents receiving this event after fragment is detached. Not a lifecycle event like onStart
        if(!isAdded) return

        val alarmPreference = findPreference<ExpandableListPreference>(
            resources.getString(R.string.pref_key_alarm_radio)
        )
        val sleepTimerPreference = findPreference<ExpandableListPreference>(
            resources.getString(R.string.pref_key_sleep_timer_radio)
        )

        if(alarmPreference == null && sleepTimerPreference == null) {
            return
        }
        val daoSession = MyApplication.getInstance().daoSession
        val mediaTypeInput = listOf(UserSelectedEntity.MediaType.RADIO)
        val allFavorites: List<UserSelectedEntity> = UserSelectedEntityQueries.getAllFavorites(daoSession, mediaTypeInput)
        val allRecents: List<UserSelectedEntity> = UserSelectedEntityQueries.getAllRecent(daoSession, mediaTypeInput)


        alarmPreference?.also {
            setupAlarmRadio(it, daoSession, allFavorites, allRecents)
        }

        sleepTimerPreference?.also {
            setupSleepTimerRadio(it, daoSession, allFavorites, allRecents)
        }
    }

    /**
     * Builds the alarm station list in this order: the selected station, if the stored id is
     * non-zero and found; then "last heard"; then the favorites; then the recents. Example: stored
     * "0", 2 favorites and 3 recents gives length 6, with last heard at 0, favorites at 1 to 2 and
     * recents at 3 to 5. With a found station the length is 7 and last heard moves to index 1.
     */
    fun setupAlarmRadio(
        preference: ExpandableListPreference,
        daoSession: DaoSession, favorites: List<UserSelectedEntity>, recents: List<UserSelectedEntity>
    ) {
        // The stored value must be a numeric string; a non-numeric value makes toInt throw.
        val alarmStationValue: Int = preference.value.toString().toInt()
        val alarmRadio        = if (alarmStationValue != 0) Radio.get(daoSession, alarmStationValue.toLong()) else null
        // The extra slot is counted only when the lookup succeeded, so an id that no longer exists
        // in the database gets no slot.
        val entriesLength     = favorites.size + recents.size + (if (alarmRadio == null) 1 else 2)
        val entries           = arrayOfNulls<CharSequence>(entriesLength)
        val entryValues       = arrayOfNulls<CharSequence>(entriesLength)
        val entryImages       = arrayOfNulls<CharSequence>(entriesLength)
        val entryGrouping     = arrayOfNulls<CharSequence>(entriesLength)
        var currentPos        = 0

        // If an alarm station is selected, add it first
        if (alarmStationValue != 0) {
            // If the value is non-zero, search for it in the radio table by ID
            alarmRadio?.also {
                // The selected station takes slot 0 and moves currentPos to 1, so "last heard" is
                // written just after it.
                entries[0]       = it.title
                entryValues[0]   = it.id.toString()
                entryImages[0]   = it.imageURL
                entryGrouping[0] = ""
                currentPos       = 1
            }
        }

        // Add the "Last heard" option
        entries[currentPos]       = getString(R.string.TRANS_PREF_ALARM_SELECT_LAST_RADIO)
        // "0" is the sentinel that the summary provider maps to the last-radio text.
        entryValues[currentPos]   = "0"
        entryImages[currentPos]   = ""
        entryGrouping[currentPos] = ""

        // Add all favorite stations
        val strFavs = getString(R.string.TRANS_HOME_HEADER_FAVORITES)

        favorites.forEach {
            val radio = it.selectable
            // currentPos points at the last filled slot, so the pre-increment moves to the next
            // free slot before writing. Example: with last heard at 0, the first favorite goes to
            // 1.
            entries[++currentPos]     = radio.title
            entryValues[currentPos]   = radio.objectId.toString()
            entryImages[currentPos]   = radio.imageURL
            // Each entry carries its group's header text; the selected station and "last heard"
            // use an empty group.
            entryGrouping[currentPos] = strFavs
        }

        // Add all recent stations
        val strRecs = getString(R.string.TRANS_HOME_HEADER_RECENTS)

        recents.forEach {
            val radio = it.selectable
            entries[++currentPos]     = radio.title
            entryValues[currentPos]   = radio.objectId.toString()
            entryImages[currentPos]   = radio.imageURL
            entryGrouping[currentPos] = strRecs
        }

        // Add all this information to the preference
        preference.entries       = entries
        preference.entryValues   = entryValues
        preference.entryImages   = entryImages
        // The group array is passed with the other arrays and is filled with the same index, one
        // header per entry.
        preference.setEntryGroups(entryGrouping)
    }

    fun setupSleepTimerRadio(
        preference: ExpandableListPreference,
        daoSession: DaoSession, favorites: List<UserSelectedEntity>, recents: List<UserSelectedEntity>) {
        // Uses the same layout and the same "0" sentinel as setupAlarmRadio, but the size is
        // counted from whether the stored id is non-zero instead of whether its Radio row was
        // found.
        val sleepTimerStationValue: Int = preference.value.toString().toInt()
        val entriesLength     = favorites.size + recents.size + (if (sleepTimerStationValue == 0) 1 else 2)
        val entries           = arrayOfNulls<CharSequence>(entriesLength)
        val entryValues       = arrayOfNulls<CharSequence>(entriesLength)
        val entryImages       = arrayOfNulls<CharSequence>(entriesLength)
        val entryGrouping     = arrayOfNulls<CharSequence>(entriesLength)
        var currentPos        = 0

        // If a sleep timer station is selected, add it first
        if (sleepTimerStationValue != 0) {
            // If the value is non-zero, search for it in the radio table by ID
            Radio.get(daoSession, sleepTimerStationValue.toLong())?.also {
                entries[0]       = it.title
                entryValues[0]   = it.id.toString()
                entryImages[0]   = it.imageURL
                entryGrouping[0] = ""
                currentPos       = 1
            }
        }

        // Add the "Last heard" option
        entries[currentPos]       = getString(R.string.TRANS_PREF_ALARM_SELECT_LAST_RADIO)
        entryValues[currentPos]   = "0"
        entryImages[currentPos]   = ""
        entryGrouping[currentPos] = ""

        // Add all favorite stations
        val strFavs = getString(R.string.TRANS_HOME_HEADER_FAVORITES)

        favorites.forEach {
            val radio = it.selectable
            entries[++currentPos]     = radio.title
            entryValues[currentPos]   = radio.objectId.toString()
            entryImages[currentPos]   = radio.imageURL
            entryGrouping[currentPos] = strFavs
        }

        // Add all recent stations
        val strRecs = getString(R.string.TRANS_HOME_HEADER_RECENTS)

        recents.forEach {
            val radio = it.selectable
            entries[++currentPos]     = radio.title
            entryValues[currentPos]   = radio.objectId.toString()
            entryImages[currentPos]   = radio.imageURL
            entryGrouping[currentPos] = strRecs
        }

        // Add all this information to the preference
        preference.entries       = entries
        preference.entryValues   = entryValues
        preference.entryImages   = entryImages
        preference.setEntryGroups(entryGrouping)
    }

    /**
     * Reads the stored alarm switch, which other code can change. If the widget shows the alarm on
     * while storage says off, it turns the widget off and disables the station list. The opposite
     * mismatch is left as it is.
     */
    fun verifyUniqueAlarmWasDisabled() {
        // 1. Check cross-preference state
        val desiredState = PreferencesHelpers.getBooleanSetting(requireActivity().application, R.string.pref_key_alarm, false)

        // 2. Sync ourselves with other preferences
        val alarmPref = findPreference<AlarmPreference>(getString(R.string.pref_key_alarm_custom_widget)) ?: return

        // Incorrect state
        if(alarmPref.alarmEnabled && !desiredState) {
            alarmPref.setAlarmEnabled(false)
            updateAlarmSubPreferences()
        }
    }

    /**
     * Shows the version name and removes the buy-pro row unless the app is free and billing is
     * initialized. A removed row is not found again, so later calls, such as after a purchase,
     * cannot bring it back on this screen.
     */
    fun setupVersionPreference() {
        // Prevents receiving this event after fragment is detached. Not a lifecycle event like onStart
        if(!isAdded) return

        findPreference<Preference>(resources.getString(R.string.pref_key_app_version))?.also { appVersionPref ->
            appVersionPref.summary = MyApplication.getInstance().versionName
        }
        findPreference<Preference>(resources.getString(R.string.pref_key_buy_pro))?.also { buyPro ->
            if(!AppSettingsManager.isFree() || !billingModule.isInitialized) {
                buyPro.parent?.removePreference(buyPro)
            }
        }
    }

    /**
     * If the alarm is on but the alarm or notification permissions are missing, it turns the
     * switch back off, shows the permission dialog and returns before scheduling. Otherwise
     * scheduleAlarm is called whether the alarm is on or off.
     */
    fun updateAlarm() {
        val context = requireContext()

        val alarmPref = findPreference<AlarmPreference>(getString(R.string.pref_key_alarm_custom_widget)) ?: return
        if(alarmPref.alarmEnabled) {
            if(!UserAlarmUseCase.hasAlarmAndNotificationPermissions(context)) {
                alarmPref.setAlarmEnabled(false)
                showAlarmPermissionScreen()
                return
            }
        }

        UserAlarmUseCase.scheduleAlarm(context)
    }

    /**
     * The callback is posted to the main looper so the preference tree is changed on the main
     * thread, whatever thread delivers the purchase.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {

        override fun onAppPurchased(purchase: AppSkuPrice?, restore : Boolean) {
            // After a purchase, the pro row and the equalizer entries are evaluated again against
            // the new state.
            Handler(Looper.getMainLooper()).post {
                setupVersionPreference()
                setupEqualizerSetting()
            }
        }
    }

    /**
     * Holds the fragment only weakly; owner.get() returns null once the fragment has been
     * collected.
     */
    class MediaSessionListener(private val owner: WeakReference<PreferencesFragment>)
            : MyMediaBrowserConnection.ConnectionListener, MyMediaBrowserConnection.DataListener {
        override fun onConnected(controller: MediaControllerCompat) {
            owner.get()?.let {

            }
        }

        override fun onDisconnected() {
            owner.get()?.let {

            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {

        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {

        }
    }

    /**
     * Connects the sleep timer widget's actions: a duration tap opens the duration dialog, start
     * goes through startSleepTimer's permission and playback checks, and stop cancels through the
     * use case with this screen's shared preferences.
     */
    fun setupNewSleepTimerPreference() {
        // Prevents receiving this event after fragment is detached. Not a lifecycle event like onStart
        if(!isAdded) return

        // Time selection
        val sleepTimerPreference = findPreference<SleepTimerPreference>(
            getString(R.string.pref_key_sleep_timer_custom_widget)
        ) ?: return

        sleepTimerPreference.setPropertyClickListener(object : SleepTimerPreference.PropertyClicked {

            override fun onDurationClicked(key: String, currentDuration: Int) {
                SleepTimerDurationDialogFragment.newInstance(key, currentDuration)
                    .show(parentFragmentManager, "preference.dialog")
            }

            // Only the duration is passed on; the widget's timestamp is not used here.
            override fun onTimerStarted(timestamp: Long, durationMs: Long) {
                startSleepTimer(sleepTimerPreference, durationMs)
            }

            override fun onTimerStopped() {
                UserSleepTimerUseCase.cancelSleepTimer(requireContext(), preferenceManager.sharedPreferences!!)
            }
        })
    }

    /**
     * On the free tier, the equalizer row is removed from the start settings category. Otherwise a
     * temporary Equalizer is created only to read the device's preset names, then disabled and
     * released so the native effect is not kept.
     */
    fun setupEqualizerSetting() {
        // Prevents receiving this event after fragment is detached. Not a lifecycle event like onStart
        if(!isAdded) return

        val eqPreference = findPreference<Preference>(getString(R.string.pref_key_eq))

        if (AppSettingsManager.isFree()) {
            val startSettingsCategory = findPreference<PreferenceCategory>(getString(R.string.pref_cat_key_start_settings))
            if(eqPreference != null) {
                startSettingsCategory?.removePreference(eqPreference)
            }
        }
        else {
            val eq = Equalizer(0, 1)

            val numberOfPresets = eq.numberOfPresets
            // One extra slot for the "off" entry. Example: 3 device presets give 4 entries, with
            // values "-1", "0", "1" and "2".
            val entries = arrayOfNulls<CharSequence>(numberOfPresets + 1)
            val values = arrayOfNulls<CharSequence>(numberOfPresets + 1)

            entries[0] = getString(R.string.TRANS_EQUALIZER_OFF)
            // This produces the string "-1", the stored value for the equalizer being off; each
            // preset's value is its index as text.
            values[0] = "${-1}"
            for (i in 0 until numberOfPresets) {
                entries[i + 1] = eq.getPresetName(i.toShort())
                values[i + 1] = "$i"
            }

            // Entries are set only if the row in the XML is a ListPreference; any other type is
            // left unchanged.
            if(eqPreference is ListPreference) {
                eqPreference.apply {
                    this.entries = entries
                    entryValues = values
                }
            }

            eq.setEnabled(false)
            eq.release()
        }
    }

    /**
     * Removes the clock mode switch from the misc category when the remote config flag is off.
     * initPreferences then drops the category if this left it empty.
     */
    fun setupClockMode() {
        val clockModePreference = findPreference<SwitchPreference>(getString(R.string.pref_key_clock_mode))
            ?: return

        val clockModeAvailable = CountryRadiosApplication.getInstance().uiRemoteConfig.getEnableClockMode()
        if (!clockModeAvailable) {
            val miscCategory = findPreference<PreferenceCategory>("misc_category")
            miscCategory?.removePreference(clockModePreference)
        }
    }

    /**
     * Below API 23, the row always reads not restricted and is disabled. From API 23 on, the
     * summary reflects the current restriction state; onResume calls this again, so a change made
     * in system settings shows up on return.
     */
    fun setupBatteryRestrictionsSetting() {
        val batteryPref = findPreference<Preference>(getString(R.string.pref_key_battery_restriction))
            ?: return

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            batteryPref.apply {
                setSummary(R.string.TRANS_PREF_BATTERY_SETTINGS_NOT_RESTRICTED)
                isEnabled = false
            }
        }
        else {
            batteryPref.apply {
                setSummary(
                    if(BatteryRestrictionsUtils.isBatteryRestricted(requireContext())) {
                        R.string.TRANS_PREF_BATTERY_SETTINGS_RESTRICTED
                    }
                    else {
                        R.string.TRANS_PREF_BATTERY_SETTINGS_NOT_RESTRICTED
                    }
                )
            }
        }
    }

    /**
     * Inside the consent region, the consent flow runs once its preload has finished; outside it,
     * only the privacy policy is shown. Nothing happens without an attached activity.
     */
    fun showConsentOrPrivacyTerms() {
        val activity = activity ?: return
        val adsConsent = MyApplication.getInstance().adsConsent
        if(adsConsent.isUserInsideConsentRegion()) {
            adsConsent.whenPreloadFinished(PreferencesFragmentShowConsentOrPrivacyTermsClosure(activity, this, adsConsent))
        }
        else {
            LegacyConsentActivity.showPrivacyPolicy(activity)
        }
    }

    /**
     * Without the alarm and notification permissions, it switches the widget off, shows the
     * permission dialog and does not start the timer. Otherwise it may start playback and then
     * always starts the timer.
     */
    fun startSleepTimer(sleepTimerPreference: SleepTimerPreference, durationMs: Long) {
        // If no permissions, try to fix the situation
        val requiredPermissions = UserAlarmUseCase.hasAlarmAndNotificationPermissions(requireContext())
        if(!requiredPermissions) {
            sleepTimerPreference.setTimerEnabled(false)
            showAlarmPermissionScreen()
            return
        }

        // Play the last heard station, or the top station if there is none
        val controller = mediaBrowserConnection.mediaController
        // Playback is attempted only while the media browser is connected. If it is not, only the
        // timer starts.
        if (controller != null) {
            @Suppress("OPT_IN_USAGE")
            GlobalScope.launch(Dispatchers.IO) {
                // Any exception from the lookups or the play call is caught, so a failure leaves
                // playback as it was while the timer still runs.
                try {
                    val lastHeard =
                        GetLastHeardStationUseCase()
                            ?: getTopStation()

                    controller.transportControls.playFromMediaId(lastHeard.mediaID, null)
                } catch (e: Exception) {
                }
            }
        }

        // Start sleep timer
        UserSleepTimerUseCase.startSleepTimer(
            requireContext(),
            preferenceManager.sharedPreferences!!,
            durationMs
        )
    }

    /**
     * Showing a dialog after the state has been saved would throw IllegalStateException, so the
     * dialog is skipped in that case.
     */
    fun showAlarmPermissionScreen() {
        // Skip when the fragment state is already saved
        if (childFragmentManager.isStateSaved) return

        RequestAlarmPermissionsDialog().show(childFragmentManager, "ALARM_PERMISSIONS")
    }

    /**
     * Requests a single top station and returns the first one. An empty result makes first()
     * throw, which the try block in startSleepTimer catches.
     */
    suspend fun getTopStation(): Radio {
        val grtsuc = GetRemoteTopStationsUseCase(
            MyApplication.getInstance().homeTabsRepository,
            CountryContentRepository(
                GetLastLocationAny
            )
        )

        return grtsuc(1).first() as Radio
    }

    /**
     * Only the user-selected update action is acted on here; it rebuilds both station lists so new
     * favorites or recents appear. A null action returns at once.
     */
    private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getAction() ?: return) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> setupAllRadioPreferences()
            }
        }
    }

    companion object {
        /**
         * Stores the resource id in the arguments bundle under the key preferencesXml reads, so
         * the id is kept when the system recreates the fragment.
         */
        fun newInstance(prefsRes: Int): PreferencesFragment {
            val fragment = PreferencesFragment()
            Bundle().apply {
                putInt("ARG_PREFERENCES_RES", prefsRes)
            }.also {
                fragment.arguments = it
            }
            return fragment
        }
    }
}
