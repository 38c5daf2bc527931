/*
 * Pairs the fetched fiver with its company configuration as one read-only result whose parts may
 * each be null.
 */
package com.allavia.highfive.service.server

import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.HighFiveConfig

data class APIAuthorizationResult(val fiver: ConnectedFiver?, val company: HighFiveConfig?)
