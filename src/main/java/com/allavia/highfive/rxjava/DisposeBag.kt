package com.allavia.highfive.rxjava

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

/**
 * This class manages the bag of disposables that can be disposed of easily
 */
class DisposeBag : Disposable, DisposableContainer {

    /**
     * Created on first use. Once the bag is disposed, later additions are disposed at once instead
     * of being held.
     */
    private val composite by lazy { CompositeDisposable() }

    constructor()

    /**
     * Every resource passed in is added when the bag is constructed.
     */
    constructor(resources: Iterable<Disposable>) {
        resources.forEach {
            composite.add(it)
        }
    }

    override fun isDisposed(): Boolean {
        return composite.isDisposed
    }

    override fun dispose() {
        composite.dispose()
    }

    /**
     * Returns false if the bag is already disposed, in which case d is disposed immediately.
     */
    override fun add(d: Disposable): Boolean {
        return composite.add(d)
    }

    override fun remove(d: Disposable): Boolean {
        return composite.remove(d)
    }

    override fun delete(d: Disposable): Boolean {
        return composite.delete(d)
    }
}

/**
 * This method adds a disposable to a [DisposeBag]
 * @param bag target [DisposeBag]
 * @return [DisposeBag.add]
 */
fun Disposable.disposedBy(bag: DisposeBag): Boolean {
    // Returns false when the bag is already disposed; this disposable is then disposed at once.
    return bag.add(this)
}
