/*
 * Base settings screen that keeps each ListPreference summary showing the label of its chosen
 * entry and removes the reserved icon space from preferences. On resume it walks the screen,
 * descending into categories, and passes each leaf to updatePrefsSummary. When a value changes,
 * onPreferenceChange first hands it to the subclass's savePreferenceToStorage and then rebuilds
 * the summary from the new value. Icon space is cleared when a screen is set and again whenever
 * the adapter reports a hierarchy change.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.annotation.SuppressLint

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen

import ru.fenroria.news.lib.core.moxy.MvpPreferenceFragment

abstract class BasePreferencesFragment : MvpPreferenceFragment(), Preference.OnPreferenceChangeListener {
	/**
	 * Only PreferenceCategory is descended into; any other group, such as a nested
	 * PreferenceScreen, is treated as a leaf and passed to updatePrefsSummary as a whole.
	 */
	private fun initPrefsSummary(pref: Preference) {
		if (pref is PreferenceCategory) {
			val category = pref
			for (i in 0 until category.preferenceCount) {
				val p = category.getPreference(i)
				initPrefsSummary(p)
			}
		} else {
			updatePrefsSummary(pref)
		}
	}

	private fun initSummary() {
		for (i in 0 until preferenceScreen.preferenceCount) {
			val p = preferenceScreen.getPreference(i)
			initPrefsSummary(p)
		}
	}

	/**
	 * По-умолчанию у всех Preference есть свободное пространство для иконки.
	 * Убираем его у Preference и у всех вложенных в него Preference.
	 */
	fun setAllPreferencesToAvoidHavingExtraSpace(preference: Preference) {
		preference.isIconSpaceReserved = false
		if (preference is PreferenceGroup) {
			val preferenceGroup = preference
			for (i in 0 until preferenceGroup.preferenceCount) {
				setAllPreferencesToAvoidHavingExtraSpace(preferenceGroup.getPreference(i))
			}
		}
	}

	private fun setToSummary(preference: Preference, value: Any) {
		if (preference is ListPreference) {
			val stringValue = value as String
			val listPreference = preference
			val index = listPreference.findIndexOfValue(stringValue)
			// The summary is built from the incoming value because the change listener runs before
			// the ListPreference stores it, so pref.entry would still give the old label. A value
			// missing from entryValues gives index -1, and the summary is cleared to null.
			preference.setSummary(if (index >= 0 && listPreference.entries != null) listPreference.entries[index] else null)
		}
	}

	protected abstract fun savePreferenceToStorage(preference: Preference, value: Any)
	protected open fun updatePrefsSummary(pref: Preference) {
		if (pref is ListPreference) {
			// entry is the label that matches the value already stored, or null if nothing
			// matches.
			pref.setSummary(pref.entry)
		}
	}

	override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
		savePreferenceToStorage(preference, value)
		setToSummary(preference, value)
		// Returning true lets the preference accept and persist the new value.
		return true
	}

	override fun onResume() {
		super.onResume()
		initSummary()
	}

	/**
	 * Убираем место под иконку у всех Preference нового экрана.
	 * @param root корневой Preference
	 */
	override fun setPreferenceScreen(root: PreferenceScreen?) {
		if (root != null) {
			setAllPreferencesToAvoidHavingExtraSpace(root)
		}
		// The space is stripped before super stores the screen, so the screen is bound already
		// without it.
		super.setPreferenceScreen(root)
	}

	@SuppressLint("RestrictedApi")
	override fun onCreateAdapter(preferenceScreen: PreferenceScreen): PreferenceGroupAdapter {
		return object : PreferenceGroupAdapter(preferenceScreen) {
			/**
			 * При изменении иерархии убираем место под иконку у Preference, кроме категорий.
			 */
			override fun onPreferenceHierarchyChange(preference: Preference) {
				// A category passed here is skipped as a whole, so its children are not walked by
				// this call.
				if (preference !is PreferenceCategory) {
					setAllPreferencesToAvoidHavingExtraSpace(preference)
				}
				super.onPreferenceHierarchyChange(preference)
			}
		}
	}
}
