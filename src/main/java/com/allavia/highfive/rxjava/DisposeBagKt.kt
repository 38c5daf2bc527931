package com.allavia.highfive.rxjava

import io.reactivex.disposables.Disposable

/**
 * This method adds a disposable to a [DisposeBag]
 * @param bag target [DisposeBag]
 * @return [DisposeBag.add]
 */
fun Disposable.disposedBy(bag: DisposeBag): Boolean {
    // Returns false when the bag is already disposed; this disposable is then disposed at once.
    return bag.add(this)
}
