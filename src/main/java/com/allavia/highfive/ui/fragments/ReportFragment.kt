/*
 * Form that, once given name and parameters, requests a report from the service, stores the result
 * map and reloads the form. It shows a progress bar while waiting and an error message on failure.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.rxjava.DisposeBag
import com.allavia.highfive.rxjava.disposedBy
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.Messages

open class ReportFragment : FormFragment() {
    var name: String? = null
    var parameters: Map<String, String>? = null
    var results:Map<String, Any>? = null

    private val disposeBag = DisposeBag()

    override fun createComponents() {
        super.createComponents()

        showProgressBar()

        // If name or parameters is missing, no request is made and the progress bar stays shown.
        val name = this.name ?: return
        val parameters = this.parameters ?: return

        HighFiveService.instance.report(name, parameters)
            .subscribe({
                this.results = it
                this.loadForm()
                this.hideProgressBar()
            }, {
                this@ReportFragment.hideProgressBar()
                Messages.showError(it.localizedMessage)
            }).disposedBy(disposeBag)
    }

    override fun saveForm() { }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels a pending report subscription so its callbacks do not run against a
        // destroyed fragment.
        disposeBag.dispose()
    }
}
