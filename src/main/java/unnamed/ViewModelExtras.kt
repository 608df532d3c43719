/*
 * Extension that returns empty CreationExtras for any default-factory owner, whatever that owner
 * holds.
 */
package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

public fun HasDefaultViewModelProviderFactory.getDefaultCreationExtras(): CreationExtras {
    return CreationExtras.Empty
}
