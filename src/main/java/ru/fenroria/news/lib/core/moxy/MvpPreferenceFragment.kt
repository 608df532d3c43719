/*
 * Ties a preference fragment's lifecycle to a Moxy MvpDelegate, so its presenters are attached
 * while the fragment is started or resumed and are detached on stop, state save or view teardown.
 * The delegate is created on first use. stateSaved lets onDestroy tell a teardown after a state
 * save apart from the fragment going for good. After a state save the presenters are kept;
 * otherwise they are destroyed when the activity finishes or when the fragment or any of its
 * parents is being removed.
 */
package ru.fenroria.news.lib.core.moxy

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import moxy.MvpDelegate
import moxy.MvpDelegateHolder

/**
 * A preference screen with Moxy presenters, kept the way MvpAppCompatFragment keeps them.
 */
abstract class MvpPreferenceFragment : PreferenceFragmentCompat(), MvpDelegateHolder {

    /**
     * True from onSaveInstanceState until the next onStart, onResume or onDestroy.
     */
    private var stateSaved = false

    private val delegate: MvpDelegate<out MvpPreferenceFragment> by lazy { MvpDelegate(this) }

    override fun getMvpDelegate(): MvpDelegate<*> = delegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
        delegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
        delegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
        delegate.onSaveInstanceState(outState)
        delegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        delegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        delegate.onDetach()
        delegate.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the activity is finishing, the presenters are destroyed whatever the other flags
        // say.
        if (requireActivity().isFinishing) {
            delegate.onDestroy()
            return
        }
        // After a state save the presenters are kept, and the flag is cleared for this instance.
        if (stateSaved) {
            stateSaved = false
            return
        }
        // A fragment removed while its activity goes on has its presenters destroyed too.
        var anyParentIsRemoving = false
        var parent = parentFragment
        // Walks up the parent chain and stops at the first parent that is being removed.
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) {
            delegate.onDestroy()
        }
    }
}
