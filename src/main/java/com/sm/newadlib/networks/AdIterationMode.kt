package com.sm.newadlib.networks

/**
 * How the handlers walk the priority list: ResetEveryTime starts from the top on every request.
 */
enum class AdIterationMode {
    ResetEveryTime
}
