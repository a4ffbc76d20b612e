/*
 * Builds the account view models for ViewModelProvider. Each one gets a new model of its matching
 * kind and the single CoroutineScope held by this factory. The requested class is matched with
 * isAssignableFrom, in the listed order, and any other class is rejected with
 * IllegalArgumentException. RestoreAccountEntryViewModel is made without a ResponseCallback, so
 * its results arrive only through its LiveData.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.plugin.account.model.BindEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.DeleteAccountEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.LoginEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.RestoreAccountEntryModel
import kotlinx.coroutines.CoroutineScope

internal class ViewModelFactory(
    private val coroutineScope: CoroutineScope
) : ViewModelProvider.Factory {

    /**
     * Creates a new instance of the given [Class].
     *
     * @param T The type parameter for the ViewModel.
     * @param modelClass a `Class` whose instance is requested
     * @return a newly created ViewModel
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes. A
        // supertype shared by several listed classes therefore takes the first branch that
        // matches.
        val viewModel = when {
            modelClass.isAssignableFrom(LoginEntryViewModel::class.java) -> {
                LoginEntryViewModel(LoginEntryModel(), coroutineScope)
            }

            modelClass.isAssignableFrom(BindEntryViewModel::class.java) -> {
                BindEntryViewModel(BindEntryModel(), coroutineScope)
            }

            modelClass.isAssignableFrom(DeleteAccountEntryViewModel::class.java) -> {
                DeleteAccountEntryViewModel(DeleteAccountEntryModel(), coroutineScope)
            }

            modelClass.isAssignableFrom(RestoreAccountEntryViewModel::class.java) -> {
                RestoreAccountEntryViewModel(RestoreAccountEntryModel(), coroutineScope)
            }

            else -> {
                throw IllegalArgumentException("Unknown ViewModel Class")
            }
        }
        // The unchecked cast holds because the chosen branch proved that an instance of the built
        // class can be assigned to modelClass.
        return viewModel as T
    }
}
