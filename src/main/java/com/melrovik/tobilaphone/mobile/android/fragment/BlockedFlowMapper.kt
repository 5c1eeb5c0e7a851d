/*
 * Lets the fragment's blocked-number reload be passed as an (Int) -> Completable; the Int argument
 * is ignored.
 */
package com.melrovik.tobilaphone.mobile.android.fragment

import io.reactivex.rxjava3.core.Completable

class BlockedFlowMapper (private val fragment: NuisanceNumberListFragment): (Int) -> Completable {

override operator fun invoke(p1: Int): Completable = fragment.viewModel.createBlockedFlow()
}
