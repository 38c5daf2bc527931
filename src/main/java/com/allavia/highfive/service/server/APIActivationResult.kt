/*
 * Holds an activation call's outcome: fiver, company config, token and error, all nullable and
 * reassignable.
 */
package com.allavia.highfive.service.server

import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.HighFiveConfig

data class APIActivationResult(var fiver: ConnectedFiver?, var company: HighFiveConfig?, var token: String?, var error: String?)
