/*
 * A preference row that lets the user switch an alarm on or off, see its fire time and pick the
 * weekdays it fires on. When the preference is attached, its state is loaded from shared
 * preferences into alarmEnabled, time and weekdays. onBindViewHolder pushes that state into the
 * bound toggle views, and saveData writes it back whenever a toggle changes. A click on the time
 * view only passes the time preference key to the registered PropertyClicked listener;
 * updateTimeWidget must then be called to re-read and show the stored time.
 */
package com.tordato.countryradios.preference.alarm

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.ToggleButton
import androidx.annotation.StringRes
import androidx.core.content.edit
import androidx.core.view.children
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.garlano.ituner.preference.TimePreference
import com.tordato.countryradios.databinding.PreferenceAlarmBinding
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.LinkedList
import radios.de.honduras.gratis.R

class AlarmPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {

    /**
     * Set only in onBindViewHolder; setAlarmEnabled and updateTimeWidget check isInitialized
     * first, so calls made before the first bind do nothing.
     */
    private lateinit var binding: PreferenceAlarmBinding

    private var timeClickedListener: PropertyClicked? = null

    /**
     * Exposed as a plain field for Java callers; assigning it directly skips the view update and
     * the save that setAlarmEnabled performs.
     */
    @JvmField
    var alarmEnabled: Boolean = false

    private val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    /**
     * Holds the selected day codes "1" (Sunday) to "7" (Saturday); the weekday toggle listener
     * changes it in place, and saveData stores a copy.
     */
    private var weekdays: MutableSet<String> = mutableSetOf()
    /**
     * Assigned when the preference is attached and again in updateTimeWidget, so it must not be
     * read before attachment.
     */
    lateinit var time: LocalTime
        private set

    init {
        layoutResource = R.layout.preference_alarm
    }

    private fun prefKey(@StringRes resId: Int) = context.getString(resId)

    fun isInitialized(): Boolean {
        return this::binding.isInitialized
    }

    /**
     * True while onBindViewHolder copies stored values into the widgets, so the checked-change
     * listeners those assignments fire do not save half-restored state.
     */
    private var isBindingViewHolder = false

    fun saveData() {
        if (isBindingViewHolder) {
            return
        }

        // Nothing is written when no preference store is attached.
        sharedPreferences?.edit {
            putBoolean(prefKey(R.string.pref_key_alarm), alarmEnabled)
            putStringSet(prefKey(R.string.pref_key_alarm_days), weekdays.toSet())
        }
    }

    fun setTimeClickListener(timeClickedListener: PropertyClicked?) {
        this.timeClickedListener = timeClickedListener
    }

    fun getAlarmEnabled(): Boolean = alarmEnabled

    /**
     * Before the first bind the call is dropped, so alarmEnabled keeps its old value. If the value
     * changes, setting isChecked also fires the switch listener, which repeats the dependency
     * update and the save.
     */
    fun setAlarmEnabled(newValue: Boolean) {
        if (!isInitialized()) {
            return
        }
        this.alarmEnabled = newValue
        // Change the value of the preference through the view
        binding.alarmOnOff.isChecked = newValue
        updateIsEnabledDependencies(newValue)
        saveData()
    }

    fun updateTimeWidget() {
        if (!isInitialized()) {
            return
        }
        sharedPreferences?.let {
            // A missing stored time falls back to "00:00", that is midnight.
            time = parseFireTime(it.getString(prefKey(R.string.pref_key_alarm_time), "00:00"))
            bindTime()
        }
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        // Loads state before any bind, so time and weekdays already hold values when
        // onBindViewHolder reads them.
        readSharedPreferences()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // View Binding
        binding = PreferenceAlarmBinding.bind(holder.itemView).apply {
            // Installed before the refresh below; the isBindingViewHolder flag keeps the refresh
            // from saving through this listener.
            alarmOnOff.setOnCheckedChangeListener { _, isChecked ->
                alarmEnabled = isChecked
                updateIsEnabledDependencies(isChecked)

                saveData()
            }
        }

        isBindingViewHolder = true

        // Reorders the day buttons before their checked states are set below.
        initWeekdays()
        // Refresh dependent views
        binding.apply {
            alarmOnOff.isChecked = alarmEnabled
            updateIsEnabledDependencies(alarmEnabled)
            bindTime()
            bindWeekdays()
            alarmTime.setOnClickListener {
                timeClickedListener?.onPropertyClicked(
                    it.context.getString(R.string.pref_key_alarm_time)
                )
            }
            setWeekdayChangeListeners()
        }

        isBindingViewHolder = false
    }

    private fun readSharedPreferences() {
        // Requires an attached preference store; the !! throws a NullPointerException when
        // sharedPreferences is null.
        sharedPreferences!!.let { sp ->
            alarmEnabled = sp.getBoolean(prefKey(R.string.pref_key_alarm), false)
            time = parseFireTime(
                sp.getString(
                    prefKey(R.string.pref_key_alarm_time),
                    "00:00"
                )
            )
            // A missing set becomes an empty set; the mutable copy lets the listeners edit it
            // without touching the set returned by getStringSet.
            weekdays = sp.getStringSet(prefKey(R.string.pref_key_alarm_days), null)
                ?.toMutableSet() ?: mutableSetOf()
        }
    }

    /**
     * A null string yields 00:00; otherwise hour and minute come from the TimePreference helpers
     * and go into LocalTime.of.
     */
    private fun parseFireTime(it: String?) =
        it?.let { TimePreference.getHour(it) to TimePreference.getMinute(it) }
            ?.let { (h, m) ->
                LocalTime.of(h, m)
            } ?: LocalTime.of(0, 0)

    private fun updateIsEnabledDependencies(isChecked: Boolean) {
        // Enables or disables all dependent fields
        binding.apply {
            alarmTime.isEnabled = isChecked
            // Here weekdays is the container view in the binding, not the weekdays field, so every
            // day button follows the switch.
            weekdays.children.forEach { it.isEnabled = isChecked }
        }
    }

    private fun initWeekdays() {

        val orderedWeekdays =
            listOf(
                binding.monday,
                binding.tuesday,
                binding.wednesday,
                binding.thursday,
                binding.friday,
                binding.saturday,
                binding.sunday
            )

        val orderedWeekdaysList = LinkedList(orderedWeekdays)

        // Calendar.SUNDAY is 1. For Sunday-first locales the order Mon…Sun becomes Sun, Mon…Sat;
        // every other first day keeps Monday first.
        if (Calendar.getInstance().firstDayOfWeek == 1) { // 1 is Sunday
            orderedWeekdaysList.removeLast() // Sunday
            orderedWeekdaysList.addFirst(binding.sunday) // Sunday first
        }

        // Removing all children and re-adding the same views is how they are reordered.
        binding.weekdays.removeAllViews()
        orderedWeekdaysList.forEach {
            // add views in the correct order.
            binding.weekdays.addView(it)
        }

        // All are added, we change their text.
        binding.monday.setTextBoth(
            context.getString(R.string.TRANS_WEEKDAY_MONDAY).take(2)
        )
        binding.tuesday.setTextBoth(
            context.getString(R.string.TRANS_WEEKDAY_TUESDAY).take(2)
        )
        binding.wednesday.setTextBoth(
            context.getString(R.string.TRANS_WEEKDAY_WEDNESDAY).take(2)
        )
        binding.thursday.setTextBoth(
            context.getString(R.string.TRANS_WEEKDAY_THURSDAY).take(2)
        )
        binding.friday.setTextBoth(
            context.getString(R.string.TRANS_WEEKDAY_FRIDAY).take(2)
        )
        binding.saturday.setTextBoth(
            context.getString(R.string.TRANS_WEEKDAY_SATURDAY).take(2)
        )
        binding.sunday.setTextBoth(
            context.getString(R.string.TRANS_WEEKDAY_SUNDAY).take(2)
        )

    }

    /**
     * A ToggleButton shows textOn or textOff depending on its state; giving both the same
     * two-letter label keeps the label fixed when the button is toggled.
     */
    private fun ToggleButton.setTextBoth(s: String) {
        this.textOff = s
        this.textOn = s
    }

    private fun bindTime() {
        binding.alarmTime.text = formatter.format(time)
    }

    private fun bindWeekdays() {
        // The codes follow java.util.Calendar day constants, SUNDAY = 1 through SATURDAY = 7.
        listOf("1", "2", "3", "4", "5", "6", "7").forEach {
            val b = weekdays.contains(it)
            when (it) {
                "1" -> binding.sunday.isChecked = b
                "2" -> binding.monday.isChecked = b
                "3" -> binding.tuesday.isChecked = b
                "4" -> binding.wednesday.isChecked = b
                "5" -> binding.thursday.isChecked = b
                "6" -> binding.friday.isChecked = b
                "7" -> binding.saturday.isChecked = b
            }
        }
    }

    private fun setWeekdayChangeListeners() {
        // One shared listener maps the button back to its day code. Any other button gives null
        // and is ignored; each change is saved immediately, except during binding, when saveData
        // returns early.
        val listener = CompoundButton.OnCheckedChangeListener { compoundButton, b ->
            val weekday = when {
                compoundButton == binding.sunday -> "1"
                compoundButton == binding.monday -> "2"
                compoundButton == binding.tuesday -> "3"
                compoundButton == binding.wednesday -> "4"
                compoundButton == binding.thursday -> "5"
                compoundButton == binding.friday -> "6"
                compoundButton == binding.saturday -> "7"
                else -> null
            }
            weekday?.let {
                if (b) {
                    weekdays.add(it)
                } else {
                    weekdays.remove(it)
                }

                // Remember to persist the data
                saveData()
            }
        }
        binding.monday.setOnCheckedChangeListener(listener)
        binding.tuesday.setOnCheckedChangeListener(listener)
        binding.wednesday.setOnCheckedChangeListener(listener)
        binding.thursday.setOnCheckedChangeListener(listener)
        binding.friday.setOnCheckedChangeListener(listener)
        binding.saturday.setOnCheckedChangeListener(listener)
        binding.sunday.setOnCheckedChangeListener(listener)
    }

    /**
     * Receives the key of the clicked property; this class only ever passes the alarm time key.
     */
    fun interface PropertyClicked {
        fun onPropertyClicked(key: String)
    }

}
